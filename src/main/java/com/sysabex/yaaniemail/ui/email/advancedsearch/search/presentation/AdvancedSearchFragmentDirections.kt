/*
 * Builds the navigation actions that leave the advanced search screen. The companion's
 * toPersonFilter and toSearchResult wrap their arguments in private NavDirections objects, and the
 * navigation component reads each one's actionId and arguments Bundle when navigating. Both
 * actions store the query state under the "queryState" key that
 * AdvancedSearchFragmentArgs.fromBundle reads back, and the person filter action also stores
 * "personType".
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchPersonFilterFragment.PersonType
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import java.io.Serializable

/**
 * The private constructor keeps the class from being instantiated; callers reach the actions
 * through the companion, which returns them typed as NavDirections so the concrete classes stay
 * private.
 */
class AdvancedSearchFragmentDirections private constructor() {
    private data class ActionToPersonFilter(
        private val personType: PersonType,
        private val queryState: AdvancedSearchQueryStateArgs
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionToPersonFilter

        /**
         * Each read builds a fresh Bundle. The Parcelable and Serializable tests run on the
         * declared class, not the value, so the branch taken is fixed per type, and the else
         * branch triggers only for a type implementing neither.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried before Serializable, so a type implementing both is written
                // with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(PersonType::class.java)) {
                    result.putParcelable("personType", personType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PersonType::class.java)) {
                    result.putSerializable("personType", personType as Serializable)
                } else {
                    throw UnsupportedOperationException(PersonType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                    result.putParcelable("queryState", queryState as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                    result.putSerializable("queryState", queryState as Serializable)
                } else {
                    throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun toString(): String =
            "ActionAdvancedSearchFragmentToAdvancedSearchPersonFilterFragment(personType=" + personType + ", queryState=" + queryState + ")"
    }

    private data class ActionToSearchResult(
        private val queryState: AdvancedSearchQueryStateArgs
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionToSearchResult

        /**
         * Uses the same encoding as the person filter action without personType, so the result
         * screen receives "queryState" alone.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                    result.putParcelable("queryState", queryState as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                    result.putSerializable("queryState", queryState as Serializable)
                } else {
                    throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun toString(): String =
            "ActionAdvancedSearchFragmentToAdvancedSearchResultFragment(queryState=" + queryState + ")"
    }

    companion object {
        /**
         * A type that fails the checks in arguments does not fail here; the exception surfaces
         * only when the Bundle is built.
         */
        fun toPersonFilter(
            personType: PersonType,
            queryState: AdvancedSearchQueryStateArgs
        ): NavDirections =
            ActionToPersonFilter(
                personType, queryState
            )

        fun toSearchResult(queryState: AdvancedSearchQueryStateArgs): NavDirections =
            ActionToSearchResult(
                queryState
            )
    }
}
