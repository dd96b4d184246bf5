/*
 * Replaces an interactivity state's selectedIds with the given set, keeping every other field
 * through copy.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.InteractivityState

private class InteractivityStateCombiner {
    suspend operator fun invoke(state: InteractivityState, selectedIds: Set<String>): InteractivityState =
        state.copy(selectedIds = selectedIds)
}
