/*
 * Returns the smallest read-only map for a given map: the shared empty map, a singleton map, or a
 * LinkedHashMap copy.
 */
package app.maps

import java.util.Collections

@PublishedApi
internal fun <K, V> LinkedHashMap<out K, V>.optimizeReadOnlyMap() : Map<K, V> {
    return when (size) {
        0 -> emptyMap()
        1 -> toSingletonMap()
        else -> toMutableMap()
    }
}

@PublishedApi
internal fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> {
    // Requires at least one entry, because next() on an empty map throws NoSuchElementException.
    val entry = entries.iterator().next()
    return Collections.singletonMap<K, V>(entry.key, entry.value)
}

public fun <K, V> Map<out K, V>.toMutableMap(): LinkedHashMap<K, V> {
    return LinkedHashMap(this)
}
