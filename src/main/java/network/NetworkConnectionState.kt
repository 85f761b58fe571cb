/*
 * Wraps one NetworkStatus so a connection change travels as a single value.
 */
package network

data class NetworkConnectionState(val status: NetworkStatus)
