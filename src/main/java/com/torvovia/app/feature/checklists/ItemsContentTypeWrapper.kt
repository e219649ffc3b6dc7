/*
 * Turns a content-type function for items into one that takes an index into items.
 */
package com.torvovia.app.feature.checklists

class ItemsContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
