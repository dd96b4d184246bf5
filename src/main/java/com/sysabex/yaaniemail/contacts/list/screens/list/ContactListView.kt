/*
 * Declares the contract between the contact list screen and its presenter. The view receives the
 * search text, the filter state and paged contacts to display, and reports user actions back
 * through ContactListViewCallbacks.
 */
package com.sysabex.yaaniemail.contacts.list.screens.list

import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import views.BaseView

interface ContactListView : BaseView {

    // -------------------------------------------------------------
    // ContactListViewCallbacks interface
    // -------------------------------------------------------------
    interface ContactListViewCallbacks {

        /**
         * Invoked when the user asks to reload after a failure.
         */
        fun onRetry()

        fun onFilterClick()

        /**
         * Carries the tapped Contact so the handler can build navigation such as
         * ContactListFragmentDirections.toContactDetails.
         */
        fun onContactClick(contact: Contact)

        /**
         * Called with the current search text; the view model's setSearchQuery ignores a value
         * equal to the one it already holds.
         */
        fun onQueryChanged(query: String)
    }

    // -------------------------------------------------------------
    // showSearchQuery
    // -------------------------------------------------------------
    fun showSearchQuery(query: String)

    fun showFilterState(
        filterState: ContactsFilterState,
    )

    /**
     * The lifecycle is supplied with the data so the implementation can scope submission of the
     * paged list to it.
     */
    fun submitPagingData(
        data: PagingData<Contact>,
        lifecycle: Lifecycle,
    )
}
