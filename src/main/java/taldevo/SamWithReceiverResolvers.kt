/*
 * Keeps the supplied resolvers and a storage-manager cache that maps class descriptors to nullable
 * simple types, with one cache created per instance.
 */
package taldevo

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.types.SimpleType

class SamWithReceiverResolvers(storageManager: StorageManager, samWithReceiverResolvers: Iterable<Any>) :
    TaldeVo {

    private val resolvers = samWithReceiverResolvers

    private val cache = storageManager.createCacheWithNullableValues<ClassDescriptor, SimpleType?>()
}
