/*
 * Declares StateFlow as a Flow subtype with no members of its own.
 */
package app.flow

import kotlinx.coroutines.flow.Flow

public interface StateFlow<T> : Flow<T>
