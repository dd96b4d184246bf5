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
 * preferences get the AndroidKeyStore of FakeAndroidKeyStore.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        FakeAndroidKeyStore.install()
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
