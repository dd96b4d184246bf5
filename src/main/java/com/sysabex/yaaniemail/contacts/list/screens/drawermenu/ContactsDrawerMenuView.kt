/*
 * Builds the contacts drawer menu as one vertical list made of three adapters joined in a
 * ConcatAdapter: a single normal-contacts row, the tag rows, and a single row that holds the firm
 * and other-firm entries. A click on any entry first moves the highlight across all three
 * adapters, then reports the matching ContactsFilterState to the FilterListener. setFilterState
 * applies the same highlight from outside without calling the listener, and setTags fills the tag
 * rows. The adapters are found again by their position in the ConcatAdapter, so the code depends
 * on the order given at construction.
 */
package com.sysabex.yaaniemail.contacts.list.screens.drawermenu

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import com.sysabex.yaaniemail.contacts.core.domain.Tag
import com.sysabex.yaaniemail.contacts.list.databinding.FragmentContactDrawerMenuBinding

class ContactsDrawerMenuView(
    context: Context,
    view: View,
    listener: FilterListener,
    globalItemVisible: Boolean
) {
    // Binding.
    private val binding = FragmentContactDrawerMenuBinding.bind(view)

    init {
        // TagList menu adapter.
        val tagListAdapter =
            TagListDrawerMenuAdapter { clickedTag ->
                selectTag(clickedTag)
                // The highlight is moved before the listener runs, so the drawer already shows the
                // new choice when the filter change is handled.
                listener.onFilterChanged(ContactsFilterState.TagFilter(clickedTag))
            }

        // Contact list menu adapter.
        val contactsItemAdapter =
            NormalContactsDrawerMenuAdapter {
                selectNormal()
                listener.onFilterChanged(ContactsFilterState.NormalContactsFilter)
            }

        // Global contact list menu adapter.
        val globalItemAdapter =
            GlobalContactsDrawerMenuAdapter(
                onFirmClick = {
                    selectGlobal()
                    listener.onFilterChanged(ContactsFilterState.GlobalContactsFilter)
                },
                onOtherFirmClick = {
                    selectOtherFirm()
                    listener.onFilterChanged(ContactsFilterState.OtherFirmFilter)
                }
            )

        // This order fixes the indices used below: 0 is normal, 1 is tags and 2 is global.
        // Reordering the adapters here makes the casts in the getters throw ClassCastException.
        binding.recyclerView.adapter =
            ConcatAdapter(contactsItemAdapter, tagListAdapter, globalItemAdapter)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // The global row starts hidden because the adapter's flag defaults to false. Hiding
        // collapses the row's view but keeps its item, so the adapter's count stays at 1.
        getGlobalAdapter().setGlobalItemVisible(globalItemVisible)
    }

    /**
     * Every select method sets all four selection states, so only one entry stays highlighted. For
     * example, choosing a tag after the firm entry also clears the firm flag.
     */
    private fun selectNormal() {
        getTagAdapter().setSelectedTag(null)
        getNormalAdapter().setSelected(true)
        getGlobalAdapter().setFirmSelected(false)
        getGlobalAdapter().setOtherFirmSelected(false)
    }

    private fun selectGlobal() {
        getTagAdapter().setSelectedTag(null)
        getNormalAdapter().setSelected(false)
        getGlobalAdapter().setFirmSelected(true)
        getGlobalAdapter().setOtherFirmSelected(false)
    }

    private fun selectOtherFirm() {
        getTagAdapter().setSelectedTag(null)
        getNormalAdapter().setSelected(false)
        getGlobalAdapter().setFirmSelected(false)
        getGlobalAdapter().setOtherFirmSelected(true)
    }

    /**
     * Passing the tag lets the tag adapter repaint both the previously highlighted row and the new
     * one.
     */
    private fun selectTag(tag: Tag) {
        getNormalAdapter().setSelected(false)
        getTagAdapter().setSelectedTag(tag)
        getGlobalAdapter().setFirmSelected(false)
        getGlobalAdapter().setOtherFirmSelected(false)
    }

    /**
     * Index 0 is set by the ConcatAdapter order in init, and the same holds for the two getters
     * below.
     */
    private fun getNormalAdapter(): NormalContactsDrawerMenuAdapter {
        return ((binding.recyclerView.adapter) as ConcatAdapter).adapters[0] as NormalContactsDrawerMenuAdapter
    }

    private fun getGlobalAdapter(): GlobalContactsDrawerMenuAdapter {
        return ((binding.recyclerView.adapter) as ConcatAdapter).adapters[2] as GlobalContactsDrawerMenuAdapter
    }

    private fun getTagAdapter(): TagListDrawerMenuAdapter {
        return ((binding.recyclerView.adapter) as ConcatAdapter).adapters[1] as TagListDrawerMenuAdapter
    }

    /**
     * Highlights the entry for the given state without calling FilterListener, so only drawer
     * clicks report a filter change.
     */
    fun setFilterState(contactsFilterState: ContactsFilterState) {
        when (contactsFilterState) {
            ContactsFilterState.NormalContactsFilter -> {
                selectNormal()
            }
            ContactsFilterState.GlobalContactsFilter -> {
                selectGlobal()
            }
            is ContactsFilterState.TagFilter -> {
                selectTag(contactsFilterState.tag)
            }
            ContactsFilterState.OtherFirmFilter -> {
                selectOtherFirm()
            }
        }
    }

    /**
     * Passing null clears the tag rows. The selected tag is kept, so a row with the same tagId is
     * highlighted again once it is bound.
     */
    fun setTags(list: List<Tag>?) {
        getTagAdapter().submitList(list)
    }

    interface FilterListener {
        fun onFilterChanged(contactsFilterState: ContactsFilterState)
    }
}
