package rest

/** The server's answer carried by AccountUpdateResult.Updated; no caller reads a member of it. */
class RestResponse
