/*
 * Room row for the favorites table; kind and refId together name the pinned item.
 */
package com.torvovia.app.core.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorites")
data class FavoriteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val kind: String,
    val refId: String,
    val createdAt: Long,
)
