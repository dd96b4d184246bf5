/*
 * Shows the active account's contacts in a list, fetched from the account's REST client each time
 * the screen resumes or the user swipes to refresh. Each fetch goes through loadContacts. Its
 * result arrives on the main thread and goes either to showContacts, which builds a new adapter,
 * or to showError, which swaps the list for an error panel. The last successful list is kept in
 * contacts, so a failed refresh leaves that list on screen. The floating button opens the
 * add-or-edit screen, and returning from it triggers onResume, which reloads the list.
 */
package com.sysabex.yaaniemail.ui.contacts.list

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.common.base.callbacks.ContactActionCallbacks
import com.sysabex.yaaniemail.common.base.callbacks.MenuProvider
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.startRefresh
import com.sysabex.yaaniemail.extensions.stopRefresh
import com.sysabex.yaaniemail.model.contact.Contact
import com.sysabex.yaaniemail.services.account.session.AccountSession
import com.sysabex.yaaniemail.services.network.AccountRestClient
import com.sysabex.yaaniemail.ui.contacts.ContactAddOrEditActivity
import com.sysabex.yaaniemail.ui.contacts.list.adapter.ContactAdapter
import com.sysabex.yaaniemail.widgets.YaaniTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class ContactListActivity : BaseActivity(R.layout.activity_contact_list), ContactActionCallbacks, MenuProvider {

    // Resolved from the Koin scope of the active account
    private val accountRestClient: AccountRestClient by getKoin().getScope(AccountSession.getActiveAccountId()).inject()

    private lateinit var contactListRecyclerView: RecyclerView
    private lateinit var errorViewGroup: LinearLayout
    private lateinit var errorText: YaaniTextView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: ContactAdapter
    /**
     * Holds the last list shown by a successful fetch and stays null until one succeeds, which
     * lets the error handler tell a first-load failure from a failed refresh.
     */
    private var contacts: List<Contact>? = null

    private fun showError(error: String) {
        contactListRecyclerView.hide()
        errorViewGroup.show()
        errorText.text = error
    }

    private fun showContacts(contactList: List<Contact>) {
        contacts = contactList
        adapter = ContactAdapter(contactList)
        contactListRecyclerView.adapter = adapter

        if (contactList.isEmpty())
            showError(getString(R.string.contact_list_is_empty))

        errorViewGroup.hide()
        contactListRecyclerView.show()
    }

    private fun loadContacts() {
        // The spinner is turned on here, and both the success and error paths turn it off, so
        // every call ends with the spinner stopped.
        refreshLayout.startRefresh()
        addDisposable {
            accountRestClient.getContacts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contactList ->
                    when {
                        // An empty response is shown as an error here and never reaches
                        // showContacts, so contacts keeps its previous value.
                        contactList.isNotEmpty() -> showContacts(contactList)
                        else                     -> showError(getString(R.string.contact_list_empty_error))
                    }
                    refreshLayout.stopRefresh()
                }, {
                    Timber.e("fetch contacts error $it")

                    // The screen is replaced with the fetch-failure message only when nothing has
                    // loaded yet; otherwise the list already shown stays visible.
                    if (contacts == null) {
                        showError(getString(R.string.contact_fetch_fail_error))
                    }

                    refreshLayout.stopRefresh()

                })
        }
    }

    private fun initViews() {
        title = getString(R.string.contacts)
        contactListRecyclerView = findViewById(R.id.yaani_contact_list_rv)
        errorViewGroup = findViewById(R.id.error_layout)
        errorText = findViewById(R.id.tv_error_description)
        refreshLayout = findViewById(R.id.yaani_contact_list_swiperefresh)

        refreshLayout.setOnRefreshListener {
            loadContacts()
        }

        findViewById<FloatingActionButton>(R.id.contact_action_fab).setOnClickListener {
            startActivity(Intent(this, ContactAddOrEditActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the views must already
        // be bound by initViews before this call.
        loadContacts()
    }
}
