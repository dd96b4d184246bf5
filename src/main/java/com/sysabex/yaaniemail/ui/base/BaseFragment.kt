/*
 * Base fragment that logs each lifecycle callback, runs a fixed setup order once the view exists,
 * and provides a loading mode. startLoading and stopLoading switch a shared flag, touch handling
 * on the host activity, and a back-press callback registered in onCreate, so back presses are
 * swallowed while loading. onDestroy leaves loading mode whether or not the subclass did.
 * observeNavResult reads results that another destination put into a back stack entry's saved
 * state and delivers them each time that entry resumes, until this fragment's view is destroyed.
 */
package com.sysabex.yaaniemail.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController
import com.badoo.mobile.util.WeakHandler
import com.sysabex.yaaniemail.extensions.disableTouches
import com.sysabex.yaaniemail.extensions.enableTouches
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.utils.extensions.currentClassName
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

abstract class BaseFragment(
    @LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId) {

    /**
     * Only the back-press log message reads this flag. Back presses are blocked by the callback's
     * enabled state, not by the flag.
     */
    private val isCurrentlyLoading: AtomicBoolean by lazy { AtomicBoolean(false) }

    protected val uiHandler: WeakHandler by lazy { WeakHandler() }

    // Enabled only while loading, so back presses are swallowed then
    private val backPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                Timber.d("Ignoring back action, because isCurrentlyLoading = ${isCurrentlyLoading.get()}")
            }
        }
    }

    private fun registerBackPressedCallback() {
        // This fragment is the lifecycle owner, so the dispatcher drops the callback when the
        // fragment is destroyed. If activity is null here, nothing is registered and loading will
        // not block back presses.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    /**
     * Subclass hook, run from onViewCreated before observeViewModel and before the keyboard is
     * hidden.
     */
    protected open fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) = Unit

    // Runs right after onFragmentViewCreated, so observers may touch the views set up there.
    protected open fun observeViewModel() = Unit

    private fun hideKeyboardIfNeeded(view: View) {
        // Only fragments that also implement KeyboardHidingScreen get the keyboard hidden on view creation.
        if (this is KeyboardHidingScreen) {
            view.hideKeyboard()
        }
    }

    fun stopLoading() {
        isCurrentlyLoading.set(false)
        activity?.enableTouches()
        backPressedCallback.isEnabled = false
    }

    /**
     * Touches on the activity stay disabled and back presses are consumed until stopLoading is
     * called. Calling either method twice just sets the same state again.
     */
    fun startLoading() {
        isCurrentlyLoading.set(true)
        activity?.disableTouches()
        backPressedCallback.isEnabled = true
    }

    /**
     * navGraphId must be on the back stack. Otherwise getBackStackEntry throws
     * IllegalArgumentException, which is logged, and no observer is added.
     */
    fun <T> observeNavResult(
        @IdRes navGraphId: Int,
        key: String,
        action: (T) -> Unit
    ) {
        val navController = findNavController()

        try {
            val backStackEntry = navController.getBackStackEntry(navGraphId)

            val savedStateHandle = backStackEntry.savedStateHandle
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME && savedStateHandle.contains(key)) {
                    savedStateHandle.get<T>(key)?.let(action)
                }
            }

            backStackEntry.lifecycle.addObserver(observer)
            // Ties the observer to this fragment's view lifetime rather than the entry's. Call
            // this only once the view exists, because viewLifecycleOwner throws before that.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    backStackEntry.lifecycle.removeObserver(observer)
                }
            })
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "can't get BackStackEntry")
        }
    }

    /**
     * Does nothing unless the host activity is a BaseActivity.
     */
    protected fun attachEditText(editText: EditText) {
        (activity as? BaseActivity)?.attachEditText(editText)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.i("Fragment - onAttach: ${currentClassName}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("Fragment - onCreate: ${currentClassName}")
        registerBackPressedCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores touches and back handling if the fragment is destroyed while still loading.
        stopLoading()
        Timber.i("Fragment - onDestroy: ${currentClassName}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.i("Fragment - onDestroyView: ${currentClassName}")
    }

    override fun onDetach() {
        super.onDetach()
        Timber.i("Fragment - onDetach: ${currentClassName}")
    }

    override fun onPause() {
        super.onPause()
        Timber.i("Fragment - onPause: ${currentClassName}")
    }

    override fun onResume() {
        super.onResume()
        Timber.i("Fragment - onResume: ${currentClassName}")
    }

    override fun onStart() {
        super.onStart()
        Timber.i("Fragment - onStart: ${currentClassName}")
    }

    override fun onStop() {
        super.onStop()
        Timber.i("Fragment - onStop: ${currentClassName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("Fragment - onViewCreated: ${currentClassName}")
        onFragmentViewCreated(view, savedInstanceState)
        observeViewModel()
        // The keyboard is hidden last, after subclass setup and observers.
        hideKeyboardIfNeeded(view)
    }

}
