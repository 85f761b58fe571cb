/*
 * Wraps a Java Class as a ClassContainer whose equality and hash follow the wrapped class, so two
 * references to one class compare equal; toJava returns the class as given.
 */
package runtime

internal class ClassReference(private val jClass: Class<*>) : ClassContainer {
    override fun equals(other: Any?) =
        other is ClassReference && jClass == other.jClass

    override fun hashCode() =
        jClass.hashCode()

    override fun toString() =
        jClass.toString() + " (Kotlin reflection is not available)"

    override fun toJava(): Class<*> {
        return jClass
    }
}
