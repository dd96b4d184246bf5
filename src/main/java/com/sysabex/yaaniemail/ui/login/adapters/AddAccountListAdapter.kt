/*
 * Builds the account-type picker as an expandable list with one group per EmailServiceType, in
 * values() order, where only the IMAP group has children, one per ImapServiceType. The adapter
 * maps each group position back to the enum through EmailServiceType.values(). getGroupViewType
 * and isGroup choose between a plain clickable row and an expandable row, and the adapter creates
 * and binds the matching holder. Clicks on plain group rows report an EmailServiceType and clicks
 * on child rows report an ImapServiceType, through the two constructor listeners. enableGmail both
 * filters GMAIL out of the children and chooses the title string of the IMAP row.
 */
package com.sysabex.yaaniemail.ui.login.adapters

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.ItemExpandableEmailServiceBinding
import com.sysabex.yaaniemail.databinding.ItemSimpleEmailServiceBinding
import com.sysabex.yaaniemail.extensions.hideIcon
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showIcon
import com.sysabex.yaaniemail.ui.login.enums.EmailServiceType
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * createGroups builds the group list once and hands it to the base adapter, so the set of groups
 * and children is fixed for this adapter's life.
 */
class AddAccountListAdapter(
    private val enableGmail: Boolean,
    private val emailServiceTypeListener: (EmailServiceType) -> Unit,
    private val imapServiceTypeListener: (ImapServiceType) -> Unit
) : MultiTypeExpandableRecyclerViewAdapter<GroupViewHolder, AddAccountListAdapter.ChildServiceViewHolder>(createGroups(enableGmail)) {

    /**
     * The cast follows the same view type that onCreateGroupViewHolder used, so each branch
     * receives the holder class it created; any other view type binds nothing.
     */
    override fun onBindGroupViewHolder(holder: GroupViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?) {
        when (this.getItemViewType(flatPosition)) {
            SIMPLE_SERVICE_VIEW_TYPE -> {
                (holder as SimpleServiceViewHolder).bind(
                    EmailServiceType.values()[flatPosition],
                    emailServiceTypeListener
                )
            }
            // No listener is passed here, so this row reports no service itself; the IMAP choice
            // is made on its child rows instead.
            EXPANDABLE_SERVICE_VIEW_TYPE -> {
                (holder as ExpandableServiceViewHolder).bind(EmailServiceType.values()[flatPosition])
            }
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        when (viewType) {
            SIMPLE_SERVICE_VIEW_TYPE -> {
                return SimpleServiceViewHolder.create(parent)
            }
            // enableGmail is captured per holder so that bind can pick the IMAP title that matches
            // whether GMAIL is among the children.
            EXPANDABLE_SERVICE_VIEW_TYPE -> {
                return ExpandableServiceViewHolder.create(parent, enableGmail)
            }
            else -> {
                // Only the two group view types reach here; any other value means getGroupViewType and isGroup disagree
                // with this method.
                throw IllegalStateException("no such viewType $viewType")
            }
        }
    }

    /**
     * For example, the IMAP entry maps to 4 (expandable) and any other service maps to 3 (simple);
     * both values must stay in isGroup.
     */
    override fun getGroupViewType(position: Int, group: ExpandableGroup<*>?): Int {
        return when (EmailServiceType.values()[position]) {
            EmailServiceType.IMAP -> EXPANDABLE_SERVICE_VIEW_TYPE
            else -> SIMPLE_SERVICE_VIEW_TYPE
        }
    }

    /**
     * Marks which view types are group rows; child rows use any other type and are built by onCreateChildViewHolder.
     */
    override fun isGroup(viewType: Int): Boolean {
        return viewType == SIMPLE_SERVICE_VIEW_TYPE
                || viewType == EXPANDABLE_SERVICE_VIEW_TYPE
    }

    override fun onBindChildViewHolder(
        holder: ChildServiceViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        // The cast holds because createGroups fills only the IMAP group, and only with
        // ImapServiceType values; groups built with null items have no children to bind.
        holder.bind(group.items[childIndex] as ImapServiceType, imapServiceTypeListener)
    }

    /**
     * viewType is ignored, so all child rows use the same simple-item layout.
     */
    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChildServiceViewHolder {
        return ChildServiceViewHolder.create(parent)
    }

    class ChildServiceViewHolder(
        private val binding: ItemSimpleEmailServiceBinding
    ) : ChildViewHolder(binding.root) {

        fun bind(
            childEmailServiceType: ImapServiceType,
            imapServiceTypeListener: (ImapServiceType) -> Unit
        ) {
            with(binding) {
                // The click reports the child's own ImapServiceType, not the parent IMAP entry.
                root.setOnClickListenerWith { imapServiceTypeListener.invoke(childEmailServiceType) }

                // GMAIL takes its title from a string resource; every other IMAP service uses its
                // enum title as it is.
                text.text = when (childEmailServiceType) {
                    ImapServiceType.GMAIL -> text.context.getString(StringResources.gmailTitle)
                    else -> childEmailServiceType.title
                }

                // Child rows show the service icon only in the second slot and keep the first slot
                // hidden.
                firstIcon.hideIcon()

                secondIcon.setImageResource(childEmailServiceType.icon)
                secondIcon.showIcon()
            }
        }

        companion object {

            fun create(
                parent: ViewGroup,
            ): ChildServiceViewHolder {
                val binding = ItemSimpleEmailServiceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ChildServiceViewHolder(binding)
            }
        }
    }

    class SimpleServiceViewHolder(
        private val binding: ItemSimpleEmailServiceBinding
    ) : GroupViewHolder(binding.root) {

        fun bind(
            emailServiceType: EmailServiceType,
            emailServiceTypeListener: (EmailServiceType) -> Unit
        ) {
            with(binding) {
                root.setOnClickListenerWith { emailServiceTypeListener.invoke(emailServiceType) }

                // YAANI is the only simple service whose title comes from resources; the rest use
                // the enum title.
                if (emailServiceType == EmailServiceType.YAANI) {
                    text.text = root.context.resources.getString(StringResources.yaaniTitle)
                } else {
                    text.text = emailServiceType.title
                }

                // Simple group rows show no icon in either slot.
                firstIcon.hideView()
                secondIcon.hideView()
            }
        }

        companion object {

            fun create(
                parent: ViewGroup,
            ): SimpleServiceViewHolder {
                val binding = ItemSimpleEmailServiceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SimpleServiceViewHolder(binding)
            }
        }
    }

    /**
     * Header row for the IMAP group. It shows a title, a description and an optional icon, and it
     * turns secondIcon as an arrow when the group opens or closes.
     */
    class ExpandableServiceViewHolder(
        private val binding: ItemExpandableEmailServiceBinding,
        private val enableGmail: Boolean
    ) : GroupViewHolder(binding.root) {

        /**
         * Rotates the arrow from its current angle, so a click during a running animation
         * continues smoothly instead of jumping; collapse returns it to 0 degrees, expand turns it to 180.
         */
        override fun collapse() {
            val animator = ObjectAnimator.ofFloat(
                binding.secondIcon,
                View.ROTATION,
                binding.secondIcon.rotation,
                0f
            )
            animator.duration = 200L
            animator.start()
        }

        override fun expand() {
            val animator = ObjectAnimator.ofFloat(
                binding.secondIcon,
                View.ROTATION,
                binding.secondIcon.rotation,
                180f
            )
            animator.duration = 200L
            animator.start()
        }

        fun bind(emailServiceType: EmailServiceType) {
            // Uses the with-Gmail title when enableGmail is set. This matches createGroups, which
            // keeps GMAIL among the IMAP children only in that case.
            val configStringResId: Int =
                if (enableGmail) StringResources.imapTitleWithGmail
                else StringResources.imapTitleWithoutGmail

            with(binding) {
                titleText.text = root.context.getString(configStringResId)
                descriptionText.text = emailServiceType.title

                // The icon is optional: a null icon hides firstIcon instead of setting an image.
                emailServiceType.icon?.let(firstIcon::setImageResource) ?: firstIcon.hideView()
            }
        }

        companion object {

            fun create(
                parent: ViewGroup,
                enableGmail: Boolean
            ): ExpandableServiceViewHolder {
                val binding = ItemExpandableEmailServiceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ExpandableServiceViewHolder(binding, enableGmail)
            }
        }
    }

    companion object {

        /**
         * Group view type ids; isGroup counts only these two as group rows.
         */
        private const val SIMPLE_SERVICE_VIEW_TYPE = 3
        private const val EXPANDABLE_SERVICE_VIEW_TYPE = 4

        /**
         * Builds the groups in EmailServiceType.values() order, which lets the binding code look
         * up a service by its position. Only IMAP gets child items. The filter keeps every
         * ImapServiceType when enableGmail is true and drops just GMAIL when it is false. Other
         * services get null items, so they have no children.
         */
        private fun createGroups(enableGmail: Boolean): List<ExpandableGroup<ImapServiceType>> {
            return EmailServiceType.values().map { emailServiceType ->
                val items: List<ImapServiceType>? = when (emailServiceType) {
                    EmailServiceType.IMAP -> {
                        ImapServiceType.values()
                            .filter { it != ImapServiceType.GMAIL || enableGmail }
                            .toList()
                    }
                    else -> null
                }
                // The group's title is the enum title; the text each row displays is set
                // separately by the holders' bind methods.
                ExpandableGroup(emailServiceType.title, items)
            }
        }
    }
}
