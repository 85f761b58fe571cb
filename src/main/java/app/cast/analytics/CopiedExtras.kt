/*
 * Builds an Extras whose map starts with every entry of another Extras.
 */
package app.cast.analytics

class CopiedExtras(initialExtras: Extras) : Extras() {
    init {
        map.putAll(initialExtras.map)
    }
}
