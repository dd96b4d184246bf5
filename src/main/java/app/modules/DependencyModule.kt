/*
 * Holds one dependency module. Factories are registered under string keys, single-instance
 * factories are collected in a set, and scope qualifiers and included modules are recorded.
 * registerFactory derives a key from a factory's definition and stores the factory through
 * putMapping. scope hands a scope builder to the caller's block and records the qualifier
 * afterwards. Identity comes from a generated id alone, so sets of modules treat each instance as
 * distinct.
 */
package app.modules

import dsl.ScopeDsl
import org.koin.core.definition.a_2
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.mp.KoinPlatformTools
import qualifier.KoinQualifier

/**
 * createdAtStart is held as given; nothing in this class reads it.
 */
class DependencyModule(val createdAtStart: Boolean = false) {
    /**
     * Generated once per instance; equals and hashCode use only this value.
     */
    private val uuid: String = KoinPlatformTools.generateId()
    /**
     * A var, so the whole set can be swapped out, not just added to.
     */
    var definitions = HashSet<SingleInstanceFactory<*>>()
    /**
     * One factory per key; a later put replaces the earlier one.
     */
    val mappings: HashMap<String, InstanceFactory<*>> = HashMap()
    val scopeQualifiers: HashSet<KoinQualifier> = HashSet()
    /**
     * Walked by flattenModules to gather nested modules.
     */
    val includedModules: MutableList<DependencyModule> = mutableListOf()

    fun registerFactory(instanceFactory: InstanceFactory<*>) {
        val definition = instanceFactory.beanDefinition
        // Builds the key from three values taken from the factory's bean definition.
        val mapping = a_2.a(definition.c(), definition.d(), definition.e())
        putMapping(mapping, instanceFactory)
    }

    fun addSingleInstanceFactory(instanceFactory: SingleInstanceFactory<*>) {
        definitions.add(instanceFactory)
    }

    fun putMapping(mapping: String, factory: InstanceFactory<*>) {
        // Replaces any factory already stored under this key, without raising an error.
        mappings[mapping] = factory
    }

    fun scope(qualifier: KoinQualifier, scopeSet: (ScopeDsl) -> Unit) {
        val scopeDSL = ScopeDsl(qualifier, this)
        // The block runs before the qualifier is recorded, so the qualifier is added even when the
        // block registers nothing.
        scopeSet(scopeDSL)
        scopeQualifiers.add(qualifier)
    }

    /**
     * Modules with the same contents but different uuids are unequal and hash apart.
     */
    override fun hashCode(): Int = uuid.hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as DependencyModule
        return (this.uuid == other.uuid)
    }
}
