/*
 * Fetches the server configuration through a Single.
 */
package app.network.api

import io.reactivex.Single
import com.sysabex.yaaniemail.data.responses.ServerConfigResponse

interface ServerConfigApi {
    fun getServerConfig(): Single<ServerConfigResponse>
}
