/*
 * Runs the welcome screen, which rotates slogan texts, offers a create-account button, and makes
 * back finish the activity. The slide index is held in the activity-scoped WelcomeViewModel. Each
 * time sloganTimer runs out, it calls nextSlide, and the slideIndex observer then redraws the
 * title and description. onViewCreated shows slide 0 before it starts the timer, so text appears
 * straight away.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.safeClick
import com.sysabex.yaaniemail.extensions.safeNavigate
import com.sysabex.yaaniemail.login.R
import com.sysabex.yaaniemail.login.data.WelcomeSloganItem
import com.sysabex.yaaniemail.login.databinding.FragmentWelcomeBinding
import com.sysabex.yaaniemail.login.viewmodels.WelcomeViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import contracts.WelcomeContract
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class WelcomeFragment : BaseFragment(R.layout.fragment_welcome), WelcomeContract {

    /**
     * activityViewModel scopes the instance to the hosting activity, so the current slide index
     * outlives this fragment's view.
     */
    private val viewModel: WelcomeViewModel by activityViewModel()
    private lateinit var slideItemData: WelcomeSloganItem
    private val binding: FragmentWelcomeBinding by viewBinding()

    // Moves to the next slogan every three seconds and restarts itself.
    private val sloganTimer = object : CountDownTimer(3000, 1000) {
        // Nothing happens per tick, so the 1000 ms interval has no visible effect; only onFinish
        // does work.
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            viewModel.nextSlide()
            start()
        }
    }

    /**
     * onFinish restarts the timer, so the loop only stops on cancel; it is cancelled when the view
     * goes away and started again in onViewCreated.
     */
    override fun onDestroyView() {
        sloganTimer.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Calling cancel on a CountDownTimer that is not running does nothing, so this second
        // cancel after onDestroyView has no effect.
        sloganTimer.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObserver()
        updateAnimationTexts(0)
        sloganTimer.start()
        registerBackHandler()
    }

    private fun registerBackHandler() {
        // Tying the callback to viewLifecycleOwner removes it along with the view. While it is
        // registered, back finishes the activity instead of popping the navigation stack.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            activity?.finish()
        }
    }

    private fun navigateTo(action: NavDirections) {
        findNavController().safeNavigate(R.id.welcomeToCreateAccount, action)
    }

    private fun setClickListener() {
        binding.welcomeCreateAccountButton.safeClick {
            navigateTo(WelcomeFragmentDirections.welcomeToCreateAccount())
        }
    }

    private fun setObserver() {
        // The click listener is set here, so it is bound each time the view is created.
        setClickListener()
        viewModel.slideIndex.observe(viewLifecycleOwner, ::updateAnimationTexts)
    }

    private fun updateAnimationTexts(slideIndex: Int) {
        // slideIndex must lie within the WelcomeSloganItem entries, or the array access throws.
        slideItemData = WelcomeSloganItem.entries.toTypedArray()[slideIndex]

        binding.animationSlide.titleText.text = getString(slideItemData.sloganText)
        binding.animationSlide.descriptionText.text = getString(slideItemData.subSloganText)
    }

}
