/*
 * Holds state for the EULA screen. It starts fetching the EULA document as soon as it is built and
 * approves a document when asked. Each request publishes its progress as a Resource in LiveData:
 * Loading first, then Success with the use case result or Error with the caught exception.
 */
package com.sysabex.yaaniemail.eula

import resource.Resource
import model.ApproveEulaResult
import model.FetchEulaResult
import logging.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class EulaViewModel(
    private val fetchEulaResultUseCase: FetchEulaResultUseCase,
    private val approveEulaUseCase: ApproveEulaUseCase,
) : BaseViewModel() {
    private val fetchResultMutable = MutableLiveData<Resource<FetchEulaResult>>()
    /**
     * Read-only view, so observers can't push values.
     */
    val fetchResult: LiveData<Resource<FetchEulaResult>> = fetchResultMutable

    private val approveResultMutable = MutableLiveData<Resource<ApproveEulaResult>>()
    val approveResult: LiveData<Resource<ApproveEulaResult>> = approveResultMutable

    /**
     * The fetch starts at construction, so the screen never has to trigger it.
     */
    init {
        fetchEula()
    }

    private fun fetchEula() {
        viewModelScope.launch {
            try {
                // LiveData.value must be set on the main thread, and viewModelScope dispatches on
                // Main.
                fetchResultMutable.value = Resource.Loading()
                val result = fetchEulaResultUseCase()
                fetchResultMutable.value = Resource.Success(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.e(e, "Error fetching EULA")
                fetchResultMutable.value = Resource.Error(e)
            }
        }
    }

    /**
     * Every call launches its own coroutine with no deduplication, so two taps send two approvals
     * and approveResult shows whichever finishes last.
     */
    fun approveEula(eulaId: Int) {
        viewModelScope.launch {
            try {
                approveResultMutable.value = Resource.Loading()
                // No token is passed, so the use case uses its default of null.
                val result = approveEulaUseCase(eulaId)
                approveResultMutable.value = Resource.Success(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.e(e, "Error approving EULA")
                approveResultMutable.value = Resource.Error(e)
            }
        }
    }
}
