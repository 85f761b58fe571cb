/*
 * Implements a watchdog-driven timeout. enter inserts this node into a class-wide singly linked
 * list sorted by expiry, and a daemon Watchdog thread waits for the earliest node to expire and
 * calls its timedOut. exit unlinks the node and reports whether the watchdog had already removed
 * it. All list access is synchronized on the AsyncTimeout class object, which is also the monitor
 * the watchdog waits on and enter notifies. The list starts at a sentinel head created together
 * with the thread; once the list stays empty for the idle period, the thread clears head and ends,
 * and the next enter starts a new one.
 */
package io

import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * This timeout uses a background watchdog thread to call [timedOut] once
 * the timeout or deadline has elapsed.
 *
 * Every call to [enter] must be matched with a call to [exit].
 */
open class AsyncTimeout : Timeout() {
    /**
     * True from enter until exit, but only for a timeout that has a duration or deadline; a second
     * enter before exit throws.
     */
    private var inQueue: Boolean = false
    private var next: AsyncTimeout? = null
    /**
     * Absolute System.nanoTime value at which this node expires, meaningful only while it is
     * queued.
     */
    private var timeoutAt: Long = 0L

    fun enter() {
        val timeoutNanos = this.timeoutNanos
        val hasDeadline = this.hasDeadline
        // With neither a duration nor a deadline the node never joins the list, so the matching
        // exit returns false.
        if (timeoutNanos == 0L && !hasDeadline) {
            return
        }
        synchronized(AsyncTimeout::class.java) {
            if (inQueue) {
                throw IllegalStateException("Unbalanced enter/exit")
            }
            inQueue = true
            // A null head means no watchdog is running, so the sentinel and the thread are created
            // together under the lock.
            if (head == null) {
                head = AsyncTimeout()
                Watchdog().start()
            }
            val now: Long = System.nanoTime()
            timeoutAt = when {
                // The earlier of the two wins: with a 5 s timeout and a deadline 3 s away,
                // timeoutAt is now plus 3 s. A deadline already past gives a value before now, so
                // the node sorts first and fires at once.
                timeoutNanos != 0L && hasDeadline -> (min(timeoutNanos, deadlineNanoTime() - now) + now)
                timeoutNanos != 0L -> (now + timeoutNanos)
                hasDeadline -> (deadlineNanoTime())
                else -> throw AssertionError()
            }
            // Ordering compares differences from now, because System.nanoTime values are only
            // meaningful relative to each other.
            val remainingNanos = timeoutAt - now
            var prev = head!!
            while (true) {
                // Stops before the first node expiring strictly later, so a node with an equal
                // expiry goes after the existing ones.
                if (prev.next == null || remainingNanos < prev.next!!.timeoutAt - now) {
                    break
                }
                prev = prev.next!!
            }

            next = prev.next
            prev.next = this

            // The watchdog needs waking only when the new node is first, since only then is its
            // current wait too long.
            if (prev === head) {
                (AsyncTimeout::class.java as Object).notify()
            }
        }
    }

    /**
     * Returns true only when the node was queued but is no longer in the list, which means the
     * watchdog unlinked it and timed it out.
     */
    fun exit(): Boolean {
        synchronized(AsyncTimeout::class.java) {
            // Never entered, or exit already called, gives false.
            if (!inQueue) return false
            inQueue = false

            var prev = head
            while (prev != null) {
                if (prev.next === this) {
                    prev.next = next
                    next = null
                    return false
                }
                prev = prev.next
            }

            return true
        }
    }

    /**
     * Called on the watchdog thread without the lock held; a slow override delays every later
     * timeout, since a single thread serves them all.
     */
    open fun timedOut() {
    }

    /**
     * Returns an [IOException] to represent a timeout. By default this method returns a
     * [java.io.InterruptedIOException]. If [cause] is non-null it is set as the cause
     * of the returned exception.
     */
    open fun newTimeoutException(cause: IOException?): IOException {
        val e = InterruptedIOException("timeout")
        if (cause != null) {
            e.initCause(cause)
        }
        return e
    }

    /**
     * Daemon, so it does not keep the JVM alive.
     */
    private class Watchdog : Thread("Okio Watchdog") {
        init {
            isDaemon = true
        }

        override fun run() {
            while (true) {
                try {
                    var timedOut: AsyncTimeout?
                    synchronized(AsyncTimeout::class.java) {
                        // A null result means the wait ended early or a node was not yet due, so
                        // the loop checks again.
                        timedOut = awaitTimeout()

                        // Getting the sentinel back means the list stayed empty for the idle
                        // period; clearing head under the lock makes the next enter start a new
                        // thread.
                        if (timedOut === head) {
                            head = null
                            return
                        }
                    }
                    // Runs outside the lock, so other threads can enter and exit while the
                    // callback runs.
                    if (timedOut != null) timedOut!!.timedOut()
                } catch (ignored: InterruptedException) {
                }

            }
        }
    }

    companion object {
        private var head: AsyncTimeout? = null
        private val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)
        /**
         * The same 60 seconds, in nanoseconds, for measuring how long the empty wait really
         * lasted.
         */
        private val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)

        /** Removes and returns the node at the head of the list, waiting for it to time out if necessary.  */
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            val node = head!!
            val next = node.next

            // On an empty list it waits up to the idle period and returns the sentinel only if the
            // list is still empty and the full period has passed; a notify or early wakeup yields
            // null.
            if (next == null) {
                var startNanos: Long = System.nanoTime()
                (AsyncTimeout::class.java as Object).wait(IDLE_TIMEOUT_MILLIS)
                return if (head!!.next == null && (System.nanoTime() - startNanos) >= IDLE_TIMEOUT_NANOS) head else null
            }

            val waitNanos = next.timeoutAt - System.nanoTime()
            if (waitNanos > 0) {
                // Splits the wait: 2,500,000 ns becomes 2 ms plus 500,000 ns for wait(millis,
                // nanos).
                val waitMillis = waitNanos / 1000000L
                (AsyncTimeout::class.java as Object).wait(waitMillis, (waitNanos - 1000000L * waitMillis).toInt())
                // Returns null after waiting, since the first node may have changed meanwhile.
                return null
            }

            // Unlinks the expired node, so its later exit will not find it and returns true.
            head!!.next = next.next
            next.next = null
            return next
        }
    }
}
