/*
 * Shows the EULA text in a frameless dialog and hands the user's decision back to the previous
 * navigation destination. The view model is created with the "createAccount" argument and exposes
 * a fetch result and an approve result. Both are observed from onViewCreated and drive the
 * progress indicator, the web view content, or closing the dialog. Accept either approves the
 * loaded document through the view model or, during account creation, passes its id straight back,
 * while decline passes null. Results travel through the previous back stack entry's saved state
 * under "termsAndConditionResult".
 */
package com.sysabex.yaaniemail.eula

import resource.Resource
import euladomain.ApproveEulaResult
import euladomain.EulaState
import logging.AppLogger
import res.AppLayouts
import resources.DatePickerThemeRes
import resources.StringRes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.databinding.FragmentTermsAndConditionsBinding
import com.sysabex.yaaniemail.extensions.applyTheme
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.getTheme
import com.sysabex.yaaniemail.ui.theme.Theme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TermsAndConditionsDialogFragment : DialogFragment() {

    private val userBehaviorManager: UserBehaviorManager by inject()

    private val binding: FragmentTermsAndConditionsBinding by viewBinding(CreateMethod.BIND)
    /**
     * The view model receives the "createAccount" flag as a parameter, which is false when there
     * are no arguments.
     */
    val eulaViewModel: EulaViewModel by viewModel {
        parametersOf(arguments?.getBoolean("createAccount") ?: false)
    }

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, because the dialog is built after this and reads
        // the style then.
        setStyle(STYLE_NO_FRAME, DatePickerThemeRes.terms_dialog_theme)
    }

    /**
     * The layout is inflated here, and the binding delegate with CreateMethod.BIND then binds to
     * this inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(AppLayouts.fragment_terms_and_conditions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        // The observers are tied to viewLifecycleOwner, so the handlers only touch the binding
        // while the view exists.
        eulaViewModel.fetchResult.observe(viewLifecycleOwner) {
            handleEulaResult(it)
        }
        eulaViewModel.approveResult.observe(viewLifecycleOwner) {
            handleAcceptResult(it)
        }
    }

    private fun setupClickListeners() {
        binding.btnTermsAndConditionsAccept.onClick { view ->
            val eulaState = eulaViewModel.fetchResult.value
            // An id exists only after a successful fetch that returned Content; Loading, Error,
            // Accepted and Failed all yield null.
            val eulaId = (eulaState as? Resource.Success)?.data
                ?.let { it as? EulaState.Content }
                ?.document
                ?.id

            // A missing argument counts as false, which matches the default given to the view
            // model.
            val isCreateAccount = arguments?.getBoolean("createAccount") == true

            // During account creation the id is handed back instead of being approved here
            when {
                eulaId == null -> {
                    AppLogger.error("EulaId can't be null")
                    (activity as? AppCompatActivity)?.showToast(StringRes.generic_error)
                    // A missing id is returned as null, the same result as declining.
                    navigateBackWithResult(null)
                }

                // Approval is asynchronous, and its outcome arrives later through approveResult in
                // handleAcceptResult.
                !isCreateAccount -> eulaViewModel.approveEula(eulaId)
                else -> navigateBackWithResult(eulaId)
            }
        }

        binding.btnTermsAndConditionsDecline.onClick { view ->
            navigateBackWithResult(null)
        }
    }

    // Passes the EULA id (or null when declined) to the previous destination and closes the dialog
    private fun navigateBackWithResult(eulaId: Int?) {
        val navController = findNavController()
        // If there is no previous entry, no result is stored, but the dialog is still popped.
        navController.previousBackStackEntry?.savedStateHandle?.set("termsAndConditionResult", eulaId)
        navController.popBackStack()
    }

    private fun handleAcceptResult(resource: Resource<ApproveEulaResult>) {
        when (resource) {
            is Resource.Loading -> showLoading(true)

            is Resource.Success -> {
                showLoading(false)

                // Only Approved closes the dialog with the id. AlreadyApproved and Failed keep it
                // open with a message, so the user can accept again or decline.
                when (val result = resource.data) {
                    is ApproveEulaResult.Approved -> {
                        (activity as? AppCompatActivity)?.showToast(StringRes.eula_approved)
                        navigateBackWithResult(result.eulaId)
                    }

                    ApproveEulaResult.AlreadyApproved -> {
                        showMessage(StringRes.eula_already_approved)
                    }

                    ApproveEulaResult.Failed -> {
                        showMessage(StringRes.generic_error)
                    }
                }
            }

            is Resource.Error -> {
                showLoading(false)
                showMessage(StringRes.generic_error)
            }
        }
    }

    /**
     * Every outcome except Content closes the dialog without writing a result. The caller's saved
     * state therefore gets no "termsAndConditionResult" entry in those cases.
     */
    private fun handleEulaResult(resource: Resource<EulaState>) {
        when (resource) {
            is Resource.Loading -> showLoading(true)

            is Resource.Success -> {
                showLoading(false)

                when (val result = resource.data) {
                    is EulaState.Content ->
                        loadEulaContent(result.document.content, appTheme = userBehaviorManager.getTheme())

                    EulaState.Accepted -> {
                        (activity as? AppCompatActivity)?.showToast(StringRes.eula_already_approved)
                        findNavController().popBackStack()
                    }

                    EulaState.Failed -> {
                        (activity as? AppCompatActivity)?.showToast(StringRes.generic_error)
                        findNavController().popBackStack()
                    }
                }
            }

            is Resource.Error -> {
                showLoading(false)
                (activity as? AppCompatActivity)?.showToast(StringRes.generic_error)
                findNavController().popBackStack()
            }
        }
    }

    private fun loadEulaContent(data: String?, appTheme: Theme) {
        // With no document text there is nothing to show, so the dialog closes without writing a
        // result.
        if (data == null) {
            findNavController().popBackStack()
            return
        }

        with(binding.wvTermsAndConditions) {
            // The theme is applied before loading so that the page is rendered with the user's
            // current theme.
            applyTheme(appTheme)

            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false

            // The HTML string is loaded as UTF-8 under an "about:blank" base URL, with no history
            // URL.
            loadDataWithBaseURL(
                "about:blank",
                data,
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    private fun showLoading(loading: Boolean) {
        // The progress indicator and the conclusion area are never visible together. For example,
        // showLoading(true) shows the progress indicator and hides the conclusion area, and
        // showLoading(false) does the reverse.
        binding.progressIndicator.visibility = if (loading) View.VISIBLE else View.GONE
        binding.vgConclusionArea.visibility = if (!loading) View.VISIBLE else View.GONE
    }
}
