package com.sysabex.yaaniemail.ui.calendar.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.cachedIn
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import logging.AppLogger
import viewdata.CalendarEventsProvider
import viewdata.CalendarInboxViewItem
import io.reactivex.android.schedulers.AndroidSchedulers

class CalendarInboxViewModel(
    private val appointmentRepository: AppointmentRepository,
    private val calendarInboxViewItemMapper: CalendarEventsProvider
): BaseViewModel() {
    private val _pagedData = MutableLiveData<PagingData<CalendarInboxViewItem>>()
    val pagedData: LiveData<PagingData<CalendarInboxViewItem>>
        get() = _pagedData
    var selectedAppointment: AppointmentDetail? = null
        private set

    /**
     * The list is requested once, when the ViewModel is created; nothing here reloads it.
     */
    init {
        loadPagedList()
    }

    fun selectAppointment(appointmentDetail: AppointmentDetail) {
        selectedAppointment = appointmentDetail
    }

    private fun loadPagedList() {
        AppLogger.info("getting list for appointment list")
        // The page stream is cached in viewModelScope before mapping, so pages already loaded
        // survive resubscription for the life of this ViewModel.
        val pagingData = appointmentRepository.getAppointmentNotAnsweredAppointmentDetailsFlowable()
            .cachedIn(viewModelScope)
            .map { pagingData ->
                pagingData.map(calendarInboxViewItemMapper::map) }
            .observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            pagingData.subscribe(
                { _pagedData.postValue(it) },
                { AppLogger.error(it, "getPagedList error") }
            )
        )
    }
}
