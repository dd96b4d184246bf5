/*
 * Builds the JSON body for captcha generation, sending every parameter as a string under its
 * SerializedName key, so the defaults alone make a complete request. The colours are digit strings
 * without a leading hash. lang is read from the device's default Locale each time an instance is
 * built, so it follows the locale at that moment.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class GenerateCaptchaRequest(
    @SerializedName("bgcolor")
    private val bgcolor: String = "ffffff",
    @SerializedName("fgcolor")
    private val fgcolor: String = "050505",
    @SerializedName("font_name")
    private val fontName: String = "Arial",
    @SerializedName("font_size")
    private val fontSize: String = "60",
    @SerializedName("font_style")
    private val fontStyle: String = "1",
    @SerializedName("height")
    private val height: String = "250",
    @SerializedName("length")
    private val length: String = "5",
    @SerializedName("strike")
    private val strike: String = "on",
    @SerializedName("strike_color")
    private val strikeColor: String = "050505",
    @SerializedName("strike_tickness")
    private val strikeTickness: String = "2",
    @SerializedName("voice_length")
    private val voiceLength: String = "",
    @SerializedName("width")
    private val width: String = "1000",
    @SerializedName("lang")
    private val lang: String = Locale.getDefault().language
)
