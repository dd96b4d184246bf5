package taldevo

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.storage.m_2
import kotlin.reflect.jvm.internal.impl.types.j0_2

class SamWithReceiverResolvers(storageManager: m_2, samWithReceiverResolvers: Iterable<Any>) :
    TaldeVo {

    private val resolvers = samWithReceiverResolvers

    /**
     * A cache obtained from storageManager. Its entries may hold null as a stored value.
     */
    private val cache = storageManager.a<d_2, j0_2?>()
}
