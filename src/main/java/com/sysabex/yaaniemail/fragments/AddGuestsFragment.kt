/*
 * Screen for picking appointment guests as tokens in a contacts completion field, with a list of
 * contact suggestions below it. On creation it loads the composer's appointment model from the
 * navigation arguments. Once the view exists, it configures the token field and buttons, then adds
 * any guests passed in. Typing the last token runs a contact lookup on the compose view model,
 * whose persons LiveData refills the suggestion list. Picking a suggestion turns it into a token.
 * Saving writes the tokens back as attendees and navigates up, while token add and remove events
 * are mirrored into a separate guests view model.
 */
package com.sysabex.yaaniemail.fragments

import com.sysabex.yaaniemail.ui.calendar.adapters.PersonAdapter
import com.sysabex.yaaniemail.ui.calendar.fragments.AddGuestsFragmentArgs
import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.tokenautocomplete.CharacterTokenizer
import com.tokenautocomplete.TokenCompleteTextView
import com.sysabex.yaaniemail.calendar.databinding.FragmentAddGuestsBinding
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.viewmodel.AddGuestsViewModel
import com.sysabex.yaaniemail.utils.TokenUtils
import com.sysabex.yaaniemail.viewmodels.ComposeAppointmentViewModel
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import com.sysabex.yaaniemail.ColorRes
import res.CalendarLayouts
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import imageloading.GlideRequestBuilder
import com.sysabex.yaaniemail.extensions.getColorCompat
import java.lang.ref.WeakReference

class AddGuestsFragment : BaseFragment(CalendarLayouts.fragmentAddGuests), TokenCompleteTextView.TokenListener<Person> {
    /**
     * BIND attaches to the view the base fragment inflated from its layout, so it is only usable
     * while that view exists.
     */
    private val binding: FragmentAddGuestsBinding by viewBinding(CreateMethod.BIND)
    private val composeViewModel: ComposeAppointmentViewModel by viewModel()
    private val navArgs by navArgs<AddGuestsFragmentArgs>()
    private val glideRequestBuilder: GlideRequestBuilder by inject()
    private val addGuestsViewModel: AddGuestsViewModel by viewModel()

    /**
     * Created in setupPersonList on the first persons emission; personSelected runs only from that
     * adapter's callback, so it is always set by then.
     */
    private lateinit var personAdapter: PersonAdapter

    override fun observeViewModel() {
        composeViewModel.getPersonsLiveData().observe(viewLifecycleOwner) { persons ->
            showPersons(persons)
        }
    }

    /**
     * Null emissions are ignored; each non-null one builds a new adapter, attaches it to the list,
     * and maps the data models to UI persons.
     */
    private fun showPersons(personArray: Array<com.sysabex.yaaniemail.data.models.Person>?) {
        if (personArray == null) return
        setupPersonList()
        personAdapter.submitList(personArray.map { Person(it.name, it.email, it.isTag, it.emailsInTag) })
    }

    /**
     * The token view is configured before preselectGuests, so preselected tokens already pass
     * through this fragment's tokenizer and token listener.
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTokenView()
        setupButtons()
        preselectGuests()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity as AppCompatActivity
        // Resizing for the keyboard keeps the suggestion list visible above it.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The composer's model comes in the arguments; the guests chosen here are written into it.
        composeViewModel.setAppointmentModel(navArgs.composeAppointmentModel)
        // Captured for the delayed call, which rechecks this fragment's view and lifecycle,
        // because they may have changed during the 600 ms wait.
        val fragment = this
        uiHandler
            .postDelayed({ showSoftInputDeferred(fragment, imm) }, 600L)
    }

    /**
     * The title text acts as the save button and is enabled only while at least one guest token
     * exists.
     */
    private fun updateSaveButton(view: ContactsCompletionView) {
        val saveButton = binding.titleText
        if (view.objects.isNotEmpty()) {
            saveButton.isEnabled = true
            saveButton.setTextColor(
                saveButton.getColorCompat(
                    ColorRes.buttonTextEnabled
                )
            )
        } else {
            saveButton.isEnabled = false
            saveButton.setTextColor(
                saveButton.getColorCompat(
                    ColorRes.buttonTextDisabled
                )
            )
        }
    }

    /**
     * The order matters: the token is added first, then the leftover query text is removed, then
     * the suggestions are cleared so the list stops showing the old query's matches.
     */
    private fun personSelected(person: Person) {
        binding.guestsInput.addObject(person)
        trimCompletedText()
        personAdapter.submitList(emptyList())
    }

    // Removes the typed search query that follows the last token separator.
    private fun trimCompletedText() {
        val guestsText = binding.guestsInput.text
        val text = TokenUtils.getLastToken(
            guestsText.toString(),
            composeViewModel.getAppConfigs().listSeparator.toString()
        )
        // Deletes from the end of the text; for example, a length of 20 and a last token of "bo"
        // deletes characters 18 to 20.
        guestsText.delete(guestsText.length - text.length, guestsText.length)
    }

    private fun setupButtons() {
        binding.apply {
            titleText.onClick(listener = { saveGuestsAndGoBack() })
            // Leaving with no guests stores the empty list; otherwise the selection is discarded.
            closeImage.onClick(listener = {
                if (binding.guestsInput.objects.isEmpty()) {
                    saveGuestsAndGoBack()
                } else findNavController().navigateUp()
            })
        }
    }

    private fun setupTokenView() {
        binding.guestsInput.apply {
            setTokenListener(this@AddGuestsFragment)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            // Text is split on the configured separator characters, and the list separator is
            // written between completed tokens.
            setTokenizer(
                CharacterTokenizer(
                    composeViewModel.getAppConfigs().separators,
                    composeViewModel.getAppConfigs().listSeparator.toString()
                )
            )

            // The watcher holds the fragment weakly, so the edit text's listener does not keep the
            // fragment alive; it returns early once the view is gone.
            val weakReference = WeakReference(this@AddGuestsFragment)

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    weakReference.get()?.let { fragment ->
                        if (fragment.view == null) {
                            AppLogger.log("Fragment $fragment is null, skipping.")
                            return
                        }

                        val currentState = fragment.lifecycle.currentState
                        if (currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            // Re-evaluated on every edit, so clearing all tokens by typing
                            // disables saving again.
                            updateSaveButton(this@apply)

                            // Only the text after the last separator is searched. A blank
                            // remainder, as right after a token is completed, triggers no lookup,
                            // and the whole field text is also passed along as the already-added
                            // persons.
                            val query = TokenUtils.getLastToken(
                                s.toString(),
                                composeViewModel.getAppConfigs().listSeparator.toString()
                            )

                            if (query.isNotBlank()) {
                                queryContacts(query, this@apply.text.toString())
                            }
                        } else {
                            AppLogger.log("Fragment $fragment is not started, skipping.")
                        }
                    }
                }
            })
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            // Losing focus turns any pending typed text into a token, so it is included when
            // saving.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    performCompletion()
                }
            }

            // Completion is offered after a single typed character.
            threshold = 1
        }
    }

    private fun showSoftInputDeferred(fragment: Fragment, imm: InputMethodManager) {
        if (fragment.view == null) {
            AppLogger.log("Fragment $fragment is null, skipping.")
            return
        }
        val currentState = fragment.lifecycle.currentState
        // Moves the cursor to the end, focuses the field and asks for the keyboard only while the
        // view exists and the lifecycle is at least CREATED.
        if (currentState.isAtLeast(Lifecycle.State.CREATED)) {
            with(binding.guestsInput) {
                setSelection(length())
                requestFocus()
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        } else {
            AppLogger.log("Fragment $fragment is not started, skipping.")
        }
    }

    private fun queryContacts(query: String, addedPersons: String) {
        // The permission is checked at each query and passed as a flag, so the lookup can adapt;
        // it is never requested here.
        val canReadContacts = ContextCompat.checkSelfPermission(
            requireContext(),
            permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        composeViewModel.autoCompleteAttendees(query, canReadContacts, addedPersons)
    }

    /**
     * A null token is passed on as null; the save button is refreshed here because adding a token
     * may not change the typed text.
     */
    override fun onTokenAdded(token: Person?) {
        AppLogger.log("on token added")
        addGuestsViewModel.addPerson(token?.toData())
        updateSaveButton(binding.guestsInput)
    }

    override fun onTokenRemoved(token: Person?) {
        AppLogger.log("on token removed")
        addGuestsViewModel.removePerson(token?.toData())
    }

    override fun onTokenIgnored(token: Person?) {
        AppLogger.log("on token ignored")
    }

    /**
     * Snapshots the tokens before converting them; only the compose view model receives them, as
     * attendees.
     */
    private fun saveGuestsAndGoBack() {
        val operationGuests = binding.guestsInput.objects.toList()
        composeViewModel.setAttendees(operationGuests.map { it.toData() })
        findNavController().navigateUp()
    }

    private fun setupPersonList() {
        personAdapter = PersonAdapter({ person ->
            personSelected(person)
        }, glideRequestBuilder)
        val lm = LinearLayoutManager(requireContext())
        binding.guestsList.apply {
            layoutManager = lm
            adapter = personAdapter
        }
    }

    /**
     * Adds each passed person as a token, then sets the guests view model to exactly the passed
     * list, whatever the add callbacks recorded.
     */
    private fun preselectGuests() {
        if (navArgs.personList.isEmpty()) return
        for (person in navArgs.personList.asList()) {
            binding.guestsInput.addObject(person)
        }
        addGuestsViewModel.replaceGuests(navArgs.personList.map { it.toData() })
    }

    /**
     * Copies the same four fields that showPersons copies in the other direction.
     */
    private fun Person.toData() = com.sysabex.yaaniemail.data.models.Person(name, email, isTag, emailsInTag)
}
