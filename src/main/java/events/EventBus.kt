/*
 * Routes every event through one subject: the posting functions are aliases of post, and the
 * observing functions are aliases of observe.
 */
package events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app's in-process event bus: events posted here reach every current subscriber of their type.
 */
object EventBus {
    /**
     * Serialized so that concurrent posts reach subscribers one at a time; a PublishSubject keeps
     * no history, so a subscriber sees only events posted after it subscribed.
     */
    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    val instance: EventBus get() = this

    fun post(event: Any) = subject.onNext(event)

    fun publish(event: Any) = post(event)

    fun track(event: Any) = post(event)

    fun logEvent(event: Any) = post(event)

    fun <T : Any> observe(type: Class<T>): Observable<T> = subject.ofType(type)

    fun <T : Any> listen(type: Class<T>): Observable<T> = observe(type)

    fun <T : Any> events(type: Class<T>): Observable<T> = observe(type)

    fun <T : Any> observeEvents(type: Class<T>): Observable<T> = observe(type)

    operator fun <T : Any> get(type: Class<T>): Observable<T> = observe(type)
}
