/*
 * Handles picks in the composer's account spinner: it looks up the picked position in the values
 * array, marks that position in the adapter, and passes the matching string to the activity's view
 * model as the account id.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.view.View
import android.widget.AdapterView

import com.sysabex.yaaniemail.mails.ui.email.composer.adapters.AccountSpinnerAdapter

class ComposerSpinnerItemListener internal constructor(
    private val values: Array<String>,
    private val adapter: AccountSpinnerAdapter,
    private val activity: EmailComposerActivity,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Values must follow the same order as the spinner's items; a position past the end of the
        // array throws.
        val account = values[position]
        adapter.selectPosition(position)

        activity.viewModel.setAccountId(account)
    }

    /**
     * When nothing is selected, the adapter's marked position and the view model's account id stay
     * as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
