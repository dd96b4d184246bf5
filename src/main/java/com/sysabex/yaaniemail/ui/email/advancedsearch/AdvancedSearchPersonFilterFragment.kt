/*
 * Lets the user choose the people for the From or To filter of an advanced search, using a
 * chip-style token input backed by contact suggestions. The navigation arguments decide which list
 * of the query state is edited, and that list seeds both the input's tokens and
 * PersonListViewModel. Typing asks ComposerViewModel for suggestions, whose results fill a
 * RecyclerView; tapping a suggestion adds it as a token and strips the typed fragment. Token add
 * and remove callbacks keep PersonListViewModel matching the visible chips. Saving copies that
 * list into the query state and navigates on to the results.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.Manifest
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
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.tokenautocomplete.CharacterTokenizer
import com.tokenautocomplete.TokenCompleteTextView
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentAdvancedSearchPersonFilterBinding
import com.sysabex.yaaniemail.extensions.getColorStateList
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.adapters.PersonAdapter
import com.sysabex.yaaniemail.ui.calendar.viewmodels.PersonListViewModel
import com.sysabex.yaaniemail.ui.email.composer.helpers.ComposerHelper
import com.sysabex.yaaniemail.ui.email.composer.viewmodel.ComposerViewModel
import imageloading.GlideRequestBuilder
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

/**
 * The fragment registers itself as the token listener of its own contacts input, so chip changes
 * come back through onTokenAdded and onTokenRemoved.
 */
class AdvancedSearchPersonFilterFragment : BaseBindingFragment(LayoutIds.fragment_advanced_search_person_filter),
    TokenCompleteTextView.TokenListener<Person> {

    private val binding: FragmentAdvancedSearchPersonFilterBinding by viewBinding(CreateMethod.BIND)
    private val composerViewModel by viewModel<ComposerViewModel>()
    private val personListViewModel by viewModel<PersonListViewModel>()
    private val fragmentArgs: AdvancedSearchPersonFilterFragmentArgs by navArgs()

    private val appConfigRepository: AppConfigRepository by inject()
    private val glideRequestBuilder: GlideRequestBuilder by inject()

    /**
     * Assigned only in setupAdapter, which builds a new adapter each time a suggestion list
     * arrives, so this is replaced rather than reused.
     */
    private lateinit var personAdapter: PersonAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        val inputMethodManager =
            (activity as AppCompatActivity).getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager

        // Focus the contacts input and show the keyboard once the view is ready
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
            {
                // The callback runs 600 ms later, when the view may already be destroyed, so it
                // checks before touching binding.
                if (view == null) {
                    AppLogger.log("Fragment $this is null, skipping.")
                    return@postDelayed
                }
                // A fragment that has dropped below CREATED is skipped too, so focus and keyboard
                // are never forced onto a dying screen.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    AppLogger.log("Fragment $this is not started, skipping.")
                    return@postDelayed
                }

                // Putting the cursor at the end makes new typing follow any seeded tokens.
                binding.contactsInput.setSelection(binding.contactsInput.text.length)
                binding.contactsInput.requestFocus()
                inputMethodManager.showSoftInput(binding.contactsInput, InputMethodManager.SHOW_IMPLICIT)
            },
            600
        )
    }

    /**
     * populateTokens runs last, after the tokenizer and token listener are installed on the input.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        updateTitles()
        setupContactsInput()
        setClickListeners()
        populateTokens()
    }

    override fun setViewModelObservers() {
        with(composerViewModel) {
            // Each suggestion result replaces the shown list; showPersons ignores null results.
            suggestionsLiveData.observe(viewLifecycleOwner) { persons ->
                showPersons(persons)
            }
        }
    }

    override fun onTokenAdded(token: Person?) {
        AppLogger.log("on token added")
        // PersonListViewModel's list is what navigateToQuery saves, so every added chip must reach
        // it here.
        personListViewModel.addPerson(token)
    }

    /**
     * Ignored tokens are only logged and never reach the saved list.
     */
    override fun onTokenIgnored(token: Person?) {
        AppLogger.log("on token ignored")
    }

    override fun onTokenRemoved(token: Person?) {
        AppLogger.log("on token removed")
        personListViewModel.removePerson(token)
    }

    private fun setClickListeners() {
        with(binding.secondTextView) {
            isEnabled = true
            setTextColor(binding.getColorStateList(ColorRes.person_filter_save_enabled))
            setOnClickListenerWith { navigateToQuery() }
        }

        with(binding.imageView) {
            setOnClickListenerWith {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * The chosen list is shown as chips and also handed to setPersons, so the view model starts
     * with the same people even before any edit.
     */
    private fun populateTokens() {
        val persons = when (fragmentArgs.personType) {
            PersonType.FROM -> fragmentArgs.queryState.from
            PersonType.TO -> fragmentArgs.queryState.to
        }

        with(binding.contactsInput) {
            persons.forEach { person -> addObject(person) }
        }

        personListViewModel.setPersons(persons)
    }

    private fun updateTitles() {
        val stringRes = when (fragmentArgs.personType) {
            PersonType.FROM -> StringResources.person_filter_from_title
            PersonType.TO -> StringResources.person_filter_to_title
        }

        // Both title views get the same string for the chosen person type.
        binding.thirdTextView.setText(stringRes)
        binding.firstTextView.setText(stringRes)
    }

    /**
     * Removes the in-progress search fragment from the end of the input while leaving the tokens
     * before it.
     */
    private fun clearSearchText() {
        with(binding.contactsInput) {
            val editableText = text
            val searchValue = ComposerHelper.getSearchValue(
                text.toString(),
                appConfigRepository.listSeparator
            )
            // Deletes the last searchValue.length characters; for example, a 10-character text
            // with a 3-character search value loses characters 7 to 9.
            editableText.delete(length() - searchValue.length, length())
        }
    }

    private fun searchContacts(
        searchValue: String,
        input: String
    ) {
        // The permission is only checked, never requested, and the result tells the view model
        // whether the device contacts can be used.
        val isPermissionGranted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED

        with(composerViewModel) {
            getAutoCompleteSuggestions(
                searchValue,
                isPermissionGranted,
                input
            )
        }
    }

    /**
     * Only the field matching personType is replaced, and all other query fields are carried over
     * unchanged from the arguments.
     */
    private fun navigateToQuery() {
        val queryState = fragmentArgs.queryState

        val resultQueryState = when (fragmentArgs.personType) {
            PersonType.FROM -> {
                queryState.copy(
                    from = personListViewModel.persons.toList()
                )
            }
            PersonType.TO -> {
                queryState.copy(
                    to = personListViewModel.persons.toList()
                )
            }
        }

        // Saving moves forward to the result screen with the new state rather than popping back,
        // while the back icon only navigates up and discards edits.
        AdvancedSearchPersonFilterFragmentDirections.actionToResult(
            queryState = resultQueryState
        ).apply {
            findNavController().navigate(this)
        }
    }

    private fun showPersons(persons: Array<Person>?) {
        persons ?: return
        // The adapter and layout manager are rebuilt for every non-null result before the list is
        // submitted.
        setupAdapter()
        personAdapter.submitList(persons.toList())
    }

    private fun setupAdapter() {
        // Tapping a suggestion adds it as a chip, removes the typed fragment that found it and
        // empties the list so the old suggestions disappear.
        val callback: ((person: Person) -> Unit) = { person ->
            binding.contactsInput.addObject(person)
            clearSearchText()
            personAdapter.submitList(listOf())
        }
        personAdapter = PersonAdapter(callback, glideRequestBuilder)

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = personAdapter
        }
    }

    private fun setupContactsInput() {
        with(binding.contactsInput) {
            setTokenListener(this@AdvancedSearchPersonFilterFragment)
            tokenClickStyle = TokenCompleteTextView.TokenClickStyle.Select
            setTokenizer(
                CharacterTokenizer(
                    appConfigRepository.separators,
                    appConfigRepository.listSeparator.toString()
                )
            )
            // The watcher holds the fragment only weakly, so the listener on the view does not
            // keep the fragment alive, and it stops once the fragment is gone.
            val weakReference = WeakReference(this@AdvancedSearchPersonFilterFragment)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun afterTextChanged(p0: Editable?) {
                    val fragment = weakReference.get() ?: return
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                        return
                    }
                    if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                        return
                    }

                    // The search value is taken from the whole text using the list separator, and
                    // the full text goes along as the second argument.
                    val searchValue = ComposerHelper.getSearchValue(
                        p0.toString(),
                        appConfigRepository.listSeparator
                    )

                    // Blank or whitespace-only search values start no lookup, so typing separators
                    // or spaces alone queries nothing.
                    if (!searchValue.isBlank()) searchContacts(
                        searchValue,
                        text.toString()
                    )
                }
            })
            // The multi-line flag lets the chips wrap onto more lines instead of scrolling
            // sideways.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setOnFocusChangeListener { _, isFocused ->
                if (!isFocused) {
                    // When focus leaves the input, completion is performed on whatever is still
                    // typed there.
                    performCompletion()
                }
            }
            // Completion starts after a single typed character.
            threshold = 1
        }
    }

    /**
     * Selects which list of the query state this screen edits and which title it shows.
     */
    enum class PersonType {
        FROM,
        TO
    }
}
