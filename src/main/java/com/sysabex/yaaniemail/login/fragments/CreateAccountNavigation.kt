/*
 * Builds the directions from the last sign-up info step to the mail or phone code screen. The two
 * public functions differ only in action id and hand their three values to one private Action,
 * which packs them into a Bundle when the navigator reads its arguments.
 */
package com.sysabex.yaaniemail.login.fragments

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData

/**
 * CreateAccountLastInfoFragment's actions (navigation_login.xml) to the code screens, with their
 * signupdata, isLastStep and createAccountItem arguments.
 */
object CreateAccountNavigation {
    fun toEmailVerification(signupData: SignupData, isLastStep: Boolean, accountResponse: CreateAccountItem): NavDirections =
        Action(R.id.action_createAccountLastInfoFragment_to_createAccountEnterMailCodeFragment, signupData, isLastStep, accountResponse)

    fun toPhoneVerification(signupData: SignupData, isLastStep: Boolean, accountResponse: CreateAccountItem): NavDirections =
        Action(R.id.action_createAccountLastInfoFragment_to_createAccountEnterTheCodeFragment, signupData, isLastStep, accountResponse)

    private class Action(
        override val actionId: Int,
        private val signupData: SignupData,
        private val isLastStep: Boolean,
        private val createAccountItem: CreateAccountItem,
    ) : NavDirections {
        // A new Bundle is built on each read; bundleOf picks the put method from each value's
        // runtime type and throws IllegalArgumentException for a type a Bundle cannot hold.
        override val arguments
            get() = bundleOf("signupdata" to signupData, "isLastStep" to isLastStep, "createAccountItem" to createAccountItem)
    }
}
