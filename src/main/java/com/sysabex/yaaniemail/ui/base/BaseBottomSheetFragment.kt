package com.sysabex.yaaniemail.ui.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the app's bottom sheets; each sheet gives its own theme, dialog and view. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()
