package com.sysabex.yaaniemail.contacts

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.sysabex.yaaniemail.contacts.core.domain.GroupMembers
import com.sysabex.yaaniemail.contacts.core.domain.PersonInfo
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListAdapter
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.ui.contacts.ContactAddOrEditActivity
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * From the program's start: a stored account's home screen, its contacts tab (ContactListFragment in
 * nav_graph_mail) with the drawer's filters (ContactsDrawerMenuFragment), and a contact's details
 * (contactDetails/ContactDetailsFragment: organisation, memberships, favourite, block), against the contacts the gateway holds for the account.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of their own (the push and contacts tests: its key differs by this instrumentation setting only), so the
// accounts they store stay out of LoginTest's sandbox.
@Config(instrumentedPackages = ["com.sysabex.yaaniemail.tests.loggedin"])
@LooperMode(LooperMode.Mode.PAUSED)
class ContactsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    /** The list searches; a row opens the contact's details with its name and organisation; its address's row ("Mail") opens the composer to it. */
    @Test
    fun theListSearchesAndAContactsDetailsMailTheContact() {
        contactsTab("list@example.test") {
            addContact(it, "Ada Lovelace", "ada@example.test", company = "Analytical Engines")
            addContact(it, "Bob Stone", "bob@example.test")
        }
        start.waitFor("both contacts") { start.visibleTexts().containsAll(listOf("Ada Lovelace", "Bob Stone")) }
        val list = shown<RecyclerView>(R.id.recyclerView)
        shown<SearchView>(R.id.searchView).setQuery("ada", true)
        // The list's paging adapter is checked, as HomeTest does: Paging may leave the RecyclerView's ConcatAdapter
        // one change behind on a loaded machine.
        val adapter = (list.adapter as ConcatAdapter).adapters[0] as ContactListAdapter
        try {
            // The local cache narrows the list before the search reaches the gateway: both are waited for.
            start.waitFor("only Ada, searched at the gateway") {
                adapter.snapshot().items.map { it.fullName } == listOf("Ada Lovelace") &&
                    gateway.calls.any { it.path == "contacts/list" && it.query["search"] == "ada" }
            }
        } catch (e: AssertionError) {
            throw AssertionError("calls: ${gateway.calls.filter { it.path.startsWith("contacts/") }.map { it.path + it.query }}", e)
        }

        tapRowOf("Ada Lovelace")
        start.waitFor("Ada's details") { "Analytical Engines" in start.visibleTexts() }
        assertEquals("Ada Lovelace", shown<TextView>(R.id.tvToolbarContactName).text.toString())
        // The address is a link (a ClickableSpan over the whole text, as ContactDetailsAdapter makes it).
        val address = find(start.current!!.window.decorView) { it is TextView && it.isShown && it.text.toString() == "ada@example.test" } as TextView
        (address.text as android.text.Spanned).getSpans(0, address.length(), android.text.style.ClickableSpan::class.java).single().onClick(address)
        start.settle()
        val composer = start.current as EmailComposerActivity
        assertEquals(listOf("ada@example.test"), composer.findViewById<ContactsCompletionView>(R.id.firstRecipients)!!.objects.map { it.email })
    }

    @Test
    fun aSearchWithoutMatchesSaysSo() {
        contactsTab("nomatch@example.test") { addContact(it, "Ada Lovelace", "ada@example.test") }
        start.waitFor("the contact") { "Ada Lovelace" in start.visibleTexts() }
        shown<SearchView>(R.id.searchView).setQuery("zzz", true)
        start.waitFor("the no-results message") { start.app.getString(R.string.no_search_results) in start.visibleTexts() }
    }

    /**
     * The list's filter button opens the drawer; a tag there narrows the list to its contacts and closes the drawer;
     * the company directory lists the directory's people, and one of them opens with its department.
     */
    @Test
    fun theDrawersTagAndCompanyDirectoryFilterTheList() {
        contactsTab("tags@example.test") {
            addContact(it, "Ada Lovelace", "ada@example.test", tags = listOf("Friends"))
            addContact(it, "Bob Stone", "bob@example.test")
            addGlobalContact(it, "Grace Hopper", "grace@example.test", department = "Navy")
        }
        start.waitFor("both contacts") { start.visibleTexts().containsAll(listOf("Ada Lovelace", "Bob Stone")) }
        val drawer = start.current!!.window.decorView.let { find(it) { v -> v is DrawerLayout } } as DrawerLayout
        shown<View>(R.id.firstImageView).performClick()
        start.waitFor("the open drawer with the tag") { drawer.settled(open = true) && "Friends" in start.visibleTexts() }

        tapRowOf("Friends")
        start.waitFor("only the tagged contact") { listed() == listOf("Ada Lovelace") && "Friends" in start.visibleTexts() }
        start.waitFor("the drawer closed and the tag's call at the gateway") {
            drawer.settled(open = false) && gateway.calls.any { it.path == "contacts/by-tag" && it.query["tag_name"] == "Friends" }
        }

        openDirectoryPerson("Grace Hopper", drawer)
        start.waitFor("Grace's details") { "Navy" in start.visibleTexts() }
    }

    /**
     * A directory person's details show who they report to and how many groups they belong to; "Mark as
     * favorite" marks them at the gateway and the button turns to "Remove from favorites".
     */
    @Test
    fun aDirectoryPersonsDetailsShowOrganisationAndMembershipsAndMarkAFavourite() {
        contactsTab("fav@example.test") { directoryWithManager(it) }
        openDirectoryPerson("Grace Hopper")
        start.waitFor("Grace's manager and groups") { start.visibleTexts().containsAll(listOf("Linus Boss", "2 Groups")) }

        shown<View>(R.id.llAddRemoveFavoriteContact).performClick()
        start.waitFor("the favourite at the gateway") { "grace@example.test" in gateway.state.contacts.book("fav@example.test").favorites }
        start.waitFor("the remove button") { start.app.getString(R.string.remove_from_favorites) in start.visibleTexts() }

        // Back from the direct reports the details show the favourite still marked.
        shown<View>(R.id.tvContactOrganizationTitle).performClick()
        start.waitFor("Grace's direct reports") { "Kay Report" in start.visibleTexts() }
        (start.current as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        start.waitFor("Grace's details, still a favourite") {
            start.visibleTexts().containsAll(listOf("Linus Boss", start.app.getString(R.string.remove_from_favorites)))
        }
    }

    /** From a directory person's details, the organisation title lists the direct reports and the memberships row the groups. */
    @Test
    fun theOrganisationAndMembershipsRowsListTheDirectReportsAndGroups() {
        contactsTab("org@example.test") { directoryWithManager(it) }
        openDirectoryPerson("Grace Hopper")
        shown<View>(R.id.tvContactOrganizationTitle).performClick()
        start.waitFor("Grace's direct reports") { start.visibleTexts().containsAll(listOf("Kay Report", "Lee Report")) }

        (start.current as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        shown<View>(R.id.membershipsRow).performClick()
        start.waitFor("Grace's groups") { start.visibleTexts().containsAll(listOf("Compilers", "Navy Staff")) }
    }

    /** The manager's card opens the manager by address, as a sender; blocking them reaches the gateway's blocked senders. */
    @Test
    fun theManagersDetailsBlockTheSender() {
        contactsTab("block@example.test") { directoryWithManager(it) }
        openDirectoryPerson("Grace Hopper")
        start.waitFor("Grace's manager") { "Linus Boss" in start.visibleTexts() }
        shown<View>(R.id.organizationName).performClick()

        shown<View>(R.id.llBlockSender).performClick()
        start.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.waitFor("the blocked sender at the gateway") { "linus@example.test" in gateway.state.mail.mailbox("block@example.test").blocked }
    }

    /** A directory person with a manager, two direct reports and two groups. */
    private fun gateway.ContactsState.directoryWithManager(account: String) {
        addContact(account, "Ada Lovelace", "ada@example.test")
        addGlobalContact(
            account, "Grace Hopper", "grace@example.test", department = "Navy",
            manager = PersonInfo("Linus Boss", "linus@example.test", "", "Director"),
            directReports = listOf(PersonInfo("Kay Report", "kay@example.test", "", "Engineer"), PersonInfo("Lee Report", "lee@example.test", "", "Engineer")),
            memberships = listOf(GroupMembers("Compilers", "compilers@example.test"), GroupMembers("Navy Staff", "staff@example.test")),
        )
    }

    /** From the contacts tab: the drawer's company directory, then [name]'s row. */
    private fun openDirectoryPerson(name: String, drawer: DrawerLayout = start.current!!.window.decorView.let { find(it) { v -> v is DrawerLayout } } as DrawerLayout) {
        shown<View>(R.id.firstImageView).performClick()
        start.waitFor("the open drawer") { drawer.settled(open = true) }
        // The directory's click area is the row's second divider (ItemGlobalContactsDrawerMenuBinding.firmClickArea).
        shown<View>(R.id.contacts_second_divider).performClick()
        start.waitFor("the directory's person") { listed() == listOf(name) }
        tapRowOf(name)
    }

    /**
     * The legacy contact editor (ContactAddOrEditActivity): nothing in the tree opens it, so the test starts it from the
     * home screen. Save with empty fields marks the name and sends nothing; with a name and an e-mail address it adds the
     * contact at the gateway.
     */
    @Test
    fun theLegacyEditorAddsAContactAtTheGateway() {
        contactsTab("editor@example.test") {}
        start.current!!.startActivity(Intent(start.current, ContactAddOrEditActivity::class.java))
        start.settle()
        val editor = start.current as ContactAddOrEditActivity
        fun input(id: Int, root: View = editor.window.decorView) = root.requireViewById<TextInputLayout>(id)
        shadowOf(editor).clickMenuItem(R.id.save_or_update_contact)
        assertEquals(start.app.getString(R.string.this_field_cannot_be_blank), input(R.id.contactEditFirstInputLayout).error)
        assertTrue(gateway.calls.none { it.path == "contacts" })

        input(R.id.contactEditFirstInputLayout).editText!!.setText("Ada")
        input(R.id.contactEditSecondInputLayout).editText!!.setText("Lovelace")
        val emailRow = editor.requireViewById<ViewGroup>(R.id.contactEditFirstLayout).getChildAt(0)
        input(R.id.emailInputLayout, emailRow).editText!!.setText("ada@example.test")
        shadowOf(editor).clickMenuItem(R.id.save_or_update_contact)
        start.waitFor("the contact at the gateway") {
            gateway.state.contacts.book("editor@example.test").contacts
                .any { it.fullname == "Ada Lovelace" && it.emails == listOf("ada@example.test") }
        }
    }

    /**
     * The legacy editor on a loaded contact: a loaded e-mail row's remove icon removes it; Save with the last name
     * cleared marks the field and sends nothing; with a last name it updates the contact at the gateway.
     */
    @Test
    fun theLegacyEditorChecksAndUpdatesALoadedContact() {
        contactsTab("editor-edit@example.test") { addContact(it, "Ada Lovelace", "ada@example.test") }
        val stored = gateway.state.contacts.book("editor-edit@example.test").contacts.single()
        val loaded = com.sysabex.yaaniemail.model.contact.Contact(
            firstName = "Ada", lastName = "Lovelace", email = listOf("ada@example.test", "ada@work.example"), id = stored.id)
        start.current!!.startActivity(
            Intent(start.current, ContactAddOrEditActivity::class.java).putExtra("editContactIntentKey", loaded))
        start.settle()
        val editor = start.current as ContactAddOrEditActivity
        val emails = editor.requireViewById<ViewGroup>(R.id.contactEditFirstLayout)
        assertEquals(2, emails.childCount)
        emails.getChildAt(1).requireViewById<View>(R.id.emailInputIcon).performClick()
        assertEquals(1, emails.childCount)

        val lastName = editor.requireViewById<TextInputLayout>(R.id.contactEditSecondInputLayout)
        lastName.editText!!.setText("")
        shadowOf(editor).clickMenuItem(R.id.save_or_update_contact)
        start.settle()
        assertEquals(start.app.getString(R.string.this_field_cannot_be_blank), lastName.error)
        assertTrue(gateway.calls.none { it.method == "PUT" && it.path == "contacts/${stored.id}" })

        lastName.editText!!.setText("King")
        shadowOf(editor).clickMenuItem(R.id.save_or_update_contact)
        start.waitFor("the updated contact at the gateway") {
            gateway.state.contacts.book("editor-edit@example.test").contacts.any { it.id == stored.id && it.fullname == "Ada King" }
        }
    }

    /** Home with a stored account whose gateway contacts [fill] adds; its bottom bar's contacts tab. */
    private fun contactsTab(email: String, fill: gateway.ContactsState.(String) -> Unit) {
        gateway.state.contacts.fill(email)
        gateway.state.login.addAccount(email, "secret-1")
        start.storeAccount(email, "secret-1")
        start.launch()
        start.current!!.findViewById<View>(R.id.bottom_nav_menu_contacts)!!.performClick()
    }

    /**
     * Whether the drawer's slide has come to [open]. Robolectric draws no frames, so the slide's step, which a frame's
     * draw runs (DrawerLayout.computeScroll), is run here.
     */
    private fun DrawerLayout.settled(open: Boolean): Boolean {
        computeScroll()
        return isDrawerOpen(GravityCompat.START) == open && isDrawerVisible(GravityCompat.START) == open
    }

    /** The names the contact list's paging adapter holds (see the first test on why not its rows). */
    private fun listed() = ((shown<RecyclerView>(R.id.recyclerView).adapter as ConcatAdapter).adapters[0] as ContactListAdapter)
        .snapshot().items.map { it.fullName }

    /** The shown view [id] on the screen. */
    private inline fun <reified T : View> shown(id: Int): T {
        var found: T? = null
        start.waitFor(start.app.resources.getResourceEntryName(id)) {
            found = find(start.current!!.window.decorView) { it.id == id && it is T && it.isShown } as T?
            found != null
        }
        return found!!
    }

    /** Taps the list row (the RecyclerView's child) that shows [text]. */
    private fun tapRowOf(text: String) {
        var row: View? = null
        start.waitFor("a row showing $text") {
            val label = find(start.current!!.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            row = generateSequence(label) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }
            row != null
        }
        row!!.performClick()
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
