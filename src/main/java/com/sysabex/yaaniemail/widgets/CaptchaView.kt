package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.utilities.Base64ImageUtil
import com.sysabex.yaaniemail.utils.extensions.tryApply

/**
 * Custom constraint layout for CAPTCHA challenge: displays a captcha image, plays an optional
 * voice description via [MediaPlayer], and provides a refresh button to fetch new challenges.
 */
class CaptchaView : ConstraintLayout {
    /**
     * These are bound in onFinishInflate, so the view must come from XML inflation. Otherwise any
     * setter throws UninitializedPropertyAccessException.
     */
    private lateinit var captchaRefresh: YaaniImageView
    private lateinit var captchaReadButton: YaaniImageView
    private var mediaPlayer: MediaPlayer? = null
    private var voiceBase64: String? = null
    private lateinit var captchaImage: YaaniImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(LayoutIds.view_captcha, this, true)
    }

    /**
     * Decodes the given Base64 image string and sets it as the captcha image; stops any playing voice first.
     */
    fun setCaptchaImage(imageBase64: String) {
        // This releases the current player and clears the field. Call prepareCaptcha after
        // setCaptchaImage, not before, or the new audio is released.
        stopMediaPlayer()
        captchaImage.setImageBitmap(Base64ImageUtil.decodeToBitmap(imageBase64))
    }

    fun pauseMediaPlayer() {
        mediaPlayer.tryApply { pause() }
    }

    private fun isMediaPlaying() = mediaPlayer?.isPlaying == true

    /**
     * Prepares the given Base64 encoded audio for playback in a new [MediaPlayer].
     */
    fun prepareCaptcha(voiceBase64: String) {
        this.voiceBase64 = voiceBase64
        mediaPlayer = MediaPlayer()
        mediaPlayer.tryApply {
            setDataSource(context, Uri.parse(Base64ImageUtil.toAudioDataUri(voiceBase64)))
            // Preparation is asynchronous, so this returns before the audio is ready.
            prepareAsync()
        }
    }

    private fun onReadButtonClick(view: View) {
        toggleMediaPlayback()
    }

    private fun toggleMediaPlayback() {
        if (isMediaPlaying()) {
            pauseMediaPlayer()
        } else {
            startMediaPlayer()
        }
    }

    private fun startMediaPlayer() {
        mediaPlayer.tryApply {
            // Rewinding first means playback after a pause restarts from the beginning rather than
            // resuming.
            seekTo(0)
            start()
        }
    }

    private fun stopMediaPlayer() {
        mediaPlayer.tryApply {
            stop()
            release()
        }
        mediaPlayer = null
    }

    fun setRefreshAction(clickListener: ((View) -> Unit)) {
        captchaRefresh.setOnClickListener(clickListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the player when the view leaves the window.
        stopMediaPlayer()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        captchaImage = findViewById<YaaniImageView>(ViewIds.captcha_image)!!
        captchaReadButton = findViewById<YaaniImageView>(ViewIds.captcha_read_button)!!
        captchaRefresh = findViewById<YaaniImageView>(ViewIds.captcha_refresh)!!

        captchaReadButton.setOnClickListener(::onReadButtonClick)
    }
}
