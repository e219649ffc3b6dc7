/*
 * Reads and writes FavoriteEntity rows in the favorites table for the FavoriteDao interface, in
 * the form Room generates. insert ignores a (kind, refId) pair that is already saved and then
 * returns -1.
 */
package com.torvovia.app.core.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Records which items are marked as favorites, each named by a kind and a refId string, and
 * answers whether a given pair is marked. Single inserts go through the IGNORE adapter, so marking
 * twice keeps the first row. insertAll uses REPLACE, so incoming rows overwrite conflicting ones.
 * Removal and lookup work on the pair, or on kind alone, with SQL prepared and closed inside each
 * call, and observeAll and observeIsFavorite rerun whenever favorites changes.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FavoriteDao_Impl(
  __db: RoomDatabase,
) : FavoriteDao {
  private val __db: RoomDatabase

  /**
   * Backs insert; a conflicting row is skipped and the stored one, with its original createdAt,
   * stays.
   */
  private val __insertIgnoreAdapterOfFavoriteEntity: EntityInsertAdapter<FavoriteEntity>

  /**
   * Backs insertAll; a conflicting stored row is deleted and replaced by the incoming one.
   */
  private val __insertReplaceAdapterOfFavoriteEntity: EntityInsertAdapter<FavoriteEntity>

  init {
    this.__db = __db
    this.__insertIgnoreAdapterOfFavoriteEntity = object : EntityInsertAdapter<FavoriteEntity>() {
      // nullif maps id 0 to NULL, so a new favorite gets a fresh rowid from SQLite.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `favorites` (`id`,`kind`,`refId`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.refId)
        statement.bindLong(4, entity.createdAt)
      }
    }
    this.__insertReplaceAdapterOfFavoriteEntity = object : EntityInsertAdapter<FavoriteEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `favorites` (`id`,`kind`,`refId`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.refId)
        statement.bindLong(4, entity.createdAt)
      }
    }
  }

  public override suspend fun insert(favorite: FavoriteEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertIgnoreAdapterOfFavoriteEntity.insertAndReturnId(_connection, favorite)
  }

  /**
   * Deletes by the pair, not by id; if nothing matches, no row changes.
   */
  public override suspend fun remove(kind: String, refId: String) {
    val _sql: String = "DELETE FROM favorites WHERE kind = ? AND refId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, kind)
        _stmt.bindText(2, refId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Most recently created favorite first.
   */
  public override fun observeAll(): Flow<List<FavoriteEntity>> {
    val _sql: String = "SELECT * FROM favorites ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<FavoriteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readFavoriteEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<FavoriteEntity> {
    // No ORDER BY, so callers get rows in whatever order SQLite returns them.
    val _sql: String = "SELECT * FROM favorites"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<FavoriteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readFavoriteEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeIsFavorite(kind: String, refId: String): Flow<Boolean> {
    // EXISTS always yields exactly one row holding 0 or 1, so the single step needs no check for
    // an empty result.
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM favorites WHERE kind = ? AND refId = ?)"
    return createFlow(__db, false, arrayOf("favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, kind)
        _stmt.bindText(2, refId)
        _stmt.step()
        // 1 becomes true and 0 becomes false.
        _stmt.getLong(0).toInt() != 0
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every favorite of this kind, whatever its refId.
   */
  public override suspend fun removeKind(kind: String) {
    val _sql: String = "DELETE FROM favorites WHERE kind = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, kind)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun find(kind: String, refId: String): FavoriteEntity? {
    // LIMIT 1 returns at most one row even if several share the pair; the result is null when none
    // does.
    val _sql: String = "SELECT * FROM favorites WHERE kind = ? AND refId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, kind)
        _stmt.bindText(2, refId)
        val _result: FavoriteEntity?
        if (_stmt.step()) {
          _result = __readFavoriteEntity(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike insert, a row that collides with a saved one replaces it instead of being dropped, all
   * within one transaction.
   */
  public override suspend fun insertAll(items: List<FavoriteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertReplaceAdapterOfFavoriteEntity.insert(_connection, items)
  }

  /**
   * Builds one FavoriteEntity from the statement's current row. Columns are found by name, so the order
   * of SELECT * does not matter, and the constructor takes them in its own order.
   */
  private fun __readFavoriteEntity(_stmt: SQLiteStatement): FavoriteEntity {
    val _tmpId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id"))
    val _tmpKind: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "kind"))
    val _tmpRefId: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "refId"))
    val _tmpCreatedAt: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))
    return FavoriteEntity(_tmpId, _tmpKind, _tmpRefId, _tmpCreatedAt)
  }

  public companion object {
    /**
     * Every column maps directly to Long, Int, String or Boolean, so no converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
