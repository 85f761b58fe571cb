package app.util.regex

import java.io.Serializable
import java.util.regex.Pattern

/**
 * Regular expression matching strings shaped like numeric IPv4 or IPv6 addresses.
 */
class IpAddressRegex : Serializable {

    /**
     * Checks shape only, so both "999.1" and "::" match.
     */
    private val pattern: Pattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)")

    /**
     * Indicates whether the regular expression matches the entire [input] [CharSequence].
     */
    fun matches(input: CharSequence): Boolean = pattern.matcher(input).matches()

    public override fun toString(): String = pattern.toString()
}
