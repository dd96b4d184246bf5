/*
 * Gson type token that carries the nullable ChronoUnit type for deserialization.
 */
package com.sysabex.yaaniemail.data.serialization

import com.google.gson.reflect.TypeToken
import java.time.temporal.ChronoUnit

class ChronoUnitTypeToken : TypeToken<ChronoUnit?>()
