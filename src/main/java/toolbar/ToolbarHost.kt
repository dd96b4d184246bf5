package toolbar

/** Marks a screen that owns its own toolbar. */
interface ToolbarHost
