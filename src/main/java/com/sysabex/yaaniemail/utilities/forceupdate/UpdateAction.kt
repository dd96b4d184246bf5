package com.sysabex.yaaniemail.utilities.forceupdate

import androidx.annotation.Keep

/**
 * Decides how to handle [DistributionChannel]
 *
 * @property ForceUpdate app cannot be used unless the user updates the app version, should be called in case of current application version is lower than required
 * @property RecommendUpdate app can be used without requiring the user to update the app, should be called in case of current application version is not higher than minimum but not lower than required
 * @property DoNothing app can be used without any action
 */
@Keep
enum class UpdateAction {
    /**
     * Returned whenever appVersion is below the required version, ignoring any stored ignore flag.
     */
    ForceUpdate,
    /**
     * The only outcome that proceedFromUpdate's ignore can later suppress.
     */
    RecommendUpdate,
    DoNothing
}
