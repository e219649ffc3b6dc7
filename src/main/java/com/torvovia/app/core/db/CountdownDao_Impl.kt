/*
 * Reads and writes CountdownEntity rows in the countdowns table for the CountdownDao interface, in
 * the form Room generates.
 */
package com.torvovia.app.core.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Stores countdowns through two insert paths with different conflict rules: upsert replaces a row
 * whose id already exists, while insertAll aborts on one. Writes run on a writable connection
 * inside a transaction, and one-shot reads on a read-only connection. observeAll rebuilds its list
 * each time the countdowns table changes. Every row read is turned back into an entity by
 * __readCountdownEntity.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CountdownDao_Impl(
  __db: RoomDatabase,
) : CountdownDao {
  /**
   * Database that every method below opens its connection from.
   */
  private val __db: RoomDatabase

  /**
   * Backs upsert; OR REPLACE lets a save with an existing id overwrite that row.
   */
  private val __insertReplaceAdapterOfCountdownEntity: EntityInsertAdapter<CountdownEntity>

  /**
   * Backs insertAll; OR ABORT makes a duplicate id throw instead of overwriting.
   */
  private val __insertAdapterOfCountdownEntity: EntityInsertAdapter<CountdownEntity>

  private val __deleteAdapterOfCountdownEntity: EntityDeleteOrUpdateAdapter<CountdownEntity>

  init {
    this.__db = __db
    this.__insertReplaceAdapterOfCountdownEntity = object : EntityInsertAdapter<CountdownEntity>() {
      // With id 0, nullif gives NULL and SQLite picks a new rowid; with an id already stored,
      // REPLACE deletes the old row and inserts this one under the same id, taking every column
      // from the passed entity.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `countdowns` (`id`,`title`,`targetEpochDay`,`calendar`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CountdownEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.targetEpochDay)
        // calendar is stored as text, exactly as the entity holds it.
        statement.bindText(4, entity.calendar)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.createdAt)
      }
    }
    this.__insertAdapterOfCountdownEntity = object : EntityInsertAdapter<CountdownEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `countdowns` (`id`,`title`,`targetEpochDay`,`calendar`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CountdownEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.targetEpochDay)
        statement.bindText(4, entity.calendar)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.createdAt)
      }
    }
    this.__deleteAdapterOfCountdownEntity = object : EntityDeleteOrUpdateAdapter<CountdownEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `countdowns` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CountdownEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Returns the row's id: the new rowid when the entity's id was 0, otherwise the id that was
   * passed.
   */
  public override suspend fun upsert(countdown: CountdownEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertReplaceAdapterOfCountdownEntity.insertAndReturnId(_connection, countdown)
  }

  /**
   * The list is inserted in one transaction, so one duplicate id throws and rolls back every row
   * of the batch.
   */
  public override suspend fun insertAll(items: List<CountdownEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCountdownEntity.insert(_connection, items)
  }

  /**
   * Only the id is matched; a countdown with no stored row deletes nothing.
   */
  public override suspend fun delete(countdown: CountdownEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCountdownEntity.handle(_connection, countdown)
  }

  public override fun observeAll(): Flow<List<CountdownEntity>> {
    // Earliest target day first; rows sharing a targetEpochDay have no fixed order between them.
    val _sql: String = "SELECT * FROM countdowns ORDER BY targetEpochDay"
    return createFlow(__db, false, arrayOf("countdowns")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<CountdownEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readCountdownEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<CountdownEntity> {
    val _sql: String = "SELECT * FROM countdowns ORDER BY targetEpochDay"
    // Same SQL as observeAll, read once on a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<CountdownEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readCountdownEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no countdown has this id.
   */
  public override suspend fun byId(id: Long): CountdownEntity? {
    val _sql: String = "SELECT * FROM countdowns WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _result: CountdownEntity?
        if (_stmt.step()) {
          _result = __readCountdownEntity(_stmt)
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
   * Builds one CountdownEntity from the statement's current row. Columns are found by name, so the order
   * of SELECT * does not matter, and the constructor takes them in its own order.
   */
  private fun __readCountdownEntity(_stmt: SQLiteStatement): CountdownEntity {
    // A missing column throws here rather than yielding a wrong value.
    val _tmpId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id"))
    val _tmpTitle: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "title"))
    val _tmpTargetEpochDay: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "targetEpochDay"))
    val _tmpCalendar: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "calendar"))
    val _tmpNote: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "note"))
    val _tmpCreatedAt: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))
    return CountdownEntity(_tmpId, _tmpTitle, _tmpTargetEpochDay, _tmpCalendar, _tmpNote, _tmpCreatedAt)
  }

  public companion object {
    /**
     * Every column maps directly to Long, Int, String or Boolean, so no converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
