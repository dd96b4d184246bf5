/*
 * Describes the single navigation step from the person-filter screen to the search results. The
 * companion factory wraps the query state in a NavDirections object. Its arguments getter packs
 * that state into a Bundle under the "queryState" key, which the results screen reads back.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import java.io.Serializable

/**
 * The private constructor means the class is used only through its companion factory.
 */
public class AdvancedSearchPersonFilterFragmentDirections private constructor() {
  private data class ActionAdvancedSearchPersonFilterFragmentToAdvancedSearchResultFragment(
    public val queryState: AdvancedSearchQueryStateArgs,
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_advancedSearchPersonFilterFragment_to_advancedSearchResultFragment

    /**
     * Each read builds a new Bundle from the current queryState.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as a
        // Parcelable.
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
    public fun actionToResult(queryState: AdvancedSearchQueryStateArgs): NavDirections =
        ActionAdvancedSearchPersonFilterFragmentToAdvancedSearchResultFragment(queryState)
  }
}
