package com.sysabex.yaaniemail.start

import gateway.Gateway
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The start command of the README: `mvn -B test -pl app -Dtest=StartApp`. It starts the gateway
 * stand-in, lets Robolectric create the Application of the manifest, launches the launcher activity,
 * lets the splash finish, prints the activity on screen and its texts, and saves a PNG of the
 * screen to app/target/start-screen.png when Robolectric's native graphics can draw.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {

    companion object {
        /** Runs before Robolectric creates the Application, so the app reaches the gateway from its first request. */
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    @Test
    fun start() {
        val gateway = StartGateway.gateway
        val start = AppStart(gateway)
        try {
            start.launch()
            println(start.describe())
            println("gateway calls: " + gateway.calls.map { it.method + " " + it.path })
            start.savePng(File("target/start-screen.png"))
                .onSuccess { println("screen saved to ${it.absolutePath}") }
                .onFailure { println("no PNG: native graphics can't draw here ($it)") }
        } finally {
            start.close()
        }
    }
}

/**
 * One gateway per Robolectric sandbox, started before Robolectric creates the Application, so that the
 * secrets stand-in points the app at it from the first request. Sandboxes share the JVM's system
 * properties, so each use points the setting back at this sandbox's gateway.
 */
object StartGateway {
    private val instance: Gateway by lazy { Gateway().start() }
    val gateway: Gateway get() = instance.also { System.setProperty(Gateway.URL_PROPERTY, it.baseUrl) }
}
