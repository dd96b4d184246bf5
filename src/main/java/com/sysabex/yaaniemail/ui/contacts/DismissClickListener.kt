package com.sysabex.yaaniemail.ui.contacts

import android.content.DialogInterface

/**
 * Shared dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) { dialog.dismiss() }
}
