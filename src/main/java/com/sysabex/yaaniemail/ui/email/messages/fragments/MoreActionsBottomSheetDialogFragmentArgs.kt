/*
 * Packs the options for the more-actions bottom sheet into a Bundle and rebuilds them from one.
 * bottomActionType is required, while detailTheme, showAutoSize and showPrint are optional and
 * fall back to Theme.LIGHT, false and false, the same values as the constructor defaults. An args
 * object rebuilt from a Bundle that omits those keys therefore compares equal to one constructed
 * without them. The two enum-typed fields are stored as Parcelable or Serializable according to
 * what their types implement, checked by reflection at run time, and the two booleans are stored
 * directly.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.ui.theme.Theme
import java.io.Serializable

class MoreActionsBottomSheetDialogFragmentArgs(
    val bottomActionType: BottomActionType,
    val detailTheme: Theme = Theme.LIGHT,
    val showAutoSize: Boolean = false,
    val showPrint: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first; a Kotlin enum is Serializable through java.lang.Enum, so if
        // BottomActionType is an enum it takes the second branch. A type that is neither fails
        // here on write, before any read.
        if (Parcelable::class.java.isAssignableFrom(BottomActionType::class.java)) {
            result.putParcelable("bottomActionType", this.bottomActionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BottomActionType::class.java)) {
            result.putSerializable("bottomActionType", this.bottomActionType as Serializable)
        } else {
            throw UnsupportedOperationException(BottomActionType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike bottomActionType there is no throwing else branch: if Theme were neither
        // Parcelable nor Serializable the key would simply be left out, and fromBundle would then
        // read it back as Theme.LIGHT.
        if (Parcelable::class.java.isAssignableFrom(Theme::class.java)) {
            result.putParcelable("detailTheme", this.detailTheme as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Theme::class.java)) {
            result.putSerializable("detailTheme", this.detailTheme as Serializable)
        }
        result.putBoolean("showAutoSize", this.showAutoSize)
        result.putBoolean("showPrint", this.showPrint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoreActionsBottomSheetDialogFragmentArgs) return false
        if (bottomActionType != other.bottomActionType) return false
        if (detailTheme != other.detailTheme) return false
        if (showAutoSize != other.showAutoSize) return false
        if (showPrint != other.showPrint) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bottomActionType.hashCode()
        result = 31 * result + detailTheme.hashCode()
        result = 31 * result + showAutoSize.hashCode()
        result = 31 * result + showPrint.hashCode()
        return result
    }

    override fun toString(): String {
        return "MoreActionsBottomSheetDialogFragmentArgs(bottomActionType=$bottomActionType, detailTheme=$detailTheme, showAutoSize=$showAutoSize, showPrint=$showPrint)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MoreActionsBottomSheetDialogFragmentArgs {
            bundle.setClassLoader(MoreActionsBottomSheetDialogFragmentArgs::class.java.classLoader)
            val bottomActionType: BottomActionType
            if (bundle.containsKey("bottomActionType")) {
                if (Parcelable::class.java.isAssignableFrom(BottomActionType::class.java) ||
                        Serializable::class.java.isAssignableFrom(BottomActionType::class.java)) {
                    // bundle.get returns an untyped value; the nullable cast lets a stored null
                    // reach the elvis throw, while a value of some other type fails the cast with
                    // ClassCastException.
                    bottomActionType = bundle.get("bottomActionType") as BottomActionType? ?:
                            throw IllegalArgumentException("Argument \"bottomActionType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(BottomActionType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bottomActionType\" is missing and does not have an android:defaultValue")
            }
            val detailTheme: Theme
            if (bundle.containsKey("detailTheme")) {
                if (Parcelable::class.java.isAssignableFrom(Theme::class.java) ||
                        Serializable::class.java.isAssignableFrom(Theme::class.java)) {
                    detailTheme = bundle.get("detailTheme") as Theme? ?:
                            throw IllegalArgumentException("Argument \"detailTheme\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Theme::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key means the default, not an error; for example, a Bundle holding
                // only bottomActionType yields (bottomActionType, LIGHT, false, false).
                detailTheme = Theme.LIGHT
            }
            val showAutoSize: Boolean
            if (bundle.containsKey("showAutoSize")) {
                // containsKey keeps an explicitly stored value distinct from a missing key, though
                // a missing key and a stored false both end up as false.
                showAutoSize = bundle.getBoolean("showAutoSize")
            } else {
                showAutoSize = false
            }
            val showPrint: Boolean
            if (bundle.containsKey("showPrint")) {
                showPrint = bundle.getBoolean("showPrint")
            } else {
                showPrint = false
            }
            return MoreActionsBottomSheetDialogFragmentArgs(bottomActionType, detailTheme,
                    showAutoSize, showPrint)
        }
    }
}
