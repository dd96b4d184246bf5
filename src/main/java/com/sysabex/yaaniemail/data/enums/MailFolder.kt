/*
 * Describes the six built-in mail folders and what the mail screens may do in each, and maps
 * between folder ids and these entries. Each entry has a numeric type code and flags for reply,
 * forward, flag, move, spam and other actions. The Int-based companion checks look up an entry by
 * type code and fall back to a default for each check when none matches. A shared map, filled by
 * saveFolderTypes from one account's loaded folders, turns server folder ids into type codes and
 * back. The String-id checks first resolve an id to a type code this way and then reuse the Int
 * checks.
 */
package com.sysabex.yaaniemail.data.enums

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityFolder
import java.util.concurrent.ConcurrentHashMap

@Keep
enum class MailFolder(
    val folderName: String,
    val folderId: Int,
    @StringRes val folderNameRes: Int,
    @DrawableRes val folderIconRes: Int,
    val supportsMarkAsSpam: MarkAsSpamPolicy,
    val supportsBlockSender: Boolean,
    val supportsBulkPermanentlyDelete: Boolean,
    val canBeReplied: Boolean,
    val canBeForwarded: Boolean,
    val canBeRead: Boolean,
    val canBeFlagged: Boolean,
    val canDoMoreAction: Boolean,
    val localFolder: Boolean,
    val canMailsMove: Boolean,
    val canBeDestination: Boolean,
    val supportsOfflineCache: Boolean,
    val mailDisplayPolicy: MailDisplayPolicy,
    val badgeType: BadgeType
) {
    /**
     * Arguments are positional in constructor order. Inbox is the only entry with
     * supportsBlockSender true and the only one using USER_CHOICE display.
     */
    INBOX(
        "Inbox",
        2,
        R.string.server_folder_inbox,
        R.drawable.ic_inbox,
        MarkAsSpamPolicy.MARK_AS_SPAM,
        true,
        false,
        true,
        true,
        true,
        true,
        true,
        false,
        true,
        true,
        true,
        MailDisplayPolicy.USER_CHOICE,
        BadgeType.UNREAD_MAIL_COUNT
    ),
    /**
     * Every action flag is false here, so drafts cannot be replied to, flagged, moved or chosen as
     * a move target; only offline caching is on.
     */
    DRAFTS(
        "Drafts",
        6,
        R.string.server_folder_drafts,
        R.drawable.ic_drafts,
        MarkAsSpamPolicy.NONE,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        MailDisplayPolicy.ENFORCE_SINGLE_LISTING,
        BadgeType.TOTAL_MAIL_COUNT
    ),
    /**
     * Sent mail can be replied to, forwarded, read and flagged, but canMailsMove and
     * canBeDestination are false, so mail neither leaves nor enters it by a move.
     */
    SENT(
        "Sent",
        5,
        R.string.server_folder_sent,
        R.drawable.ic_sent_folder,
        MarkAsSpamPolicy.NONE,
        false,
        false,
        true,
        true,
        true,
        true,
        true,
        false,
        false,
        false,
        true,
        MailDisplayPolicy.ENFORCE_SINGLE_LISTING,
        BadgeType.UNREAD_MAIL_COUNT
    ),
    /**
     * Trash is one of two entries with bulk permanent delete on; unlike spam, mail can be moved in
     * and out.
     */
    TRASH(
        "Trash",
        3,
        R.string.server_folder_trash,
        R.drawable.ic_trash_folder,
        MarkAsSpamPolicy.MARK_AS_SPAM,
        false,
        true,
        true,
        true,
        true,
        true,
        true,
        false,
        true,
        true,
        true,
        MailDisplayPolicy.ENFORCE_SINGLE_LISTING,
        BadgeType.UNREAD_MAIL_COUNT
    ),
    /**
     * The folderName is "Junk", so findByName matches "Junk" to this entry and "Spam" to nothing.
     * It is the only entry whose spam policy is UNMARK_AS_SPAM.
     */
    SPAM(
        "Junk",
        4,
        R.string.server_folder_junk,
        R.drawable.ic_spam,
        MarkAsSpamPolicy.UNMARK_AS_SPAM,
        false,
        true,
        true,
        true,
        true,
        true,
        true,
        false,
        false,
        false,
        true,
        MailDisplayPolicy.ENFORCE_SINGLE_LISTING,
        BadgeType.TOTAL_MAIL_COUNT
    ),
    /**
     * Outbox is the only entry with localFolder true, so isLocalFolder and isIgnoredFolderType are
     * true only for type code 7.
     */
    OUTBOX(
        "Outbox",
        7,
        R.string.server_folder_outbox,
        R.drawable.ic_outbox,
        MarkAsSpamPolicy.NONE,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        false,
        false,
        true,
        MailDisplayPolicy.ENFORCE_SINGLE_LISTING,
        BadgeType.TOTAL_MAIL_COUNT
    );

    /** The type code of this folder, as stored in EntityFolder.folderType. */
    val folderType: Int
        get() = folderId

    /**
     * getDefault is what getSpamPolicyFor returns for a type code that matches no entry, such as a
     * user folder.
     */
    @Keep
    enum class MarkAsSpamPolicy {
        MARK_AS_SPAM,
        UNMARK_AS_SPAM,
        NONE;

        companion object {
            fun getDefault() = MARK_AS_SPAM
        }
    }

    /**
     * getDefault is the badge used for a type code that matches no entry.
     */
    @Keep
    enum class BadgeType {
        UNREAD_MAIL_COUNT,
        TOTAL_MAIL_COUNT;

        companion object {
            fun getDefault() = UNREAD_MAIL_COUNT
        }
    }

    @Keep
    enum class MailDisplayPolicy {
        USER_CHOICE,
        ENFORCE_GROUPING,
        ENFORCE_SINGLE_LISTING;

        companion object
    }

    companion object {
        /**
         * Scans the entries linearly; values() builds a new array on each call. For example, 4
         * gives SPAM and -1 gives null.
         */
        fun findById(folderId: Int): MailFolder? = values().find { it.folderId == folderId }
        /**
         * Exact, case-sensitive match on folderName: "Junk" gives SPAM, "junk" gives null.
         */
        fun findByName(id: String): MailFolder? =
            values().find { it.folderName == id }

        fun getSpamPolicyFor(folderId: Int): MarkAsSpamPolicy =
            findById(folderId)?.supportsMarkAsSpam ?: MarkAsSpamPolicy.getDefault()

        fun getBadgeTypeFor(folderId: Int): BadgeType =
            findById(folderId)?.badgeType ?: BadgeType.getDefault()

        fun isKnownFolder(folderId: Int): Boolean = findById(folderId) != null

        fun isUnknownFolder(folderId: Int): Boolean = findById(folderId) == null

        /**
         * This check and the one below default to false for unknown type codes.
         */
        fun isLocalFolder(folderId: Int): Boolean = findById(folderId)?.localFolder ?: false

        fun isBlockSenderSupported(folderId: Int): Boolean =
            findById(folderId)?.supportsBlockSender ?: false

        /**
         * This group defaults to true, so a folder with no matching entry allows reply, flag,
         * forward, read, more actions, moves and being a destination.
         */
        fun isReplyable(folderId: Int): Boolean = findById(folderId)?.canBeReplied ?: true
        fun isFlaggable(folderId: Int): Boolean = findById(folderId)?.canBeFlagged ?: true
        fun isForwardable(folderId: Int): Boolean = findById(folderId)?.canBeForwarded ?: true
        fun isReadable(folderId: Int): Boolean = findById(folderId)?.canBeRead ?: true

        fun hasMoreActions(folderId: Int): Boolean = findById(folderId)?.canDoMoreAction ?: true
        fun canMoveMails(folderId: Int): Boolean = findById(folderId)?.canMailsMove ?: true
        fun isDestinationAllowed(folderId: Int): Boolean =
            findById(folderId)?.canBeDestination ?: true

        fun supportsOfflineCache(folderId: Int): Boolean =
            findById(folderId)?.supportsOfflineCache ?: true

        /** Type code of a folder that is none of the entries (a folder the user made). */
        private const val CUSTOM_FOLDER_TYPE = -1

        /** Folder id to folder type of the folders last loaded for the account. */
        private val folderTypes = ConcurrentHashMap<String, Int>()

        /**
         * Remembers the type of each folder in the list (one account's folders), so that folder ids
         * can be turned into entries and back. Returns the list unchanged.
         */
        fun saveFolderTypes(folders: List<EntityFolder>): List<EntityFolder> {
            // Another account's folders go: the inbox of an IMAP account and of a gateway account have other ids.
            if (folders.isNotEmpty()) folderTypes.keys.retainAll(folders.map { it.id }.toSet())
            // Later folders with the same id overwrite earlier ones. An empty list skips the
            // pruning above and leaves earlier entries in place.
            folders.forEach { folderTypes[it.id] = it.folderType }
            return folders
        }

        /**
         * Same as saveFolderTypes.
         */
        fun updateFolders(folders: List<EntityFolder>): List<EntityFolder> = saveFolderTypes(folders)

        /**
         * The id of the account's folder of this type; before the folders are loaded, the
         * server's id of a system folder, which is its type code.
         */
        fun getFolderId(folder: MailFolder): String =
            folderTypes.entries.firstOrNull { it.value == folder.folderType }?.key ?: folder.folderType.toString()

        /**
         * These names all return getFolderId. That scans the map for the first id whose type
         * matches, so if two ids share a type, which one is returned is not fixed. With nothing
         * cached, INBOX gives "2".
         */
        fun getId(folder: MailFolder): String = getFolderId(folder)
        fun idOf(folder: MailFolder): String = getFolderId(folder)
        fun folderIdOf(folder: MailFolder): String = getFolderId(folder)
        fun toFolderId(folder: MailFolder): String = getFolderId(folder)
        fun toFolder(folder: MailFolder): String = getFolderId(folder)
        fun remoteId(folder: MailFolder): String = getFolderId(folder)
        fun remoteName(folder: MailFolder): String = getFolderId(folder)
        fun getFolderName(folder: MailFolder): String = getFolderId(folder)

        /** The type code of a folder id; a folder that is none of the entries is custom. */
        fun folderTypeOf(folderId: String): Int =
            folderTypes[folderId] ?: findByName(folderId)?.folderType
                ?: folderId.toIntOrNull()?.let(::findById)?.folderType ?: CUSTOM_FOLDER_TYPE

        /**
         * Same as folderTypeOf, which tries the cached map, then entry names, then the id as a
         * number. For example, uncached "Junk" gives 4, "3" gives 3 (TRASH) and "Work" gives -1.
         */
        fun toFolderType(folderId: String): Int = folderTypeOf(folderId)

        /** The entry a folder id stands for, or null for a custom folder. */
        fun fromId(folderId: String): MailFolder? = findById(folderTypeOf(folderId))

        /**
         * This overload takes an entry and returns its folder id, the reverse of fromId(String).
         */
        fun fromId(folder: MailFolder): String = getFolderId(folder)
        fun fromFolderId(folderId: String): MailFolder? = fromId(folderId)

        /** The folder's id (its name) on the mail server. */
        fun MailFolder.toRemoteName(): String = getFolderId(this)

        /** The entry a server folder name stands for, or null for a custom folder. */
        fun String.fromRemoteName(): MailFolder? = fromId(this)
        fun folderIdentifier(folderId: String): MailFolder? = fromId(folderId)

        /**
         * Takes a type code, not a folder id: 5 is true and -1 is false.
         */
        fun isSystemFolder(folderType: Int): Boolean = findById(folderType) != null

        /** Local folders (the outbox) are not on the server. */
        fun isIgnoredFolderType(folderType: Int): Boolean = findById(folderType)?.localFolder ?: false

        /**
         * These checks go through folderTypeOf, so a cached mapping for an id takes priority over
         * its name or number.
         */
        fun isDefaultFolder(folderId: String): Boolean = fromId(folderId) != null
        fun isCustomFolder(folderId: String): Boolean = fromId(folderId) == null
        /**
         * Only folders that match no entry are editable.
         */
        fun isEditable(folderId: String): Boolean = isCustomFolder(folderId)
        fun isTrash(folderId: String): Boolean = fromId(folderId) == TRASH

        /**
         * Each String-id check resolves the type code and then applies the Int check. A custom
         * folder becomes -1 and so gets that check's default.
         */
        fun getMarkAsSpamPolicy(folderId: String): MarkAsSpamPolicy = getSpamPolicyFor(folderTypeOf(folderId))
        fun getBadgeType(folderId: String): BadgeType = getBadgeTypeFor(folderTypeOf(folderId))
        fun shouldShowReadUnreadActions(folderId: String): Boolean = isReadable(folderTypeOf(folderId))
        fun shouldShowMoveToAction(folderId: String): Boolean = canMoveMails(folderTypeOf(folderId))
        fun shouldShowFlagActions(folderId: String): Boolean = isFlaggable(folderTypeOf(folderId))
        fun canFlag(folderId: String): Boolean = isFlaggable(folderTypeOf(folderId))
        fun shouldShowForwardAction(folderId: String): Boolean = isForwardable(folderTypeOf(folderId))
        fun canReply(folderId: String): Boolean = isReplyable(folderTypeOf(folderId))
        fun canShowMore(folderId: String): Boolean = hasMoreActions(folderTypeOf(folderId))
        fun canSwipeLeft(folderId: String): Boolean = hasMoreActions(folderTypeOf(folderId))
        /**
         * Despite its name, this answers whether blocking the sender is supported, which is true
         * only for the inbox.
         */
        fun isSupportedFolder(folderId: String): Boolean = isBlockSenderSupported(folderTypeOf(folderId))
        /**
         * Answers whether the folder can be a move destination.
         */
        fun isSupported(folderId: String): Boolean = isDestinationAllowed(folderTypeOf(folderId))
        /**
         * Every entry and the unknown default have offline cache set to true, so with these values
         * this returns false for any id.
         */
        fun shouldSkipDetailDownload(folderId: String): Boolean = !supportsOfflineCache(folderTypeOf(folderId))
    }
}
