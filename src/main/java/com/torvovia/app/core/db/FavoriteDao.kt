/*
 * Room access to pinned items, which are identified by the pair kind and refId rather than by row
 * id. Single inserts skip conflicts, bulk inserts replace them, and removal and lookup match on
 * the kind and refId pair.
 */
package com.torvovia.app.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {
    /** Thêm mục ghim; bỏ qua khi xung đột. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(favorite: FavoriteEntity): Long

    /** Gỡ một mục ghim theo loại + tham chiếu. */
    @Query("DELETE FROM favorites WHERE kind = :kind AND refId = :refId")
    suspend fun remove(kind: String, refId: String)

    /** Stream tất cả mục ghim, mới ghim trước. */
    @Query("SELECT * FROM favorites ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<FavoriteEntity>>

    /** Danh sách tĩnh các mục ghim. */
    @Query("SELECT * FROM favorites")
    suspend fun all(): List<FavoriteEntity>

    /** Stream xem một mục có đang được ghim không. */
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE kind = :kind AND refId = :refId)")
    fun observeIsFavorite(kind: String, refId: String): Flow<Boolean>

    /** Xoá danh sách ghim theo loại. */
    @Query("DELETE FROM favorites WHERE kind = :kind")
    suspend fun removeKind(kind: String)

    /**
     * Returns the first row that matches the pair, or null if none exists.
     */
    @Query("SELECT * FROM favorites WHERE kind = :kind AND refId = :refId LIMIT 1")
    suspend fun find(kind: String, refId: String): FavoriteEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<FavoriteEntity>)
}
