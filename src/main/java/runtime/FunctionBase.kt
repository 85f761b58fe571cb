package runtime

interface FunctionBase<out R> : kotlin.jvm.internal.FunctionBase<R> {
    /**
     * Number of parameters, such as 1 for a single Throwable? argument.
     */
    override val arity: Int
}
