/*
 * Base paging adapter for mail rows that pairs a selection delegate and an animation helper with a
 * diff callback matching rows by localId.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.entities.MailEntity
import listcontracts.Resettable
import listcontracts.SelectionAware
import listhelpers.ItemAnimationHelper
import listhelpers.SelectionDelegate

abstract class ListAdapterBase : PagingDataAdapter<MailEntity, RecyclerView.ViewHolder>(DIFF_CALLBACK), SelectionAware, Resettable {

    open fun reset() {
        delegate.clear()
    }

    val delegate: SelectionDelegate = SelectionDelegate(this)

    private val itemAnimationHelper = ItemAnimationHelper()

    fun getItemAnimationHelper(): ItemAnimationHelper = itemAnimationHelper

    /**
     * Every position reports the same view id, whatever item it holds.
     */
    override fun getItemViewId(position: Int): Int {
        return ViewIds.mailItemViewType
    }

    companion object {
        /**
         * Rows with an equal localId count as the same item. When such a pair also fails equals,
         * DiffUtil reports a change and the row is rebound in place instead of being removed and
         * inserted.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MailEntity>() {
            override fun areContentsTheSame(oldItem: MailEntity, newItem: MailEntity): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: MailEntity, newItem: MailEntity): Boolean {
                return oldItem.localId == newItem.localId
            }
        }
    }
}
