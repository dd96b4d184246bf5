package density

/**
 * Utility class for creating [Density] instances.
 */
object DensityFactory {
    /**
     * Creates a [Density] instance with the specified [density] and [fontScale] values.
     *
     * @param density The density value that describes the logical density of the screen.
     * @param fontScale The font scale value that describes the scale factor for fonts.
     *
     * @return A new [Density] instance with the specified [density] and [fontScale] values.
     */
    fun create(density: Float, fontScale: Float = 1f): Density {
        // fontScale defaults to 1, so sp and dp give the same pixels unless a scale is passed.
        return DensityImpl(density, fontScale)
    }
}
