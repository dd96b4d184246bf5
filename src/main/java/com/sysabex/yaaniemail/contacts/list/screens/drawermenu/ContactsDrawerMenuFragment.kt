/*
 * Shows the contacts drawer menu and connects it to the activity-scoped ContactListViewModel. Tags
 * and filter state flow from the view model into ContactsDrawerMenuView. User filter choices come
 * back through FilterListener, close the drawer and are stored in the view model. The view object
 * exists only between bindViews and onDestroyView.
 */
package com.sysabex.yaaniemail.contacts.list.screens.drawermenu

import actions.DrawerCloseListener
import android.os.Bundle
import android.view.View
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isAccountValid
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import com.sysabex.yaaniemail.contacts.list.di.ContactListViewModelKey
import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListViewModel
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import layouts.ContactListLayouts
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ContactsDrawerMenuFragment :
    BaseBindingFragment(ContactListLayouts.drawer_fragment),
    ContactsDrawerMenuView.FilterListener {

    private var _contactsDrawerMenuView: ContactsDrawerMenuView? = null

    // Only available between onBindView and onDestroyView
    private val contactsDrawerMenuView: ContactsDrawerMenuView
        get() = requireNotNull(_contactsDrawerMenuView)

    /**
     * Activity-scoped, so any component in the same activity that uses this qualifier gets the
     * same instance.
     */
    private val contactListViewModel: ContactListViewModel by activityViewModel(qualifier = ContactListViewModelKey)
    private val accountManager: AccountManager by inject()

    private fun closeDrawer() {
        (activity as? DrawerCloseListener)?.close()
    }

    override fun onFilterChanged(contactsFilterState: ContactsFilterState) {
        closeDrawer()
        contactListViewModel.setContactsFilter(contactsFilterState)
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // True only when the selected account passes isAccountValid, and it is passed to the
        // view's constructor.
        val hasExchange = accountManager.selectedAccount.isAccountValid()
        _contactsDrawerMenuView = ContactsDrawerMenuView(requireContext(), view, this, hasExchange)
    }

    override fun setViewModelObservers() {
        // Tied to viewLifecycleOwner, so no updates arrive after onDestroyView clears the view.
        contactListViewModel.tags.observe(viewLifecycleOwner) {
            contactsDrawerMenuView.setTags(it)
        }

        contactListViewModel.filterStateLiveData.observe(viewLifecycleOwner) {
            contactsDrawerMenuView.setFilterState(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference. Reading contactsDrawerMenuView after this throws.
        _contactsDrawerMenuView = null
    }
}
