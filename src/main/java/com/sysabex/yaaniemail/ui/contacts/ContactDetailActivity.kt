/*
 * Shows one contact, received as a serialized intent extra, as read-only rows for name, emails,
 * phones, addresses, note, company and job title. onCreate reads the contact, binds the fixed
 * views, then renders each section. Blank single-value sections hide both their text and their
 * icon. Phone, email and address rows open the dialer, the composer or a map search. The options
 * menu opens the editor with request code 24995, and an OK result refetches and re-renders the
 * contact. The menu can also delete the contact through the account-scoped REST client, and both
 * network calls are held as disposables.
 */
package com.sysabex.yaaniemail.ui.contacts

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.common.base.traits.DisposableHolder
import com.sysabex.yaaniemail.common.base.traits.ScreenBehavior
import com.sysabex.yaaniemail.extensions.attachText
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.model.contact.AddressType
import com.sysabex.yaaniemail.model.contact.Contact
import com.sysabex.yaaniemail.model.contact.ContactAddress
import com.sysabex.yaaniemail.model.contact.PhoneType
import com.sysabex.yaaniemail.services.account.AccountRegistry.AccountSession
import com.sysabex.yaaniemail.services.network.AccountRestClient
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.utilities.ValidationUtils
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.koin.android.ext.android.getKoin
import timber.log.Timber

/**
 * The view fields and contact are lateinit, so onCreate must fill them before any render method
 * reads them.
 */
class ContactDetailActivity : BaseActivity(R.layout.activity_contact_detail), DisposableHolder, ScreenBehavior {

    private lateinit var nameImage: YaaniImageView
    private lateinit var nameText: YaaniTextView
    private lateinit var noteImage: YaaniImageView
    private lateinit var noteText: YaaniTextView
    /**
     * Every render method reads this field, and reloadContact replaces it after a successful edit.
     */
    private lateinit var contact: Contact

    /**
     * Resolved lazily from the Koin scope of the current account session, so that scope must exist
     * when a network call first touches the client.
     */
    private val restClient: AccountRestClient by getKoin().getScope(AccountSession.currentScopeId()).inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: the render steps read contact, and the name and note views must be
        // bound before renderAll uses them.
        readContactFromIntent()
        bindViews()
        renderAll()
    }

    private fun bindViews() {
        this.nameImage = findViewById(R.id.contact_display_name_image)
        this.noteImage = findViewById(R.id.contact_display_note_image)
        this.nameText = findViewById(R.id.contact_display_name_text)
        this.noteText = findViewById(R.id.contact_display_notes_text)
    }

    private fun readContactFromIntent() {
        val contact = intent?.extras?.getSerializable("contactDetailIntentKey") as Contact

        if (contact != null) {
            this.contact = contact

            Timber.d("Displaying contact with id of ${this.contact.id}")
            Timber.i(this.contact.toString())
        } else {
            showToast(this, R.string.contact_display_error)
            Timber.d("Unable to display contact details, intent is null")

            this.finish()
        }
    }

    private fun renderAll() {
        // Each list section empties its holder before adding rows, so calling this again after a
        // reload does not duplicate entries.
        renderName()
        renderEmails()
        renderPhones()
        renderAddresses()
        renderNote()
        renderCompany()
        renderJobTitle()
    }

    private fun renderName() {
        // For example, first name "Ann" with a blank last name gives "Ann " and trims to "Ann". If
        // both are blank the row is hidden and the title falls back to the generic contact-detail
        // string.
        val name = "${contact.firstName} ${contact.lastName}".trim()

        if (name.isNotBlank()) {
            nameText.text = name
            attachText(nameText, name)
        } else {
            hide(nameImage)
            hide(nameText)
        }

        // Runs on both branches, so the title is always set, either to the name or to the default.
        setActivityTitle(name)
    }

    private fun renderCompany() {
        val companyText = findViewById<YaaniTextView>(R.id.contact_display_company_text)

        if (!contact.company.isBlank()) {
            companyText.text = contact.company
            attachText(companyText, contact.company)
        } else {
            hide(companyText)
            hide(findViewById<YaaniImageView>(R.id.contact_display_company_image))
        }
    }

    private fun renderJobTitle() {
        val jobText = findViewById<YaaniTextView>(R.id.contact_display_job_title_text)

        if (!contact.jobTitle.isBlank()) {
            jobText.text = contact.jobTitle
            attachText(jobText, contact.jobTitle)
        } else {
            hide(jobText)
            hide(findViewById<YaaniImageView>(R.id.contact_display_job_title_image))
        }
    }

    private fun renderNote() {
        if (!contact.notes.isBlank()) {
            noteText.text = contact.notes
            attachText(noteText, contact.notes)
        } else {
            hide(noteText)
            hide(noteImage)
        }
    }

    private fun renderPhones() {
        val phonesHolder = findViewById<LinearLayout>(R.id.contact_phones_display_holder)
        // Cleared so that a re-render after reloadContact starts from an empty list.
        phonesHolder.removeAllViews()

        val phones = contact.phone
        // Null phone data leaves the holder empty. Otherwise rows are added in home, work, mobile,
        // other order.
        if (phones != null) {
            addPhoneViews(phones.home, PhoneType.HOME)
            addPhoneViews(phones.work, PhoneType.WORK)
            addPhoneViews(phones.mobile, PhoneType.MOBILE)
            addPhoneViews(phones.other, PhoneType.OTHER)
        }
    }

    /**
     * Adds one row per number, labelled with the string resource of the given type. An empty list
     * adds nothing.
     */
    private fun addPhoneViews(items: List<String>, phoneType: PhoneType) {
        val phonesHolder = findViewById<LinearLayout>(R.id.contact_phones_display_holder)

        items.forEach {
            // Inflating with attachToRoot false and then calling addView gives the row the
            // holder's layout params without attaching it twice.
            val phoneView = layoutInflater.inflate(R.layout.item_contact_phone_display, phonesHolder, false)
            phonesHolder.addView(phoneView)

            (phoneView.findViewById<YaaniTextView>(R.id.contact_phone_display_text)).text = it
            (phoneView.findViewById<YaaniTextView>(R.id.contact_phone_display_label)).text = getString(phoneType.resource)

            attachText(phoneView, it)
            bindPhoneClick(phoneView, it)
        }
    }

    /**
     * ACTION_DIAL with a tel: URI only prefills the dialer; the user still has to place the call.
     */
    private fun bindPhoneClick(view: View, phone: String) = view.setOnClickListener {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phone")
        }

        startActivity(intent)
    }

    private fun renderEmails() {
        val emailHolder = findViewById<LinearLayout>(R.id.contact_emails_display_holder)
        emailHolder.removeAllViews()

        // A null email list renders no rows.
        contact.email?.forEach {
            val emailView =  layoutInflater.inflate(R.layout.item_contact_email_display, emailHolder, false)
            emailHolder.addView(emailView)

            (emailView.findViewById<YaaniTextView>(R.id.contact_email_display_text)).text = it

            attachText(emailView, it)
            bindEmailClick(emailView, it)
        }
    }

    private fun bindEmailClick(view: View, email: String) {
        // An invalid address is still shown and gets copy text, but tapping it does nothing.
        if (!ValidationUtils.isValidEmail(email)) {
            return
        }

        view.setOnClickListener {
            // Opens the app's own composer with SENDTO and a one-element EXTRA_EMAIL array holding
            // this address.
            it.context.startActivity(Intent(it.context, EmailComposerActivity::class.java)
                    .setAction(Intent.ACTION_SENDTO)
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(email)))
        }
    }

    private fun renderAddresses() {
        val addressHolder = findViewById<LinearLayout>(R.id.contact_addresses_display_holder)
        addressHolder.removeAllViews()

        // A null address set skips all three groups. Otherwise home, work and other rows are added
        // in that order.
        contact.addresses?.run {
            addAddressViews(home, AddressType.HOME)
            addAddressViews(work, AddressType.WORK)
            addAddressViews(other, AddressType.OTHER)
        }
    }

    private fun addAddressViews(addresses: List<ContactAddress>, addressType: AddressType) {
        addresses.forEach {
            // Uses the same inflate-then-add pattern as the phone rows, so each row keeps the
            // holder's layout params.
            val addressView =  layoutInflater.inflate(R.layout.item_contact_address_display, findViewById<LinearLayout>(R.id.contact_addresses_display_holder), false)
            findViewById<LinearLayout>(R.id.contact_addresses_display_holder).addView(addressView)

            val formattedAddress = formatAddress(it)

            addressView.findViewById<YaaniTextView>(R.id.contact_address_display_text).text = formattedAddress
            addressView.findViewById<YaaniTextView>(R.id.contact_address_display_label).text = getString(addressType.resource)

            attachText(addressView, formattedAddress)
            bindMapClick(addressView, formattedAddress)
        }
    }

    private fun bindMapClick(view: View?, address: String) = view?.setOnClickListener {
        // The 0,0 coordinates plus a q= query ask the map app to search for the URL-encoded
        // address text rather than show a fixed point.
        val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(address)}")

        val intent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        startActivity(intent)
    }

    private fun formatAddress(address: ContactAddress): String {
        val holder = StringBuilder()

        // Joins the non-blank parts in street, city, state, postal code, country order, each
        // followed by ", ".
        arrayOf(
                address.street,
                address.city,
                address.state,
                address.postalcode,
                address.country
        ).forEach {
            if (!it.isBlank()) {
                holder.append(it)
                holder.append(", ")
            }
        }

        // Drop the trailing ", " separator
        if (!holder.isBlank()) {
            // For example, street "Main St" and city "Paris" build "Main St, Paris, ", and cutting
            // two characters leaves "Main St, Paris". When every part is blank nothing was
            // appended, so an empty string is returned.
            holder.setLength(holder.length - 2)
        }

        return holder.toString()
    }

    private fun setActivityTitle(name: String) {
        title = if (name.isBlank()) getString(R.string.contact_detail) else name
    }

    /**
     * The positive button dismisses the dialog before starting the delete. The negative button
     * uses the shared dismiss-only listener.
     */
    private fun showDeleteDialog() = AlertDialog.Builder(this).create().apply {
        setTitle(getString(R.string.confirm_contact_deletion_message))
        setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.delete)) { dialog, _ ->
            dialog.dismiss()
            deleteContact()
        }
        setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), DismissClickListener)
        show()
    }

    private fun reloadContact() {
        addDisposable {
            // Needs a non-null id. The fetched contact replaces the field and is re-rendered on
            // the main thread, while errors are dropped and the old data stays on screen.
            restClient.getContact(contact.id!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Contact> {
                        this.contact = it
                        renderAll()
                    }, IgnoreErrorConsumer)
        }
    }

    private fun deleteContact() {
        val contactId = contact.id

        // A contact without an id makes no request and shows no toast.
        if (contactId != null) {
            addDisposable {
                restClient.deleteContact(contactId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            // On success the screen closes after the toast. On failure only the
                            // error toast appears and the screen stays open.
                            showToast(this, R.string.contact_delete_success)
                            this.finish()
                        }, Consumer<Throwable> { showToast(this, R.string.contact_delete_error) })
            }
        }
    }

    private fun openEditor() {
        val intent = Intent(this, ContactAddOrEditActivity::class.java)

        // This request code must match the one checked in onActivityResult, or edits will not
        // trigger a reload.
        startActivityForResult(intent.putExtra("editContactIntentKey", contact), 24995)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed edit keeps the current rendering and does not refetch.
        if (requestCode == 24995 && resultCode == RESULT_OK) {
            reloadContact()
        }
    }

    //region Options menu handling
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.contact_details_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home returns at once. Every other item falls through to the final super call, so
            // edit and delete return whatever the base class returns.
            android.R.id.home -> { finish(); return true }
            R.id.edit_contact -> openEditor()
            R.id.delete_contact -> showDeleteDialog()
            else -> super.onOptionsItemSelected(item)
        }

        return super.onOptionsItemSelected(item)
    }
    //endregion
}
