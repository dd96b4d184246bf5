/*
 * Builds a Density from the context's current display density and font scale.
 */
package density

import android.content.Context

fun createDensity(context: Context): Density =
    DensityFactory.create(
        density = context.resources.displayMetrics.density,
        fontScale = context.resources.configuration.fontScale
    )
