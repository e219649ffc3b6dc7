package com.torvovia.app.core.data

/** حذف نیم‌فاصله و نشانه‌های جهت و هم‌شکل‌سازی عربی‌ـفارسی برای جست‌وجوی فارسی. */
fun String.normalizePersian(): String = this
    .replace('\u064A', '\u06CC')
    .replace('\u0643', '\u06A9')
    .replace("\u200C", "")
    .replace("\u200F", "")
    .replace("\u200E", "")
    .replace(Regex("\\s+"), " ")
    .trim()
