/*
 * Bundles a batch of diff responses with the time of the last diff and a total count, and compares
 * by value.
 */
package com.sysabex.yaaniemail.data.models

import com.sysabex.yaaniemail.model.DiffItemResponse

/**
 * Equality defers to List.equals, so two models match only when their responses are equal element
 * by element in the same order, with equal lastDiffTime and totalDiffCount.
 */
class DiffItemModel(val diffItemResponse: List<DiffItemResponse>,
                    val lastDiffTime: Long,
                    val totalDiffCount: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiffItemModel) return false

        if (diffItemResponse != other.diffItemResponse) return false
        if (lastDiffTime != other.lastDiffTime) return false
        if (totalDiffCount != other.totalDiffCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = diffItemResponse.hashCode()
        result = 31 * result + lastDiffTime.hashCode()
        result = 31 * result + totalDiffCount
        return result
    }

    override fun toString(): String {
        return "DiffItemModel(diffItemResponse=$diffItemResponse, lastDiffTime=$lastDiffTime, totalDiffCount=$totalDiffCount)"
    }
}
