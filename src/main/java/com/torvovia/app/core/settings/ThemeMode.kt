package com.torvovia.app.core.settings

/** حالت نمایش: پیروی از سیستم، روشن، تیره. */
enum class ThemeMode { SYSTEM, LIGHT, DARK }
