package com.sysabex.yaaniemail.ui.calendar.main.viewmodel

import com.sysabex.yaaniemail.utils.datetime.UserDateTime

/** Local and, optionally, remote date ranges of calendar data. */
sealed interface CalendarDataState {
	/**
	 * Start and end of the range held in the local cache.
	 */
	val localStart: UserDateTime
	val localEnd: UserDateTime

	/** A local cache range plus a separate remote range. */
	data class RemoteAndCache(
		private val isRefreshable: Boolean = true,
		override val localStart: UserDateTime,
		override val localEnd: UserDateTime,
		val remoteStart: UserDateTime,
		val remoteEnd: UserDateTime
	) : CalendarDataState

	/** A range served from the local cache only. */
	data class CacheOnly(
		private val isRefreshable: Boolean = false,
		override val localStart: UserDateTime,
		override val localEnd: UserDateTime
	) : CalendarDataState
}
