/*
 * Bottom sheet that offers two ways into the proposed-time list plus a way back to the calendar.
 * Its arguments carry the appointment being composed, either as a Parcelable or as a URL-encoded
 * JSON string, and a flag saying whether the action came from mail detail. Both values are read
 * lazily, so the arguments are parsed only when a list action is first clicked. A missing or
 * unreadable appointment then throws IllegalStateException at that point.
 */
package com.sysabex.yaaniemail.fragments

import android.app.Dialog
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysabex.yaaniemail.calendar.R
import com.sysabex.yaaniemail.calendar.databinding.ProposeNewTimeActionsBottomSheetBinding
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.extensions.click
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import kotlinx.serialization.decodeFromString
import serialization.JsonProvider
import common.R as CommonR
import navigation.R as NavigationR

class ProposeNewTimeActionsBottomSheet : BaseBottomSheetFragment() {
    private val binding by viewBinding<ProposeNewTimeActionsBottomSheetBinding>(CreateMethod.BIND)
    /**
     * The parse runs once, on first access, and the result is cached for later clicks.
     */
    private val composeAppointmentModel: ComposeAppointmentModel by lazy { parseComposeAppointmentModel() }
    private val isActionFromMailDetail: Boolean by lazy { readActionFromMailDetail() }

    private fun parseComposeAppointmentModel(): ComposeAppointmentModel {
        val args = requireArguments()

        // API 33 and above use the type-safe getParcelable overload. Older versions use the
        // deprecated untyped call plus a safe cast, so a Parcelable of another type also yields
        // null.
        val model: Parcelable? = when {
            Build.VERSION.SDK_INT >= 33 -> {
                args.getParcelable(
                    ARG_COMPOSE_APPOINTMENT_MODEL,
                    ComposeAppointmentModel::class.java
                )
            }

            else -> {
                @Suppress("DEPRECATION")
                args.getParcelable<Parcelable>(ARG_COMPOSE_APPOINTMENT_MODEL) as? ComposeAppointmentModel
            }
        } ?: run {
            // Without a Parcelable, fall back to the URL-encoded JSON argument
            val json = args.getString(ARG_COMPOSE_APPOINTMENT_MODEL_JSON)
            // A null or empty string fails here with a message naming both keys.
            if (json.isNullOrEmpty()) {
                error(
                    "Missing both Parcelable (key = $ARG_COMPOSE_APPOINTMENT_MODEL) " +
                            "and JSON (key = $ARG_COMPOSE_APPOINTMENT_MODEL_JSON) in Bundle"
                )
            }
            // A whitespace-only string gets past the check above but is dropped here, so it ends
            // in the "Can't parse" error.
            json.takeIf { it.isNotBlank() }
                ?.let { encodedJson ->
                    val decodedJson = Uri.decode(encodedJson)
                    try {
                        // Any decoding failure is turned into null, which the elvis below reports
                        // as a parse error rather than the original exception.
                        JsonProvider.json().decodeFromString<ComposeAppointmentModel>(decodedJson)
                    } catch (e: Throwable) {
                        null
                    }
                }
                ?: error("Can't parse JSON for key $ARG_COMPOSE_APPOINTMENT_MODEL_JSON")
        }

        // By this point both branches have produced a non-null model, so this cast does not fail.
        return model as ComposeAppointmentModel
    }

    /**
     * getBoolean returns false when the key is absent.
     */
    private fun readActionFromMailDetail(): Boolean =
        requireArguments().getBoolean(ARG_IS_ACTION_FROM_MAIL_DETAIL)


    override fun getTheme(): Int =
        CommonR.style.BottomSheetDialogTheme

    /**
     * The dialog is built with the theme from getTheme, so it uses the app's bottom-sheet style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.propose_new_time_actions_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            setupClickListeners()
        }
    }

    /**
     * Both text actions open the same destination with the same model and flag. Only the title
     * string passed along differs, choosing between viewing proposals and proposing a new time.
     */
    private fun ProposeNewTimeActionsBottomSheetBinding.setupClickListeners() {
        firstText.click {
            findNavController().navigate(
                ProposeNewTimeActionsBottomSheetDirections
                    .actionProposeNewTimeActionsBottomSheetToProposedTimeListFragment(
                        getString(CommonR.string.view_time_proposals),
                        composeAppointmentModel,
                        isActionFromMailDetail
                    )
            )
        }
        secondText.click {
            findNavController().navigate(
                ProposeNewTimeActionsBottomSheetDirections
                    .actionProposeNewTimeActionsBottomSheetToProposedTimeListFragment(
                        getString(CommonR.string.appointment_compose_propose_new_time),
                        composeAppointmentModel,
                        isActionFromMailDetail
                    )
            )
        }
        // Closing goes straight to the calendar destination instead of just dismissing the sheet.
        iconImage.setOnClickListener { navigateBackToCalendar() }
    }

    private fun navigateBackToCalendar() {
        findNavController().navigateTo(NavigationR.id.calendarFragment)
    }

    /**
     * Argument keys must match the names used by whoever builds this sheet's Bundle.
     */
    companion object {
        private const val ARG_COMPOSE_APPOINTMENT_MODEL = "composeAppointmentModel"
        private const val ARG_COMPOSE_APPOINTMENT_MODEL_JSON = "composeAppointmentModelJson"
        private const val ARG_IS_ACTION_FROM_MAIL_DETAIL = "isActionFromMailDetail"
    }
}
