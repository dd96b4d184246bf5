package actions

/** A host activity whose navigation drawer a drawer-menu fragment can close after a choice. */
interface DrawerCloseListener {
    fun close()
}
