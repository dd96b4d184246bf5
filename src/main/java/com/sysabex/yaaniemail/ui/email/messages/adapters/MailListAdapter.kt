/*
 * Feeds e-mail rows from a paged list into a RecyclerView and keeps the adapter-wide
 * multi-selection state that each row reads while it binds. The adapter stores the selected local
 * ids, whether multi-selection is on, and the current folder id, and hands itself to every
 * ContentViewHolder as the MultiSelectionListener. On bind, the holder rebuilds the whole row:
 * header text, icons, read state, the spam banner, the selection look and the swipe buttons. A
 * swipe button or a left-edge swipe only stores a MailListAction, and the action runs when the
 * SwipeLayout reports it has closed. Each change to the selection mode or to the whole selection
 * calls notifyItemRangeChanged over all rows, so every visible row binds again with the new state.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.ColorRes2
import com.sysabex.yaaniemail.DimenRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.ListParticipant
import com.sysabex.yaaniemail.databinding.ItemMailListBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setTextAppearanceCompat
import com.sysabex.yaaniemail.extensions.setTextColorFromId
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.intDpToPx
import com.sysabex.yaaniemail.utils.extensions.replaceAll
import imageloading.GlideRequestBuilder
import colors.ColorCompat
import mail.actions2.MailListAction
import json.GsonProvider
import java.util.Locale

/**
 * @property glideRequestBuilder used to load the profile photos
 */
class MailListAdapter(
    private val actionListener: ActionListener,
    enableMultiSelection: Boolean,
    initiallySelectedItems: List<String>,
    private val glideRequestBuilder: GlideRequestBuilder,
    private val dateTimeProvider: DateTimeProvider,
    private val onSwipeDeleteClick: (MailEntity) -> Unit,
) : ListAdapterBase(), MultiSelectionListener {

    /**
     * Read only inside onBindViewHolder, so a new value reaches a row only when that row binds
     * again; setFolderId does not notify the adapter itself.
     */
    private var folderId: String = ""
    /**
     * Starts from the constructor flag and is flipped by enableMultiSelection and
     * disableMultiSelection.
     */
    private var multiSelectionEnabled: Boolean = enableMultiSelection

    /**
     * Holds local ids, not remote ids, in the order they were selected; getSelectedMailIds
     * translates them to remote ids when asked.
     */
    private val selectedItemIds = mutableListOf<String>().apply {
        addAll(initiallySelectedItems)
    }

    //region MultiSelectionListener
    override fun isMultiSelectionEnabled(): Boolean {
        // Each holder checks this during bind to choose the swipe state, the profile photo and
        // where the long press goes.
        return multiSelectionEnabled
    }

    /**
     * Clearing the ids and then rebinding every row (a range of zero when the list is empty)
     * removes the selected look and lets configureSwipe turn swipe back on.
     */
    fun disableMultiSelection() {
        multiSelectionEnabled = false
        selectedItemIds.clear()
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * toggleItemSelection checks isItemSelected first, so along that path an id is not added
     * twice; the listener gets a copy, so later changes to the list do not show up in what it
     * received.
     */
    override fun selectItem(selectedItemId: String) {
        selectedItemIds.add(selectedItemId)
        actionListener.onItemsSelected(selectedItemIds.toList())
    }

    /**
     * remove drops only the first matching id; the listener again gets a copy of what remains.
     */
    override fun deselectItem(deselectedItemId: String) {
        selectedItemIds.remove(deselectedItemId)
        actionListener.onItemsSelected(selectedItemIds.toList())
    }

    /**
     * A linear scan of the list; each bound row calls it once in updateSelectionState.
     */
    override fun isItemSelected(itemId: String): Boolean {
        return selectedItemIds.contains(itemId)
    }

    /**
     * replaceAll swaps the contents with the given ids, and the full rebind then draws the
     * selection look on every row.
     */
    fun enableMultiSelection(initiallySelectedListItems: List<String>) {
        multiSelectionEnabled = true
        selectedItemIds.replaceAll(initiallySelectedListItems)
        notifyItemRangeChanged(0, itemCount)
    }

    /** Selects every item loaded so far; items not yet paged in stay unselected. */
    fun selectAll() {
        // Takes localId from each item in the current snapshot; for example, with 50 rows loaded
        // out of 200, only those 50 ids end up selected.
        selectedItemIds.replaceAll(snapshot().items.map { it.localId })
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Leaves multi-selection switched on and only empties the set, then redraws every row
     * unselected.
     */
    fun clearSelection() {
        selectedItemIds.clear()
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * For each selected local id, looks up the matching loaded item and keeps its remoteId; ids
     * with no loaded item or a null remoteId are dropped, so the result can be shorter than the
     * selection.
     */
    fun getSelectedMailIds(): List<String> {
        val selectedRemoteItemIds = mutableListOf<String>()
        selectedItemIds.forEach { localId ->
            snapshot().items.firstOrNull { it.localId == localId }?.remoteId?.let {
                selectedRemoteItemIds.add(it)
            }
        }
        return selectedRemoteItemIds
    }
    //endregion

    fun setFolderId(folderId: String) {
        // Sets no notification of its own; call it before a rebind, because rows already on screen
        // keep the folder they were bound with.
        this.folderId = folderId
    }

    /**
     * Only ContentViewHolder is ever created in onCreateViewHolder, so any other holder type means
     * the adapter is in a broken state and it throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ContentViewHolder) {
            throw IllegalStateException("unknown holder type")
        }
        // The animation runs even when getItem returns null, but then bind is skipped and the
        // reused holder keeps what it showed before.
        getItemAnimationHelper().animate(holder.itemView, position)
        getItem(position)?.let { mailEntity ->
            holder.bind(mailEntity, folderId, multiSelectionEnabled, onSwipeDeleteClick)
        }
    }

    /**
     * Builds a fresh binding for each holder and passes this adapter in as the
     * MultiSelectionListener, so holders always read the live selection state rather than a copy.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemMailListBinding.inflate(layoutInflater, parent, false)

        return ContentViewHolder(
            binding,
            this,
            actionListener,
            glideRequestBuilder,
            dateTimeProvider
        )
    }

    /**
     * Binds one mail row and owns its swipe behavior, storing the action chosen by a swipe until
     * the row has closed; it is reused across items, so every bind must set or reset every view it
     * touches.
     */
    class ContentViewHolder(
        private val mailListItem: ItemMailListBinding,
        private val multiSelectionListener: MultiSelectionListener,
        private val actionListener: ActionListener,
        private val glideRequestBuilder: GlideRequestBuilder,
        private val dateTimeProvider: DateTimeProvider
    ) : RecyclerView.ViewHolder(mailListItem.root) {

        /**
         * Gives the private binding a public, read-only name; it always returns the same object
         * given to the constructor.
         */
        val binding: ItemMailListBinding
            get() = mailListItem

        /**
         * Set when a swipe button is tapped or the left edge opens, and run only once the layout
         * reports it has closed (onClose). The action therefore fires after the row has animated shut,
         * not while it is still open.
         */
        private var pendingAction: MailListAction? = null

        /**
         * Set to true in onOpen and to false in onClose, together with clearing pendingAction.
         */
        private var swipeOpen: Boolean = false

        /**
         * Keeps the listener added by the last bind so the next bind can remove it; without this,
         * a recycled row would collect listeners that still point at mails it showed earlier.
         */
        private var swipeListener: SwipeLayout.SwipeListener? = null

        init {
            // Runs once when the holder is created and reads the default locale at that moment, so
            // a later locale change reaches only holders created afterwards.
            applyLocalizedLayout()
        }

        fun bind(
            mailEntity: MailEntity,
            folderId: String,
            multiSelectionEnabled: Boolean,
            onSwipeDeleteClick: (MailEntity) -> Unit
        ) {
            // Sets the top and bottom padding that the header fields sit in, depending on the spam
            // folder and the selection mode.
            updateSpamBanner(folderId, multiSelectionEnabled)
            bindHeaderFields(mailEntity, folderId)
            bindFolderIcon(mailEntity, folderId)
            setTitleColor(mailEntity.isLocallyRead)
            bindFlaggedIcon(mailEntity)
            bindStatusIcons(mailEntity)
            bindCounterBackground(mailEntity)
            // Hides the count text and counter icon on every bind, after bindCounterBackground has
            // set the icon's drawable.
            hideCountBadge()

            bindSwipeActions(mailEntity, folderId)
            // Turns swipe on or off from the selection mode; bindClicksAndSwipe runs later and may
            // turn it off again for unsent outbox mail, so that order must stay.
            configureSwipe()

            // bindProfilePhoto sets the photo first, but updateSelectionState below sets its
            // visibility again, so the later call decides what shows.
            bindProfilePhoto()
            loadAvatar(mailEntity)
            setSelectionAreaClickListener(mailEntity, folderId)
            bindReadState(mailEntity)

            updateSelectionState(mailEntity)
            bindLongPressListener(actionListener, mailEntity)
            bindItemClickListener(mailEntity, actionListener, folderId)
            bindUnmarkSpamClick(mailEntity, actionListener)
            // Runs last so that its outbox check overrides the swipe enable set by configureSwipe.
            bindClicksAndSwipe(mailEntity, folderId, actionListener, onSwipeDeleteClick)
        }

        /**
         * Chooses between two title colors only by isLocallyRead, not by isRead.
         */
        private fun setTitleColor(isLocallyRead: Boolean) {
            val titleColor = if (isLocallyRead) {
                ColorCompat.getColor(binding.content.conversationListItemSubject, ColorRes.titleTextLocallyRead)
            } else {
                ColorCompat.getColor(binding.content.conversationListItemSubject, ColorRes.titleText)
            }
            binding.content.conversationListItemSubject.setTextColor(titleColor)
        }

        /**
         * Each icon and label offers the opposite of the current state: a read mail shows the
         * unread icon and "mark as unread" text, and a flagged mail shows unflag.
         */
        private fun bindSwipeActions(mailEntity: MailEntity, folderId: String) {
            val isRead = mailEntity.isRead
            binding.conversationSwipeReadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.conversationSwipeReadIcon.context,
                    if (isRead) DrawableRes.ic_swipe_unread else DrawableRes.ic_swipe_read
                )
            )
            binding.conversationSwipeReadText.text =
                binding.conversationSwipeReadText.context.getString(
                    if (isRead) StringResources.mark_as_unread else StringResources.mark_as_read
                )

            val isFlagged = mailEntity.isLocallyFlagged
            binding.conversationSwipeFlagText.text =
                binding.conversationSwipeReadText.context.getString(
                    if (isFlagged) StringResources.unflag else StringResources.flag
                )
            // Folder rules decide which buttons appear; the flag, reply and more buttons are
            // hidden for folders that do not allow them.
            if (MailFolder.canFlag(folderId)) {
                binding.conversationSwipeFlagLayout.showWithFade()
            } else {
                binding.conversationSwipeFlagLayout.setGone()
            }
            binding.conversationSwipeFlagIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.conversationSwipeFlagIcon.context,
                    if (isFlagged) DrawableRes.ic_swipe_unflag else DrawableRes.ic_swipe_flag
                )
            )

            if (MailFolder.canReply(folderId)) {
                binding.conversationSwipeReplyLayout.showWithFade()
            } else {
                binding.conversationSwipeReplyLayout.setGone()
            }
            if (MailFolder.canShowMore(folderId)) {
                binding.conversationSwipeMoreLayout.showWithFade()
            } else {
                binding.conversationSwipeMoreLayout.setGone()
            }

            // Disables the left edge for folders where canSwipeLeft is false, so the read toggle
            // in onOpen cannot trigger there.
            binding.swipeLayout.setLeftSwipeEnabled(MailFolder.canSwipeLeft(folderId))
        }

        private fun bindClicksAndSwipe(
            mailEntity: MailEntity,
            folderId: String,
            actionListener: ActionListener,
            onSwipeDeleteClick: (MailEntity) -> Unit
        ) {
            // Each button only records an action and closes the row; onClose then performs it, so
            // nothing runs while the row is still open.
            binding.conversationSwipeReadLayout.setOnClickListener {
                if (mailEntity.isRead) {
                    pendingAction = MailListAction.Unread(folderId, mailEntity, actionListener)
                } else {
                    pendingAction = MailListAction.Read(folderId, mailEntity, actionListener)
                }
                binding.swipeLayout.close()
            }

            binding.conversationSwipeFlagLayout.setOnClickListener {
                if (mailEntity.isLocallyFlagged) {
                    pendingAction =
                        MailListAction.Unflag(folderId, mailEntity, actionListener)
                } else {
                    pendingAction = MailListAction.Flag(folderId, mailEntity, actionListener)
                }
                binding.swipeLayout.close()
            }

            binding.conversationSwipeDeleteLayout.setOnClickListener {
                // Outbox deletes call onSwipeDeleteClick straight away instead of storing a
                // pending action, so onClose has nothing to perform for them.
                if (MailFolder.fromFolderId(folderId) == MailFolder.OUTBOX) {
                    onSwipeDeleteClick(mailEntity)
                } else {
                    pendingAction = MailListAction.Delete(folderId, mailEntity, actionListener)
                }
                binding.swipeLayout.close()
            }

            binding.conversationSwipeMoreLayout.setOnClickListener {
                // first() needs fromParticipants to hold at least one entry; its email is passed
                // as text.
                pendingAction = MailListAction.ShowMore(
                    folderId,
                    mailEntity.fromParticipants.first().email.toString(),
                    mailEntity,
                    actionListener
                )

                binding.swipeLayout.close()
            }

            binding.conversationSwipeReplyLayout.setOnClickListener {
                pendingAction = MailListAction.Reply(folderId, mailEntity, actionListener)
                binding.swipeLayout.close()
            }

            // Removes the previous bind's listener before adding one that captures the current
            // mailEntity and folderId.
            swipeListener?.let { binding.swipeLayout.removeSwipeListener(it) }
            val listener = object : SwipeLayout.SwipeListener {
                override fun onStartOpen(layout: SwipeLayout?) = Unit
                override fun onOpen(layout: SwipeLayout?) {
                    // Only a left-edge open stores an action here; opening the right edge just
                    // reveals the buttons and waits for a tap.
                    if (layout?.dragEdge == SwipeLayout.DragEdge.Left) {
                        pendingAction = if (mailEntity.isRead) {
                            MailListAction.Unread(folderId, mailEntity, actionListener)
                        } else {
                            MailListAction.Read(folderId, mailEntity, actionListener)
                        }
                    }
                    swipeOpen = true
                }

                override fun onUpdate(layout: SwipeLayout?, xOffset: Int, yOffset: Int) {
                    when {
                        // A negative xOffset means the surface is sliding left, and the counter
                        // layout moves with it; a zero-duration animator sets translationX at
                        // once, so an offset of -120 moves the counter 120 px left.
                        xOffset < 0 -> {
                            binding.conversationCounterLayout.setVisible(true)
                            ObjectAnimator.ofFloat(
                                binding.conversationCounterLayout,
                                "translationX",
                                xOffset.toFloat()
                            ).apply {
                                duration = 0L
                                start()
                            }
                        }

                        // Back at rest, so the photo and counter are shown again.
                        xOffset == 0 -> {
                            binding.content.profilePhoto.setVisible(true)
                            binding.conversationCounterLayout.setVisible(true)
                        }

                        else -> {
                            // A positive offset, from a left-edge drag, hides the counter instead
                            // of moving it.
                            binding.conversationCounterLayout.setGone()
                        }
                    }
                }

                override fun onHandRelease(layout: SwipeLayout?, xOffset: Float, yOffset: Float) = Unit

                // A left-edge swipe closes itself again as soon as it opens. Because onOpen already
                // stored a read or unread action for that edge, the left swipe works as a one-shot
                // toggle that is carried out in onClose.
                override fun onStartClose(layout: SwipeLayout?) {
                    if (layout?.dragEdge == SwipeLayout.DragEdge.Left) {
                        layout.close()
                    }
                }

                override fun onClose(layout: SwipeLayout?) {
                    // Runs at most one action per close and then clears it, so closing by dragging
                    // back without tapping a button performs nothing.
                    pendingAction?.let { action ->
                        action.perform()
                    }
                    pendingAction = null
                    swipeOpen = false
                }
            }
            swipeListener = listener
            binding.swipeLayout.addSwipeListener(listener)

            // Outbox mail still waiting to be sent cannot be swiped; once the retry limit is
            // reached, the row swipes like any other.
            if (MailFolder.fromFolderId(folderId) == MailFolder.OUTBOX && !mailEntity.isRetryLimitReached) {
                binding.swipeLayout.setSwipeEnabled(false)
            }
        }

        private fun applyLocalizedLayout() {
            // Locales other than the supported ones show icon-only buttons: every text label is
            // hidden, and each button gets 20 dp of padding on both sides in place of the label
            // width.
            if (!isSupportedLocale()) {
                val gone = arrayOf(
                    binding.conversationSwipeReplyText,
                    binding.conversationSwipeFlagText,
                    binding.conversationSwipeDeleteText,
                    binding.conversationSwipeMoreText,
                    binding.conversationSwipeReadText
                )
                gone.forEach { it.setGone() }

                val small = intDpToPx(20)

                val swipeButtonLayouts = arrayOf(
                    binding.conversationSwipeReplyLayout,
                    binding.conversationSwipeFlagLayout,
                    binding.conversationSwipeDeleteLayout,
                    binding.conversationSwipeMoreLayout
                )

                // The read button's layout is not in this list, so only its text is hidden here
                // and its padding stays as laid out.
                swipeButtonLayouts.forEach { it.setPadding(small, 0, small, 0) }
            }
        }

        private fun updateSpamBanner(folderId: String, multiSelectionEnabled: Boolean) {
            val spamBannerHeightPx = binding.content.conversationListItemUnmarkAsSpam.resources
                .getDimensionPixelSize(DimenRes.spam_banner_height)

            // The banner shows only in the spam folder outside multi-selection; then only the top
            // is padded by the banner height, for example 40 px gives (0, 40, 0, 0), and otherwise
            // both top and bottom get 40 px.
            if (MailFolder.toFolderType(folderId) == MailFolder.SPAM.folderType && !multiSelectionEnabled) {
                binding.content.conversationListItemUnmarkAsSpam.showWithFade()
                binding.content.conversationListItemLayout.setPadding(0, spamBannerHeightPx, 0, 0)
            } else {
                binding.content.conversationListItemUnmarkAsSpam.setGone()
                binding.content.conversationListItemLayout.setPadding(0, spamBannerHeightPx, 0, spamBannerHeightPx)
            }
        }

        private fun bindUnmarkSpamClick(
            mailEntity: MailEntity,
            actionListener: ActionListener
        ) {
            // Sends a one-element list with this mail's remoteId; the listener is replaced on each
            // bind, so it always refers to the mail bound last.
            binding.content.conversationListItemUnmarkAsSpam.setOnClickListener {
                actionListener.onMailItemAction(
                    MailItemAction.UnmarkAsSpam(
                        listOf(mailEntity.remoteId)
                    )
                )
            }
        }

        private fun isSupportedLocale(): Boolean {
            val supportedLanguages = arrayOf("en", "tr")
            // Only the language part is compared, so a default locale of en-GB or tr-TR counts as
            // supported while de-DE does not.
            val currentLanguage = Locale.getDefault()
            return supportedLanguages.contains(currentLanguage.language)
        }

        private fun toggleItemSelection(
            mailEntity: MailEntity,
            folderId: String
        ) {
            val itemId = mailEntity.localId

            // Outbox mail still waiting to be sent cannot be selected; the tap is ignored and no
            // listener is told.
            if (MailFolder.fromFolderId(folderId) == MailFolder.OUTBOX && !mailEntity.isRetryLimitReached) {
                return
            }

            // After deselecting, showSelectedState draws the plain look; after selecting,
            // showUnselectedState draws the highlighted look, matching what updateSelectionState
            // shows on the next bind.
            if (multiSelectionListener.isItemSelected(itemId)) {
                multiSelectionListener.deselectItem(itemId)
                showSelectedState()
            } else {
                multiSelectionListener.selectItem(itemId)
                showUnselectedState()
            }
        }

        private fun getParticipantsText(mailEntity: MailEntity): String {
            val fromParticipants = mailEntity.fromParticipants
            val toParticipants = mailEntity.toParticipants
            // Uses the mail's own folderId, not the folderId passed to bind, to decide whose names
            // to show.
            val folder = MailFolder.fromFolderId(mailEntity.folderId)

            return when (folder) {
                // Drafts and sent mail name the recipients first and fall back to the senders;
                // every other folder does the reverse; with both lists empty the line is blank.
                MailFolder.DRAFTS, MailFolder.SENT -> {
                    when {
                        toParticipants.isNotEmpty() -> MessageHelper.getDisplayableListParticipantsName(toParticipants)
                        fromParticipants.isNotEmpty() -> MessageHelper.getDisplayableListParticipantsName(fromParticipants)
                        else -> ""
                    }
                }

                else -> {
                    when {
                        fromParticipants.isNotEmpty() -> MessageHelper.getDisplayableListParticipantsName(fromParticipants)
                        toParticipants.isNotEmpty() -> MessageHelper.getDisplayableListParticipantsName(toParticipants)
                        else -> ""
                    }
                }
            }
        }

        /**
         * Draws the highlighted look: selection marker visible, photo hidden but still taking
         * space, selected background, and a content description that reads as selected.
         */
        private fun showUnselectedState() {
            binding.content.selectionArea.showWithFade()
            binding.content.selectionAreaWord.showWithFade()
            binding.content.profilePhoto.setInvisible()
            binding.content.conversationListItemLayout.setBackgroundColor(
                ColorCompat.getColor(
                    binding.content.conversationListItemLayout,
                    ColorRes.selectedItemBackground
                )
            )
            binding.content.selectionArea.contentDescription =
                binding.content.selectionArea.context.getString(StringResources.selected)
        }

        /**
         * Draws the plain look: selection marker hidden, photo shown, normal background; the
         * content description set by the other state is left in place.
         */
        private fun showSelectedState() {
            binding.content.selectionArea.setInvisible()
            binding.content.selectionAreaWord.setInvisible()
            binding.content.profilePhoto.showWithFade()
            binding.content.conversationListItemLayout.setBackgroundColor(
                ColorCompat.getColor(
                    binding.content.conversationListItemLayout,
                    ColorRes.itemBackground
                )
            )
        }

        private fun configureSwipe() {
            // Registers both edge views on the SwipeLayout on every bind.
            binding.swipeLayout.addDrag(
                SwipeLayout.DragEdge.Right,
                binding.swipeLayout.findViewById(ViewIds.swipe_right_actions)
            )
            binding.swipeLayout.addDrag(
                SwipeLayout.DragEdge.Left,
                binding.swipeLayout.findViewById(ViewIds.swipe_left_actions)
            )

            // Swipe is off while this adapter is in multi-selection or while the action listener
            // reports selection mode; it is on only when both are off.
            if (multiSelectionListener.isMultiSelectionEnabled()) {
                binding.swipeLayout.setSwipeEnabled(false)
            } else {
                if (actionListener.isSelectionMode()) {
                    binding.swipeLayout.setSwipeEnabled(false)
                } else {
                    binding.swipeLayout.setSwipeEnabled(true)
                }
            }
        }

        private fun bindFlaggedIcon(item: MailEntity) {
            // Despite its name, this shows or hides the attachment icon based on hasAttachment.
            if (item.hasAttachment) {
                binding.content.attachmentIcon.showWithFade()
            } else {
                binding.content.attachmentIcon.setGone()
            }
        }

        /**
         * Returns without loading anything when from is blank, is not valid JSON, or parses to
         * null or an empty list. In those cases the image view keeps whatever the reused holder
         * showed before.
         */
        private fun loadAvatar(item: MailEntity) {
            val fromRaw = item.from

            // Only JsonSyntaxException is caught; a blank value, bad JSON, null or an empty result
            // all end in the elvis return, so no image request is made.
            val listOfUsers: List<ListParticipant> =
                (if (fromRaw.isNullOrBlank()) {
                    null
                } else {
                    try {
                        GsonProvider.get().fromJson<List<ListParticipant>>(
                            fromRaw,
                            object : TypeToken<List<ListParticipant>>() {}.type
                        )
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                })?.takeIf { it.isNotEmpty() } ?: return
            // The display name comes from fromParticipants while the email comes from the parsed
            // from JSON, so the two sources can differ.
            val context = binding.content.profilePhoto.context
            // The name and the email both come from the first sender.
            glideRequestBuilder
                .load(
                    context,
                    MessageHelper.getParticipantDisplayName(item.fromParticipants.firstOrNull()),
                    listOfUsers.first().email
                )
                .into(binding.content.profilePhoto)
        }

        private fun hideCountBadge() {
            // Both badge views are hidden on every bind, whatever bindCounterBackground chose.
            binding.conversationListItemCountText.setGone()
            binding.conversationCounterIcon.setGone()
        }

        private fun bindCounterBackground(item: MailEntity) {
            // Picks the read or unread counter drawable by isRead.
            binding.conversationCounterIcon.background = if (item.isRead) {
                ContextCompat.getDrawable(binding.conversationCounterIcon.context, DrawableRes.bg_counter_read)
            } else {
                ContextCompat.getDrawable(binding.conversationCounterIcon.context, DrawableRes.bg_counter_unread)
            }
        }

        private fun updateSelectionState(mailEntity: MailEntity) {
            // A selected id gets the highlighted look from showUnselectedState; any other id gets
            // the plain look.
            if (multiSelectionListener.isItemSelected(mailEntity.localId)) {
                showUnselectedState()
            } else {
                showSelectedState()
            }
        }

        private fun bindStatusIcons(item: MailEntity) {
            val b = binding.content

            if (item.isLocallyFlagged) b.flagIcon.showWithFade() else b.flagIcon.setGone()

            // High priority is checked first, so a mail flagged as both high and low shows the
            // high icon.
            if (item.isHighPriority) {
                b.priorityIcon.setImageDrawable(
                    ContextCompat.getDrawable(b.priorityIcon.context, DrawableRes.ic_priority_high)
                )
                b.priorityIcon.showWithFade()
            } else if (item.isLowPriority) {
                b.priorityIcon.setImageDrawable(
                    ContextCompat.getDrawable(b.priorityIcon.context, DrawableRes.ic_priority_low)
                )
                b.priorityIcon.showWithFade()
            } else {
                b.priorityIcon.setGone()
            }

            // Each icon is shown or hidden on every bind so recycled rows never keep a stale icon.
            if (item.isCalendarInvite) b.calendarInviteIcon.showWithFade() else b.calendarInviteIcon.setGone()
        }

        private fun bindItemClickListener(
            mailEntity: MailEntity,
            actionListener: ActionListener,
            folderId: String
        ) {
            // In multi-selection a tap toggles selection, passing through the outbox check in
            // toggleItemSelection; otherwise it opens the mail through ItemClick.
            binding.swipeLayout.surfaceView.setOnClickListenerWith {
                if (multiSelectionListener.isMultiSelectionEnabled()) {
                    toggleItemSelection(
                        mailEntity = mailEntity,
                        folderId = folderId
                    )
                } else {
                    actionListener.onMailItemAction(MailItemAction.ItemClick(mailEntity))
                }
            }
        }

        private fun bindLongPressListener(
            actionListener: ActionListener,
            mailEntity: MailEntity
        ) {
            // In multi-selection the long press goes on the whole item view, otherwise only on the
            // swipe surface; returning true consumes the press so no click follows it.
            if (multiSelectionListener.isMultiSelectionEnabled()) {
                itemView.setOnLongClickListener {
                    actionListener.onItemLongClick(mailEntity)
                    true
                }
            } else {
                binding.swipeLayout.surfaceView.setOnLongClickListener {
                    actionListener.onItemLongClick(mailEntity)
                    true
                }
            }
        }

        private fun bindHeaderFields(mailEntity: MailEntity, folderId: String) {
            binding.apply {
                // Drafts and outbox both show the prefix view; the branches below set its text,
                // and hide it again for outbox mail past its retry limit.
                if (MailFolder.fromFolderId(folderId) == MailFolder.DRAFTS || MailFolder.fromFolderId(
                        folderId
                    ) == MailFolder.OUTBOX
                ) {
                    content.draftPrefix.showWithFade()
                } else {
                    content.draftPrefix.setGone()
                }

                if (MailFolder.fromFolderId(folderId) == MailFolder.DRAFTS) {
                    // Wraps the localized draft word in square brackets and colors it.
                    val draftTitle = "[" + content.draftPrefix.context.getString(StringResources.draft) + "]"
                    content.draftPrefix.text = draftTitle
                    content.draftPrefix.setTextColorFromId(ColorRes2.draft_prefix)
                }

                if (MailFolder.fromFolderId(folderId) == MailFolder.OUTBOX) {
                    // A mail past its retry limit shows no prefix and full alpha; one still
                    // waiting shows the bracketed outbox word and is dimmed to 0.65.
                    if (mailEntity.isRetryLimitReached) {
                        content.draftPrefix.setGone()
                        content.conversationListItemLayout.alpha = 1.0f
                    } else {
                        content.draftPrefix.text =
                            content.draftPrefix.context.getString(StringResources.outbox).let { "[$it]" }
                        content.draftPrefix.setTextColorFromId(ColorRes2.draft_prefix)
                        // Dims outbox mails that are still waiting to be sent. Other folders
                        // reset alpha to full below.
                        content.conversationListItemLayout.alpha = 0.65f
                    }
                } else {
                    // Resets alpha for every folder other than outbox, so a recycled row that was
                    // dimmed before becomes opaque again.
                    content.conversationListItemLayout.alpha = 1.0f
                }

                content.conversationListItemFrom.text = getParticipantsText(mailEntity)
                content.conversationListItemSubject.text = mailEntity.subject
                // Checked after assignment, so a blank or whitespace-only subject is replaced by
                // the localized no-subject text.
                if (content.conversationListItemSubject.text.isBlank()) {
                    content.conversationListItemSubject.text =
                        content.conversationListItemSubject.context.getString(StringResources.no_subject)
                }
                // Formats the mail time relative to dateTimeProvider's clock rather than reading
                // the system time directly.
                content.conversationListItemDate.text = EventTextHelper.formatRelativeDate(
                    content.conversationListItemDate.context,
                    mailEntity.time,
                    dateTimeProvider
                )
                content.conversationListItemFirstLine.text = mailEntity.firstLine
                // A blank first line hides the preview row entirely instead of leaving empty
                // space.
                if (content.conversationListItemFirstLine.text.isBlank()) {
                    content.conversationListItemFirstLine.setGone()
                } else {
                    content.conversationListItemFirstLine.showWithFade()
                }
            }
        }

        private fun bindReadState(mailEntity: MailEntity) {
            binding.apply {
                // A read mail hides the unread dot while keeping its space, so the text does not
                // shift, and switches both text lines to the read styles.
                if (mailEntity.isRead) {
                    content.unreadDot.setInvisible()
                    content.conversationListItemFrom.setTextAppearanceCompat(StyleResources.from_read)
                    content.conversationListItemSubject.setTextAppearanceCompat(StyleResources.subject_read)
                } else {
                    content.unreadDot.showWithFade()
                    content.conversationListItemFrom.setTextAppearanceCompat(StyleResources.from_unread)
                    content.conversationListItemSubject.setTextAppearanceCompat(StyleResources.subject_unread)
                }
            }
        }

        private fun setSelectionAreaClickListener(mailEntity: MailEntity, folderId: String) {
            // Toggles selection without checking whether multi-selection is on, still passing
            // through the outbox check in toggleItemSelection.
            binding.content.selectionArea.setOnClickListener {
                toggleItemSelection(
                    mailEntity = mailEntity,
                    folderId = folderId
                )
            }
        }

        private fun bindProfilePhoto() {
            // Hidden but still taking space in multi-selection; updateSelectionState, called later
            // in bind, sets it again.
            if (multiSelectionListener.isMultiSelectionEnabled()) {
                binding.content.profilePhoto.setInvisible()
            } else {
                binding.content.profilePhoto.showWithFade()
            }
        }

        private fun bindFolderIcon(mailEntity: MailEntity, folderId: String) {
            binding.content.apply {
                // Order matters: folders that cannot reply always leave the icon invisible but
                // keeping its space, replied wins over forwarded, and a mail with neither removes
                // the icon.
                when {
                    !MailFolder.canReply(folderId) -> replyStateIcon.setInvisible()
                    mailEntity.isReplied -> {
                        replyStateIcon.setImageDrawable(
                            ContextCompat.getDrawable(replyStateIcon.context, DrawableRes.ic_replied)
                        )
                        replyStateIcon.showWithFade()
                    }

                    mailEntity.isForwarded -> {
                        replyStateIcon.setImageDrawable(
                            ContextCompat.getDrawable(replyStateIcon.context, DrawableRes.ic_forwarded)
                        )
                        replyStateIcon.showWithFade()
                    }

                    else -> {
                        replyStateIcon.setGone()
                    }
                }
            }
        }
    }
}
