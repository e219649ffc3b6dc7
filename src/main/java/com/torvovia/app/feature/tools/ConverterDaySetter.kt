/*
 * Adapts an integer callback into a day update on the converter's view model.
 */
package com.torvovia.app.feature.tools

internal class ConverterDaySetter(private val viewModel: ConverterViewModel) : (Int) -> Unit {
        override fun invoke(value: Int) = viewModel.setDay(value)
    }
