/*
 * Contacts part of the gateway stand-in (see Gateway.kt): each account's own contacts and tags, its
 * company directory (global) and the other firms' directory, kept in memory and served to the
 * contacts REST services (rest.ContactsRestService, restservice.ContactDetailsRestService).
 */
package gateway

import com.sysabex.yaaniemail.contacts.list.remote.entities.TagRemote
import java.util.concurrent.ConcurrentHashMap
import mockwebserver3.MockResponse
import com.sysabex.yaaniemail.contacts.core.domain.GroupMembers
import com.sysabex.yaaniemail.contacts.core.domain.PersonInfo
import unnamed.GlobalContactRemote
import unnamed.OtherFirmContactRemote
import unnamed.SimpleContactRemote

/** The contacts of one account. */
class ContactBook {
    val contacts: MutableList<SimpleContactRemote> = mutableListOf()
    val tags: MutableList<String> = mutableListOf()
    val global: MutableList<GlobalContactRemote> = mutableListOf()
    val otherFirm: MutableList<OtherFirmContactRemote> = mutableListOf()
    /** Addresses the account marked as favourite contacts (contacts/favorites). */
    val favorites: MutableSet<String> = mutableSetOf()
}

/** Contacts of every account, by account id (the e-mail address it logged in with). */
class ContactsState {
    val books: MutableMap<String, ContactBook> = ConcurrentHashMap()

    fun book(accountId: String): ContactBook = books.getOrPut(accountId.lowercase()) { ContactBook() }

    /** Adds a contact to [accountId]'s own contacts, with its tags, and returns it. */
    fun addContact(accountId: String, fullname: String, email: String, tags: List<String> = emptyList(), company: String? = null): SimpleContactRemote {
        val book = book(accountId)
        val parts = fullname.split(" ", limit = 2)
        val contact = SimpleContactRemote(
            fullname = fullname, firstname = parts.first(), lastname = parts.getOrNull(1),
            emails = listOf(email), addresses = null, phones = null, notes = null, jobtitle = null,
            company = company, id = "c${book.contacts.size + 1}-${email.hashCode().toUInt()}", tagNames = tags,
        )
        synchronized(book) {
            book.contacts += contact
            tags.filterNot { it in book.tags }.forEach { book.tags += it }
        }
        return contact
    }

    /** Adds a person to [accountId]'s company directory (global contacts) and returns it. */
    fun addGlobalContact(
        accountId: String, fullname: String, email: String, department: String? = null, jobTitle: String? = null,
        manager: PersonInfo? = null, directReports: List<PersonInfo>? = null, memberships: List<GroupMembers>? = null,
    ): GlobalContactRemote {
        val book = book(accountId)
        val parts = fullname.split(" ", limit = 2)
        val contact = GlobalContactRemote(
            id = "g${book.global.size + 1}-${email.hashCode().toUInt()}", fullname = fullname, firstname = parts.first(),
            lastname = parts.getOrNull(1), email = email, addresses = null, phones = null, notes = null, jobTitle = jobTitle,
            company = null, otherEmails = null, function = null, group = null, team = null, officeLocation = null,
            department = department, manager = manager?.name, registerNo = null, extensionsAttributes = null,
            managerAttribute = manager, directReports = directReports, memberships = memberships,
        )
        synchronized(book) { book.global += contact }
        return contact
    }
}

class ContactsRoutes(private val gateway: Gateway) {
    private val state get() = gateway.state.contacts

    fun dispatch(call: GatewayCall): MockResponse? {
        if (call.method == "POST" && call.path == "contacts" || call.method == "PUT" && call.path.startsWith("contacts/")) return save(call)
        if (call.path == "contacts/favorites" || call.path.startsWith("contacts/favorites/")) return favorite(call)
        if (call.method != "GET" || !call.path.startsWith("contacts/")) return null
        val account = gateway.accountOf(call).ifEmpty { return gateway.error(401, "unknown account") }
        val book = state.book(account)
        val path = call.path.removePrefix("contacts/")
        return synchronized(book) {
            when {
                path == "list" -> gateway.json(ownContacts(book, call, call.query["tag_name"]))
                path == "by-tag" -> gateway.json(ownContacts(book, call, call.query["tag_name"].orEmpty()))
                path == "tags" -> gateway.json(book.tags.mapIndexed { i, tag ->
                    TagRemote(tagId = i + 1, name = tag, contactCount = book.contacts.count { tag in it.tagNames.orEmpty() })
                })
                path == "global" -> gateway.json(page(book.global.filter { matches(call, it.fullname, it.email) }, call))
                path == "other-firm" -> gateway.json(page(book.otherFirm.filter { matches(call, it.fullname, it.email) }, call))
                path.startsWith("details/") -> found(book.contacts.firstOrNull { it.id == path.removePrefix("details/") })
                path.startsWith("global/") -> found(book.global.firstOrNull { it.id == path.removePrefix("global/") })
                path.startsWith("other-firm/") -> found(book.otherFirm.firstOrNull { it.id == path.removePrefix("other-firm/") })
                else -> null
            }
        }
    }


    /** POST contacts adds an own contact, PUT contacts/{id} replaces one (the legacy editor's AccountRestClient). */
    private fun save(call: GatewayCall): MockResponse {
        val account = gateway.accountOf(call).ifEmpty { return gateway.error(401, "unknown account") }
        val book = state.book(account)
        val sent = com.google.gson.Gson().fromJson(call.body, SimpleContactRemote::class.java)
            ?: return gateway.error(400, "no contact")
        val name = sent.fullname.orEmpty().ifBlank { listOfNotNull(sent.firstname, sent.lastname).joinToString(" ").trim() }
        return synchronized(book) {
            val id = call.path.removePrefix("contacts").removePrefix("/")
            val index = book.contacts.indexOfFirst { it.id == id }
            if (call.method == "PUT" && index < 0) return@synchronized gateway.error(404, "contact not found")
            val saved = sent.copy(fullname = name, id = id.ifEmpty { "c${book.contacts.size + 1}-${name.hashCode().toUInt()}" },
                tagNames = book.contacts.getOrNull(index)?.tagNames)
            if (index < 0) book.contacts += saved else book.contacts[index] = saved
            gateway.json(mapOf("id" to saved.id))
        }
    }

    /** POST contacts/favorites {"email"} marks a favourite, DELETE contacts/favorites/{email} unmarks it. */
    private fun favorite(call: GatewayCall): MockResponse? {
        val account = gateway.accountOf(call).ifEmpty { return gateway.error(401, "unknown account") }
        val book = state.book(account)
        return synchronized(book) {
            when (call.method) {
                "POST" -> com.google.gson.Gson().fromJson(call.body, Map::class.java)?.get("email")?.toString()
                    ?.let { book.favorites += it; gateway.json(mapOf("status" to "ok")) } ?: gateway.error(400, "no email")
                "DELETE" -> if (book.favorites.remove(java.net.URLDecoder.decode(call.path.removePrefix("contacts/favorites/"), "UTF-8"))) gateway.json(mapOf("status" to "ok"))
                    else gateway.error(404, "not a favourite")
                else -> null
            }
        }
    }

    private fun found(value: Any?): MockResponse = value?.let { gateway.json(it) } ?: gateway.error(404, "contact not found")

    /** Own contacts, filtered by search and tag, ordered by name, one offset/limit slice. */
    private fun ownContacts(book: ContactBook, call: GatewayCall, tagName: String?): List<SimpleContactRemote> {
        val matching = book.contacts
            .filter { matches(call, it.fullname, *it.emails.orEmpty().toTypedArray()) }
            .filter { tagName.isNullOrEmpty() || tagName in it.tagNames.orEmpty() }
            .sortedBy { it.fullname.orEmpty().lowercase() }
            .let { if (call.query["order_type"].equals("desc", ignoreCase = true)) it.reversed() else it }
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: matching.size
        return matching.drop(offset).take(limit)
    }

    private fun matches(call: GatewayCall, vararg texts: String?): Boolean {
        val search = call.query["search"]?.trim().orEmpty()
        return search.isEmpty() || texts.any { it?.contains(search, ignoreCase = true) == true }
    }

    /** One 1-based page of a directory. */
    private fun <T> page(items: List<T>, call: GatewayCall): List<T> {
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val perPage = call.query["per_page"]?.toIntOrNull() ?: 20
        return items.drop((page - 1) * perPage).take(perPage)
    }
}
