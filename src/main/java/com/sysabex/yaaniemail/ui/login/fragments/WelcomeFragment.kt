/*
 * Welcome screen that rotates slogans and routes the login and sign-up taps. A CountDownTimer
 * restarts itself each time it finishes, asking the activity-scoped view model to advance. The
 * view model's slogan event then delivers a position, which indexes WelcomeSloganItem to set the
 * title and description. The click handlers are attached only once the logged-in state arrives,
 * and that state decides where a login tap goes. Back on this screen finishes the activity.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.databinding.FragmentWelcomeBinding
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.observeNonNullState
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.underlineAll
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.data.WelcomeSloganItem
import com.sysabex.yaaniemail.ui.login.viewmodels.WelcomeViewModel
import contracts.ScreenContract
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class WelcomeFragment : BaseBindingFragment(LayoutIds.fragment_welcome), ScreenContract {

    /**
     * activityViewModel shares one instance with the hosting activity, so the slogan position and
     * login state outlive this fragment's view being recreated.
     */
    private val viewModel: WelcomeViewModel by activityViewModel()
    private val binding: FragmentWelcomeBinding by viewBinding(CreateMethod.BIND)

    /**
     * Set on every updateAnimationTexts call; it holds the slogan item currently shown.
     */
    private lateinit var slideItemData: WelcomeSloganItem

    /**
     * Runs for 3000 ms with 1000 ms ticks. onTick does nothing, so only onFinish matters and the
     * slogan changes about every three seconds.
     */
    private val sloganTimer = object : CountDownTimer(3000, 1000) {

        override fun onTick(millisUntilFinished: Long) = Unit

        override fun onFinish() {
            viewModel.advanceSlogan()
            // Restarting from onFinish makes the timer loop until cancel is called.
            start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoginLabel()
        setupObservers()
        // Shows position 0 at once, instead of leaving the texts empty until the first slogan
        // event.
        updateAnimationTexts(0)
        sloganTimer.start()
        // The callback is tied to viewLifecycleOwner, so it is removed with the view. It is
        // registered again on the next onViewCreated, which avoids stacking duplicates.
        addBackPressInterceptor()
    }

    /**
     * The timer is cancelled when the view goes away, so it does not outlive the view; it is
     * started again in onViewCreated.
     */
    override fun onDestroyView() {
        sloganTimer.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        sloganTimer.cancel()
        super.onDestroy()
    }

    private fun addBackPressInterceptor() {
        activity?.onBackPressedDispatcher?.addCallback(
            owner = this.viewLifecycleOwner
        ) {
            // Finishing the activity replaces the default back behaviour of popping the navigation
            // stack.
            activity?.finish()
        }
    }

    private fun navigate(directions: NavDirections) {
        navigateTo(
            navController = findNavController(),
            parentDirectionId = ViewIds.welcomeFragment,
            directions = directions
        )
    }

    private fun setupLoginLabel() {
        with(binding) {
            tvWelcomeLoginWithUsername.text = getString(StringResources.welcome_login_with_username)
            tvWelcomeLoginWithUsername.underlineAll()
        }
    }

    /**
     * Each new login-state value replaces both listeners, so the latest value decides where a tap
     * goes.
     */
    private fun setupNavigationDestinations(hasLoggedInUser: Boolean) {
        with(binding) {
            tvWelcomeLoginWithUsername.setOnClickListenerWith {
                // For example, true leads to actionToFirstDestination and false to
                // actionLoginYaaniAccount.
                val directions =
                    if (hasLoggedInUser) LoginYaaniAccountDirections.actionToFirstDestination()
                    else LoginYaaniAccountDirections.actionLoginYaaniAccount()

                navigate(directions)
            }
            welcomeCreateAccountButton.setOnClickListenerWith {
                navigate(LoginYaaniAccountDirections.actionToSecondDestination())
            }
        }
    }

    private fun setupObservers() {
        observeNonNullState(viewModel.getHasLoggedIn()) { setupNavigationDestinations(it) }
        // The event value is used directly as an index into WelcomeSloganItem.values().
        viewModel.getSloganEvent().observe(viewLifecycleOwner, ::updateAnimationTexts)
    }

    private fun updateAnimationTexts(position: Int) {
        // The position must be within 0 until values().size, or this line throws an
        // index-out-of-bounds exception.
        slideItemData = WelcomeSloganItem.values()[position]

        with(binding.slide) {
            titleText.text = getString(slideItemData.sloganText)
            descriptionText.text = getString(slideItemData.subSloganText)
        }
    }
}
