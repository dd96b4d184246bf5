package mail.actions

/**
 * An action whose result changes cached data. Posted on the EventBus once the action ran (see
 * BaseMailActionOperation.invalidateCache), so listeners of that key reload their data.
 */
interface ActionBase
