/*
 * Rebuilds the dialog's arguments from a Bundle by casting each element of the "bottomSheetItems"
 * parcelable array to BottomSheetActionItem. A missing key or a null array throws
 * IllegalArgumentException rather than yielding empty arguments.
 */
package com.sysabex.yaaniemail.widgets.bottomsheetdialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class BottomSheetDialogFragmentArgs(val bottomSheetItems: Array<BottomSheetActionItem>) :
    NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BottomSheetDialogFragmentArgs {
            // The class loader is set first so the stored parcelables can be unmarshalled into
            // this app's classes.
            bundle.classLoader = BottomSheetDialogFragmentArgs::class.java.classLoader
            val __items: Array<BottomSheetActionItem>
            if (bundle.containsKey("bottomSheetItems")) {
                val items =
                    bundle.getParcelableArray("bottomSheetItems")?.map { it as BottomSheetActionItem }
                        ?.toTypedArray()
                        ?: throw IllegalArgumentException("Argument \"bottomSheetItems\" is marked as non-null but was passed a null value.")
                __items = items
            } else {
                throw IllegalArgumentException("Required argument \"bottomSheetItems\" is missing and does not have an android:defaultValue")
            }

            return BottomSheetDialogFragmentArgs(__items)
        }
    }
}
