package com.sysabex.yaaniemail.ui.email.messages.adapters

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import com.sysabex.yaaniemail.databinding.ItemHamburgerMenuActiveAccountBinding
import com.sysabex.yaaniemail.databinding.ItemHamburgerMenuInactiveAccountBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.isVisible
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.model.AccountInfo
import imageloading.GlideRequestBuilder

/**
 * The first account is the active one and heads the single group; every later account is a child
 * of that group, so child index i maps to accounts[i + 1].
 */
class HamburgerAccountAdapter(
    accounts: List<AccountInfo>,
    private val onInactiveAccountClick: (accountId: String) -> Unit,
    private val glideRequestBuilder: GlideRequestBuilder,
) : ExpandableRecyclerViewAdapter<HamburgerAccountAdapter.ActiveAccountViewHolder, HamburgerAccountAdapter.InactiveAccountViewHolder>(
    createGroups(accounts)
) {
    private var accounts: List<AccountInfo> = accounts

    /**
     * Only group 0 exists, so this toggles the whole account list.
     */
    fun toggleFirstGroup() {
        if (isGroupExpanded(0)) toggleGroup(0)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int) =
        ActiveAccountViewHolder.create(parent, glideRequestBuilder)

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int) =
        InactiveAccountViewHolder.create(parent, onInactiveAccountClick, glideRequestBuilder)

    override fun onBindGroupViewHolder(
        holder: ActiveAccountViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
    ) = holder.bind(accounts.first(), accounts.size)

    override fun onBindChildViewHolder(
        holder: InactiveAccountViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int,
    ) = holder.bind(accounts[childIndex + 1])

    /**
     * Replaces the accounts and rebuilds the groups from them.
     */
    fun updateAccounts(accounts: List<AccountInfo>) {
        this.accounts = accounts
        // The groups are rebuilt from the new list, so a stale group never outlives the accounts
        // it was built from; notifyDataSetChanged then redraws everything.
        expandableList.groups = createGroups(accounts)
        notifyDataSetChanged()
    }

    class ActiveAccountViewHolder(private val binding: ItemHamburgerMenuActiveAccountBinding, private val glideRequestBuilder: GlideRequestBuilder) :
        GroupViewHolder(binding.root) {

        fun bind(accountInfo: AccountInfo, numOfAccounts: Int) {
            with(binding) {
                glideRequestBuilder.load(root.context, accountInfo.accountId).into(avatarImage)
                subtitleText.text = accountInfo.accountName
                titleText.text = accountInfo.accountId
                // The arrow only shows when there is at least one other account to expand to.
                if (numOfAccounts > 1) {
                    imageView.showView()
                } else {
                    imageView.hideView()
                }
            }

            // Each bind resets the arrow to the collapsed rotation, so a recycled holder does not
            // keep the rotation of a previous expand.
            collapse()
        }

        private fun expandArrow() {
            with(binding.imageView) {
                if (isVisible) {
                    // Animating from the current rotation lets a toggle interrupted mid-animation
                    // continue smoothly; a hidden arrow is left untouched.
                    ObjectAnimator.ofFloat(this, View.ROTATION, rotation, 180f).apply {
                        duration = 150
                        start()
                    }
                }
            }
        }

        private fun collapseArrow() {
            with(binding.imageView) {
                if (isVisible) {
                    ObjectAnimator.ofFloat(this, View.ROTATION, rotation, 0f).apply {
                        duration = 150
                        start()
                    }
                }
            }
        }

        override fun collapse() {
            collapseArrow()
        }

        override fun expand() {
            expandArrow()
        }

        companion object ActiveAccountViewHolderFactory {
            fun create(parent: ViewGroup, glideRequestBuilder: GlideRequestBuilder): ActiveAccountViewHolder {
                return ActiveAccountViewHolder(ItemHamburgerMenuActiveAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false), glideRequestBuilder)
            }
        }
    }

    class InactiveAccountViewHolder(
        private val binding: ItemHamburgerMenuInactiveAccountBinding,
        private val onInactiveAccountClick: (accountId: String) -> Unit,
        private val glideRequestBuilder: GlideRequestBuilder,
    ) : ChildViewHolder(binding.root) {

        fun bind(accountInfo: AccountInfo) {
            with(binding) {
                glideRequestBuilder.load(root.context, accountInfo.accountId).into(avatarImage)
                subtitleText.text = accountInfo.accountName
                titleText.text = accountInfo.accountId

                // Zero unread hides the badge, so an old count is never left showing on a recycled
                // row.
                if (accountInfo.unreadEmailsNumber > 0) {
                    cardView.showView()
                    statusText.text = accountInfo.unreadBadgeText()
                } else {
                    cardView.hideView()
                }

                // The listener captures this bind's account id, so each rebind replaces it.
                root.setOnClickListener { onInactiveAccountClick.invoke(accountInfo.accountId) }
            }
        }

        // Counts of 100 and more are shown as "+99".
        private fun AccountInfo.unreadBadgeText(): String {
            val count = unreadEmailsNumber
            return if (count < 100) count.toString() else "+99"
        }

        companion object InactiveAccountViewHolderFactory {
            fun create(parent: ViewGroup, onInactiveAccountClick: (accountId: String) -> Unit, glideRequestBuilder: GlideRequestBuilder):
                    InactiveAccountViewHolder {
                return InactiveAccountViewHolder(
                    ItemHamburgerMenuInactiveAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onInactiveAccountClick, glideRequestBuilder
                )
            }
        }
    }

    companion object AccountGroupFactory {
        fun createGroups(accounts: List<AccountInfo>) =
            listOf(ExpandableGroup(null, accounts.subList(1, accounts.size)))
    }
}
