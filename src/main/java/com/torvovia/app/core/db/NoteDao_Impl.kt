/*
 * Reads and writes NoteEntity rows in the notes table for the NoteDao interface, in the form Room
 * generates: adapters built once in init for the writes, one-shot reads on a read-only connection,
 * and flows that rerun their query whenever the notes table changes.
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
 * Carries out NoteDao against the notes table with one REPLACE insert adapter and one delete-by-id
 * adapter, plus SQL prepared and closed inside each read. The observe and one-shot methods share
 * their SQL in pairs: observeAll matches all, and observeForDay matches forDay. Changing the order
 * in one of a pair without the other makes the live list and the snapshot disagree. Each row read
 * goes through __readNoteEntity.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class NoteDao_Impl(
  __db: RoomDatabase,
) : NoteDao {
  /**
   * Source of every connection used below.
   */
  private val __db: RoomDatabase

  /**
   * SQLite's REPLACE removes the conflicting row first and then inserts, so every column comes
   * from the passed note, createdAt included.
   */
  private val __insertReplaceAdapterOfNoteEntity: EntityInsertAdapter<NoteEntity>

  private val __deleteAdapterOfNoteEntity: EntityDeleteOrUpdateAdapter<NoteEntity>

  init {
    this.__db = __db
    this.__insertReplaceAdapterOfNoteEntity = object : EntityInsertAdapter<NoteEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `notes` (`id`,`title`,`body`,`epochDay`,`createdAt`,`updatedAt`,`pinned`,`tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NoteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.body)
        statement.bindLong(4, entity.epochDay)
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
        // pinned is stored as 1 or 0, which lets ORDER BY pinned DESC put pinned notes first.
        statement.bindLong(7, if (entity.pinned) 1L else 0L)
        statement.bindText(8, entity.tag)
      }
    }
    this.__deleteAdapterOfNoteEntity = object : EntityDeleteOrUpdateAdapter<NoteEntity>() {
      // Only the id is matched; a note with no stored row deletes nothing.
      protected override fun createQuery(): String = "DELETE FROM `notes` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: NoteEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * A note with id 0 gets a fresh id; any other id replaces the stored row with that id.
   */
  public override suspend fun upsert(note: NoteEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertReplaceAdapterOfNoteEntity.insertAndReturnId(_connection, note)
  }

  /**
   * Runs the delete in a write transaction; the note's other fields play no part.
   */
  public override suspend fun delete(note: NoteEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfNoteEntity.handle(_connection, note)
  }

  public override fun observeAll(): Flow<List<NoteEntity>> {
    val _sql: String = "SELECT * FROM notes ORDER BY pinned DESC, updatedAt DESC"
    return createFlow(__db, false, arrayOf("notes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<NoteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readNoteEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<NoteEntity> {
    val _sql: String = "SELECT * FROM notes ORDER BY pinned DESC, updatedAt DESC"
    // The arguments true and false ask for a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<NoteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readNoteEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no note has this id.
   */
  public override suspend fun byId(id: Long): NoteEntity? {
    val _sql: String = "SELECT * FROM notes WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _result: NoteEntity?
        if (_stmt.step()) {
          _result = __readNoteEntity(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForDay(epochDay: Long): Flow<List<NoteEntity>> {
    val _sql: String = "SELECT * FROM notes WHERE epochDay = ? ORDER BY pinned DESC, updatedAt DESC"
    // Watches the whole notes table, so a write to a note on another day still reruns this query
    // and emits an equal list.
    return createFlow(__db, false, arrayOf("notes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, epochDay)
        val _result: MutableList<NoteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readNoteEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun forDay(epochDay: Long): List<NoteEntity> {
    val _sql: String = "SELECT * FROM notes WHERE epochDay = ? ORDER BY pinned DESC, updatedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, epochDay)
        val _result: MutableList<NoteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readNoteEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun daysWithNotes(from: Long, to: Long): List<Long> {
    // BETWEEN includes both ends, so from 10 to 12 checks days 10, 11 and 12; DISTINCT gives each
    // day once, in no set order.
    val _sql: String = "SELECT DISTINCT epochDay FROM notes WHERE epochDay BETWEEN ? AND ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, from)
        _stmt.bindLong(2, to)
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one NoteEntity from the statement's current row. Columns are found by name, so the order
   * of SELECT * does not matter, and the constructor takes them in its own order.
   */
  private fun __readNoteEntity(_stmt: SQLiteStatement): NoteEntity {
    val _tmpId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id"))
    val _tmpTitle: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "title"))
    val _tmpBody: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "body"))
    val _tmpEpochDay: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "epochDay"))
    val _tmpCreatedAt: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))
    val _tmpUpdatedAt: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "updatedAt"))
    // Any non-zero stored value reads as pinned.
    val _tmpPinned: Boolean = _stmt.getLong(getColumnIndexOrThrow(_stmt, "pinned")).toInt() != 0
    val _tmpTag: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "tag"))
    return NoteEntity(_tmpId, _tmpTitle, _tmpBody, _tmpEpochDay, _tmpCreatedAt, _tmpUpdatedAt, _tmpPinned, _tmpTag)
  }

  public companion object {
    /**
     * Every column maps directly to Long, Int, String or Boolean, so no converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
