package mail.actions2

/** An action on a mail that is prepared first and carried out when [perform] is called. */
interface DeferredMailAction {
    fun perform()
}
