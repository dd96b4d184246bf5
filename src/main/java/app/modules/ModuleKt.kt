/*
 * Flattens a module tree into one set and raises the error used for duplicate definitions.
 */
package app.modules

import org.koin.core.error.DefinitionOverrideException
import org.koin.core.instance.InstanceFactory

/**
 * Returns a new mutable set with every module reachable through includedModules.
 */
fun flattenModules(modules: List<DependencyModule>) = mutableSetOf<DependencyModule>().also { currentSet ->
    currentSet.fillWith(modules)
}

/**
 * Depth-first: each module is added before its includes. A module reached twice is stored once,
 * because equality uses uuid.
 */
private fun MutableSet<DependencyModule>.fillWith(modules: List<DependencyModule>) {
    modules.forEach {
        add(it)
        fillWith(it.includedModules)
    }
}

/**
 * Always throws; the message names the definition and the key.
 */
fun throwDefinitionOverride(factory: InstanceFactory<*>, mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
}
