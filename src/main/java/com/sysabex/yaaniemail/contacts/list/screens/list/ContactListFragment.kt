/*
 * Hosts the contact list screen. A presenter built by Koin from the view handles the widgets, and
 * this fragment passes its callbacks on to a view model shared with the activity. The view model
 * is fetched and refreshed in onCreate, before bindViews reads hasAccount from it. LiveData
 * observers tied to the view lifecycle send paging data, filter state and the search query to the
 * presenter, which is dropped in onDestroyView.
 */
package com.sysabex.yaaniemail.contacts.list.screens.list

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.list.di.ContactListViewModelKey
import com.sysabex.yaaniemail.extensions.closeMailList
import com.sysabex.yaaniemail.extensions.navigate
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import navigation.NavigationIds
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import layouts.ContactListLayouts

class ContactListFragment : BaseBindingFragment(ContactListLayouts.layout), ContactListView.ContactListViewCallbacks {
    private var presenter: ContactListView? = null
    /**
     * This throws if read before bindViews sets the presenter or after onDestroyView clears it.
     */
    private val requirePresenter: ContactListView
        get() {
            return requireNotNull(presenter)
        }
    private lateinit var viewModel: ContactListViewModel

    private fun initViewModel() {
        // The view model is shared with the hosting activity
        viewModel =
            activityViewModel<ContactListViewModel>(qualifier = ContactListViewModelKey).value
    }

    /**
     * The query is trimmed, so typing " ann " searches for "ann".
     */
    override fun onQueryChanged(query: String) {
        viewModel.setSearchQuery(query.trim())
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        presenter =
            get<ContactListView> {
                // The view lifecycle goes with the presenter, so its work ends with this view and
                // not with the fragment.
                parametersOf(view, viewLifecycleOwner.lifecycle, this, viewModel.hasAccount)
            }
    }

    override fun setViewModelObservers() {
        // Null paging emissions are ignored, so the presenter keeps the last data it was given.
        viewModel.contacts.observe(viewLifecycleOwner){
            it?.let { requirePresenter.submitPagingData(it,viewLifecycleOwner.lifecycle) }
        }
        viewModel.filterStateLiveData.observe(viewLifecycleOwner){
            requirePresenter.showFilterState(it)
        }
        viewModel.searchQueryLiveData.observe(viewLifecycleOwner){
            requirePresenter.showSearchQuery(it)
        }
    }

    override fun onRetry() {
        viewModel.refresh()
    }

    override fun onFilterClick() = closeMailList()

    override fun onContactClick(contact: Contact) {
        navigate(findNavController(), NavigationIds.contactDetailAction,
            ContactListFragmentDirections.toContactDetails(contact))
    }

    /**
     * initViewModel must run here, before bindViews reads viewModel.hasAccount; otherwise the
     * lateinit field would throw on first access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the presenter lets go of its view references while the fragment lives on, for
        // example on the back stack.
        presenter = null
    }
}
