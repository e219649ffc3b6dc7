/*
 * Reads and writes ReminderEntity rows in the reminders table for the ReminderDao interface, in
 * the form Room generates.
 */
package com.torvovia.app.core.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ReminderDao_Impl(
  __db: RoomDatabase,
) : ReminderDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfReminderEntity: EntityInsertAdapter<ReminderEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfReminderEntity = object : EntityInsertAdapter<ReminderEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `reminders` (`id`,`kind`,`refId`,`title`,`body`,`triggerAt`,`repeatDaily`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReminderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindLong(3, entity.refId)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.body)
        statement.bindLong(6, entity.triggerAt)
        statement.bindLong(7, if (entity.repeatDaily) 1L else 0L)
      }
    }
  }

  public override suspend fun insert(reminder: ReminderEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReminderEntity.insertAndReturnId(_connection, reminder)
  }

  public override suspend fun deleteFor(kind: String, refId: Long) {
    val _sql: String = "DELETE FROM reminders WHERE kind = ? AND refId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, kind)
        _stmt.bindLong(2, refId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upcoming(now: Long): List<ReminderEntity> {
    val _sql: String = "SELECT * FROM reminders WHERE triggerAt > ? ORDER BY triggerAt"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, now)
        val _result: MutableList<ReminderEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readReminderEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one ReminderEntity from the statement's current row. Columns are found by name, so the order
   * of SELECT * does not matter, and the constructor takes them in its own order.
   */
  private fun __readReminderEntity(_stmt: SQLiteStatement): ReminderEntity {
    val _tmpId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id"))
    val _tmpKind: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "kind"))
    val _tmpRefId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "refId"))
    val _tmpTitle: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "title"))
    val _tmpBody: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "body"))
    val _tmpTriggerAt: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "triggerAt"))
    val _tmpRepeatDaily: Boolean = _stmt.getLong(getColumnIndexOrThrow(_stmt, "repeatDaily")).toInt() != 0
    return ReminderEntity(_tmpId, _tmpKind, _tmpRefId, _tmpTitle, _tmpBody, _tmpTriggerAt, _tmpRepeatDaily)
  }

  public companion object {
    /**
     * Every column maps directly to Long, Int, String or Boolean, so no converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
