/*
 * Declares a logger type adding no members to BaseLogger's contract.
 */
package app.base

public interface ExtendedLogger : BaseLogger {
}
