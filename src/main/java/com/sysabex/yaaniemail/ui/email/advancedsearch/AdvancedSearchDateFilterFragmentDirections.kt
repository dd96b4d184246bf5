/*
 * Builds the navigation action from the date filter screen to the advanced search results screen,
 * carrying the query state as its argument. The outer class cannot be instantiated, so callers go
 * through the companion factory, which wraps the state in a private NavDirections.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

class AdvancedSearchDateFilterFragmentDirections private constructor() {
  /**
   * As a data class, two actions with equal query states compare equal.
   */
  private data class ActionAdvancedSearchDateFilterFragmentToAdvancedSearchResultFragment(
    val queryState: AdvancedSearchQueryStateArgs,
  ) : NavDirections {
    override val actionId: Int = com.sysabex.yaaniemail.R.id.action_to_advanced_search_result

    /**
     * The Bundle is rebuilt on every read from queryState, using the same key and the same
     * Parcelable-first branching as AdvancedSearchDateFilterFragmentArgs.toBundle.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
          result.putParcelable("queryState", this.queryState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdvancedSearchQueryStateArgs::class.java)) {
          result.putSerializable("queryState", this.queryState as Serializable)
        } else {
          throw UnsupportedOperationException(AdvancedSearchQueryStateArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionToAdvancedSearchResult(queryState: AdvancedSearchQueryStateArgs): NavDirections =
        ActionAdvancedSearchDateFilterFragmentToAdvancedSearchResultFragment(queryState)
  }
}
