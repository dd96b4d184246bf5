/*
 * Final holder class for widget constants; it declares no members.
 */
package com.sysabex.yaaniemail.widgets;

public final class WidgetConstants {
}
