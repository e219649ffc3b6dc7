/*
 * Adapts an integer callback into a year update on the converter's view model.
 */
package com.torvovia.app.feature.tools

internal class ConverterYearSetter(private val viewModel: ConverterViewModel) : (Int) -> Unit {
        override fun invoke(value: Int) = viewModel.setYear(value)
    }
