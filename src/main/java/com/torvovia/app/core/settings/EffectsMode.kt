/*
 * Three modes for visual effects: automatic, manual, or off.
 */
package com.torvovia.app.core.settings

enum class EffectsMode { AUTO, MANUAL, OFF }
