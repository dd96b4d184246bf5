/*
 * Packs a results source, interactivity state and preview line count into a Triple by delegating
 * to Triple's constructor.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import app.ui.InteractivityViewState

internal object CombineSources : Function3<
    SearchResultsSource, InteractivityViewState, Int, Triple<SearchResultsSource,
    InteractivityViewState, Int>> by ::Triple
