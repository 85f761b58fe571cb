/*
 * Combines a T-to-V function with a factory that maps T to V.
 */
package app.data.paging

interface PagedSourceFactory<T, V> : PlayerFragment<V>, Function1<T, V> {

    val factory: Factory<T, V>

    interface Factory<T, V> :
            DataSourceFactory,
            Function1<T, V>
}
