/*
 * Four constants in declaration order, each carrying its display label as a Unicode-escaped
 * string.
 */
package com.torvovia.app.core.calendar

/** Persian seasons with their display labels. */
enum class Season(val label: String) {
    SPRING("\u0628\u0647\u0627\u0631"),
    SUMMER("\u062a\u0627\u0628\u0633\u062a\u0627\u0646"),
    AUTUMN("\u067e\u0627\u06cc\u06cc\u0632"),
    WINTER("\u0632\u0645\u0633\u062a\u0627\u0646"),
}
