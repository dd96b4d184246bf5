package app.result

/**
 * Three payload-free objects; adding one breaks exhaustive when expressions elsewhere.
 */
sealed class ConnectionState2 {

  object Ready : ConnectionState2()

  object Pending : ConnectionState2()

  object Done : ConnectionState2()
}
