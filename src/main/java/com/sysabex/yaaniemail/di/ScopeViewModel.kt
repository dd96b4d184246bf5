package com.sysabex.yaaniemail.di

import org.koin.core.definition.Definition

/**
 * A view model definition: builds the view model in a Koin scope from the parameters given at
 * injection.
 */
typealias ScopeViewModel<T> = Definition<T>
