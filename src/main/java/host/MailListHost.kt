package host

/** Marks the activity that hosts the mail list screen (the home screen). */
interface MailListHost
