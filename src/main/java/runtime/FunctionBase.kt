package runtime

interface FunctionBase<out R> : Function<R> {
    /**
     * Number of parameters; CancelHandler passes 1 for its single Throwable? argument.
     */
    val arity: Int
}
