package com.sysabex.yaaniemail.start

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as Android starts the app: the content providers of the manifest (androidx.startup's
 * InitializationProvider, which starts Koin) are installed before Application.onCreate. Plain
 * Robolectric leaves them out unless its test environment is told to install them. The app's encrypted
 * preferences get the AndroidKeyStore of FakeAndroidKeyStore. Test classes of one sandbox share its static
 * state, so Koin (started by the app's KoinInitializer) is stopped after each test while its
 * Application still lives, as the end of the process would, and androidx.startup and WorkManager forget
 * what they initialized, so the next test's provider starts them anew. The folder ids that MailFolder has seen
 * (a static map: an IMAP account's "INBOX" would stand for the next test's inbox) go too, and so do the
 * activities that AppCompat keeps for a theme change (it would recreate a finished test's activities).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        FakeAndroidKeyStore.install()
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = bootstrappedMethod.declaringClass.classLoader
        val koin = loader.loadClass("org.koin.core.context.GlobalContext")
        koin.getMethod("stopKoin").invoke(koin.getField("INSTANCE").get(null))
        fun forget(className: String, vararg fields: String) = fields.forEach {
            loader.loadClass(className).getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        forget("androidx.startup.AppInitializer", "sInstance")
        forget("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", "sDefaultInstance")
        (loader.loadClass("com.sysabex.yaaniemail.data.enums.MailFolder").getDeclaredField("folderTypes")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        (loader.loadClass("androidx.appcompat.app.AppCompatDelegate").getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        super.afterTest(method, bootstrappedMethod)
    }
}
