/*
 * Holds two families of singleton outcomes for the EventBus. Each family has its own base class,
 * so observing CalendarEvent never delivers an AppointmentEvent, and the reverse, because the bus
 * filters events by class.
 */
package events

/** Outcomes of calendar work (appointments created, updated, deleted, answered) posted on the [EventBus]. */
abstract class CalendarEvent {
    /**
     * Being objects, these compare by identity; the base is abstract, not sealed, so a when over
     * it needs an else branch.
     */
    object AppointmentCreated : CalendarEvent()
    object AppointmentCreateFailed : CalendarEvent()
    object AppointmentUpdated : CalendarEvent()
    object AppointmentUpdateFailed : CalendarEvent()
    object EventCreated : CalendarEvent()
    object EventCreateFailed : CalendarEvent()
    object EventUpdated : CalendarEvent()
    object EventUpdateFailed : CalendarEvent()
    object EventDeleted : CalendarEvent()
    object EventDeleteFailed : CalendarEvent()
    object Created : CalendarEvent()
    object Cancelled : CalendarEvent()
    object Deleted : CalendarEvent()
    object Moved : CalendarEvent()
    object Responded : CalendarEvent()
    object Updated : CalendarEvent()
}

/** Outcomes of the appointment workers, tracked on the [EventBus]. */
abstract class AppointmentEvent {
    object Created : AppointmentEvent()
    object NotCreated : AppointmentEvent()
    object Updated : AppointmentEvent()
    object NotUpdated : AppointmentEvent()
    object UpdateFailed : AppointmentEvent()
    object CancelSucceeded : AppointmentEvent()
    object CancelNotCancelled : AppointmentEvent()
}
