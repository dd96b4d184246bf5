/*
 * Provides a Flowable of SyncAction events and a close method for the stream.
 */
package app.network.api

import io.reactivex.Flowable
import com.sysabex.yaaniemail.data.models.SyncAction

interface EventStream {
    val events: Flowable<SyncAction>
    fun close()
}
