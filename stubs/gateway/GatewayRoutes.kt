/*
 * Routes of the gateway stand-in (see Gateway.kt): one entry per endpoint that a job calls, answering
 * from the gateway's in-memory state.
 */
package gateway

import mockwebserver3.MockResponse

class GatewayRoutes(private val gateway: Gateway) {
    private val state get() = gateway.state
    private val calendarRoutes = CalendarRoutes(gateway)
    private val mailRoutes = MailRoutes(gateway)
    private val loginRoutes = LoginRoutes(gateway)
    private val readRoutes = ReadRoutes(gateway)
    private val contactsRoutes = ContactsRoutes(gateway)
    private val settingsRoutes = SettingsRoutes(gateway)

    fun dispatch(call: GatewayCall): MockResponse? = when {
        call.method == "GET" && call.path == "configs/list" -> gateway.json(state.configs)
        call.path == "contacts" || call.path.startsWith("contacts/") -> contactsRoutes.dispatch(call)
        else -> mailRoutes.dispatch(call) ?: loginRoutes.dispatch(call) ?: readRoutes.dispatch(call)
            ?: calendarRoutes.dispatch(call) ?: settingsRoutes.dispatch(call)
    }
}
