/*
 * Tests the profile photo's action sheet. choosePhotoAction opens the sheet from the account
 * settings and taps one row; each test then answers for the outside activities and checks the
 * gateway. In the gallery test, the system picker's result is fed back with an image made by
 * image. The cropper started in response is checked and answered with a second image, and the
 * upload's multipart body is inspected. The delete test checks the DELETE call and the cleared
 * image setting, and that the account is not logged out at the gateway.
 */
package com.sysabex.yaaniemail.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Profile photo: the account settings' photo opens the action sheet; its rows upload or delete the photo. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsPhotoTest : SettingsCase("pia") {

    /** Opens the account settings, taps the photo and, in the sheet that opens, the row [action]. */
    private fun choosePhotoAction(action: String): Activity {
        val settings = openAccountSettings()
        val photo = settings.requireViewById<View>(R.id.frame_container)
        // The photo's click listener is attached after the view exists. Clicking before that would
        // do nothing, and the sheet would never open.
        start.waitFor("the photo can be changed") { photo.hasOnClickListeners() }
        photo.performClick()
        start.waitFor("the sheet opens") { fragment(settings, "BottomSheetDialogFragment")?.view?.isShown == true }
        tapRow(action, fragment(settings, "BottomSheetDialogFragment")!!.requireView())
        // The sheet going away shows the row's click was handled before the caller feeds results
        // back.
        start.waitFor("the sheet closes") { fragment(settings, "BottomSheetDialogFragment") == null }
        return settings
    }

    @Test
    fun aGalleryPhotoIsCroppedAndUploaded() {
        // Starting without a photo makes a non-null photo below proof of the upload.
        gateway.state.settings.photo = null
        val settings = choosePhotoAction("Select from gallery")
        // The system photo picker answers with an image; the cropper is asked to crop it.
        val picked = image("picked.jpg")
        // Its intent is passed to receiveResult so the answer is routed to the request that
        // started the picker.
        val picker = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        // Lets the app handle the picker's answer and start the cropper before that second request
        // is read.
        idle()
        val crop = shadowOf(settings).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component?.className)
        // The cropper answers with its cropped file.
        val cropped = image("cropped.jpg")
        // A crop of the whole 8×8 image: the eight floats are its four corner points, both
        // rectangles cover it, rotation is 0 and sample size is 1.
        val result = CropImage.ActivityResult(picked, cropped, null, floatArrayOf(0f, 0f, 8f, 0f, 8f, 8f, 0f, 8f), Rect(0, 0, 8, 8), 0, Rect(0, 0, 8, 8), 1)
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        start.waitFor("the photo reaches the gateway") { gateway.state.settings.photo != null }
        // last picks the most recent call to that path in case more than one was made.
        val upload = gateway.calls.last { it.path == "emails/settings/photo" }
        assertEquals("POST", upload.method)
        assertTrue(upload.body.contains("Content-Type: image/jpeg"))
        // The cropped file's bytes, read as UTF-8 text, must appear in the body. The two images
        // differ in colour, so a match shows the cropped file was sent rather than the picked one.
        assertTrue(upload.body.contains(String(File(cropped.path!!).readBytes(), Charsets.UTF_8)))
    }

    @Test
    fun deletingThePhotoRemovesItAtTheGateway() {
        // The photo and the image setting start with the same value, so the delete has something
        // to clear in both places.
        gateway.state.settings.photo = "photo-1"
        gateway.state.settings.loggedOut = false
        gateway.state.settings.settings["image"] = "photo-1"
        choosePhotoAction("Delete profile photo")
        start.waitFor("the photo is removed") { ShadowToast.getTextOfLatestToast() == start.app.getString(R.string.profile_photo_deleted) }
        assertEquals("DELETE", gateway.calls.last { it.path == "emails/settings/photo" }.method)
        assertEquals("", gateway.state.settings.settings["image"])
        assertFalse(gateway.state.settings.loggedOut)
    }

    /** A small JPEG in the app's cache, as the picker and the cropper hand them over. */
    private fun image(name: String): Uri {
        val file = File(start.app.cacheDir, name)
        // The colour depends on the name length. picked.jpg has 10 characters, giving 10 × 0x10101
        // = 0x0A0A0A; ORed with -0x1000000 (0xFF000000) for full opacity, that makes 0xFF0A0A0A.
        // cropped.jpg gives 0xFF0B0B0B, so the two files' bytes differ.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(name.length * 0x10101 or -0x1000000) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // A file Uri, so its path leads back to the file for the byte comparison in the gallery
        // test.
        return Uri.fromFile(file)
    }
}
