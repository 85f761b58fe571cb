package app.net.connection

import okhttp3.internal.closeQuietly
import okhttp3.internal.concurrent.Task

class IdleConnectionCleaner(
    val pool: ConnectionPool,
    name: String
) : Task(name, cancelable = true) {

    /**
     * Nanoseconds until the next run: 0 after evicting one connection (run again at once), the
     * wait until the oldest idle connection expires, or -1 when the pool holds no connections.
     */
    override fun runOnce(): Long {
            val now = System.nanoTime()
            var inUseConnectionCount = 0
            var idleConnectionCount = 0
            var longestIdleConnection: RealConnection? = null
            // Starts at Long.MIN_VALUE so the first idle connection found always becomes the
            // longest-idle one.
            var longestIdleDurationNs = Long.MIN_VALUE

            // Find either a connection to evict, or the time that the next eviction is due.
            for (connection in pool.connections) {
                synchronized(connection) {
                    if (pool.pruneAndGetAllocationCount(
                            connection = connection,
                            now = now
                        ) > 0
                    ) {
                        inUseConnectionCount++
                    } else {
                        idleConnectionCount++

                        // Remember the connection that has been idle the longest.
                        val idleDurationNs = now - connection.idleAtNanos
                        if (idleDurationNs > longestIdleDurationNs) {
                            longestIdleDurationNs = idleDurationNs
                            longestIdleConnection = connection
                        }
                    }
                }
            }

            return when {
                longestIdleDurationNs >= pool.keepAliveDurationNs
                        || idleConnectionCount > pool.maxIdleConnections -> {
                    // We've found a connection to evict. Remove it from the list, then close it below
                    // (outside of the synchronized block).
                    val realConnection = longestIdleConnection!!
                    synchronized(realConnection) {
                        if (realConnection.allocations.isNotEmpty()) {
                            return 0 // No longer idle.
                        } else if (realConnection.idleAtNanos + longestIdleDurationNs != now) {
                            return 0 // No longer oldest.
                        }
                        realConnection.noNewExchanges = true
                        pool.connections.remove(realConnection)
                    }

                    // The socket is closed outside the lock so a slow close does not hold the
                    // connection's monitor.
                    realConnection.socket.closeQuietly()

                    // Stop scheduled cleanups once the pool is empty.
                    if (pool.connections.isEmpty()) {
                        pool.cleaner.cancel()
                    }

                    0L
                }
                // Example: a keep-alive of 5 min and an oldest idle time of 2 min gives a wait of
                // 3 min.
                idleConnectionCount > 0 -> {
                    // A connection will be ready to evict soon.
                    pool.keepAliveDurationNs - longestIdleDurationNs
                }
                inUseConnectionCount > 0 -> {
                    // All connections are in use. It'll be at least the keep alive duration 'til we run
                    // again.
                    pool.keepAliveDurationNs
                }
                else -> {
                    // No connections, idle or in use.
                    -1L
                }
            }
        }
}
