package app.network.api

import ca.Single
import com.sysabex.yaaniemail.data.responses.ServerConfigResponse

interface ServerConfigApi {
    /**
     * A single fetch of the server configuration as a Single.
     */
    fun getServerConfig(): Single<ServerConfigResponse>
}
