/*
 * Registers fake picker activities in Robolectric's package manager, then checks the chooser
 * intent that createFilePickerChooser builds: the order of its initial intents' packages and the
 * action of the intent it wraps. Each test starts from an empty set of pickers, so only the
 * packages added there can show up.
 */
package com.sysabex.yaaniemail.extensions

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilePickerChooserTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The activity is named "<package>.Picker". Its filter takes any MIME type, so a query for
     * that action finds it.
     */
    private fun addPicker(packageName: String, action: String) {
        val component = ComponentName(packageName, "$packageName.Picker")
        val pm = shadowOf(context.packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(action).apply { addDataType("*/*") })
    }

    /**
     * Throws if the chooser carries no initial intents. Otherwise it gives one package per initial
     * intent, in the chooser's order.
     */
    @Suppress("DEPRECATION")
    private fun Intent.initialPackages() =
        getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { (it as Intent).`package` }

    @Test
    fun galleriesComeFirstThenFileManagersThenTheRest() {
        // These are added in the reverse of the expected order, so the result can't simply follow
        // the order they were added in.
        addPicker("org.example.notes", Intent.ACTION_GET_CONTENT)
        addPicker("com.google.android.apps.nbu.files", Intent.ACTION_GET_CONTENT)
        addPicker("com.miui.gallery", Intent.ACTION_GET_CONTENT)

        val chooser = context.createFilePickerChooser("Attach")

        assertEquals(
            listOf("com.miui.gallery", "com.google.android.apps.nbu.files", "org.example.notes"),
            chooser.initialPackages()
        )
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun withoutContentPickersItFallsBackToPickers() {
        // Only an ACTION_PICK handler exists, so no GET_CONTENT picker can match.
        addPicker("com.oneplus.gallery", Intent.ACTION_PICK)

        val chooser = context.createFilePickerChooser()

        assertEquals(listOf("com.oneplus.gallery"), chooser.initialPackages())
    }
}
