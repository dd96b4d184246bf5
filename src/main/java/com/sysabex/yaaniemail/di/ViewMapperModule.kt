package com.sysabex.yaaniemail.di

import viewdata.CalendarEventsProvider
import app.ui.CalendarViewItemMapper
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsViewStateMapper
import com.sysabex.yaaniemail.settings.autoreply.presentation.AutoReplyStateMapper
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.AppointmentDetailViewStateMapper
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarAppointmentsViewStateMapper
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarStateMapper
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItemFactory
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation.AdvancedSearchResultViewDataMapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import viewdata.CalendarSyncManager
import mail.viewstate.MailDataViewStateFactory

/**
 * Every binding is a factory, so each injection builds a new mapper. Mappers that take
 * getScope(currentAccountId()).get() resolve that dependency from the scope keyed by
 * currentAccountId at creation time, so one built before an account switch keeps the old account's
 * instance.
 */
val viewStateMapperModule = module {
    // androidContext() throws if Koin was started without an Android context, so this module needs
    // androidContext set at startup.
    factory { DebugToolsViewStateMapper(androidContext(), getScope(currentAccountId()).get()) }
    factory { CalendarAppointmentsViewStateMapper(androidContext()) }
    factory { CalendarStateMapper() }
    factory { CalendarSyncManager(androidContext()) }
    factory { AutoReplyStateMapper(getScope(currentAccountId()).get()) }
    factory { FilterItemFactory(androidContext(), getScope(currentAccountId()).get()) }
    factory { AdvancedSearchResultViewDataMapper(androidContext(), getScope(currentAccountId()).get()) }
    // The trailing get() resolves from the root scope, not the account scope.
    factory { CalendarViewItemMapper(androidContext(), getScope(currentAccountId()).get(), get()) }
    factory { MailDataViewStateFactory(androidContext(), getScope(currentAccountId()).get(), get()) }
    factory { AppointmentDetailViewStateMapper(androidContext(), getScope(currentAccountId()).get(), get()) }
    factory { CalendarEventsProvider(androidContext(), getScope(currentAccountId()).get(), get()) }
}
