package qa

public abstract class a0_2 {

    public abstract fun b(): t_2?
    public abstract fun d(sink: db.e_2)

    public open fun a(): Long = -1

    public companion object {

        @JvmStatic
        public fun c(
            content: ByteArray
        ): a0_2 {
            val length = content.size
            ra.b_2.c(content.size, 0, length)
            // Wraps the whole array from offset 0, so an empty array gives length 0.
            return z_2(null, length, content, 0)
        }
    }
}
