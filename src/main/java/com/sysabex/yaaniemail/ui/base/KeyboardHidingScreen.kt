package com.sysabex.yaaniemail.ui.base

/**
 * Marks a BaseFragment whose screen starts with the soft keyboard closed: the keyboard is hidden
 * once the fragment's view has been created.
 */
interface KeyboardHidingScreen
