package drawer

/** An activity with a navigation drawer that its fragments can open or close. */
interface DrawerHost {
    /** Opens the drawer when it is closed and closes it when it is open. */
    fun toggleDrawer()
}
