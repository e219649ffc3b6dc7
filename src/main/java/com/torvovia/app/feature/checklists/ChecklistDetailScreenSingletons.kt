/*
 * Holds fixed Compose content slots for a checklist detail screen: icons, a text-field
 * placeholder, a dialog title and button labels, each kept as a composable lambda in one object so
 * the same instance is reused instead of being created again on each recomposition. Visible labels
 * are in Persian, and icon content descriptions give accessibility services a spoken label. Tints
 * come from MaterialTheme when the lambda runs, so the error and onSurfaceVariant colors follow
 * the theme around the caller. The two button labels take a RowScope receiver, which matches
 * Material 3 button content slots.
 */
package com.torvovia.app.feature.checklists

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * None of these lambdas captures outside values, so each can live as a single shared val. A label
 * that needs runtime data, such as a checklist name, would have to be built where it is used
 * instead.
 */
internal object ChecklistDetailScreenSingletons {

  val deleteChecklistIcon: @Composable() (() -> Unit) = {
        Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف چک‌لیست", tint = MaterialTheme.colorScheme.error)
    }

  val backIcon: @Composable() (() -> Unit) = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت")
        }

  val newTaskPlaceholder: @Composable() (() -> Unit) = {
                    Text("وظیفه جدید…")
                }

  val deleteItemIcon: @Composable() (() -> Unit) = {
                        Icon(Icons.Default.Delete, contentDescription = "حذف", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                    }

  val deleteChecklistTitle: @Composable() (() -> Unit) = {
            Text("حذف چک‌لیست؟")
        }

  val cancelButtonText: @Composable() RowScope.() -> Unit = {
            Text("انصراف")
        }

  val deleteButtonText: @Composable() RowScope.() -> Unit = {
                Text("حذف", color = MaterialTheme.colorScheme.error)
            }

  val addIcon: @Composable() (() -> Unit) = {
                        Icon(Icons.Default.Add, contentDescription = "افزودن")
                    }
}
