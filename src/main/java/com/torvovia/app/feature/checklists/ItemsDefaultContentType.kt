/*
 * Returns null for any argument, for use as a default content-type function.
 */
package com.torvovia.app.feature.checklists

object ItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
