package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.ui.login.enums.VerifyType

/**
 * The arguments of CreateAccountLastInfoFragment (navigation_login.xml: createAccountItem and
 * verifyType, both required): the signed-up account and the kind of recovery info still asked for.
 */
data class CreateAccountSharedViewModel(
    val item: CreateAccountItem,
    val verifyType: VerifyType,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateAccountSharedViewModel {
            bundle.classLoader = CreateAccountSharedViewModel::class.java.classLoader
            @Suppress("DEPRECATION")
            val item = bundle.getParcelable<CreateAccountItem>("createAccountItem")
                ?: throw IllegalArgumentException("Required argument \"createAccountItem\" is missing or null")
            @Suppress("DEPRECATION")
            val verifyType = bundle.getParcelable<VerifyType>("verifyType")
                ?: throw IllegalArgumentException("Required argument \"verifyType\" is missing or null")
            return CreateAccountSharedViewModel(item, verifyType)
        }
    }
}
