/*
 * Lists the accent colours, each with a stored key and a Persian label. fromKey returns the entry
 * whose key matches, and MONO for null or unknown keys.
 */
package com.torvovia.app.core.settings

/** The user's chosen accent color preference. */
enum class AccentTheme(val key: String, val label: String) {
    MONO("mono", "تک‌رنگ"),
    EMERALD("emerald", "زمرد"),
    OCEAN("ocean", "اقیانوس"),
    AMBER("amber", "کهربا"),
    ROSE("rose", "گلبهی"),
    VIOLET("violet", "بنفش");

    companion object {
        fun fromKey(key: String?): AccentTheme = entries.firstOrNull { it.key == key } ?: MONO
    }
}
