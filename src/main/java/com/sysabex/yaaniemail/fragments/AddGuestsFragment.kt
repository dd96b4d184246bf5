package com.sysabex.yaaniemail.fragments

import adapters.PersonAdapter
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
import com.sysabex.yaaniemail.data.models.Person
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
import repository.AppointmentRepository
import com.sysabex.yaaniemail.extensions.getColorCompat
import java.lang.ref.WeakReference

/**
 * Edits the guest list of an appointment being composed; tokens in the completion view are the
 * selected guests.
 */
class AddGuestsFragment : BaseFragment(CalendarLayouts.fragmentAddGuests), TokenCompleteTextView.TokenListener<Person> {
    private val binding: FragmentAddGuestsBinding by viewBinding(CreateMethod.BIND)
    private val composeViewModel: ComposeAppointmentViewModel by viewModel()
    private val navArgs by navArgs<AddGuestsFragmentArgs>()
    private val stringResolver: AppointmentRepository by inject()
    private val addGuestsViewModel: AddGuestsViewModel by viewModel()

    private lateinit var personAdapter: PersonAdapter

    override fun observeViewModel() {
        composeViewModel.personsLiveData.observe(viewLifecycleOwner) { persons ->
            showPersons(persons)
        }
    }

    /**
     * A null array leaves the current suggestion list untouched; any array rebuilds the adapter
     * before submitting.
     */
    private fun showPersons(personArray: Array<Person>?) {
        if (personArray == null) return
        setupPersonList()
        personAdapter.submitList(personArray.toList())
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTokenView()
        setupButtons()
        preselectGuests()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the host is an AppCompatActivity; any other host throws ClassCastException here.
        val activity = activity as AppCompatActivity
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Must run before the deferred focus, since the token view reads the view model's app
        // configs.
        composeViewModel.initialize(navArgs.accountId)
        val fragment = this
        // The 600 ms delay lets the view attach before focus is requested; the callback re-checks
        // the view because the fragment may be gone by then.
        getUiHandler()
            .postDelayed({ showSoftInputDeferred(fragment, imm) }, 600L)
    }

    private fun updateSaveButton(view: ContactsCompletionView) {
        val saveButton = binding.appointmentSaveButton
        // Save stays disabled until at least one token exists, so an empty list is saved only
        // through the up button.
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

    private fun personSelected(person: Person) {
        // After the token is added, the typed query is trimmed and the suggestions are cleared, so
        // the search text is not left beside the new token.
        binding.composeAppointmentAddGuests.r(person)
        trimCompletedText()
        personAdapter.submitList(emptyList())
    }

    // Removes the typed search query that follows the last token separator.
    private fun trimCompletedText() {
        val guestsText = binding.composeAppointmentAddGuests.text
        val text = TokenUtils.getLastToken(
            guestsText.toString(),
            composeViewModel.getAppConfigs().getTokenSeparator()
        )
        guestsText.delete(guestsText.length - text.length, guestsText.length)
    }

    private fun setupButtons() {
        binding.apply {
            appointmentSaveButton.onClick(listener = { saveGuestsAndGoBack() })
            // Leaving with no guests stores the empty list; otherwise the selection is discarded.
            upButton.onClick(listener = {
                if (binding.composeAppointmentAddGuests.objects.isEmpty()) {
                    saveGuestsAndGoBack()
                } else findNavController().navigateUp()
            })
        }
    }

    private fun setupTokenView() {
        binding.composeAppointmentAddGuests.apply {
            setTokenListener(this@AddGuestsFragment)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            setTokenizer(
                CharacterTokenizer(
                    composeViewModel.getAppConfigs().getSplitChars(),
                    composeViewModel.getAppConfigs().getTokenSeparator().toString()
                )
            )

            // The watcher holds the fragment weakly so the view's listener does not keep a
            // destroyed fragment alive.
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
                            updateSaveButton(this@apply)

                            val query = TokenUtils.getLastToken(
                                s.toString(),
                                composeViewModel.getAppConfigs().getTokenSeparator()
                            )

                            // Blank queries (e.g. just after a separator) trigger no contact
                            // search.
                            if (query.isNotBlank()) {
                                // The full text is passed along with the query, presumably so
                                // already-added people can be excluded.
                                queryContacts(query, this@apply.text.toString())
                            }
                        } else {
                            AppLogger.log("Fragment $fragment is not started, skipping.")
                        }
                    }
                }
            })
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            // Leaving the field turns any pending typed text into a token.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    performCompletion()
                }
            }

            // Suggestions are requested from the first typed character.
            threshold = 1
        }
    }

    private fun showSoftInputDeferred(fragment: Fragment, imm: InputMethodManager) {
        if (fragment.view == null) {
            AppLogger.log("Fragment $fragment is null, skipping.")
            return
        }
        val currentState = fragment.lifecycle.currentState
        if (currentState.isAtLeast(Lifecycle.State.CREATED)) {
            with(binding.composeAppointmentAddGuests) {
                setSelection(length())
                requestFocus()
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        } else {
            AppLogger.log("Fragment $fragment is not started, skipping.")
        }
    }

    private fun queryContacts(query: String, addedPersons: String) {
        // Permission is checked on every query, so a grant given mid-session takes effect on the
        // next keystroke.
        val canReadContacts = ContextCompat.checkSelfPermission(
            requireContext(),
            permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        composeViewModel.autoCompleteAttendees(query, canReadContacts, addedPersons)
    }

    override fun onTokenAdded(token: Person?) {
        AppLogger.log("on token added")
        // Each token change is mirrored into the guests view model, which holds the selection
        // alongside the view.
        addGuestsViewModel.addPerson(token)
        updateSaveButton(binding.composeAppointmentAddGuests)
    }

    override fun onTokenRemoved(token: Person?) {
        AppLogger.log("on token removed")
        addGuestsViewModel.removePerson(token)
    }

    override fun onTokenIgnored(token: Person?) {
        AppLogger.log("on token ignored")
    }

    private fun saveGuestsAndGoBack() {
        // Copies the current tokens so later view changes do not alter the stored attendees.
        val operationGuests = binding.composeAppointmentAddGuests.objects.toList()
        composeViewModel.setAttendees(operationGuests)
        findNavController().navigateUp()
    }

    private fun setupPersonList() {
        personAdapter = PersonAdapter({ person ->
            personSelected(person)
        }, stringResolver = stringResolver)
        val lm = LinearLayoutManager(requireContext())
        binding.guestsList.apply {
            layoutManager = lm
            adapter = personAdapter
        }
    }

    private fun preselectGuests() {
        // With no preselected guests, the view model's list is left as it is rather than cleared.
        if (navArgs.guests.isEmpty()) return
        for (person in navArgs.guests.asList()) {
            binding.composeAppointmentAddGuests.r(person)
        }
        // Tokens added here also fire onTokenAdded; replaceGuests then sets the full list so
        // repeated adds do not duplicate it.
        addGuestsViewModel.replaceGuests(navArgs.guests.toList())
    }
}
