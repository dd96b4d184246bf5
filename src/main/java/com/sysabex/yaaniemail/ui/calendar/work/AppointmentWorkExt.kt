package com.sysabex.yaaniemail.ui.calendar.work

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType

import app.network.api.AppointmentApi

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.scope.Scope

// Resolves the appointment API from the account's scope, qualified by the account's type.
fun KoinComponent.injectAppointmentApi(accountId: String): Lazy<AppointmentApi> = lazy {
    val accountManager = get<AccountManager>()
    val scope: Scope = getKoin().getScope(accountId)
    // The scope must already exist under accountId; the same account id selects both the scope
    // and, through its type, which AppointmentApi binding is used.
    val qualifier: Qualifier = named(accountManager.accountType(accountId))
    scope.get<AppointmentApi>(qualifier)
}

// Resolves the calendar service from the account's scope, qualified by the account's type.
fun KoinComponent.injectCalendarApiService(accountId: String): Lazy<api.CalendarApiService> = lazy {
    val accountManager = get<AccountManager>()
    val qualifier: Qualifier = named(accountManager.accountType(accountId))
    getKoin().getScope(accountId).get<api.CalendarApiService>(qualifier)
}
