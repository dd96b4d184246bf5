package app.base

/**
 * Marker for provider types; it declares no members.
 */
public interface Base
