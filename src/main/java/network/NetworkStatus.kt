package network

/**
 * CONNECTED is the second constant: code that stored the status as ordinal + 1 compares it with 2.
 */
enum class NetworkStatus {
    DISCONNECTED,
    CONNECTED
}
