/*
 * Routes of the gateway stand-in (see Gateway.kt): one entry per endpoint that a job calls, answering
 * from the gateway's in-memory state.
 */
package gateway

import mockwebserver3.MockResponse

class GatewayRoutes(private val gateway: Gateway) {
    private val state get() = gateway.state

    fun dispatch(call: GatewayCall): MockResponse? = when {
        call.method == "GET" && call.path == "configs/list" -> gateway.json(state.configs)
        else -> SettingsRoutes(gateway).dispatch(call)
    }
}
