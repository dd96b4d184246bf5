/*
 * Rebuilds the bottom sheet's two required arguments from a navigation Bundle and fails rather
 * than returning partial arguments. fromBundle sets the bundle's class loader first, then reads
 * the download item, then converts the stored parcelable array into BottomSheetActionItem
 * elements. A missing key or a null value raises IllegalArgumentException. An item type that is
 * neither Parcelable nor Serializable raises UnsupportedOperationException.
 */
package com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem
import java.io.Serializable

data class InlineImageDownloadBottomSheetFragmentArgs(
  val inlineImageDownloadItem: InlineImageDownloadItem,
  val bottomSheetItem: Array<BottomSheetActionItem>,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InlineImageDownloadBottomSheetFragmentArgs {
      // This must be set before any read so the bundle can unparcel the app's own classes for both
      // the item and the array.
      bundle.classLoader = InlineImageDownloadBottomSheetFragmentArgs::class.java.classLoader
      val __inlineImageDownloadItem: InlineImageDownloadItem?
      if (bundle.containsKey("inlineImageDownloadItem")) {
        // This checks the declared class rather than the stored value, so the read is refused for
        // every bundle if the type implements neither interface.
        if (Parcelable::class.java.isAssignableFrom(InlineImageDownloadItem::class.java) ||
            Serializable::class.java.isAssignableFrom(InlineImageDownloadItem::class.java)) {
          // The cast is to a nullable type, so a stored null reaches the explicit check below
          // instead of failing in the cast.
          __inlineImageDownloadItem = bundle.get("inlineImageDownloadItem") as
              InlineImageDownloadItem?
          if (__inlineImageDownloadItem == null) {
            throw IllegalArgumentException("Argument \"inlineImageDownloadItem\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(InlineImageDownloadItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"inlineImageDownloadItem\" is missing and does not have an android:defaultValue")
      }
      val __bottomSheetItem: Array<BottomSheetActionItem>?
      if (bundle.containsKey("bottomSheetItem")) {
        // getParcelableArray gives Parcelable elements, so each one is cast individually, and an
        // element of another type throws ClassCastException. For example, a stored array of 3
        // items becomes an array of size 3 in the same order.
        val parcelableArray = bundle.getParcelableArray("bottomSheetItem")
        if (parcelableArray != null) {
          __bottomSheetItem = Array<BottomSheetActionItem>(parcelableArray.size) {
            parcelableArray[it] as BottomSheetActionItem
          }

        } else {
          __bottomSheetItem = null
        }
        // A key that is present but holds null ends here; a missing key ends in the else branch
        // below.
        if (__bottomSheetItem == null) {
          throw IllegalArgumentException("Argument \"bottomSheetItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bottomSheetItem\" is missing and does not have an android:defaultValue")
      }
      return InlineImageDownloadBottomSheetFragmentArgs(__inlineImageDownloadItem,
          __bottomSheetItem)
    }
  }
}
