/*
 * Turns an item key function into one that takes an index; an index outside items throws.
 */
package com.torvovia.app.feature.checklists

class ItemsKeyWrapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
