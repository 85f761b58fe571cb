/*
 * Declares a one-method functional interface whose companion eagerly holds a single d_2 instance.
 */
package qa

public fun interface b_2 {

    public fun a(output: d0_2, body: b0_2)

    public companion object {
        @JvmField
        public val o0: com.google.android.play.core.appupdate.d_2 = com.google.android.play.core.appupdate.d_2()
    }
}
