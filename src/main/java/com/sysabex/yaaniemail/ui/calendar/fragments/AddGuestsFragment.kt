/*
 * Lets the user pick guests for an appointment being composed. Typing in a token field triggers a
 * contact search, and picked suggestions become tokens. Token callbacks keep PersonListViewModel
 * in step with the field, while ComposerViewModel's suggestions LiveData feeds a RecyclerView.
 * onCreate stores the compose model from the navigation arguments and shows the keyboard after a
 * delay, and bindViews wires the field, the buttons and any guests passed in. Saving copies the
 * guest list into ComposeAppointmentViewModel and navigates to the compose-appointment destination
 * with the same compose model.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.Manifest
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
import com.sysabex.yaaniemail.extensions.getColorCompat
import com.tokenautocomplete.CharacterTokenizer
import com.tokenautocomplete.TokenCompleteTextView
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.databinding.FragmentAddGuestsBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.adapters.PersonAdapter
import com.sysabex.yaaniemail.ui.calendar.viewmodels.ComposeAppointmentViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.PersonListViewModel
import com.sysabex.yaaniemail.ui.email.composer.helpers.ComposerHelper
import com.sysabex.yaaniemail.ui.email.composer.viewmodel.ComposerViewModel
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import imageloading.GlideRequestBuilder
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

/**
 * Serves as its own TokenListener, so token additions and removals reach guestsViewModel.
 */
class AddGuestsFragment : BaseBindingFragment(LayoutIds.fragment_add_guests),
    TokenCompleteTextView.TokenListener<Person> {

    /**
     * CreateMethod.BIND binds the view already inflated from the layout given to the base class
     * rather than inflating a new one.
     */
    private val binding by viewBinding<FragmentAddGuestsBinding>(CreateMethod.BIND)
    /**
     * Assigned only in setupAdapter, which showPersons calls before each submitList, so every
     * suggestion update installs a new adapter.
     */
    private lateinit var personAdapter: PersonAdapter
    private val composerViewModel by viewModel<ComposerViewModel>()
    private val composeAppointmentViewModel by viewModel<ComposeAppointmentViewModel>()
    private val guestsViewModel by viewModel<PersonListViewModel>()
    /**
     * Carries personList, the guests already chosen, and composeAppointmentModel, which is passed
     * unchanged to the compose destination.
     */
    private val args by navArgs<AddGuestsFragmentArgs>()

    /**
     * Handed to each PersonAdapter that setupAdapter builds.
     */
    private val contactRepository: GlideRequestBuilder by inject()

    /**
     * Configures the guest input: token listener, a tokenizer built from the app config
     * separators, contact search while typing and completion when focus is lost.
     */
    private fun setupTokenView() {
        binding.composeAppointmentAddGuests.apply {
            setTokenListener(this@AddGuestsFragment)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            // The same separator is later given to ComposerHelper.getLastToken, so the watcher and
            // removeTrailingInput split the text the same way the tokenizer does.
            setTokenizer(CharacterTokenizer(
                    composeAppointmentViewModel.appConfigs.splitChars,
                composeAppointmentViewModel.appConfigs.separator.toString()))
            // The watcher checks the weak reference for a live fragment before acting, but it
            // makes its calls through the direct fragment reference.
            addTextChangedListener(ContactTextWatcher(WeakReference(this@AddGuestsFragment), this@AddGuestsFragment, this))
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    // When focus leaves the field, any text still typed is passed through the
                    // view's completion.
                    performCompletion()
                }
            }
            // A threshold of one means a single typed character is enough to start completion.
            threshold = 1
        }
    }

    private fun setClickListeners() {
        binding.apply {
            appointmentSaveButton.setOnClickListenerWith {
                completeSelection()
            }

            upButton.setOnClickListenerWith {
                // With no tokens, the up button behaves like save and hands an empty selection on.
                // With one or more tokens, it navigates up without copying the guests into
                // composeAppointmentViewModel.
                if (composeAppointmentAddGuests.objects.size == 0) {
                    completeSelection()
                    return@setOnClickListenerWith
                }
                findNavController().navigateUp()
            }
        }
    }

    private fun restoreSelectedGuests() {
        // Guests from the arguments are re-added as tokens, and then the whole array is given to
        // guestsViewModel.
        if (args.personList.isNotEmpty()) {
            args.personList.asList().forEach {
                binding.composeAppointmentAddGuests.addObject(it)
            }
            guestsViewModel.setPersons(args.personList.toList())
        }
    }

    /**
     * While the fragment's view is alive, refreshes the save button and searches
     * contacts for the last typed token.
     */
    private class ContactTextWatcher(
        private val reference: WeakReference<Fragment>,
        private val addGuestsFragment: AddGuestsFragment,
        private val completionView: ContactsCompletionView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Runs only if the fragment is still referenced, has a view and is at least CREATED. It
         * then refreshes the save button and searches for the text after the last separator.
         */
        override fun afterTextChanged(s: Editable?) {
            reference.get()?.apply {
                if (view == null) {
                    AppLogger.log("Fragment $this is null, skipping.")
                    return@apply
                }

                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    AppLogger.log("Fragment $this is not started, skipping.")
                    return@apply
                }

                addGuestsFragment.updateSaveButtonState(completionView)

                val lastToken =
                    ComposerHelper.getLastToken(s.toString(), addGuestsFragment.composeAppointmentViewModel.appConfigs.separator)

                // A blank last token, such as whitespace only, starts no search.
                if (lastToken.isNotBlank()) {
                    addGuestsFragment.searchContacts(lastToken, completionView.text.toString())
                }
            }
        }
    }

    private fun updateSaveButtonState(completionView: ContactsCompletionView) {
        val saveButton = binding.appointmentSaveButton
        // Enabled exactly when the field holds at least one token. For example, 0 tokens gives a
        // disabled button with the disabled colour, and 1 token enables it.
        if (completionView.objects.size > 0) {
            saveButton.isEnabled = true
            saveButton.setTextColor(saveButton.getColorCompat(ColorRes.button_enabled))
        } else {
            saveButton.isEnabled = false
            saveButton.setTextColor(saveButton.getColorCompat(ColorRes.button_disabled))
        }
    }

    /** Removes the partially typed text left behind after a suggestion was picked. */
    private fun removeTrailingInput() {
        val text = binding.composeAppointmentAddGuests.text
        val lastToken =
            ComposerHelper.getLastToken(text.toString(), composeAppointmentViewModel.appConfigs.separator)

        // Deletes the last lastToken.length characters. For example, with text length 20 and a
        // last token of length 2, characters 18 to 19 are removed. This relies on the last token
        // being the text's suffix.
        text.delete(text.length - lastToken.length, text.length)
    }

    private fun searchContacts(query: String, completionText: String) {
        // The permission result is forwarded together with the query and the full field text.
        val hasPermission = ContextCompat.checkSelfPermission(
            this@AddGuestsFragment.requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        composerViewModel.searchSuggestions(query, hasPermission, completionText)
    }

    private fun completeSelection() {
        // The guests must be copied before navigating, because the compose screen reads them from
        // composeAppointmentViewModel.
        composeAppointmentViewModel.setAttendees(guestsViewModel.getPersons())
        findNavController().navigate(
            AddGuestsFragmentDirections.actionToComposeAppointment(
                args.composeAppointmentModel
            )
        )
    }

    private fun showPersons(persons: Array<Person>?) {
        // A null emission is ignored, so the previous suggestions stay on screen.
        persons ?: return
        setupAdapter()
        personAdapter.submitList(persons.toList())
    }

    private fun showSoftKeyboard(imm: InputMethodManager) {
        // Runs from a delayed post, so the view may not exist yet or may already be gone.
        view ?: run {
            AppLogger.log("Fragment $this is null, skipping.")
            return
        }

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            AppLogger.log("Fragment $this is not started, skipping.")
            return
        }
        val textView = binding.composeAppointmentAddGuests
        // Moves the caret to the end, so typing continues after the existing tokens.
        textView.setSelection(textView.text.length)
        textView.requestFocus()
        imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun setupAdapter() {
        // Picking a suggestion adds it as a token, strips the fragment the user had typed, and
        // empties the suggestion list.
        personAdapter = PersonAdapter({ person ->
            binding.composeAppointmentAddGuests.addObject(person)

            removeTrailingInput()
            personAdapter.submitList(listOf())

        }, contactRepository)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = personAdapter
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        setupTokenView()
        setClickListeners()
        restoreSelectedGuests()
    }

    override fun setViewModelObservers() {
        composerViewModel.suggestionsLiveData.observe(viewLifecycleOwner) { persons ->
            showPersons(persons)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity as AppCompatActivity
        // Resizes the window's content when the soft keyboard appears.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        composeAppointmentViewModel.setComposeModel(args.composeAppointmentModel)
        // The keyboard request is delayed by 600 ms because the view does not exist yet during
        // onCreate. showSoftKeyboard therefore checks for it again.
        uiHandler.postDelayed({
            showSoftKeyboard(imm)
        }, 600)
    }

    override fun onTokenAdded(token: Person?) {
        AppLogger.log("on token added")
        // The added person joins the list that completeSelection later copies, and the save button
        // is refreshed for the new token count.
        guestsViewModel.addPerson(token)
        updateSaveButtonState(binding.composeAppointmentAddGuests)
    }

    override fun onTokenIgnored(token: Person?) {
        // Ignored tokens are only logged and never reach guestsViewModel.
        AppLogger.log("on token ignored")
    }

    override fun onTokenRemoved(token: Person?) {
        AppLogger.log("on token removed")
        // Removes the person from the list that completeSelection reads. The save button is not
        // updated here.
        guestsViewModel.removePerson(token)

    }
}
