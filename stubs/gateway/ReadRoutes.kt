/*
 * Read/compose/search/AI part of the gateway stand-in (see Gateway.kt). Not the real server: it keeps
 * whole messages (headers, body, attachments) per account and serves `emails/messages/details`, the
 * attachment resolve/download URLs, `emails/messages/send` and `savedrafts` (multipart), the
 * transaction check, `emails/messages/search` over the stored messages, recipient autocomplete,
 * trusted senders, and the AI endpoints, which work on the mail's own text.
 */
package gateway

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import mockwebserver3.MockResponse
import okhttp3.Headers

/** One attachment of a stored message. */
data class GatewayAttachment(val id: String, val name: String, val contentType: String, val bytes: ByteArray)

/** One whole message as the gateway keeps it. */
data class GatewayMessage(
    val id: Int,
    var folderId: Int,
    val subject: String,
    val fromName: String,
    val fromEmail: String,
    val to: List<String> = emptyList(),
    val cc: List<String> = emptyList(),
    val bcc: List<String> = emptyList(),
    val content: String = "",
    val contentType: String = "text/html",
    val time: Long = System.currentTimeMillis() / 1000,
    var unread: Boolean = true,
    var flagged: Boolean = false,
    val attachments: List<GatewayAttachment> = emptyList(),
    /** Whether the sender's domain vouched for the mail (the stand-in signs nothing: as delivered). */
    val senderVerified: Boolean = true,
) {
    /** The body as plain text: tags dropped, entities of the common kind decoded. */
    val text: String
        get() = if (!contentType.contains("html")) content else content
            .replace(Regex("(?i)<br\\s*/?>|</p>|</div>"), "\n")
            .replace(Regex("<[^>]*>"), " ")
            .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
            .replace(Regex("[ \\t]+"), " ").trim()
}

/** Messages, trusted senders and send transactions of one account. */
class GatewayReadBox {
    val messages: MutableList<GatewayMessage> = mutableListOf()
    val trustedSenders: MutableSet<String> = linkedSetOf()
    /** Transaction id of each send, with the id of the message it made. */
    val transactions: MutableMap<String, Int> = linkedMapOf()
    /** AI requests answered today, against [aiDailyLimit]. */
    var aiUsage = 0
    var aiDailyLimit = 50
    /**
     * Delivers a whole message: its list row goes into the account's [list] mailbox (MailRoutes),
     * under the same id, and its body and attachments stay here.
     */
    fun deliver(
        list: GatewayMailbox,
        folderId: Int,
        subject: String,
        fromName: String,
        fromEmail: String,
        content: String,
        to: List<String> = emptyList(),
        attachments: List<GatewayAttachment> = emptyList(),
        cc: List<String> = emptyList(),
        conversationId: Int? = null,
    ): GatewayMessage {
        val message = GatewayMessage(0, folderId, subject, fromName, fromEmail, to = to, cc = cc, content = content, attachments = attachments)
        val row = synchronized(list) { list.deliver(folderId, subject, fromName, fromEmail, message.text.take(120), conversationId) }
        return message.copy(id = row.id).also { messages += it }
    }
}

/** Per-account stores, kept in GatewayState. */
class GatewayReadState {
    private val boxes = mutableMapOf<String, GatewayReadBox>()
    /** Keys of resolved download URLs, with their account: the URL is fetched without the account's token. */
    val downloadKeys: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    @Synchronized
    fun box(account: String): GatewayReadBox = boxes.getOrPut(account) { GatewayReadBox() }
}

class ReadRoutes(private val gateway: Gateway) {
    private val readState get() = gateway.state.read

    fun dispatch(call: GatewayCall): MockResponse? {
        val box = readState.box(call.query["key"]?.let { readState.downloadKeys[it] } ?: gateway.accountOf(call))
        synchronized(box) {
            return route(call, box)
        }
    }

    private fun route(call: GatewayCall, box: GatewayReadBox): MockResponse? {
        val path = call.path
        return when {
            call.method == "POST" && path == "emails/messages/details" -> details(call, box)
            call.method == "GET" && path.startsWith("attachments/resolve/") && path.endsWith("/_auth") -> resolve(call, box, path.removePrefix("attachments/resolve/").removeSuffix("/_auth"))
            // The part's link itself, fetched with the account's token (the preview download), is the file.
            call.method == "GET" && path.startsWith("attachments/resolve/") -> download(box, path.removePrefix("attachments/resolve/"))
            call.method == "GET" && path.startsWith("attachments/download/") -> download(box, path.removePrefix("attachments/download/"))
            call.method == "POST" && path == "emails/messages/send" -> store(call, box, SENT)
            call.method == "POST" && path == "emails/messages/savedrafts" -> store(call, box, DRAFTS)
            call.method == "GET" && path.startsWith("emails/check-transaction/") ->
                box.transactions[path.removePrefix("emails/check-transaction/")]
                    ?.let { gateway.json(mapOf("status" to "done", "message_id" to it.toString())) }
                    ?: gateway.error(404, "TRANSACTION_NOT_FOUND")
            call.method == "POST" && path == "emails/messages/search" -> search(call, box)
            call.method == "GET" && path == "emails/messages/autocomplete" -> autocomplete(call, box)
            path == "emails/trusted-senders" -> trustedSenders(call, box)
            call.method == "GET" && path == "accounts/ai-limit" -> gateway.json(aiLimit(box))
            call.method == "POST" && (path == "ai/chat" || path == "ai/security-scan") -> when {
                box.aiUsage >= box.aiDailyLimit -> gateway.json(mapOf("code" to 429, "message" to "ACCOUNT_LIMIT_EXCEEDED"), 429)
                else -> (if (path == "ai/chat") aiChat(call) else aiSecurityScan(call)).also { if (it.code == 200) box.aiUsage++ }
            }
            else -> null
        }
    }

    /** The list side of the same account's mailbox (MailRoutes): the folders and list rows. */
    private fun listBox(call: GatewayCall): GatewayMailbox = gateway.state.mail.mailbox(gateway.accountOf(call))

    /**
     * Every message of the account: the whole ones kept here, with their read and flag state taken
     * from the list, plus the list's rows that came without a body (their first line stands in).
     */
    private fun allMessages(call: GatewayCall, box: GatewayReadBox): List<GatewayMessage> {
        val list = listBox(call)
        val rows = synchronized(list) { list.mails.toList() }
        val byId = rows.associateBy { it.id }
        box.messages.forEach { m -> byId[m.id]?.let { m.unread = it.unread; m.flagged = it.flagged; m.folderId = it.folderId } }
        val kept = box.messages.map { it.id }.toSet()
        return box.messages + rows.filter { it.id !in kept }.map {
            GatewayMessage(it.id, it.folderId, it.subject, it.fromName, it.fromEmail, to = listOfNotNull(it.toEmail.ifEmpty { null }),
                content = it.firstLine, contentType = "text/plain", time = it.time, unread = it.unread, flagged = it.flagged)
        }
    }

    // ---- reading ----

    private fun details(call: GatewayCall, box: GatewayReadBox): MockResponse {
        val ids = runCatching {
            JsonParser.parseString(call.body).asJsonObject.getAsJsonArray("message_id").map { it.asInt }
        }.getOrNull() ?: return gateway.error(400, "message_id is required")
        val found = allMessages(call, box).filter { it.id in ids }
        val list = listBox(call)
        val threads = synchronized(list) { list.mails.associate { it.id to it.conversationId } }
        return gateway.json(found.map { detailJson(it, threads[it.id] ?: it.id) })
    }

    private fun participant(address: String, name: String = address) = mapOf("address" to address, "display" to name, "images" to "")

    private fun detailJson(m: GatewayMessage, conversationId: Int): Map<String, Any?> = mapOf(
        "id" to m.id.toString(),
        "content" to m.content,
        "content_type" to m.contentType,
        "conversation_id_other" to conversationId.toString(),
        "url" to "",
        "parser_uuid" to "p${m.id}",
        "calendar_invite" to 0,
        "sender_domain" to m.fromEmail.substringAfter('@'),
        "sender_verified" to m.senderVerified,
        "headers" to mapOf(
            "subject" to m.subject,
            "time" to m.time,
            "date" to Instant.ofEpochSecond(m.time).toString(),
            "message_id" to "<${m.id}@gateway>",
            "content_type" to m.contentType,
            "from" to listOf(participant(m.fromEmail, m.fromName)),
            "to" to m.to.map { participant(it) },
            "cc" to m.cc.map { participant(it) },
            "bcc" to m.bcc.map { participant(it) },
        ),
        "parts" to m.attachments.map {
            mapOf(
                "content-type" to it.contentType,
                "id" to it.id,
                "link" to gateway.baseUrl + "attachments/resolve/${m.id}/${it.id}",
                "size" to it.bytes.size.toLong(),
                "name" to it.name,
                "parser_uuid" to "p${m.id}",
                "disposition" to "attachment",
                "content_id" to null,
            )
        },
    )

    private fun attachmentOf(box: GatewayReadBox, ref: String): GatewayAttachment? {
        val (messageId, partId) = ref.split('/', limit = 2).takeIf { it.size == 2 } ?: return null
        return box.messages.firstOrNull { it.id.toString() == messageId }?.attachments?.firstOrNull { it.id == partId }
    }

    private fun resolve(call: GatewayCall, box: GatewayReadBox, ref: String): MockResponse {
        if (attachmentOf(box, ref) == null) return gateway.error(404, "ATTACHMENT_NOT_FOUND")
        val key = java.util.UUID.randomUUID().toString().also { readState.downloadKeys[it] = gateway.accountOf(call) }
        return gateway.json(mapOf("url" to gateway.baseUrl + "attachments/download/$ref?key=$key"))
    }

    private fun download(box: GatewayReadBox, ref: String): MockResponse {
        val attachment = attachmentOf(box, ref) ?: return gateway.error(404, "ATTACHMENT_NOT_FOUND")
        return MockResponse.Builder()
            .code(200)
            .headers(Headers.headersOf("Content-Type", attachment.contentType, "Content-Disposition", "attachment; filename=\"${attachment.name}\""))
            .body(okio.Buffer().write(attachment.bytes))
            .build()
    }

    // ---- composing ----

    /** One part of a multipart body: its name, file name and content. */
    private data class FormPart(val name: String, val fileName: String?, val contentType: String?, val value: String)

    private fun multipart(body: String): List<FormPart> {
        val boundary = body.lineSequence().firstOrNull { it.startsWith("--") }?.trim() ?: return emptyList()
        return body.split(boundary).mapNotNull { chunk ->
            val section = chunk.removePrefix("\r\n")
            val split = section.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val head = section.substring(0, split)
            val value = section.substring(split + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val type = Regex("(?i)Content-Type:\\s*([^\\r\\n]+)").find(head)?.groupValues?.get(1)
            FormPart(name, fileName, type, value)
        }
    }

    private fun addresses(value: String?): List<String> =
        value.orEmpty().split(',', ';').map { it.trim().substringAfter('<').substringBefore('>').trim() }.filter { it.isNotEmpty() }

    /** `send` puts the mail in Sent, `savedrafts` in Drafts; either replaces the draft it came from. */
    private fun store(call: GatewayCall, box: GatewayReadBox, folderId: Int): MockResponse {
        val parts = multipart(call.body)
        val field = { name: String -> parts.firstOrNull { it.name == name && it.fileName == null }?.value }
        val to = addresses(field("to"))
        if (folderId == SENT && to.isEmpty() && addresses(field("cc")).isEmpty() && addresses(field("bcc")).isEmpty()) {
            return gateway.error(400, "RECIPIENT_REQUIRED")
        }
        val draftId = field("id")?.toIntOrNull()
        box.messages.removeAll { it.id == draftId && it.folderId == DRAFTS }
        val list = listBox(call)
        val from = field("from").orEmpty()
        // Uploaded files, then the original's attachments that `parts[i]` name by id (a forward keeps them).
        val original = box.messages.firstOrNull { it.id.toString() == field("origid") }
        val attachments = (parts.filter { it.fileName != null }.map { part ->
            GatewayAttachment("", part.fileName!!, part.contentType ?: "application/octet-stream", part.value.toByteArray(Charsets.ISO_8859_1))
        } + parts.filter { it.name.startsWith("parts[") }.mapNotNull { part -> original?.attachments?.firstOrNull { it.id == part.value } })
            .mapIndexed { index, attachment -> attachment.copy(id = (index + 1).toString()) }
        val message = GatewayMessage(
            id = synchronized(list) { list.newMailId() },
            folderId = folderId,
            subject = field("subject").orEmpty(),
            fromName = from.substringBefore('<').trim().ifEmpty { addresses(from).firstOrNull().orEmpty() },
            fromEmail = addresses(from).firstOrNull().orEmpty(),
            to = to,
            cc = addresses(field("cc")),
            bcc = addresses(field("bcc")),
            content = field("content").orEmpty(),
            contentType = field("content_type") ?: "text/html",
            unread = false,
            attachments = attachments,
        )
        box.messages += message
        synchronized(list) {
            list.mails.firstOrNull { it.id == draftId && it.folderId == DRAFTS }?.let { draft ->
                list.mails.remove(draft)
                list.log("delete", mapOf("id_list" to listOf(draft.id), "folder_id" to DRAFTS))
            }
            list.mails += GatewayMail(
                message.id, folderId, message.subject, message.fromName, message.fromEmail,
                toEmail = to.firstOrNull().orEmpty(), firstLine = message.text.take(120), time = message.time,
                unread = false, attachment = attachments.isNotEmpty(), size = (message.content.length + attachments.sumOf { it.bytes.size }).toLong(),
            )
            list.log("create", mapOf("id_list" to listOf(message.id), "folder_id" to folderId))
        }
        val transaction = call.headers.entries.firstOrNull { it.key.equals("X-YM-Transaction-Id", true) }?.value
        if (transaction != null) box.transactions[transaction] = message.id
        return gateway.json(mapOf("message_id" to message.id.toString()))
    }

    private fun autocomplete(call: GatewayCall, box: GatewayReadBox): MockResponse {
        val search = call.query["search"].orEmpty().trim()
        if (search.isEmpty()) return gateway.json(emptyList<Any>())
        val seen = linkedMapOf<String, String>()
        allMessages(call, box).sortedByDescending { it.time }.forEach { m ->
            seen.putIfAbsent(m.fromEmail, m.fromName)
            (m.to + m.cc).forEach { seen.putIfAbsent(it, "") }
        }
        val hits = seen.filter { (email, name) -> email.contains(search, true) || name.contains(search, true) }
            .entries.take(10).mapIndexed { rank, (email, name) ->
                mapOf("email" to email, "name" to name, "isgroup" to "0", "ranking" to (rank + 1).toString(), "type" to "contact")
            }
        return gateway.json(hits)
    }

    private fun trustedSenders(call: GatewayCall, box: GatewayReadBox): MockResponse {
        val email = call.query["email"]?.trim()?.lowercase()
        return when (call.method) {
            "GET" -> gateway.json(box.trustedSenders.toList())
            "POST" -> when {
                email.isNullOrEmpty() -> gateway.error(400, "EMAIL_REQUIRED")
                !box.trustedSenders.add(email) -> gateway.json(mapOf("code" to 406, "message" to "ALREADY_TRUSTED"), 406)
                else -> gateway.json(mapOf("email" to email))
            }
            "DELETE" -> when {
                email.isNullOrEmpty() -> gateway.error(400, "EMAIL_REQUIRED")
                !box.trustedSenders.remove(email) -> gateway.json(mapOf("code" to 406, "message" to "NOT_TRUSTED"), 406)
                else -> gateway.json(mapOf("email" to email))
            }
            else -> gateway.error(405, "METHOD_NOT_ALLOWED")
        }
    }

    // ---- search ----

    /** One condition of a search query, tested against a message. */
    private fun interface Condition {
        fun test(m: GatewayMessage): Boolean
    }

    private fun folderIdOf(name: String): Int? = FOLDERS.entries.firstOrNull { it.value.equals(name, true) }?.key ?: name.toIntOrNull()

    private fun day(text: String): Long = LocalDate.parse(text).atStartOfDay().toEpochSecond(ZoneOffset.UTC)

    private fun condition(term: String): Condition {
        val t = term.trim().removePrefix("(").removeSuffix(")").trim()
        if (t.contains(" or ")) {
            val any = t.split(" or ").map { condition(it) }
            return Condition { m -> any.any { it.test(m) } }
        }
        val key = t.substringBefore(':', "")
        val value = (if (key.isEmpty() || t.startsWith("\"")) t else t.substringAfter(':')).trim().removeSurrounding("\"")
        return when (if (t.startsWith("\"")) "" else key) {
            "in" -> folderIdOf(value).let { id -> Condition { it.folderId == id } }
            "has" -> Condition { it.attachments.isNotEmpty() }
            "is" -> when (value) {
                "unread" -> Condition { it.unread }
                "flagged" -> Condition { it.flagged }
                else -> Condition { true }
            }
            "from" -> Condition { it.fromEmail.contains(value, true) || it.fromName.contains(value, true) }
            "to" -> Condition { m -> (m.to + m.cc).any { it.contains(value, true) } }
            "after" -> day(value).let { start -> Condition { it.time >= start } }
            "before" -> (day(value) + 86_400).let { end -> Condition { it.time < end } }
            else -> Condition { m ->
                m.subject.contains(value, true) || m.text.contains(value, true) ||
                    m.fromEmail.contains(value, true) || m.fromName.contains(value, true)
            }
        }
    }

    private fun search(call: GatewayCall, box: GatewayReadBox): MockResponse {
        val request = runCatching { JsonParser.parseString(call.body).asJsonObject }.getOrNull()
            ?: return gateway.error(400, "VALIDATION_FAILED")
        val query = request.get("query")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val offset = request.get("offset")?.asInt ?: 0
        val limit = request.get("limit")?.asInt ?: 20
        val conditions = query.split(" and ").filter { it.isNotBlank() }.map { condition(it) }
        val hits = allMessages(call, box).filter { m -> conditions.all { it.test(m) } }
            .sortedByDescending { it.time }
            .drop(offset).take(limit)
        return MockResponse.Builder()
            .code(200)
            .headers(Headers.headersOf("Content-Type", "application/json", "X-Backend-Time", (System.currentTimeMillis() / 1000).toString()))
            .body(com.google.gson.Gson().toJson(hits.map { listItemJson(it) }))
            .build()
    }

    private fun listItemJson(m: GatewayMessage): Map<String, Any?> = mapOf(
        "id" to m.id.toString(),
        "folder_id" to m.folderId,
        "subject" to m.subject,
        "first_line" to m.text.lineSequence().firstOrNull { it.isNotBlank() }.orEmpty().take(120),
        "from" to listOf(mapOf("full_name" to m.fromName, "email" to m.fromEmail)),
        "to" to m.to.map { mapOf("full_name" to it, "email" to it) },
        "time" to m.time,
        "unread" to if (m.unread) 1 else 0,
        "flag" to if (m.flagged) 1 else 0,
        "attachment" to if (m.attachments.isEmpty()) 0 else 1,
        "size" to (m.content.length + m.attachments.sumOf { it.bytes.size }).toString(),
        "drafts" to if (m.folderId == DRAFTS) 1 else 0,
        "sent_by_me" to if (m.folderId == SENT) 1 else 0,
        "priority" to 3,
        "n" to 1,
        "conversation_id" to m.id,
        "calendar_invite" to 0,
    )

    // ---- AI assistant ----

    private fun aiLimit(box: GatewayReadBox): Map<String, Any?> = mapOf(
        "dailyLimit" to box.aiDailyLimit,
        "dailyUsage" to box.aiUsage,
        "weeklyLimit" to box.aiDailyLimit * 7,
        "weeklyUsage" to box.aiUsage,
        "weeklyRemaining" to box.aiDailyLimit * 7 - box.aiUsage,
        "usagePercentage" to if (box.aiDailyLimit > 0) box.aiUsage * 100 / box.aiDailyLimit else 0,
        // The daily count starts again tomorrow.
        "expiryDate" to java.time.LocalDate.now().plusDays(1).toString(),
        // An account without any daily allowance has the AI assistant turned off.
        "disabled" to (box.aiDailyLimit == 0),
        "unavailable" to false,
    )

    private fun messagesOf(call: GatewayCall): JsonArray? =
        runCatching { JsonParser.parseString(call.body).asJsonObject.getAsJsonArray("messages") }.getOrNull()


    /** The streamed answer of `ai/chat`: summary, translation, answer to a question, or fraud detail. */
    private fun aiChat(call: GatewayCall): MockResponse {
        val messages = messagesOf(call)?.map { it.asJsonObject } ?: return gateway.error(400, "VALIDATION_FAILED")
        val last = messages.lastOrNull { it.str("role") == "user" } ?: return gateway.error(400, "VALIDATION_FAILED")
        val mail = last.str("emailContent") ?: messages.firstOrNull { it.str("emailContent") != null }?.str("emailContent")
            ?: messages.firstOrNull { it.str("role") == "user" }?.str("content").orEmpty()
        val input = last.str("content").orEmpty()
        if (input.length > MAX_INPUT) return gateway.json(mapOf("code" to 413, "message" to "USER_INPUT_TOO_LONG"), 413)
        val answer = when {
            input == "fraud-detail" -> AiText.fraudDetail(mail)
            last.str("task") == "translate" -> AiText.translate(input, last.getAsJsonObject("parameter")?.str("language"))
            last.str("task") == "summarize" -> AiText.summarize(input.ifBlank { mail })
            else -> AiText.answer(input, mail)
        }
        if (answer.isBlank()) return gateway.json(mapOf("code" to 400, "message" to "VALIDATION_FAILED"), 400)
        val stream = StringBuilder()
        answer.split(Regex("(?<= )")).forEach { piece ->
            val chunk = mapOf("choices" to listOf(mapOf("delta" to mapOf("role" to "assistant", "content" to piece))))
            stream.append("data: ").append(com.google.gson.Gson().toJson(chunk)).append("\n\n")
        }
        stream.append("data: [DONE]\n\n")
        return MockResponse(200, Headers.headersOf("Content-Type", "text/event-stream"), stream.toString())
    }

    /** `ai/security-scan`: one whole answer whose content is the mail's risk as a fraction. */
    private fun aiSecurityScan(call: GatewayCall): MockResponse {
        val messages = messagesOf(call)?.map { it.asJsonObject } ?: return gateway.error(400, "VALIDATION_FAILED")
        val last = messages.lastOrNull { it.str("role") == "user" } ?: return gateway.error(400, "VALIDATION_FAILED")
        val mail = last.str("content").orEmpty().ifBlank { last.str("emailContent").orEmpty() }
        if (mail.isBlank()) return gateway.json(mapOf("code" to 400, "message" to "VALIDATION_FAILED"), 400)
        val risk = AiText.risk(mail)
        return gateway.json(mapOf("id" to "scan", "choices" to listOf(mapOf("finish_reason" to "stop", "message" to mapOf("role" to "assistant", "content" to "%.2f".format(java.util.Locale.ROOT, risk))))))
    }

    companion object {
        const val INBOX = 2
        const val SENT = 5
        const val DRAFTS = 6
        private val FOLDERS = mapOf(2 to "Inbox", 3 to "Trash", 4 to "Junk", 5 to "Sent", 6 to "Drafts")
        private const val MAX_INPUT = 20_000
    }
}

/** The text work behind the AI endpoints, done on the mail's own words. */
object AiText {
    private val STOP = setOf(
        "the", "a", "an", "and", "or", "of", "to", "in", "on", "for", "is", "are", "was", "be", "it", "this", "that",
        "with", "as", "at", "by", "from", "i", "you", "we", "our", "your", "what", "when", "where", "who", "how", "which",
        "do", "does", "did", "please", "can", "will", "about", "mail", "email",
    )

    /** The app sends the mail as it shows it (HTML); its words are what count. */
    fun plain(text: String): String = if (!Regex("<[a-zA-Z/!][^>]*>").containsMatchIn(text)) text else
        GatewayMessage(0, 0, "", "", "", content = text).text

    fun sentences(text: String): List<String> =
        plain(text).replace(Regex("\\s+"), " ").split(Regex("(?<=[.!?])\\s+")).map { it.trim() }.filter { it.isNotEmpty() }

    private fun words(text: String): List<String> =
        Regex("[\\p{L}\\p{N}]+").findAll(text.lowercase()).map { it.value }.filter { it !in STOP && it.length > 1 }.toList()

    /**
     * The mail's most telling sentences, in their own order: each sentence scores the frequency of
     * its words in the whole mail (greetings and other sentences under three words score nothing); the
     * first sentence gets a small bonus as the usual topic line.
     */
    fun summarize(text: String): String {
        val all = sentences(text)
        if (all.size <= 2) return all.joinToString(" ")
        val freq = words(plain(text)).groupingBy { it }.eachCount()
        val keep = (all.size + 2) / 3
        val ranked = all.withIndex().sortedByDescending { (i, s) ->
            val w = words(s)
            (if (w.size < 3) 0.0 else w.sumOf { freq[it] ?: 0 }.toDouble() / Math.sqrt(w.size.toDouble())) + if (i == 0 && w.size >= 3) 0.5 else 0.0
        }.take(keep).map { it.index }.sorted()
        return ranked.joinToString(" ") { all[it] }
    }

    /** The sentences of the mail that share the most words with the question. */
    fun answer(question: String, mail: String): String {
        val asked = words(question).toSet()
        val best = sentences(mail).map { it to words(it).count { w -> w in asked } }.filter { it.second > 0 }
            .sortedByDescending { it.second }.take(2).map { it.first }
        return if (best.isEmpty()) "The mail does not mention ${question.trim().trimEnd('?')}." else best.joinToString(" ")
    }

    private val GLOSSARY: Map<String, Map<String, String>> = mapOf(
        "TURKISH" to mapOf("hello" to "merhaba", "hi" to "merhaba", "thanks" to "teşekkürler", "thank" to "teşekkür", "meeting" to "toplantı",
            "tomorrow" to "yarın", "today" to "bugün", "please" to "lütfen", "yes" to "evet", "no" to "hayır", "invoice" to "fatura", "and" to "ve"),
        "GERMAN" to mapOf("hello" to "hallo", "hi" to "hallo", "thanks" to "danke", "thank" to "danke", "meeting" to "Besprechung",
            "tomorrow" to "morgen", "today" to "heute", "please" to "bitte", "yes" to "ja", "no" to "nein", "invoice" to "Rechnung", "and" to "und"),
        "FRENCH" to mapOf("hello" to "bonjour", "hi" to "salut", "thanks" to "merci", "thank" to "merci", "meeting" to "réunion",
            "tomorrow" to "demain", "today" to "aujourd'hui", "please" to "s'il vous plaît", "yes" to "oui", "no" to "non", "invoice" to "facture", "and" to "et"),
        "SPANISH" to mapOf("hello" to "hola", "hi" to "hola", "thanks" to "gracias", "thank" to "gracias", "meeting" to "reunión",
            "tomorrow" to "mañana", "today" to "hoy", "please" to "por favor", "yes" to "sí", "no" to "no", "invoice" to "factura", "and" to "y"),
    )

    /** Word-for-word through a small glossary; words it lacks stay as written. */
    fun translate(text: String, language: String?): String {
        val words = GLOSSARY[language?.uppercase()] ?: emptyMap()
        return Regex("[\\p{L}']+").replace(text) { m ->
            val hit = words[m.value.lowercase()] ?: return@replace m.value
            if (m.value.first().isUpperCase()) hit.replaceFirstChar { it.uppercase() } else hit
        }
    }

    private val SIGNALS = listOf(
        Regex("(?i)\\b(urgent|immediately|within 24 hours|act now|final notice)\\b") to "It presses for urgent action.",
        Regex("(?i)\\b(password|passcode|pin|verify your account|login details|credentials)\\b") to "It asks for account credentials.",
        Regex("(?i)\\b(bank|wire transfer|gift card|bitcoin|payment details|credit card)\\b") to "It asks for money or payment details.",
        Regex("(?i)\\b(won|winner|prize|lottery|inheritance)\\b") to "It promises an unexpected prize or sum.",
        Regex("(?i)https?://\\S+") to "It contains links to follow.",
        Regex("(?i)\\b(suspended|locked|unusual activity)\\b") to "It claims the account is at risk.",
    )

    /** The share of risk signals the mail shows, from 0.05 (none) to 0.95. */
    fun risk(text: String): Double {
        val hits = SIGNALS.count { it.first.containsMatchIn(text) }
        return (0.05 + hits * 0.18).coerceAtMost(0.95)
    }

    fun fraudDetail(text: String): String {
        val found = SIGNALS.filter { it.first.containsMatchIn(text) }.map { it.second }
        return if (found.isEmpty()) "No common fraud signals were found in this mail." else found.joinToString(" ")
    }
}
