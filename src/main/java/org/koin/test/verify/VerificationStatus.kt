package org.koin.test.verify

/**
 * Status of a Koin module verification
 */
enum class VerificationStatus { OK, MISSING, CIRCULAR }
