/*
 * Creates a new contact or edits one passed in the intent extras, showing a growing list of email,
 * phone and address input rows and sending the result through AccountRestClient. onCreate must
 * call readIntentContact before bindViews and populateFields, because the title depends on
 * contactId and the fill methods read the lateinit contact. When a contact is loaded, its rows are
 * added and the number of entries of each kind is stored in the count fields. On save, the rows
 * are read back into a fresh Contact, and each list is padded with empty entries up to those
 * stored counts. The save menu item sends either an update or a create request and shows a
 * blocking progress dialog until the request ends.
 */
package com.sysabex.yaaniemail.ui.contacts

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.core.base.interfaces.ContactActionCallbacks
import com.sysabex.yaaniemail.core.base.interfaces.MenuProvider
import com.sysabex.yaaniemail.model.contact.AddressType
import com.sysabex.yaaniemail.model.contact.Contact
import com.sysabex.yaaniemail.model.contact.ContactAddress
import com.sysabex.yaaniemail.model.contact.ContactAddresses
import com.sysabex.yaaniemail.model.contact.ContactPhones
import com.sysabex.yaaniemail.model.contact.PhoneType
import com.sysabex.yaaniemail.services.account.session.AccountSession
import com.sysabex.yaaniemail.services.network.AccountRestClient
import com.sysabex.yaaniemail.utils.DialogUtils
import com.sysabex.yaaniemail.utils.InputErrorUtils
import com.sysabex.yaaniemail.utils.InputTextUtils
import com.sysabex.yaaniemail.utils.KeyboardUtils
import com.sysabex.yaaniemail.utils.ToastUtils
import com.sysabex.yaaniemail.utils.ViewUtils
import com.sysabex.yaaniemail.widgets.YaaniImageView
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout
import com.sysabex.yaaniemail.widgets.YaaniTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class ContactAddOrEditActivity : BaseActivity(R.layout.activity_contact_add_or_edit),
    ContactActionCallbacks, MenuProvider {

    /**
     * The property is delegated to Koin's inject, so the client is looked up lazily in the account
     * session scope on first use, not when the activity is built.
     */
    private val accountRestClient: AccountRestClient by getKoin().getScope(AccountSession.scopeId()).inject()
    /**
     * A null value means add mode: onOptionsItemSelected then calls saveNewContact instead of
     * updateContact, and only the add path runs without an id.
     */
    private var contactId: String? = null
    /**
     * Assigned only in readIntentContact; reading it before onCreate has called that method throws
     * an UninitializedPropertyAccessException.
     */
    private lateinit var contact: Contact

    private lateinit var nameInput: YaaniTextInputLayout
    private lateinit var lastNameInput: YaaniTextInputLayout
    private lateinit var notesInputLayout: YaaniTextInputLayout
    private lateinit var companyInput: YaaniTextInputLayout
    private lateinit var jobTitleInput: YaaniTextInputLayout
    private lateinit var addEmailButton: YaaniTextView
    private lateinit var addPhoneButton: YaaniTextView
    private lateinit var addAddressButton: YaaniTextView
    private lateinit var emailInputHolder: LinearLayout

    /**
     * These counts hold the number of entries of each kind that the loaded contact had, and serve
     * as minimum list lengths in padStrings and padAddresses. They stay 0 for a new contact, so
     * nothing is padded.
     */
    private var initialEmailCount = 0
    private var homeAddressCount = 0
    private var workAddressCount = 0
    private var otherAddressCount = 0
    private var workPhoneCount = 0
    private var mobilePhoneCount = 0
    private var otherPhoneCount = 0
    private var homePhoneCount = 0

    /**
     * Finds the form views and wires the three add buttons to new rows. The title uses a blank
     * check on contactId, so this must run after readIntentContact.
     */
    private fun bindViews() {
        setTitle(
            getString(
                if (contactId.isNullOrBlank()) R.string.add_contact else R.string
                    .edit_contact
            )
        )
        nameInput = requireViewById(R.id.contactEditFirstInputLayout)
        lastNameInput = requireViewById(R.id.contactEditSecondInputLayout)
        notesInputLayout = requireViewById(R.id.contactEditThirdInputLayout)
        companyInput = requireViewById(R.id.contactEditFourthInputLayout)
        jobTitleInput = requireViewById(R.id.contactEditFifthInputLayout)

        addEmailButton = requireViewById(R.id.contactEditFirstTextView)
        addPhoneButton = requireViewById(R.id.contactEditSecondTextView)
        addAddressButton = requireViewById(R.id.contactEditThirdTextView)

        emailInputHolder = requireViewById(R.id.contactEditFirstLayout)

        addEmailButton.setOnClickListener { addEmailInput() }
        addPhoneButton.setOnClickListener { addPhoneInput() }
        addAddressButton.setOnClickListener { addAddressInput() }
    }

    /**
     * The rows for the loaded emails, phones and addresses are added first, so ensureInitialRows
     * adds an empty email or phone row only when the contact had none. Addresses get no default
     * row.
     */
    private fun populateFields() {
        fillNameFields()
        fillNotes()
        fillCompany()
        fillJobTitle()

        populateEmails()
        populatePhones()
        populateAddresses()

        ensureInitialRows()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.contact_add_or_update_menu, menu)
        return true
    }

    /**
     * A save returns whatever super returns, since only the home case returns true directly. Which
     * request is sent depends only on whether contactId is null.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save_or_update_contact -> if (contactId != null) updateContact()
            else saveNewContact()
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentContact()
        bindViews()
        populateFields()
    }

    /**
     * The id is copied into a local so the request keeps a non-null value; with no id the method
     * silently does nothing. If validation fails, the field errors set by validateInputs stay
     * visible and no request is sent.
     */
    private fun updateContact() {
        val contactId = this.contactId ?: return
        if (!validateInputs()) return

        val progress = Dialog(this)
        DialogUtils.setLoadingMessage(progress, getString(R.string.updating_contact))
        // A non-cancelable dialog keeps the user from leaving or saving twice while the request is
        // running.
        progress.setCancelable(false)
        progress.show()

        // On success the activity closes with RESULT_OK. On failure only the dialog closes, so the
        // form stays filled and the user can retry.
        addDisposable {
            accountRestClient.updateContact(buildContact(), contactId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showToast(this, R.string.contact_update_success)
                    progress.dismiss()
                    finishWithResult()
                }, {
                    progress.dismiss()
                    ToastUtils.showToast(this, R.string.contact_update_error)
                })
        }
    }

    /**
     * Adds an empty address row whose type spinner starts at index 0, the first AddressType. When
     * focus is true, the focus and keyboard request is posted so that it runs after the new row is
     * attached.
     */
    private fun addAddressInput(focus: Boolean = true) {
        val view = layoutInflater.inflate(
            R.layout.item_contact_address_input,
            requireViewById(R.id.contactEditSecondLayout),
            false
        ) as ViewGroup
        requireViewById<LinearLayout>(R.id.contactEditLastLayout).addView(view)

        if (focus) {
            ViewUtils.postAction(requireViewById(R.id.contactEditLastLayout)) {
                view.requireViewById<YaaniTextInputLayout>(R.id.address_street_layout).requestFocus()
                KeyboardUtils.showKeyboard(this, view.requireViewById<TextInputLayout>(R.id.address_street_layout).editText!!)
            }
        }

        // Address rows can all be removed; unlike the email rows, no minimum row count is kept.
        view.requireViewById<YaaniImageView>(R.id.address_icon_image)
            .setOnClickListener {
                requireViewById<LinearLayout>(R.id.contactEditLastLayout).removeView(view)
            }

        setSpinnerItems(
            view.requireViewById(R.id.address_type_spinner),
            addressTypeLabels()
        )
    }

    /**
     * Ensures the form has at least one email row and one phone row to type into; these rows get
     * no focus, so the keyboard does not open on start.
     */
    private fun ensureInitialRows() {
        if (emailInputHolder.childCount == 0) addEmailInput(false)
        if (requireViewById<LinearLayout>(R.id.contactEditSecondLayout).childCount == 0) addPhoneInput(
            false
        )
    }

    /**
     * A null address group leaves all three counts at 0 and adds no rows. Otherwise rows are added
     * in the order home, work, other, and that order decides their position in the list.
     */
    private fun populateAddresses() {
        contact.addresses?.let {
            homeAddressCount = it.home.size
            addAddressViews(it.home, AddressType.HOME)
            workAddressCount = it.work.size
            addAddressViews(it.work, AddressType.WORK)
            otherAddressCount = it.other.size
            addAddressViews(it.other, AddressType.OTHER)
        }
    }

    /**
     * label.ordinal is used as the spinner index. This works because addressTypeLabels builds the
     * labels from AddressType.values() in declaration order, so position n shows the type whose
     * ordinal is n.
     */
    private fun addAddressViews(addresses: List<ContactAddress>, label: AddressType) {
        addresses.forEach {
            val rowView = layoutInflater.inflate(
                R.layout.item_contact_address_input,
                requireViewById(R.id.contactEditLastLayout),
                false
            )
            requireViewById<LinearLayout>(R.id.contactEditLastLayout).addView(
                rowView
            )
            rowView.requireViewById<YaaniTextInputLayout>(R.id.address_street_layout).editText?.setText(it.street)
            rowView.requireViewById<YaaniTextInputLayout>(R.id.address_state_layout).editText?.setText(
                it.state
            )
            rowView.requireViewById<YaaniTextInputLayout>(R.id.address_city_layout).editText?.setText(it.city)
            rowView.requireViewById<YaaniTextInputLayout>(R.id.address_zip_layout).editText?.setText(
                it.postalcode
            )
            rowView.requireViewById<YaaniTextInputLayout>(R.id.address_country_layout).editText?.setText(it.country)
            setSpinnerItems(
                rowView.requireViewById(R.id.address_type_spinner),
                addressTypeLabels(),
                label.ordinal
            )

            rowView.requireViewById<YaaniImageView>(R.id.address_icon_image).setOnClickListener {
                requireViewById<LinearLayout>(R.id.contactEditLastLayout).removeView(rowView)
            }
        }
    }

    /**
     * The selection is set only when index is inside the list. For example, with 3 items an index
     * of 3 is ignored and the spinner stays on its first item; an empty list leaves it unselected.
     */
    private fun setSpinnerItems(spinner: AppCompatSpinner, items: List<String>, index: Int = 0) {
        spinner.adapter = ArrayAdapter(
            this, R.layout
            .item_contact_add_spinner, items
        )
        if (items.isNotEmpty() && index < items.size) spinner.setSelection(index)
    }

    /**
     * All four counts are recorded before any rows are added. Rows appear grouped as home, mobile,
     * work, other, and each row's spinner is set from its PhoneType ordinal.
     */
    private fun populatePhones() {
        contact.phone?.let {
            homePhoneCount = it.home.size
            mobilePhoneCount = it.mobile.size
            workPhoneCount = it.work.size
            otherPhoneCount = it.other.size

            addPhoneViews(it.home, PhoneType.HOME)
            addPhoneViews(it.mobile, PhoneType.MOBILE)
            addPhoneViews(it.work, PhoneType.WORK)
            addPhoneViews(it.other, PhoneType.OTHER)
        }
    }

    /**
     * Each number gets its own inflated row, added to the phone container, with its remove button
     * and type spinner wired the same way as in addPhoneInput.
     */
    private fun addPhoneViews(phones: List<String>, label: PhoneType) {
        phones.forEach {
            val rowView = layoutInflater.inflate(
                R.layout.item_contact_phone_input,
                requireViewById(R.id.contactEditSecondLayout),
                false
            )
            requireViewById<LinearLayout>(R.id.contactEditSecondLayout).addView(rowView)
            rowView.requireViewById<YaaniTextInputLayout>(R.id.phoneInputLayout).editText?.setText(it)
            rowView.requireViewById<YaaniImageView>(R.id.phoneInputIcon).setOnClickListener {
                requireViewById<LinearLayout>(R.id.contactEditSecondLayout).removeView(rowView)
            }
            setSpinnerItems(
                rowView.requireViewById(R.id.phoneTypeSpinner),
                phoneTypeLabels(),
                label.ordinal
            )
        }
    }

    /**
     * initialEmailCount is set from the loaded list so collectEmails can pad to it later. The
     * remove button only works while more than one email row exists, so the last email row can
     * never be removed.
     */
    private fun populateEmails() {
        contact.email?.let {
            initialEmailCount = it.size

            contact.email?.forEach { email ->
                val emailView = layoutInflater.inflate(
                    R.layout.item_contact_email_input, requireViewById(R.id.contactEditFirstLayout), false
                )
                emailInputHolder.addView(emailView)
                emailView.requireViewById<YaaniTextInputLayout>(R.id.emailInputLayout).editText?.setText(
                    email
                )
                emailView.requireViewById<YaaniImageView>(R.id.emailInputIcon).setOnClickListener {
                    if (emailInputHolder.childCount > 1)
                        emailInputHolder.removeView(emailView)
                }
            }
        }
    }

    private fun fillJobTitle() {
        jobTitleInput.editText?.setText(contact.jobTitle)
    }

    private fun fillCompany() {
        companyInput.editText?.setText(contact.company)
    }

    private fun fillNotes() {
        notesInputLayout.editText?.setText(contact.notes)
    }

    private fun fillNameFields() {
        nameInput.editText?.setText(contact.firstName)
        lastNameInput.editText?.setText(contact.lastName)
    }

    /**
     * The contact is read as a Serializable extra under "editContactIntentKey". If the extra is
     * missing the form starts in add mode with an empty Contact; an extra of another type makes
     * the cast throw.
     */
    private fun readIntentContact() {
        val intentContact = intent?.extras?.getSerializable("editContactIntentKey") as Contact?
        if (intentContact != null) {
            contact = intentContact
            contactId = contact.id
        } else {
            contact = Contact()
            contactId = null
        }
    }

    /**
     * Same as addAddressInput but for the email list, and deletion is guarded so that at least one
     * email row always remains.
     */
    private fun addEmailInput(focus: Boolean = true) {

        val view = layoutInflater.inflate(
            R.layout.item_contact_email_input,
            emailInputHolder, false
        ) as ViewGroup
        emailInputHolder.addView(view)

        if (focus) {
            ViewUtils.postAction(emailInputHolder) {
                view.requireViewById<YaaniTextInputLayout>(R.id.emailInputLayout).requestFocus()
                KeyboardUtils.showKeyboard(this, view.requireViewById<TextInputLayout>(R.id.emailInputLayout).editText!!)
            }
        }

        view.requireViewById<YaaniImageView>(R.id.emailInputIcon).setOnClickListener {
            if (emailInputHolder.childCount > 1)
                emailInputHolder.removeView(view)
        }
    }

    /**
     * New phone rows start with the first PhoneType label selected; like address rows, every phone
     * row can be removed.
     */
    private fun addPhoneInput(focus: Boolean = true) {
        val view = layoutInflater.inflate(
            R.layout.item_contact_phone_input,
            requireViewById(R.id.contactEditSecondLayout), false
        ) as ViewGroup
        requireViewById<LinearLayout>(R.id.contactEditSecondLayout).addView(view)

        if (focus) {
            ViewUtils.postAction(requireViewById(R.id.contactEditSecondLayout)) {
                view.requireViewById<YaaniTextInputLayout>(R.id.phoneInputLayout).requestFocus()
                KeyboardUtils.showKeyboard(this, view.requireViewById<TextInputLayout>(R.id.phoneInputLayout).editText!!)
            }
        }

        view.requireViewById<YaaniImageView>(R.id.phoneInputIcon).setOnClickListener {
            requireViewById<LinearLayout>(R.id.contactEditSecondLayout).removeView(view)
        }

        setSpinnerItems(
            view.requireViewById(R.id.phoneTypeSpinner),
            phoneTypeLabels()
        )
    }

    /**
     * Only the update path calls this. saveNewContact calls finish without setResult, so its
     * caller gets Android's default canceled result.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Runs the same flow as updateContact, but sends addContact with no id and closes without
     * setting a result.
     */
    private fun saveNewContact() {
        if (!validateInputs()) return

        val progress = Dialog(this)
        DialogUtils.setLoadingMessage(progress, getString(R.string.creating_contact))
        progress.setCancelable(false)
        progress.show()

        addDisposable {
            accountRestClient.addContact(buildContact())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showToast(this, R.string.contact_add_success)
                    progress.dismiss()
                    finish()
                }, {
                    progress.dismiss()
                    ToastUtils.showToast(this, R.string.contact_add_error)
                })
        }
    }

    /**
     * All three checks always run, so every empty required field is marked at once instead of only
     * the first. The name checks use isEmpty, so a name made of spaces passes. The email check
     * uses the padded list from collectEmails: a contact loaded with two emails whose rows are all
     * cleared yields two empty strings, which is not empty, so the check passes.
     */
    private fun validateInputs(): Boolean {
        var valid = true
        if (nameInput.editText?.text?.isEmpty() == true) {
            nameInput.error = getString(R.string.this_field_cannot_be_blank)
            valid = false
        } else {
            InputErrorUtils.clearError(nameInput)
        }

        if (lastNameInput.editText?.text?.isEmpty() == true) {
            lastNameInput.error = getString(R.string.this_field_cannot_be_blank)
            valid = false
        } else {
            InputErrorUtils.clearError(lastNameInput)
        }

        if (collectEmails().isEmpty()) {
            firstEmailInput()?.error = getString(R.string.this_field_cannot_be_blank)
            valid = false
        } else {
            firstEmailInput()?.let { InputErrorUtils.clearError(it) }
        }

        return valid
    }

    /**
     * Relies on each email row having a ConstraintLayout root whose first child is the input
     * layout. If either cast fails it returns null, and the email error is silently not shown.
     */
    private fun firstEmailInput(): YaaniTextInputLayout? {
        if (emailInputHolder.childCount == 0) return null
        val container = emailInputHolder.getChildAt(0) as? ConstraintLayout ?: return null
        return container.getChildAt(0) as? YaaniTextInputLayout
    }

    /**
     * Builds a fresh Contact rather than copying the loaded one, so any field not set here keeps
     * the Contact() default; the id goes to updateContact separately. The whole contact is written
     * to the debug log.
     */
    private fun buildContact(): Contact {
        val contact = Contact()
        contact.firstName = InputTextUtils.getText(nameInput)
        contact.lastName = InputTextUtils.getText(lastNameInput)
        contact.email = collectEmails()
        contact.phone = collectPhones()
        contact.addresses = collectAddresses()
        contact.notes = InputTextUtils.getText(notesInputLayout)
        contact.company = InputTextUtils.getText(companyInput)
        contact.jobTitle = InputTextUtils.getText(jobTitleInput)

        Timber.d(contact.toString())
        return contact
    }

    /**
     * Reads each phone row in its on-screen order and skips rows whose text is blank. The spinner
     * position is matched against PhoneType ordinals, and any position that is not home, work or
     * mobile goes to other.
     */
    private fun collectPhones(): ContactPhones {
        val home = mutableListOf<String>()
        val mobile = mutableListOf<String>()
        val work = mutableListOf<String>()
        val other = mutableListOf<String>()

        val phoneRowsCount =
            requireViewById<LinearLayout>(R.id.contactEditSecondLayout).childCount
        for (i in 0 until phoneRowsCount) {
            val container = requireViewById<LinearLayout>(R.id.contactEditSecondLayout).getChildAt(
                i
            )
            val inputValue =
                InputTextUtils.getText(container.requireViewById(R.id.phoneInputLayout) as YaaniTextInputLayout)
            if (inputValue.isBlank()) continue

            when (container.requireViewById<AppCompatSpinner>(R.id.phoneTypeSpinner).selectedItemPosition) {
                PhoneType.HOME.ordinal -> home.add(inputValue)
                PhoneType.WORK.ordinal -> work.add(inputValue)
                PhoneType.MOBILE.ordinal -> mobile.add(inputValue)
                else -> {
                    other.add(inputValue)
                }
            }
        }

        // Example: a contact loaded with 2 home numbers, one of which the user removed, gives home
        // ["555"], padded to ["555", ""]. The lists are passed by position in the order home,
        // mobile, other, work.
        return ContactPhones(
            padStrings(home, homePhoneCount),
            padStrings(mobile, mobilePhoneCount),
            padStrings(other, otherPhoneCount),
            padStrings(work, workPhoneCount)
        )
    }

    /**
     * A row is skipped only when all five fields are blank, so a row with just a country is still
     * kept.
     */
    private fun collectAddresses(): ContactAddresses {
        val home = mutableListOf<ContactAddress>()
        val work = mutableListOf<ContactAddress>()
        val other = mutableListOf<ContactAddress>()

        val addressRowsCount =
            requireViewById<LinearLayout>(R.id.contactEditLastLayout).childCount
        for (i in 0 until addressRowsCount) {
            val container =
                requireViewById<LinearLayout>(R.id.contactEditLastLayout).getChildAt(i)
            val street =
                InputTextUtils.getText(container.requireViewById(R.id.address_street_layout) as YaaniTextInputLayout)
            val city =
                InputTextUtils.getText(container.requireViewById(R.id.address_city_layout) as YaaniTextInputLayout)
            val state =
                InputTextUtils.getText(container.requireViewById(R.id.address_state_layout) as YaaniTextInputLayout)
            val postal =
                InputTextUtils.getText(container.requireViewById(R.id.address_zip_layout) as YaaniTextInputLayout)
            val country =
                InputTextUtils.getText(container.requireViewById(R.id.address_country_layout) as YaaniTextInputLayout)

            if (street.isBlank() && city.isBlank() && state.isBlank() && postal.isBlank() && country.isBlank()) {
                continue
            }

            // The arguments are passed by position in the order city, country, postal code, state,
            // street.
            val address = ContactAddress(city, country, postal, state, street)
            when (container.requireViewById<AppCompatSpinner>(R.id.address_type_spinner).selectedItemPosition) {
                AddressType.HOME.ordinal -> home.add(address)
                AddressType.WORK.ordinal -> work.add(address)
                else -> {
                    other.add(address)
                }
            }
        }

        // As with phones, each group is padded to its loaded count. The groups are passed in the
        // order home, other, work.
        return ContactAddresses(
            padAddresses(home, homeAddressCount),
            padAddresses(other, otherAddressCount),
            padAddresses(work, workAddressCount)
        )
    }

    /**
     * Keeps any non-empty text returned by InputTextUtils.getText, in row order, then pads the
     * list with empty strings up to initialEmailCount.
     */
    private fun collectEmails(): List<String> {
        val emails = mutableListOf<String>()
        for (i in 0 until emailInputHolder.childCount) {
            val container = emailInputHolder.getChildAt(i)
            val text = InputTextUtils.getText(container.requireViewById(R.id.emailInputLayout) as YaaniTextInputLayout)
            if (text.isNotEmpty()) emails.add(text)
        }
        return padStrings(emails, initialEmailCount)
    }

    /**
     * The labels follow enum declaration order, so a spinner position equals the matching
     * AddressType ordinal; both populate and collect rely on this.
     */
    private fun addressTypeLabels(): List<String> = AddressType.values().map { getString(it.resource)}

    /**
     * Same position-to-ordinal mapping as for addresses, used by addPhoneViews and collectPhones.
     */
    private fun phoneTypeLabels(): List<String> = PhoneType.values().map { getString(it.resource)}

    // Fills the list up to targetSize with empty entries.
    private fun padStrings(values: List<String>, targetSize: Int): List<String> {
        if (targetSize <= values.size) return values
        val result = mutableListOf<String>()
        result.addAll(values)
        repeat(targetSize - values.size) { result.add("") }
        return result
    }

    /**
     * Works like padStrings, but fills with default ContactAddress() values. For example, one kept
     * work address with workAddressCount 2 gives that address followed by one empty address.
     */
    private fun padAddresses(values: List<ContactAddress>, targetSize: Int): List<ContactAddress> {
        if (targetSize <= values.size) return values
        val result = mutableListOf<ContactAddress>()
        result.addAll(values)
        repeat(targetSize - values.size) { result.add(ContactAddress()) }
        return result
    }
}
