/*
 * Fans log calls out to a set of trees: i and d both hand the message and arguments to the shared
 * forest, which passes them, and logError its throwable, to every tree in trees in order.
 */
package app.log

object Logger {

    abstract class Tree {
        internal val tag = ThreadLocal<String>()

        public abstract fun log(message: String?, vararg args: Any?)

        public abstract fun logError(t: Throwable)
    }

    class Forest : Tree() {
        override fun log(message: String?, vararg args: Any?) {
            for (tree in trees) {
                tree.log(message, *args)
            }
        }

        override fun logError(t: Throwable) {
            for (tree in trees) {
                tree.logError(t)
            }
        }
    }

    val forest: Forest = Forest()

    private val treeList = ArrayList<Tree>()

    /**
     * Starts empty, so log calls reach no tree until an array is assigned.
     */
    @Volatile
    var trees: Array<Tree> = arrayOf()

    fun i(message: String?, vararg args: Any?) = forest.log(message, *args)

    fun d(message: String?, vararg args: Any?) = forest.log(message, *args)

}
