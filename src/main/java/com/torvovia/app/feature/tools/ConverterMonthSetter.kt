/*
 * Adapts an integer callback into a month update on the converter's view model.
 */
package com.torvovia.app.feature.tools

internal class ConverterMonthSetter(private val viewModel: ConverterViewModel) : (Int) -> Unit {
        override fun invoke(value: Int) = viewModel.setMonth(value)
    }
