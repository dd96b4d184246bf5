/*
 * Gives Gson the WebSocketEventResponse type to use when parsing JSON.
 */
package com.sysabex.yaaniemail.network.sse

import com.google.gson.reflect.TypeToken

class WebSocketEventResponseTypeToken : TypeToken<WebSocketEventResponse>() {
}
