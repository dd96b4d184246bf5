package com.sysabex.yaaniemail.ui.email.messages.adapters.search

// Marker throwable with no message or cause.
internal class HideRefreshAdapterThrowable : Throwable()
