/*
 * One saying with its author and category, built by WisdomRepository.
 */
package com.torvovia.app.core.data

data class Wisdom(val text: String, val author: String, val category: String)
