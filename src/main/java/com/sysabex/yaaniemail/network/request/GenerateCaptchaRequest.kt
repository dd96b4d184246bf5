/*
 * Gson JSON body for generating a captcha. Every parameter is a String, including sizes and
 * lengths, so each one serializes as a JSON string.
 */
package com.sysabex.yaaniemail.network.request

import java.util.Locale
import com.google.gson.annotations.SerializedName

/**
 * When lang is not given, it is read from the device's default locale each time an object is
 * built. The same call can therefore send different languages on devices with different settings.
 */
data class GenerateCaptchaRequest(
    @SerializedName("bgcolor") private val bgcolor: String = "ffffff",
    @SerializedName("fgcolor") private val fgcolor: String = "050505",
    @SerializedName("font_name") private val fontName: String = "Arial",
    @SerializedName("font_size") private val fontSize: String = "60",
    @SerializedName("font_style") private val fontStyle: String = "1",
    @SerializedName("height") private val height: String = "250",
    @SerializedName("length") private val length: String = "5",
    @SerializedName("strike") private val strike: String = "on",
    @SerializedName("strike_color") private val strikeColor: String = "050505",
    @SerializedName("strike_tickness") private val strikeTickness: String = "2",
    @SerializedName("voice_length") private val voiceLength: String = "",
    @SerializedName("width") private val width: String = "1000",
    @SerializedName("lang") private val lang: String = Locale.getDefault().language
)
