package model

/**
 * A sender the user trusts (its inline images are shown).
 */
data class TrustedSender(val email: String)
