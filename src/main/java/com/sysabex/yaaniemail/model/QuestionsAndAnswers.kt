/*
 * Holds one question and its answer, filled by Gson from the JSON keys question_1 and answer_1,
 * with value equality over both private fields.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

class QuestionsAndAnswers(
    @SerializedName("answer_1")
    private val answer1: String = "",
    @SerializedName("question_1")
    private val question1: String = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionsAndAnswers) return false

        if (answer1 != other.answer1) return false
        if (question1 != other.question1) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both field hashes with the multiplier 31, so objects that are equal under
        // equals give equal hashes.
        var result = answer1.hashCode()
        result = 31 * result + question1.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuestionsAndAnswers(answer1=$answer1, question1=$question1)"
    }


}
