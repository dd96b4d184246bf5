/*
 * Moves the arguments for the move-to-folder bottom sheet through the navigation Bundle: a
 * MoveToFolder value under the key ids and the isDetailPage flag. Both are required, so fromBundle
 * throws IllegalArgumentException when either key is missing, and toBundle and fromBundle must use
 * identical key strings. The ids value is written as Parcelable or Serializable according to what
 * MoveToFolder implements, decided by reflection on each call.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction.MoveToFolder
import java.io.Serializable

class MoveFoldersBottomSheetDialogFragmentArgs(
    val ids: MoveToFolder,
    val isDetailPage: Boolean
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is parcelled; a
        // type implementing neither makes toBundle throw UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(MoveToFolder::class.java)) {
            result.putParcelable("ids", this.ids as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MoveToFolder::class.java)) {
            result.putSerializable("ids", this.ids as Serializable)
        } else {
            throw UnsupportedOperationException(MoveToFolder::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isDetailPage", this.isDetailPage)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoveFoldersBottomSheetDialogFragmentArgs) return false
        if (ids != other.ids) return false
        if (isDetailPage != other.isDetailPage) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the two fields as ids.hashCode() times 31 plus 1231 for true or 1237 for false,
        // consistent with equals comparing exactly those two fields.
        var result = ids.hashCode()
        result = 31 * result + isDetailPage.hashCode()
        return result
    }

    override fun toString(): String {
        return "MoveFoldersBottomSheetDialogFragmentArgs(ids=$ids, isDetailPage=$isDetailPage)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MoveFoldersBottomSheetDialogFragmentArgs {
            bundle.setClassLoader(MoveFoldersBottomSheetDialogFragmentArgs::class.java.classLoader)
            val ids : MoveToFolder
            if (bundle.containsKey("ids")) {
                if (Parcelable::class.java.isAssignableFrom(MoveToFolder::class.java) ||
                        Serializable::class.java.isAssignableFrom(MoveToFolder::class.java)) {
                    // A stored null is rejected by the elvis throw, while a value of another type
                    // fails the cast with ClassCastException.
                    ids = bundle.get("ids") as MoveToFolder? ?:
                            throw IllegalArgumentException("Argument \"ids\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(MoveToFolder::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ids\" is missing and does not have an android:defaultValue")
            }
            val isDetailPage : Boolean
            // An explicit false is accepted, but a missing key is an error, since getBoolean alone
            // would return false in both cases.
            if (bundle.containsKey("isDetailPage")) {
                isDetailPage = bundle.getBoolean("isDetailPage")
            } else {
                throw IllegalArgumentException("Required argument \"isDetailPage\" is missing and does not have an android:defaultValue")
            }
            return MoveFoldersBottomSheetDialogFragmentArgs(ids, isDetailPage)
        }
    }
}
