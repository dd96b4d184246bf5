/*
 * Shows a bottom sheet that describes one participant and the actions that can be taken on them.
 * Navigation arguments supply the actions, the participant and an optional sender-detail model.
 * onViewCreated passes these to initViews, which fills the header, decides whether the domain
 * notice and the unverified icon appear, and hands the list to ParticipantAdapter. A row tap comes
 * back through onClick. It stores the participant and the chosen action as a navigation result
 * under SELECTED_PARTICIPANT, then navigates to the result destination.
 */
package com.sysabex.yaaniemail.widgets.participantdetaildialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.databinding.ParticipantDetailDialogBinding
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.putResult
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.model.UnreliableSenderDetailModel
import com.sysabex.yaaniemail.utils.extensions.parseMarkup

class ParticipantDetailDialogFragment : BottomSheetDialogFragment() {

    /**
     * The binding is made by binding the view that onCreateView returns, so it is valid only after
     * that view exists. This is why initViews runs from onViewCreated.
     */
    private val binding: ParticipantDetailDialogBinding by viewBinding(CreateMethod.BIND)

    private val safeArgs: ParticipantDetailDialogFragmentArgs by navArgs()

    /**
     * onCreateDialog passes this style through the theme property, so the BottomSheetDialog is
     * built with it.
     */
    override fun getTheme(): Int {
        return StyleResources.ParticipantDetailDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.participant_detail_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing sender-detail model is replaced with a default instance, so initViews never
        // deals with null.
        initViews(
            safeArgs.actions,
            safeArgs.headerParticipant,
            withDefaultModel(safeArgs.unreliableSenderDetailModel)
        )
    }

    private fun onClick(
        participantDetailActionType: ParticipantDetailActionType,
        participant: Participant
    ) {
        val navController = findNavController()
        // The result is put before navigating, so it is already stored when the navigation takes
        // place.
        navController.putResult(
            SELECTED_PARTICIPANT,
            SelectedParticipantBottomSheet(
                participant,
                participantDetailActionType
            )
        )
        navController.navigateTo(ViewIds.participant_detail_result_destination)
    }

    private fun withDefaultModel(unreliableSenderDetailModel: UnreliableSenderDetailModel?): UnreliableSenderDetailModel {
        return unreliableSenderDetailModel ?: UnreliableSenderDetailModel()
    }


    private fun initViews(
        actions: Array<ParticipantDetailActionType>,
        participant: Participant,
        unreliableSenderDetailModel: UnreliableSenderDetailModel
    ) {
        binding.subtitleText.text = participant.display
        binding.titleText.text = participant.address

        // The notice appears only when a domain is present and the sender is unverified. For
        // example, a domain with senderVerified false puts the unverified icon left of the
        // subtitle and fades in the domain text. senderVerified true clears the icon and hides the
        // text. A null or empty domain hides the text and leaves the subtitle's drawables as they
        // were.
        if (!unreliableSenderDetailModel.senderDomain.isNullOrEmpty()) {
            // The domain is wrapped in ** before it is placed into the string, so parseMarkup
            // receives it as marked-up text.
            binding.detailText.text = parseMarkup(
                String.format(
                    getString(StringResources.sender_domain_info),
                    "**${unreliableSenderDetailModel.senderDomain}**"
                )
            )
            if (unreliableSenderDetailModel.senderVerified) {
                binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.detailText.setGone()
            } else {
                binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableRes.ic_unverified_sender,
                    0,
                    0,
                    0
                )
                binding.detailText.showWithFade()
            }
        } else {
            binding.detailText.setGone()
        }


        // The bound onClick reference routes every row's tap back to this fragment.
        binding.list.adapter = ParticipantAdapter(actions, participant, ::onClick)
    }

    companion object {
        /**
         * This key is shared by the result put in onClick and by any reader in the same module,
         * which is why it is internal and not private.
         */
        internal const val SELECTED_PARTICIPANT = "selectedParticipant"
    }

}
