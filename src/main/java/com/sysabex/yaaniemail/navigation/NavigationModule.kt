/*
 * Koin module that hands out a new DrawerMenuNavigator for every NavigationTarget request.
 */
package com.sysabex.yaaniemail.navigation

import org.koin.dsl.module

val navigationModule = module {
    factory<NavigationTarget> { DrawerMenuNavigator() }
}
