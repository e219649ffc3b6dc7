/*
 * Adapts a no-argument callback into the converter's jump back to today.
 */
package com.torvovia.app.feature.tools

internal class ConverterTodayAction(private val viewModel: ConverterViewModel) : () -> Unit {
        override fun invoke() = viewModel.goToToday()
    }
