/*
 * Drives a mail-account setup form with incoming and outgoing server fields. Each validate method
 * checks one field and publishes an error state to the view. isFormValid gives one yes/no answer
 * for the ten server fields, and saveAccount turns the same fields into an ImapConfiguration.
 * saveAccount first looks up the incoming username in AccountManager. A match posts a reset event
 * on the inherited loginResult; otherwise the trimmed, parsed configuration goes to the inherited
 * loginImap. All state writes use LiveData.value, so these methods must be called on the main
 * thread.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isAccountExisting
import com.sysabex.yaaniemail.data.models.ImapConfiguration
import com.sysabex.yaaniemail.data.types.ConnectionType
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.ImapLoginRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.login.enums.ImapServiceType
import com.sysabex.yaaniemail.utils.EmailValidator

import network.Result

import app.ui.model.EmailErrorState
import app.ui.model.ErrorMessageState
import app.ui.model.FieldErrorState
import app.ui.model.LoginEvent

/**
 * The repository and analyticsLogger are only handed to the base class, while appConfigs is both
 * passed up and kept. accountManager is used only by saveAccount's duplicate-account check.
 */
class ImapAccountSetupViewModel(
    imapLoginRepository: ImapLoginRepository,
    analyticsLogger: AnalyticsLogger,
    private val appConfigs: AppConfigRepository,
    private val accountManager: AccountManager
) : BaseImapLoginViewModel(
    imapLoginRepository,
    analyticsLogger,
    appConfigs
) {

    private fun isValidEmail(email: String): Boolean {
        return EmailValidator.isValid(email)
    }

    /**
     * Checks run in two passes, and the first failure returns false. Example: all ten fields
     * filled but outgoing username "smtpuser" passes the blank loop and then fails isValidEmail,
     * giving false. A field holding only spaces counts as blank. Ports are checked here only for
     * blankness, not for being numeric.
     */
    fun isFormValid(
        incomingServerHost: String,
        incomingServerPort: String,
        incomingServerUsername: String,
        incomingServerPassword: String,
        incomingServerConnectionType: String,
        outgoingServerHost: String,
        outgoingServerPort: String,
        outgoingServerUsername: String,
        outgoingServerPassword: String,
        outgoingServerConnectionType: String
    ): Boolean {
        val allFields = listOf(
            incomingServerHost,
            incomingServerPort,
            incomingServerUsername,
            incomingServerPassword,
            incomingServerConnectionType,
            outgoingServerHost,
            outgoingServerPort,
            outgoingServerUsername,
            outgoingServerPassword,
            outgoingServerConnectionType
        )

        val usernameFields = listOf(
            incomingServerUsername,
            outgoingServerUsername
        )

        for (field in allFields) {
            if (field.isBlank()) {
                return false
            }
        }

        for (email in usernameFields) {
            if (!isValidEmail(email)) {
                return false
            }
        }
        return true
    }

    /**
     * Every field state below follows one pattern: a private MutableLiveData written only by its
     * validate and reset methods, exposed through a getter property typed as read-only LiveData.
     * No state is set until the first validate or reset call, so observers receive nothing before
     * then.
     */
    private val incomingHostState = MutableLiveData<FieldErrorState>()
    val getIncomingHostState: LiveData<FieldErrorState>
        get() = incomingHostState

    private val incomingPortState = MutableLiveData<FieldErrorState>()
    val getIncomingPortState: LiveData<FieldErrorState>
        get() = incomingPortState

    private val incomingPasswordState = MutableLiveData<EmailErrorState>()
    val getIncomingPasswordState: LiveData<EmailErrorState>
        get() = incomingPasswordState

    private val outgoingHostState = MutableLiveData<FieldErrorState>()
    val getOutgoingHostState: LiveData<FieldErrorState>
        get() = outgoingHostState

    private val outgoingEmailState = MutableLiveData<ErrorMessageState>()
    val getOutgoingEmailState: LiveData<ErrorMessageState>
        get() = outgoingEmailState

    private val outgoingPortState = MutableLiveData<FieldErrorState>()
    val getOutgoingPortState: LiveData<FieldErrorState>
        get() = outgoingPortState

    private val outgoingUsernameState = MutableLiveData<FieldErrorState>()
    val getOutgoingUsernameState: LiveData<FieldErrorState>
        get() = outgoingUsernameState

    private val incomingUsernameState = MutableLiveData<EmailErrorState>()
    val getIncomingUsernameState: LiveData<EmailErrorState>
        get() = incomingUsernameState

    private val outgoingPasswordState = MutableLiveData<FieldErrorState>()
    val getOutgoingPasswordState: LiveData<FieldErrorState>
        get() = outgoingPasswordState

    private val incomingEmailState = MutableLiveData<ErrorMessageState>()
    val getIncomingEmailState: LiveData<ErrorMessageState>
        get() = incomingEmailState

    /**
     * Whitespace-only input such as "   " is blank and gets a fresh FieldBlankError instance. Any
     * other text gets the shared FieldErrorCleared object. The same rule is used by the port,
     * outgoing host, username, password and connection-type validators.
     */
    fun validateIncomingHost(name: String) {
        if (name.isBlank()) {
            incomingHostState.value = FieldErrorState.FieldBlankError()
        } else {
            incomingHostState.value = FieldErrorState.FieldErrorCleared
        }
    }

    fun validateIncomingPort(name: String) {
        if (name.isBlank()) {
            incomingPortState.value = FieldErrorState.FieldBlankError()
        } else {
            incomingPortState.value = FieldErrorState.FieldErrorCleared
        }
    }

    /**
     * Uses the same blank rule as the host fields but publishes EmailErrorState values, so
     * observers of this field must handle that type rather than FieldErrorState.
     */
    fun validateIncomingPassword(name: String) {
        if (name.isBlank()) {
            incomingPasswordState.value = EmailErrorState.EmailBlankError()
        } else {
            incomingPasswordState.value = EmailErrorState.EmailErrorCleared
        }
    }

    fun validateOutgoingHost(name: String) {
        if (name.isBlank()) {
            outgoingHostState.value = FieldErrorState.FieldBlankError()
        } else {
            outgoingHostState.value = FieldErrorState.FieldErrorCleared
        }
    }

    /**
     * Gives a three-way result. Blank input gives ErrorBlank. Non-blank text that
     * EmailValidator.isValid rejects gives ErrorInvalid. Anything else clears the error.
     */
    fun validateOutgoingEmail(name: String) {
        if (name.isBlank()) {
            outgoingEmailState.value = ErrorMessageState.ErrorBlank()
        } else {
            if (!isValidEmail(name)) {
                outgoingEmailState.value = ErrorMessageState.ErrorInvalid()
            } else {
                outgoingEmailState.value = ErrorMessageState.ErrorCleared
            }
        }
    }

    fun saveAccount(
        incomingServerHost: String,
        incomingServerPort: String,
        incomingServerUsername: String,
        incomingServerPassword: String,
        incomingServerConnectionType: String,
        outgoingServerHost: String,
        outgoingServerPort: String,
        outgoingServerUsername: String,
        outgoingServerPassword: String,
        outgoingServerConnectionType: String,
        displayName: String
    ) {
        // Both connection types are resolved from their display titles before the duplicate check,
        // so fromTitle runs even when no login follows.
        val incomingConnectionType = ConnectionType.fromTitle(incomingServerConnectionType)
        val outgoingConnectionType = ConnectionType.fromTitle(outgoingServerConnectionType)

        // The incoming username serves as the account id for the lookup. When isAccountExisting
        // accepts the result, no configuration is built and observers of loginResult receive
        // Success(LoginEventReset).
        val existingAccount = accountManager.findAccountById(incomingServerUsername)
        if (isAccountExisting(existingAccount)) {
            loginResult.value = Result.Success(LoginEvent.LoginEventReset)
        } else {
            // Every server value is trimmed first, so " 993 " parses to 993. toInt throws
            // NumberFormatException for a port that is not an integer, such as "99x", because
            // isFormValid only rejects blank ports. displayName is passed through untrimmed.
            val inputConfig = ImapConfiguration(
                incomingConnectionType,
                incomingServerHost.trim(),
                incomingServerPort.trim().toInt(),
                outgoingConnectionType,
                outgoingServerHost.trim(),
                outgoingServerPort.trim().toInt(),
                incomingServerUsername.trim(),
                incomingServerPassword.trim(),
                outgoingServerUsername.trim(),
                outgoingServerPassword.trim(),
                false,
                displayName = displayName
            )
            // Login with the assembled configuration is delegated to the inherited loginImap.
            loginImap(inputConfig)
        }
    }

    /**
     * Connection-type states follow the same private-MutableLiveData and read-only-getter pattern
     * as the fields above.
     */
    private val incomingConnectionTypeState = MutableLiveData<FieldErrorState>()
    val getIncomingConnectionTypeState: LiveData<FieldErrorState>
        get() = incomingConnectionTypeState

    private val outgoingConnectionTypeState = MutableLiveData<FieldErrorState>()
    val getOutgoingConnectionTypeState: LiveData<FieldErrorState>
        get() = outgoingConnectionTypeState

    /**
     * This if expression has the same effect as the if/else blocks in the other blank validators.
     */
    fun validateIncomingConnectionType(name: String) {
        incomingConnectionTypeState.value =
            if (name.isBlank()) FieldErrorState.FieldBlankError() else FieldErrorState.FieldErrorCleared
    }

    fun validateOutgoingConnectionType(name: String) {
        outgoingConnectionTypeState.value =
            if (name.isBlank()) FieldErrorState.FieldBlankError() else FieldErrorState.FieldErrorCleared
    }

    fun validateOutgoingPort(name: String) {
        if (name.isBlank()) {
            outgoingPortState.value = FieldErrorState.FieldBlankError()
        } else {
            outgoingPortState.value = FieldErrorState.FieldErrorCleared
        }
    }

    fun validateOutgoingUsername(name: String) {
        if (name.isBlank()) {
            outgoingUsernameState.value = FieldErrorState.FieldBlankError()
        } else {
            outgoingUsernameState.value = FieldErrorState.FieldErrorCleared
        }
    }

    /**
     * Checks only for blankness. Format is checked by validateIncomingEmail, while isFormValid
     * requires this username to pass isValidEmail.
     */
    fun validateIncomingUsername(name: String) {
        if (name.isBlank()) {
            incomingUsernameState.value = EmailErrorState.EmailBlankError()
        } else {
            incomingUsernameState.value = EmailErrorState.EmailErrorCleared
        }
    }

    fun validateOutgoingPassword(name: String) {
        if (name.isBlank()) {
            outgoingPasswordState.value = FieldErrorState.FieldBlankError()
        } else {
            outgoingPasswordState.value = FieldErrorState.FieldErrorCleared
        }
    }

    /**
     * Mirrors validateOutgoingEmail, with the same blank, invalid and cleared outcomes written to
     * incomingEmailState.
     */
    fun validateIncomingEmail(name: String) {
        if (name.isBlank()) {
            incomingEmailState.value = ErrorMessageState.ErrorBlank()
        } else {
            if (!isValidEmail(name)) {
                incomingEmailState.value = ErrorMessageState.ErrorInvalid()
            } else {
                incomingEmailState.value = ErrorMessageState.ErrorCleared
            }
        }
    }

    /**
     * Returns false for every service type except OTHER. For OTHER it keeps the text after the
     * first "@" and passes it to EmailValidator.isValidUsername. Example: "a@b" checks "b", while
     * input with no "@" yields "" and returns false without calling the validator.
     */
    fun isValidUsernameForService(username: String, imapServiceType: ImapServiceType): Boolean {
        return if (imapServiceType == ImapServiceType.OTHER) {
            val cleanUsername = username.substringAfter("@", "")
            cleanUsername.isNotEmpty() && EmailValidator.isValidUsername(cleanUsername)
        } else {
            false
        }
    }

    /**
     * Each reset method writes its cleared constant without reading any input, so observers see
     * the same state as after a successful validate.
     */
    fun resetIncomingHostState() {
        incomingHostState.value = FieldErrorState.FieldErrorCleared
    }

    fun resetIncomingPortState() {
        incomingPortState.value = FieldErrorState.FieldErrorCleared
    }

    fun resetIncomingPasswordState() {
        incomingPasswordState.value = EmailErrorState.EmailErrorCleared
    }

    fun resetOutgoingHostState() {
        outgoingHostState.value = FieldErrorState.FieldErrorCleared
    }

    fun resetOutgoingEmailState() {
        outgoingEmailState.value = ErrorMessageState.ErrorCleared
    }

    fun resetOutgoingPortState() {
        outgoingPortState.value = FieldErrorState.FieldErrorCleared
    }

    fun resetOutgoingUsernameState() {
        outgoingUsernameState.value = FieldErrorState.FieldErrorCleared
    }

    fun resetIncomingUsernameState() {
        incomingUsernameState.value = EmailErrorState.EmailErrorCleared
    }

    fun resetOutgoingPasswordState() {
        outgoingPasswordState.value = FieldErrorState.FieldErrorCleared
    }

    fun resetIncomingEmailState() {
        incomingEmailState.value = ErrorMessageState.ErrorCleared
    }
}
