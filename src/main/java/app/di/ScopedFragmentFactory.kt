/*
 * Creates fragments by class name through Koin, using the given scope when one is set and the
 * global container otherwise, then falls back to FragmentFactory's own instantiation when Koin has
 * no definition.
 */
package app.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

public class ScopedFragmentFactory(
    private val scope: Scope? = null
) : FragmentFactory(), KoinComponent {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val clazz = Class.forName(className).kotlin
        val fragment: Fragment? = when (scope) {
            // getOrNull yields null rather than throwing for undefined classes, which enables the
            // fallback.
            null -> getKoin().getOrNull(clazz)
            else -> scope.getOrNull(clazz)
        }

        // Fall back to default instantiation if not found in DI
        return fragment ?: super.instantiate(classLoader, className)
    }
}
