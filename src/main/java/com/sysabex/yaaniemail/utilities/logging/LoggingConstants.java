/*
 * Final holder class for logging constants; it declares no members.
 */
package com.sysabex.yaaniemail.utilities.logging;

public final class LoggingConstants {
}
