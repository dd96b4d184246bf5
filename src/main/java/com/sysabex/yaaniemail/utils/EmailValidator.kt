package com.sysabex.yaaniemail.utils

import com.sysabex.yaaniemail.utils.secrets.SecretsProvider
import java.util.Locale

/**
 * Checks of e-mail addresses and of the password rules shown on the sign-up, change-password and
 * forgot-password screens. Every check is pure and works on the text as typed.
 */
object EmailValidator {

    private val EMAIL = Regex(
        "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    )
    private val ANGLE_ADDRESS = Regex("<([^<>]+)>")

    /**
     * An address by its pattern. A bare domain (no "@"), as the account and login checks pass it, is valid
     * when it is the app's own mail domain: its accounts are individual, any other domain's are business.
     */
    fun isValid(email: String?): Boolean = email != null &&
        if (email.contains('@')) EMAIL.matches(email.trim()) else isOwnDomain(email.trim())

    private fun isOwnDomain(domain: String): Boolean = SecretsProvider.getSecrets().let {
        listOf(it.prodDomain(), it.preProdDomain(), it.testDomain())
    }.any { it.equals(domain, ignoreCase = true) }

    fun isValidEmail(email: String?): Boolean = isValid(email)

    /** With a non-empty [domain], the address must also belong to that domain. */
    fun isValidEmail(email: String?, domain: String): Boolean =
        isValid(email) && (domain.isEmpty() || getDomain(email!!.trim()).equals(domain, ignoreCase = true))

    fun isEmailValid(email: String?): Boolean = isValid(email)

    fun isEmpty(email: String?): Boolean = email.isNullOrBlank()

    /**
     * The IMAP screen passes the part after "@" of the typed user name: true for the app's own mail domain,
     * whose accounts log in by e-mail instead.
     */
    fun isValidUsername(username: String): Boolean = isOwnDomain(username.trim())

    /** Case and surrounding blanks are ignored. */
    fun isSame(first: String?, second: String?): Boolean =
        first != null && second != null && normalize(first) == normalize(second)

    fun isSameEmail(first: String?, second: String?): Boolean = isSame(first, second)

    fun normalize(email: String): String = email.trim().lowercase(Locale.ROOT)

    /** The part after the last "@", or empty when there is none. */
    fun getDomain(email: String): String = email.substringAfterLast('@', "")

    /** The mail provider of an address (its domain); a value without "@" is returned as it is. */
    fun providerOf(value: String): String = if (value.contains('@')) getDomain(value) else value

    /**
     * Takes the address out of "Name <address>" or a bare address; [defaultDomain] is appended to
     * a value without "@" when it is not empty.
     */
    fun parseEmail(text: String, defaultDomain: String): ValidationResult {
        val raw = ANGLE_ADDRESS.find(text)?.groupValues?.get(1) ?: text
        var address = raw.trim().trim(',', ';').trim()
        if (!address.contains('@') && defaultDomain.isNotEmpty()) address = "$address@$defaultDomain"
        return if (isValid(address)) ValidationResult.Success(address) else ValidationResult.Failure(text)
    }

    /** [parseEmail] as an [EmailValidationResult]: the cleaned address, or Rejected. */
    fun validate(text: String, defaultDomain: String): EmailValidationResult =
        when (val result = parseEmail(text, defaultDomain)) {
            is ValidationResult.Success -> EmailValidationResult.SanitizedAndValidated(result.value)
            is ValidationResult.Failure -> EmailValidationResult.Rejected
        }

    // Password rules

    fun isLengthValid(password: String, minLength: Int, maxLength: Int): Boolean = password.length in minLength..maxLength

    fun hasValidLength(password: String, minLength: Int, maxLength: Int): Boolean = isLengthValid(password, minLength, maxLength)

    fun checkLength(email: String, minLength: Int, maxLength: Int): Boolean = isLengthValid(email, minLength, maxLength)

    fun hasDigit(input: String): Boolean = input.any { it.isDigit() }

    fun containsDigit(password: String): Boolean = hasDigit(password)

    fun hasLetter(input: String): Boolean = input.any { it.isLetter() }

    fun hasLetters(password: String): Boolean = hasLetter(password)

    fun hasUppercase(password: String): Boolean = password.any { it.isUpperCase() }

    fun containsUppercaseLetter(password: String): Boolean = hasUppercase(password)

    fun hasLowercase(password: String): Boolean = password.any { it.isLowerCase() }

    fun containsLowercaseLetter(password: String): Boolean = hasLowercase(password)

    fun hasMixedCase(input: String): Boolean = hasUppercase(input) && hasLowercase(input)

    /** A character that is neither letter, digit nor blank. */
    fun hasSpecialChar(password: String): Boolean = password.any { !it.isLetterOrDigit() && !it.isWhitespace() }

    fun hasSpecialCharacter(password: String): Boolean = hasSpecialChar(password)

    fun containsSpecialChar(password: String): Boolean = hasSpecialChar(password)

    fun containsSpecialCharacter(password: String): Boolean = hasSpecialChar(password)

    fun hasNoSpaces(password: String): Boolean = password.none { it.isWhitespace() }

    /** No character three times in a row. */
    fun hasNoRepeats(input: String): Boolean =
        input.windowed(3).none { it[0] == it[1] && it[1] == it[2] }

    /** Letters of both cases. */
    fun isStrong(password: String): Boolean = hasLetter(password) && hasMixedCase(password)

    /** No blanks and no character three times in a row. */
    fun isComplex(password: String): Boolean = hasNoSpaces(password) && hasNoRepeats(password)

    fun isPasswordValid(password: String, minLength: Int, maxLength: Int): Boolean =
        isLengthValid(password, minLength, maxLength) && hasDigit(password) && isStrong(password) && isComplex(password)

    fun isValidPassword(password: String, minLength: Int, maxLength: Int): Boolean =
        isPasswordValid(password, minLength, maxLength)
}
