/*
 * Loads appointments from the repository as a paging stream, turns each appointment entity into an
 * inbox view item and exposes the latest page data through LiveData. The subscription starts in
 * init, so it runs once per view model instance, and its disposable is handed to the base class
 * through addDisposable. Mapping happens on each emission, results are delivered on the main
 * thread and set on the LiveData, and errors are only logged, so observers simply keep the last
 * value.
 */
package com.sysabex.yaaniemail.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.cachedIn
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.repository.AppointmentRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import timber.log.Timber
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import viewdata.CalendarInboxViewItem
import viewdata.CalendarInboxViewItemMapper
import io.reactivex.android.schedulers.AndroidSchedulers

class CalendarInboxViewModel(
    private val appointmentRepository: AppointmentRepository,
    private val calendarInboxViewItemMapper: CalendarInboxViewItemMapper
) : BaseViewModel() {
    private val pagedList: MutableLiveData<PagingData<CalendarInboxViewItem>> = MutableLiveData()

    var appointmentDetail: AppointmentDetail? = null

    init {
        getPagedListFlowable()
    }

    private fun getPagedListFlowable() {
        Timber.i("getting list for appointment list")
        // Caching in viewModelScope keeps loaded pages for as long as the view model lives; the
        // mapping below runs after the cache, on each emitted PagingData.
        val flow = appointmentRepository.getAppointments().cachedIn(viewModelScope)

        addDisposable(
            flow
                .map { pagingData -> mapPagingData(pagingData) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> postPagedList(result) },
                    { throwable -> logPagedListError(throwable) }
                )
        )
    }

    private fun mapPagingData(
        pagingData: PagingData<AppointmentDetailEntity>
    ): PagingData<CalendarInboxViewItem> = pagingData.map(calendarInboxViewItemMapper::map)

    private fun logPagedListError(throwable: Throwable) {
        Timber.e(throwable, "getPagedList error")
    }

    private fun postPagedList(items: PagingData<CalendarInboxViewItem>) {
        pagedList.setValue(items)
    }

    /**
     * Read-only view of pagedList so only this class can publish new page data.
     */
    val pagedListData: LiveData<PagingData<CalendarInboxViewItem>>
        get() = pagedList
}
