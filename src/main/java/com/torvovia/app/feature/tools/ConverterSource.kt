/*
 * Lists the three calendars the converter accepts input in, each with its display label.
 */
package com.torvovia.app.feature.tools

enum class ConverterSource(val label: String) {
    SHAMSI("شمسی"),
    QAMARI("قمری"),
    MILADI("میلادی"),
}
