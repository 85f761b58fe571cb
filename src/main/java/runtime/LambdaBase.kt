package runtime

import java.io.Serializable

/**
 * arity is fixed at construction. toString is final, so every lambda renders through
 * Reflection.factory.
 */
public abstract class LambdaBase<out R>(final override val arity: Int) : FunctionBase<R>, Serializable {
    final override fun toString(): String = Reflection.factory.renderLambdaToString(this)
}
