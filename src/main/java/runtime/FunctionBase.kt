package runtime

interface FunctionBase<out R> : kotlin.jvm.internal.FunctionBase<R> {
    /**
     * Number of parameters; CancelHandler passes 1 for its single Throwable? argument.
     */
    override val arity: Int
}
