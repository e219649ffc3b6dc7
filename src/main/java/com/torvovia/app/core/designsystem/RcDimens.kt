/*
 * Groups default spacing sizes as plain integers, each overridable per instance.
 */
package com.torvovia.app.core.designsystem

data class RcDimens(
    val gutter: Int = 20,
    val sectionGap: Int = 18,
    val cardPadding: Int = 18,
    val hairline: Int = 1,
)
