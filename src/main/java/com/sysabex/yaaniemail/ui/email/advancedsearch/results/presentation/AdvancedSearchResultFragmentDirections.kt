/*
 * Builds the NavDirections for the two moves out of the advanced search result screen. One goes to
 * the person filter screen and carries a person type and the query state; the other goes to
 * advanced search and carries only the query state. Callers use the companion factories, and each
 * returns a private data class. Its action id picks the navigation route, and its arguments getter
 * packs its fields into a new Bundle under fixed keys that the destination reads back.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchPersonFilterFragment.PersonType
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import java.io.Serializable

class AdvancedSearchResultFragmentDirections {
        /**
         * As a data class, two instances with equal personType and queryState compare equal.
         */
        private data class ActionAdvancedSearchResultFragmentToAdvancedSearchPersonFilterFragment(val personType: PersonType, val queryState: AdvancedSearchQueryStateArgs) : NavDirections {
                override val actionId: Int = ViewIds.action_advancedSearchResultFragment_to_advancedSearchPersonFilterFragment

                /**
                 * A fresh Bundle is built on every read, so changes to a returned Bundle don't
                 * affect later reads.
                 */
                override val arguments: Bundle
                        get() {
                                val result = Bundle()
                                // Parcelable is tried before Serializable, so a type that
                                // implements both is stored with putParcelable; the key
                                // "personType" must match what the destination reads.
                                if (Parcelable::class.java.isAssignableFrom(PersonType::class.java)) {
                                        result.putParcelable("personType", this.personType as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(PersonType::class.java)) {
                                        result.putSerializable("personType", this.personType as Serializable)
                                } else {
                                        throw UnsupportedOperationException(PersonType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                // Same order of checks as for personType; if neither interface
                                // applies, the getter throws instead of returning a partial
                                // Bundle.
                                if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                                        result.putParcelable("queryState", this.queryState as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                                        result.putSerializable("queryState", this.queryState as Serializable)
                                } else {
                                        throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                return result
                        }
        }

        /**
         * Carries only the query state and uses the ViewIds.toAdvancedSearch action id rather than
         * an action named after this screen.
         */
        private data class ToAdvancedSearch(val queryState: AdvancedSearchQueryStateArgs) : NavDirections {
                override val actionId: Int = ViewIds.toAdvancedSearch

                override val arguments: Bundle
                        get() {
                                val result = Bundle()
                                if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                                        result.putParcelable("queryState", this.queryState as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
                                        result.putSerializable("queryState", this.queryState as Serializable)
                                } else {
                                        throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                return result
                        }
        }

        companion object {
                /**
                 * Pass the returned object to a NavController navigate call; the arguments are
                 * only packed when its Bundle is read.
                 */
                fun actionToPersonFilterFragment(personType: PersonType, queryState: AdvancedSearchQueryStateArgs): NavDirections = ActionAdvancedSearchResultFragmentToAdvancedSearchPersonFilterFragment(personType = personType, queryState = queryState)

                fun actionToAdvancedSearch(queryState: AdvancedSearchQueryStateArgs): NavDirections = ToAdvancedSearch(queryState)
        }
}
