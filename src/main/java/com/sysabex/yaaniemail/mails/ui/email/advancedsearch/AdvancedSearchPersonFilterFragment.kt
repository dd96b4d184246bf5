/*
 * Lets the user choose people for the "from" or "to" filter of an advanced search in a token
 * input, then opens the results with that choice. Typing in the input asks ComposerViewModel for
 * autocomplete, and its personsLiveData fills a suggestion list. Picking a suggestion turns it
 * into a token, and the token listener mirrors every add or removal into AddGuestsViewModel. On
 * save, AddGuestsViewModel's guests replace the matching field of the incoming query args. The
 * starting selection comes from the nav args and is loaded into both the token view and
 * AddGuestsViewModel when the view is created.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch

import adapters.PersonAdapter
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
import com.tokenautocomplete.CharacterTokenizer
import com.tokenautocomplete.TokenCompleteTextView
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.extensions.resolveColor
import com.sysabex.yaaniemail.extensions.setOnSafeClick
import com.sysabex.yaaniemail.mails.databinding.FragmentAdvancedSearchPersonFilterBinding
import com.sysabex.yaaniemail.mails.ui.email.composer.viewmodel.ComposerViewModel
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.viewmodel.AddGuestsViewModel
import com.sysabex.yaaniemail.utils.TextUtils
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import java.lang.ref.WeakReference
import resources.LayoutRes
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.sysabex.yaaniemail.ColorRes
import resources.StringRes
import services.IEntityService

/**
 * Acts as the token view's listener, so AddGuestsViewModel's list follows the tokens shown on
 * screen.
 */
class AdvancedSearchPersonFilterFragment : BaseFragment(LayoutRes.advancedSearchPersonFilter),
    TokenCompleteTextView.TokenListener<Person> {

    private val binding: FragmentAdvancedSearchPersonFilterBinding by viewBinding(CreateMethod.BIND)
    private val composerViewModel: ComposerViewModel by viewModel()
    private val addGuestsViewModel: AddGuestsViewModel by viewModel()
    private val navArgs: AdvancedSearchPersonFilterFragmentArgs by navArgs()
    private val searchService: IEntityService by inject()
    private val configRepository: AppConfigRepository by inject()
    /**
     * Created only in setupAdapter, on the first non-null autocomplete result. onPersonSelected is
     * reached only through clicks on that adapter, so by then it has been set.
     */
    private lateinit var personAdapter: PersonAdapter

    /**
     * setupTokenView runs before loadExistingPersons, so the tokenizer and listener are in place
     * before the preset people are added as tokens.
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        applyTitleForType()
        setupTokenView()
        setupButtons()
        loadExistingPersons()
    }

    override fun observeData() {
        composerViewModel.personsLiveData.observe(viewLifecycleOwner) { persons ->
            setPersons(persons)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity as AppCompatActivity
        // Resizing the window keeps the input and suggestion list visible above the keyboard.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is requested 600 ms later. showKeyboard checks that the view still exists,
        // because the fragment may have lost it by then.
        delayHandler().runDelayed({ showKeyboard(inputManager) }, 600L)
    }

    override fun onTokenAdded(token: Person?) {
        AppLogger.log("on token added")
        addGuestsViewModel.addPerson(token)
    }

    override fun onTokenIgnored(token: Person?) {
        AppLogger.log("on token ignored")
    }

    override fun onTokenRemoved(token: Person?) {
        AppLogger.log("on token removed")
        addGuestsViewModel.removePerson(token)
    }

    private fun applyTitleForType() {
        // Any type other than FROM falls back to the "to" title.
        val titleId = when (navArgs.personType) {
            PersonType.FROM -> { StringRes.fromTitle }
            PersonType.TO -> { StringRes.toTitle }
            else -> { StringRes.toTitle }
        }
        binding.run {
            emptyText.setText(titleId)
            titleText.setText(titleId)
        }
    }

    // Removes the typed query text that has just been replaced by a token.
    private fun trimTrailingQuery() {
        // trimTrailing's result sets how many characters to cut from the end. For example, on a
        // 10-character text with a 3-character result, delete(7, 10) removes the last three
        // characters and leaves earlier tokens alone.
        val text = binding.contactsInput.text
        val textString = TextUtils.trimTrailing(text.toString(), configRepository.tokenSeparator())
        text.delete(text.length - textString.length, text.length)
    }

    /**
     * The whole current text of the token view is sent along with the query, so the view model
     * sees what is already entered.
     */
    private fun searchPersons(query: String, persons: String) {
        val hasContactsPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        composerViewModel.requestAutoComplete(query, hasContactsPermission, persons)
    }

    private fun navigateToResults() {
        // Only one field is replaced; copy keeps every other search criterion from the incoming
        // args.
        val queryArgs = when (navArgs.personType) {
            PersonType.FROM -> { navArgs.queryArgs.copy(from = addGuestsViewModel.getGuests()) }
            else -> { navArgs.queryArgs.copy(to = addGuestsViewModel.getGuests()) }
        }
        val actionToResults = AdvancedSearchPersonFilterFragmentDirections.toResults(queryArgs)
        findNavController().navigate(actionToResults)
    }

    private fun setPersons(personArray: Array<Person>?) {
        // A null result is ignored. Each non-null result builds a new adapter and attaches it to
        // the list again before submitting.
        personArray?.asList()?.let { persons ->
            setupAdapter()
            personAdapter.submitList(persons)
        }
    }

    private fun showKeyboard(inputManager: InputMethodManager) {
        if (view == null) {
            AppLogger.log("Fragment $this is null, skipping.")
            return
        }
        // Both guards are needed because this runs from a delayed callback that may fire after the
        // view is gone.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            AppLogger.log("Fragment $this is not started, skipping.")
            return
        }

        binding.run {
            contactsInput.let { inputEditText ->
                inputEditText.setSelection(contactsInput.text.length)
                inputEditText.requestFocus()
                inputManager.showSoftInput(inputEditText, 1)
            }
        }
    }

    private fun setupAdapter() {
        personAdapter = PersonAdapter(
            onSelectClicked = ::onPersonSelected,
            service = searchService
        )
        binding.selectedList.run {
            layoutManager = LinearLayoutManager(this@AdvancedSearchPersonFilterFragment.requireContext())
            adapter = personAdapter
        }
    }

    /**
     * Adds the token, removes the query text it replaces, and empties the suggestions so the list
     * closes.
     */
    private fun onPersonSelected(person: Person) {
        binding.contactsInput.addObject(person)
        trimTrailingQuery()
        personAdapter.submitList(emptyList())
    }

    private fun setupTokenView() {
        val tokenView = binding.contactsInput
        tokenView.run {
            setTokenListener(this@AdvancedSearchPersonFilterFragment)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            // The same separator is used here and in both trimTrailing calls, so splitting and
            // trimming agree on where a query starts.
            setTokenizer(CharacterTokenizer(configRepository.splitChars(),
                configRepository.tokenSeparator().toString()))
            addTextChangedListener(object : TextWatcher {
                // The watcher holds the fragment only weakly. If the fragment has been collected,
                // get() returns null and the callback does nothing.
                val reference = WeakReference<Fragment>(this@AdvancedSearchPersonFilterFragment)
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    reference.get()?.run {
                        if (view == null) {

                            AppLogger.log("Fragment $this is null, skipping.")
                            return
                        }
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            AppLogger.log("Fragment $this is not started, skipping.")
                            return
                        }

                        s.let { string ->
                            val textString = TextUtils.trimTrailing(string.toString(), configRepository.tokenSeparator())
                            // A query that is blank after trimming sends no request, so the last
                            // suggestions stay on screen.
                            if (textString.isNotBlank()) {
                                // The watcher fires on every edit, so each typed character that
                                // leaves a non-blank query starts a new autocomplete request.
                                searchPersons(textString, tokenView.text.toString())
                            }
                        }
                    }
                }
            })
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setOnFocusChangeListener { v, hasFocus -> onFocusChanged(tokenView, v, hasFocus) }
            // A threshold of one makes completion start from the first typed character.
            setThreshold(1)
        }
    }

    private fun onFocusChanged(textView: ContactsCompletionView, v: View?, hasFocus: Boolean) {
        // Leaving the field completes any pending text into a token, so it counts toward the
        // selection.
        if (!hasFocus) {
            textView.performCompletion()
        }
    }

    private fun setupButtons() {
        binding.run {
            tvPersonFilterSave.run {
                // Save is always enabled, so saving with no tokens sets the filter field to
                // whatever getGuests returns, possibly empty.
                isEnabled = true
                setTextColor(resolveColor(binding, ColorRes.save))
                setOnSafeClick {
                    onSaveClicked(it)
                }
            }
            upButton.setOnSafeClick {
                onUpClicked(it)
            }
        }
    }

    private fun onSaveClicked(it: View) {
        navigateToResults()
    }

    private fun onUpClicked(it: View) {
        // Going up leaves the query args unchanged, because navigateToResults is not called.
        findNavController().navigateUp()
    }

    private fun loadExistingPersons() {
        // Uses the same FROM-versus-other split as navigateToResults, so the field read here is
        // the one written on save.
        val existingPersons: List<Person> = when (navArgs.personType) {
            PersonType.FROM -> { navArgs.queryArgs.from }
            else -> { navArgs.queryArgs.to }
        }
        binding.contactsInput.run {
            existingPersons.forEach { person ->
                addObject(person)
            }
        }
        // Resets the view model to exactly the preset list, whatever the token callbacks above
        // have already added to it.
        addGuestsViewModel.replaceGuests(existingPersons)
    }
}
