/*
 * Serializable base for lambdas with a fixed arity, whose toString goes through Kotlin's
 * reflection lambda renderer.
 */
package runtime

import java.io.Serializable
import kotlin.jvm.internal.Reflection

public abstract class LambdaBase<out R>(final override val arity: Int) : FunctionBase<R>, Serializable {
    final override fun toString(): String = Reflection.renderLambdaToString(this)
}
