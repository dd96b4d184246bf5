/*
 * Mail part of the gateway stand-in (see Gateway.kt): the folders and mails of each account and the
 * `emails/` list, diff, folder and message-action endpoints of MailApi. Not the real server. Each
 * account is told apart by Gateway.accountOf (the owner of the call's token); every change to a mail or folder is
 * also written to the account's diff log that `emails/diff` serves.
 */
package gateway

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import mockwebserver3.MockResponse

/** One folder as `emails/folders` sends it. */
data class GatewayFolder(val id: Int, var name: String, val parentId: Int = 0)

/** One mail as `emails/messages` sends it (the fields of MailListItemResponse). */
data class GatewayMail(
    val id: Int,
    var folderId: Int,
    val subject: String,
    val fromName: String,
    val fromEmail: String,
    val toEmail: String = "",
    val firstLine: String = "",
    val time: Long = System.currentTimeMillis() / 1000,
    var unread: Boolean = true,
    var flagged: Boolean = false,
    val attachment: Boolean = false,
    val size: Long = 1024,
    /** The thread the mail belongs to (`conversation_id_other`); a mail on its own is its own thread. */
    val conversationId: Int = id,
)

/** One entry of `emails/diff` (the fields of DiffItemResponse): an action of DiffItem.DiffItemAction on a `source` ("messages" or "folders"), its time in epoch seconds. */
data class GatewayDiff(val action: String, val actionTime: Long, val fields: Map<String, Any?>)

/** The mailbox of one account. */
class GatewayMailbox {
    val folders: MutableList<GatewayFolder> = mutableListOf(
        GatewayFolder(2, "Inbox"),
        GatewayFolder(3, "Trash"),
        GatewayFolder(4, "Junk"),
        GatewayFolder(5, "Sent"),
        GatewayFolder(6, "Drafts"),
    )
    val mails: MutableList<GatewayMail> = mutableListOf()
    val diffs: MutableList<GatewayDiff> = mutableListOf()
    /** Payloads of the account's event stream (`events`), in order; the index is the event id. */
    val events: MutableList<Map<String, Any?>> = mutableListOf()
    /** Addresses the account blocked through spam actions. */
    val blocked: MutableSet<String> = linkedSetOf()
    /** `emails/safe-senders`: the account's safe senders. */
    val safe: MutableSet<String> = linkedSetOf()
    private var nextFolderId = 100
    private var nextMailId = 1000

    fun newFolderId(): Int = nextFolderId++

    fun newMailId(): Int = nextMailId++

    /** Adds a mail to a folder, as a delivery would, and records it for `emails/diff`; [conversationId] joins it to a thread. */
    fun deliver(folderId: Int, subject: String, fromName: String, fromEmail: String, firstLine: String = "", conversationId: Int? = null): GatewayMail {
        val id = newMailId()
        val mail = GatewayMail(id, folderId, subject, fromName, fromEmail, firstLine = firstLine, conversationId = conversationId ?: id)
        mails += mail
        log("create", mapOf("id_list" to listOf(mail.id), "folder_id" to folderId))
        event("ADD", mail.id, mapOf("folderId" to folderId, "subject" to subject, "sender" to fromEmail, "senderName" to fromName, "fragment" to firstLine))
        return mail
    }

    /** Queues a MESSAGE event of the account's stream, in the fields of WebSocketEventResponse. */
    fun event(type: String, itemId: Int, fields: Map<String, Any?> = emptyMap()) {
        events += mapOf("eventType" to type, "itemType" to "MESSAGE", "itemId" to itemId, "timestamp" to System.currentTimeMillis()) + fields
    }

    fun log(action: String, fields: Map<String, Any?>, source: String = "messages") {
        diffs += GatewayDiff(action, System.currentTimeMillis() / 1000, mapOf("source" to source) + fields)
    }
}

/** Per-account mailboxes, kept in GatewayState. */
class GatewayMailState {
    private val boxes = mutableMapOf<String, GatewayMailbox>()

    @Synchronized
    fun mailbox(account: String): GatewayMailbox = boxes.getOrPut(account) { GatewayMailbox() }
}

class MailRoutes(private val gateway: Gateway) {
    private val mailState get() = gateway.state.mail
    private val gson = com.google.gson.Gson()

    fun dispatch(call: GatewayCall): MockResponse? {
        if (call.method == "GET" && call.path == "events") return events(call, mailState.mailbox(gateway.accountOf(call)))
        if (!call.path.startsWith("emails/")) return null
        val box = mailState.mailbox(gateway.accountOf(call))
        synchronized(box) {
            return route(call, box, call.path.removePrefix("emails/"))
        }
    }

    private fun route(call: GatewayCall, box: GatewayMailbox, path: String): MockResponse? = when {
        call.method == "GET" && path == "folders" -> gateway.json(box.folders.map { folderJson(box, it) })
        call.method == "POST" && path == "folders/create" -> createFolder(call, box)
        call.method == "PUT" && path == "folders/rename" -> renameFolder(call, box)
        call.method == "DELETE" && path.startsWith("folders/") && path.endsWith("/delete") ->
            deleteFolder(box, path.removePrefix("folders/").removeSuffix("/delete").toIntOrNull())
        call.method == "DELETE" && path.startsWith("folders/") && path.endsWith("/empty") ->
            emptyFolder(box, path.removePrefix("folders/").removeSuffix("/empty").toIntOrNull())
        call.method == "GET" && path == "messages" -> listMessages(call, box)
        call.method == "GET" && path == "diff" -> diff(call, box)
        call.method == "POST" && path == "messages/metadata" -> gateway.json(mailsOf(box, ids(call)).map(::mailJson))
        call.method == "PUT" && path.startsWith("messages/") -> messageAction(call, box, path.removePrefix("messages/"))
        else -> null
    }

    private fun folderJson(box: GatewayMailbox, folder: GatewayFolder): Map<String, Any?> {
        val inFolder = box.mails.filter { it.folderId == folder.id }
        return mapOf(
            "id" to folder.id.toString(),
            "name" to folder.name,
            "mail_count" to inFolder.size.toString(),
            "unread" to inFolder.count { it.unread },
            "children" to box.folders.count { it.parentId == folder.id },
            // The type code that EntityFolder keeps: a system folder's type is its id (MailFolder).
            "folderType" to folder.id,
            // The bytes its mails take (storage information).
            "size" to inFolder.sumOf { it.size },
        )
    }

    private fun mailJson(mail: GatewayMail): Map<String, Any?> = mapOf(
        "id" to mail.id.toString(),
        "folder_id" to mail.folderId,
        "subject" to mail.subject,
        "first_line" to mail.firstLine,
        // A mail delivered without a sender address is listed with no sender.
        "from" to if (mail.fromEmail.isEmpty()) emptyList() else listOf(mapOf("full_name" to mail.fromName, "first_name" to mail.fromName.substringBefore(' '), "email" to mail.fromEmail)),
        "to" to listOf(mapOf("full_name" to mail.toEmail, "email" to mail.toEmail)),
        "time" to mail.time,
        "unread" to if (mail.unread) 1 else 0,
        "flag" to if (mail.flagged) 1 else 0,
        "attachment" to if (mail.attachment) 1 else 0,
        "size" to mail.size.toString(),
        "drafts" to if (mail.folderId == DRAFTS) 1 else 0,
        "priority" to 3,
        "replied" to 0,
        "forwarded" to 0,
        "sent_by_me" to if (mail.folderId == SENT) 1 else 0,
        "n" to 1,
        "conversation_id" to mail.id,
        "conversation_id_other" to mail.conversationId,
        "calendar_invite" to 0,
    )

    private fun listMessages(call: GatewayCall, box: GatewayMailbox): MockResponse {
        val folderId = call.query["folder_id"]?.toIntOrNull()
            ?: return gateway.error(400, "folder_id is required")
        val search = call.query["search"].orEmpty()
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 20
        val mails = box.mails.asSequence()
            .filter { it.folderId == folderId }
            .filter { search.isEmpty() || it.subject.contains(search, true) || it.fromEmail.contains(search, true) || it.fromName.contains(search, true) }
            .filter { call.query["unread"] != "true" || it.unread }
            .filter { call.query["flag"] != "true" || it.flagged }
            .filter { call.query["attachment"] != "true" || it.attachment }
            .sortedByDescending { it.time }
            .drop(offset).take(limit)
            .map(::mailJson).toList()
        return gateway.json(mails)
    }

    private fun diff(call: GatewayCall, box: GatewayMailbox): MockResponse {
        val since = call.query["starttime"]?.toLongOrNull() ?: 0L
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 100
        val items = box.diffs.filter { it.actionTime >= since }.drop(offset).take(limit)
            .map { mapOf("action" to it.action, "actiontime" to it.actionTime) + it.fields }
        return MockResponse(200, okhttp3.Headers.headersOf("Content-Type", "application/json", "X-Backend-Time", (System.currentTimeMillis() / 1000).toString()), gson.toJson(items))
    }

    /**
     * The account's event stream: the events after the Last-Event-ID the client sends, as
     * `text/event-stream`. The response then ends; the client reconnects and asks for the next ones.
     */
    private fun events(call: GatewayCall, box: GatewayMailbox): MockResponse {
        val after = call.headers.entries.firstOrNull { it.key.equals("Last-Event-ID", true) }?.value?.toIntOrNull() ?: -1
        val text = StringBuilder()
        synchronized(box) {
            box.events.forEachIndexed { index, event ->
                if (index > after) text.append("id: ").append(index).append('\n').append("data: ").append(gson.toJson(event)).append("\n\n")
            }
        }
        return MockResponse(200, okhttp3.Headers.headersOf("Content-Type", "text/event-stream"), text.toString())
    }

    private fun createFolder(call: GatewayCall, box: GatewayMailbox): MockResponse {
        val body = json(call) ?: return gateway.error(400, "body is required")
        val name = body.string("folder_name").orEmpty().trim()
        if (name.isEmpty()) return gateway.error(400, "folder_name is required")
        if (box.folders.any { it.name.equals(name, true) }) return gateway.error(409, "folder exists")
        val parent = body.string("parent_folder_id")?.toIntOrNull() ?: 0
        val folder = GatewayFolder(box.newFolderId(), name, if (parent == 1) 0 else parent)
        box.folders += folder
        box.log("create", mapOf("id" to folder.id, "name" to name, "parent_id" to folder.parentId), "folders")
        return gateway.json(folderJson(box, folder))
    }

    private fun renameFolder(call: GatewayCall, box: GatewayMailbox): MockResponse {
        val body = json(call) ?: return gateway.error(400, "body is required")
        val folder = box.folders.find { it.id == body.string("folder_id")?.toIntOrNull() }
            ?: return gateway.error(404, "no such folder")
        val name = body.string("folder_name").orEmpty().trim()
        if (name.isEmpty()) return gateway.error(400, "folder_name is required")
        box.log("rename", mapOf("id" to folder.id, "old_name" to folder.name, "new_name" to name), "folders")
        folder.name = name
        return gateway.json(folderJson(box, folder))
    }

    private fun deleteFolder(box: GatewayMailbox, folderId: Int?): MockResponse {
        val folder = box.folders.find { it.id == folderId } ?: return gateway.error(404, "no such folder")
        if (folder.id < 100) return gateway.error(400, "a default folder cannot be deleted")
        box.folders.remove(folder)
        box.mails.removeAll { it.folderId == folder.id }
        box.log("delete", mapOf("id" to folder.id), "folders")
        return gateway.json(emptyMap<String, Any>())
    }

    private fun emptyFolder(box: GatewayMailbox, folderId: Int?): MockResponse {
        if (box.folders.none { it.id == folderId }) return gateway.error(404, "no such folder")
        val removed = box.mails.filter { it.folderId == folderId }
        box.mails.removeAll(removed)
        box.log("delete", mapOf("id_list" to removed.map { it.id }, "folder_id" to folderId))
        return gateway.json(emptyMap<String, Any>())
    }

    private fun messageAction(call: GatewayCall, box: GatewayMailbox, action: String): MockResponse? {
        val body = json(call)
        val mails = mailsOf(box, ids(call))
        // Blocking senders from settings or a contact sends addresses with no message to move.
        if (action == "spam" && ids(call).isEmpty() && body?.list("email") != null) {
            box.blocked += body.list("email")!!
            return gateway.json(emptyMap<String, Any>())
        }
        if (mails.isEmpty()) return gateway.error(404, "no such message")
        val idList = mails.map { it.id }
        when (action) {
            "read" -> mails.forEach { it.unread = false }
            "unread" -> mails.forEach { it.unread = true }
            "flag" -> mails.forEach { it.flagged = true }
            "unflag" -> mails.forEach { it.flagged = false }
            "trash" -> return move(box, mails, TRASH, "trash")
            "spam" -> {
                body?.list("email")?.let { box.blocked += it }
                return move(box, mails, SPAM, "spam")
            }
            "unspam" -> return move(box, mails, INBOX, "unspam")
            "move" -> {
                val target = body?.string("folder_id")?.toIntOrNull()
                if (target == null || box.folders.none { it.id == target }) return gateway.error(404, "no such folder")
                return move(box, mails, target, "move")
            }
            "delete" -> box.mails.removeAll(mails)
            else -> return null
        }
        box.log(action, mapOf("id_list" to idList, "folder_id" to mails.first().folderId))
        val eventType = action.uppercase()
        idList.forEach { box.event(eventType, it, mapOf("folderId" to mails.first().folderId)) }
        return gateway.json(emptyMap<String, Any>())
    }

    private fun move(box: GatewayMailbox, mails: List<GatewayMail>, target: Int, action: String): MockResponse {
        val source = mails.first().folderId
        mails.forEach { it.folderId = target }
        val targetName = box.folders.find { it.id == target }?.name
        box.log("move", mapOf("id_list" to mails.map { it.id }, "folder_id" to source, "target_folder_id" to target, "target_folder_name" to targetName))
        mails.forEach { box.event("MOVE", it.id, mapOf("folderId" to source, "targetFolderId" to target, "targetFolderName" to targetName)) }
        return gateway.json(emptyMap<String, Any>())
    }

    private fun mailsOf(box: GatewayMailbox, ids: List<Int>): List<GatewayMail> = box.mails.filter { it.id in ids }

    /** `message_id` of the body: one id or a list of ids, sent as numbers or strings. */
    private fun ids(call: GatewayCall): List<Int> {
        val element = json(call)?.get("message_id") ?: return emptyList()
        return if (element.isJsonArray) element.asJsonArray.mapNotNull { it.asString.toIntOrNull() }
        else listOfNotNull(element.asString.toIntOrNull())
    }

    private fun json(call: GatewayCall) =
        runCatching { JsonParser.parseString(call.body).asJsonObject }.getOrNull()

    private fun com.google.gson.JsonObject.string(name: String): String? =
        get(name)?.takeUnless(JsonElement::isJsonNull)?.asString

    private fun com.google.gson.JsonObject.list(name: String): List<String>? =
        get(name)?.takeIf(JsonElement::isJsonArray)?.asJsonArray?.map { it.asString }

    companion object {
        const val INBOX = 2
        const val TRASH = 3
        const val SPAM = 4
        const val SENT = 5
        const val DRAFTS = 6
    }
}
