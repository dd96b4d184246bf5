/*
 * Shows one row per account id in a RecyclerView, each labelled with the id and given an avatar
 * loaded through the supplied Glide request builder. onCreateViewHolder inflates the row layout,
 * onBindViewHolder hands the id at that position to the holder, and the holder wires a tap
 * anywhere on the row back to the listener with that id.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.accountlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.widgets.YaaniTextView
import imageloading.GlideRequestBuilder

class AccountListAdapter(
    private val accounts: List<String>,
    private val glideRequestBuilder: GlideRequestBuilder,
    private val listener: AccountClickListener,
) :
    RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(accounts[position], listener, glideRequestBuilder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        return AccountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false))
    }

    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * requireViewById throws if the inflated layout lacks these ids, so a layout mismatch
         * fails when the holder is created rather than later at bind time.
         */
        private val avatarImage: ImageView = ViewCompat.requireViewById(itemView, R.id.iv_avatar)
        private val accountName: YaaniTextView = ViewCompat.requireViewById(itemView, R.id.tv_title)

        fun bind(accountId: String, listener: AccountClickListener, glideRequestBuilder: GlideRequestBuilder) {
            itemView.setOnClickListener { listener.onAccountClick(accountId) }
            accountName.text = accountId
            glideRequestBuilder.buildAvatarRequest(avatarImage.context, accountId).into(avatarImage)
        }
    }
}
