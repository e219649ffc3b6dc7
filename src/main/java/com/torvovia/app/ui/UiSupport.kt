/*
 * Gives a ViewModel lookup that builds instances through a lambda the caller supplies, plus
 * helpers for the current date and current time.
 */
package com.torvovia.app.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** 统一的 ViewModel 获取：以给定的创建函数作为工厂，通过 viewModel() 获取。 */
@Composable
inline fun <reified VM : ViewModel> appViewModel(crossinline create: () -> VM): VM {
    // The factory ignores modelClass and casts whatever create returns, so create must return an
    // instance of VM. viewModel() calls the factory only when its owner has no stored VM yet.
    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }
    return viewModel<VM>(factory = factory)
}

/**
 * The date comes from the device's default zone, while nowMillis does not depend on any zone.
 */
fun today(): LocalDate = LocalDate.now(ZoneId.systemDefault())
fun nowMillis(): Long = Instant.now().toEpochMilli()
