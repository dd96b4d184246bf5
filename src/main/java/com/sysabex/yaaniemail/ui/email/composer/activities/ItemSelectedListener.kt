/*
 * Spinner listener that maps the chosen row to an account id, highlights that row in the adapter
 * and sets the account on the composer view model.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import adapters.AccountSpinnerAdapter
import android.view.View
import android.widget.AdapterView

class ItemSelectedListener(
    private val options: Array<String>,
    private val adapter: AccountSpinnerAdapter,
    private val activity: EmailComposerActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The options array must line up with the spinner rows; a position outside the array
        // throws.
        val accountId = options.get(position)
        adapter.setSelectedPosition(position)
        activity.getComposerViewModelOf().setAccountId(accountId)
    }

    override fun onNothingSelected(parent: AdapterView<*>?)
        = Unit
}
