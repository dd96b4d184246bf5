/*
 * Declares eight constant roles, from TOOLBAR to IGNORE, with no behavior of their own.
 */
package com.sysabex.yaaniemail.utilities.e2e

enum class EdgeRole { TOOLBAR, CONTENT, FAB, BOTTOM_NAV, NAV_VIEW, DRAWER_HEADER, SIDES_ONLY, IGNORE }
