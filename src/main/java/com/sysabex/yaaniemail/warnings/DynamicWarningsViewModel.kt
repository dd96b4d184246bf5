/*
 * Publishes the account's warnings as LiveData, sorted highest level first, loading them at
 * construction and again on each checkWarnings call.
 */
package com.sysabex.yaaniemail.warnings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import domain.GetWarningsUseCase
import domain.Warning
import kotlinx.coroutines.launch
import logging.AppLogger

class DynamicWarningsViewModel(
    val accountId: String,
    private val getWarningsUseCase: GetWarningsUseCase,
) : BaseViewModel() {

    private val mutableWarnings = MutableLiveData<List<Warning>>()
    val warnings: LiveData<List<Warning>> = mutableWarnings

    init {
        checkWarnings()
    }

    fun checkWarnings() {
        viewModelScope.launch {
            try {
                mutableWarnings.value =
                    getWarningsUseCase.getWarnings().sortedWith(PriorityComparator())
            } catch (e: Exception) {
                // Any failure from the use case is logged and published as an empty list, so
                // observers see no warnings instead of the earlier result.
                AppLogger.d(e)
                mutableWarnings.value = emptyList()
            }
        }
    }
}
