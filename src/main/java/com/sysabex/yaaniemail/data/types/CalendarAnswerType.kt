/*
 * Pairs each calendar reply state with a short reply code and a full answer name, with lookups
 * from either string.
 */
package com.sysabex.yaaniemail.data.types

enum class CalendarAnswerType(val replyCode: String, val answer: String) {
    NEED_ACTION("NE", "NEED_ACTION"),
    NO_ACTION_REQUIRE("NAR", "NO_ACTION_REQUIRE"),
    ACCEPT("AC", "ACCEPT"),
    TENTATIVE("TE", "TENTATIVE"),
    DECLINE("DE", "DECLINE");

    companion object {
        /**
         * This is an exact, case-sensitive match with no fallback: for example "accept" throws
         * IllegalArgumentException, and fromReplyCode below behaves the same way.
         */
        fun fromAnswer(answer: String): CalendarAnswerType {
            for (type in values()) {
                if (type.answer == answer) {
                    return type
                }
            }
            throw IllegalArgumentException("$answer is not a known answer type for CalendarAnswerType")
        }

        fun fromReplyCode(replyCode: String): CalendarAnswerType {
            for (type in values()) {
                if (type.replyCode == replyCode) {
                    return type
                }
            }
            throw IllegalArgumentException("$replyCode is not a known replyCode for CalendarAnswerType")
        }
    }
}
