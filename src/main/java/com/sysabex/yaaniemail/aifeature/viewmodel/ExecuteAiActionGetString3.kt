/*
 * Turns a ResourcesHelper receiver into an (Int) -> String function whose invoke returns getString
 * for the given resource id.
 */
package com.sysabex.yaaniemail.aifeature.viewmodel

import com.sysabex.yaaniemail.utilities.ResourcesHelper
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ExecuteAiActionGetString3(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        ResourcesHelper::class.java,
        "getString",
        "getString(I)Ljava/lang/String;",
        0,
    ),
    (Int) -> String {
    /**
     * The receiver is cast on each call, so a wrong receiver throws on the first lookup, not when
     * the object is built.
     */
    override fun invoke(p1: Int): String = (receiver as ResourcesHelper).getString(p1)
}
