/*
 * Declares a Flow of Any that holds an array of source flows and a combiner that turns an array of
 * values into one value.
 */
package app.flow

import kotlinx.coroutines.flow.Flow

class CombinedFlows(private val flows: Array<Flow<Any>>, private val combiner: (Array<Any?>) -> Any) : Flow<Any>
