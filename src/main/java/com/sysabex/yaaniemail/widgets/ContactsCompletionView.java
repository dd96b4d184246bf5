package com.sysabex.yaaniemail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tokenautocomplete.TokenCompleteTextView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.model.Person;
import com.sysabex.yaaniemail.utils.EmailValidationResult;
import com.sysabex.yaaniemail.utils.EmailValidator;

import logging.AppLogger;

import java.util.ArrayList;

/**
 * Token text view for recipient email addresses.
 */
public class ContactsCompletionView extends TokenCompleteTextView<Person> {
    /**
     * Set on each onCreateInputConnection call; null until the view first creates one.
     */
    InputConnection inputConnection;
    /**
     * Set only through setPersonToIgnore; nothing in this class reads it.
     */
    Person personToIgnore;

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionModeCallback();
    }

    /**
     * Removes the cut option from the text selection menu.
     */
    private void initActionModeCallback() {
        // Long click must stay enabled so that text selection, and with it the trimmed menu, can
        // still appear.
        this.setLongClickable(true);

        ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true lets the selection menu open.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                menu.removeItem(android.R.id.cut);
                // Returning false tells the framework the menu was not changed further, but cut
                // has already been removed by this point.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Item clicks are left to the default handling.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };

        this.setCustomSelectionActionModeCallback(mActionModeCallback);
    }

    /**
     * Adds a person as a token; a tag is split into one token per valid email address.
     */
    @Override
    public void addObject(Person person) {
        // A tag adds nothing itself. Each address inside it becomes its own plain Person with no
        // tag emails, and invalid addresses are skipped.
        if (person.isTag()) {
            for (String email : person.getEmailsInTag()) {
                AppLogger.Companion.debug("Mail added to the to field.");
                // The empty second argument is passed as in every other check in this class.
                if (EmailValidator.INSTANCE.isValidEmail(email, "")) {
                    super.addObject(new Person(person.getName(), email, false, new ArrayList<>()));
                }
            }
        } else {
            AppLogger.Companion.debug("Mail added to the to field.");
            super.addObject(person);
        }
    }

    /**
     * Ensures token is added only when a valid email address is written inside the text field.
     *
     * @return null if completionText is not a valid email address, otherwise a person object with the cleaned
     * address as email and the part before '@' as name.
     */
    @Override
    protected Person defaultObject(String completionText) {
        AppLogger.Companion.debug("Trying to create default object for %s", completionText);

        // Stays empty unless validation yields a cleaned address, so the isValid check below
        // rejects that case.
        String validatedMail = "";
        EmailValidationResult validateResult = EmailValidator.INSTANCE.validate(completionText, "");
        if (validateResult instanceof EmailValidationResult.SanitizedAndValidated) {
            validatedMail = ((EmailValidationResult.SanitizedAndValidated) validateResult).getCleanedAddress();
        }
        if (EmailValidator.INSTANCE.isValidEmail(validatedMail, "")) {
            int firstAt = validatedMail.indexOf('@');
            String name = validatedMail.substring(0, firstAt);
            return new Person(name, validatedMail, false, new ArrayList<>());
        }
        return null;
    }

    /**
     * Creates a token view showing the email of the provided Person object.
     *
     * @return The view to be added
     */
    @Override
    protected View getViewForObject(Person person) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout parameters; with false the view is not attached
        // here. The layout's root must be a TokenTextView or the cast fails.
        TokenTextView view = (TokenTextView) l.inflate(LayoutIds.tokenView, (ViewGroup) getParent(), false);
        view.setText(person.getEmail());
        return view;
    }

    /**
     * Stores a Person object to be ignored.
     *
     * @param person The person object to be ignored.
     */
    void setPersonToIgnore(Person person) {
        this.personToIgnore = person;
    }

    /**
     * Checks if provided object is already in token text view.
     *
     * @param person The token object
     * @return true if object is already in token text view, otherwise false.
     */
    @Override
    public boolean shouldIgnoreToken(Person person) {
        // Duplicates are matched by email alone, as an exact, case-sensitive string match; names
        // are ignored.
        for (Person tokenPerson : getObjects()) {
            if (tokenPerson.getEmail().equals(person.getEmail())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the input connection.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        this.inputConnection = super.onCreateInputConnection(editorInfo);
        return this.inputConnection;
    }
}
