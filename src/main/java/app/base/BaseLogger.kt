package app.base

/**
 * Marker for logger types; it declares no members.
 */
public interface BaseLogger
