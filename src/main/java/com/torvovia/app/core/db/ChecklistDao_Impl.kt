/*
 * Reads and writes the checklists and checklist_items tables for the ChecklistDao interface, in
 * the form Room generates. Deleting a checklist also deletes its items through the foreign key's
 * ON DELETE CASCADE.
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
 * Maps ChecklistEntity and ChecklistItemEntity objects to rows and back, with SQL prepared per
 * call on connections taken from __db. Writes run on a writable connection inside a transaction
 * through performSuspending. One-shot reads use a read-only connection without a transaction. The
 * observe methods return flows from createFlow that rerun their query when a listed table changes.
 * Each read loop steps the statement row by row and hands every row to __readChecklistEntity or
 * __readChecklistItemEntity, and the statement is closed in finally even when reading throws; the
 * entity adapters are built once in init and shared by all write calls.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ChecklistDao_Impl(
  __db: RoomDatabase,
) : ChecklistDao {
  /**
   * Database that every method below opens its connection from; assigned in init from the
   * constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Holds the checklist INSERT and its bindings, built once in init and used by insertChecklist.
   */
  private val __insertAdapterOfChecklistEntity: EntityInsertAdapter<ChecklistEntity>

  /**
   * Used by updateChecklist; matches the stored row by the entity's id.
   */
  private val __updateAdapterOfChecklistEntity: EntityDeleteOrUpdateAdapter<ChecklistEntity>

  /**
   * Used by deleteChecklist; only the entity's id takes part.
   */
  private val __deleteAdapterOfChecklistEntity: EntityDeleteOrUpdateAdapter<ChecklistEntity>

  /**
   * Used by insertItems for every item in the list.
   */
  private val __insertAdapterOfChecklistItemEntity: EntityInsertAdapter<ChecklistItemEntity>

  /**
   * Used by updateItem; matches the stored item by its id.
   */
  private val __updateAdapterOfChecklistItemEntity: EntityDeleteOrUpdateAdapter<ChecklistItemEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfChecklistEntity = object : EntityInsertAdapter<ChecklistEntity>() {
      // nullif turns an id of 0 into NULL, and SQLite gives a NULL integer key a fresh rowid; any
      // other id is stored as given, and OR ABORT makes a duplicate id throw instead of
      // overwriting the row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `checklists` (`id`,`title`,`description`,`epochDay`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChecklistEntity) {
        // Bind indices must follow the column list in createQuery, so index 1 is id and index 5 is
        // createdAt.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.description)
        statement.bindLong(4, entity.epochDay)
        statement.bindLong(5, entity.createdAt)
      }
    }
    this.__updateAdapterOfChecklistEntity = object : EntityDeleteOrUpdateAdapter<ChecklistEntity>() {
      // The id is set to the same value it is matched on, so the row keeps its key; an entity
      // whose id matches no row changes nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `checklists` SET `id` = ?,`title` = ?,`description` = ?,`epochDay` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChecklistEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.description)
        statement.bindLong(4, entity.epochDay)
        statement.bindLong(5, entity.createdAt)
        // The sixth placeholder is the WHERE id and must be the same entity id bound at index 1.
        statement.bindLong(6, entity.id)
      }
    }
    this.__deleteAdapterOfChecklistEntity = object : EntityDeleteOrUpdateAdapter<ChecklistEntity>() {
      // Only the id is matched, so a stale copy of the entity still deletes the row currently
      // stored under that id.
      protected override fun createQuery(): String = "DELETE FROM `checklists` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChecklistEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__insertAdapterOfChecklistItemEntity = object : EntityInsertAdapter<ChecklistItemEntity>() {
      // Same id rule as the checklist insert: an item with id 0 gets a fresh rowid, and a
      // duplicate id aborts.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `checklist_items` (`id`,`checklistId`,`text`,`done`,`priority`,`position`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChecklistItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.checklistId)
        statement.bindText(3, entity.text)
        // Booleans are stored as 1 or 0; __readChecklistItemEntity reads any non-zero value back
        // as true.
        statement.bindLong(4, if (entity.done) 1L else 0L)
        // priority and position are Int in the entity and widened to Long for SQLite, so reading
        // them back with toInt returns the same number.
        statement.bindLong(5, entity.priority.toLong())
        statement.bindLong(6, entity.position.toLong())
      }
    }
    this.__updateAdapterOfChecklistItemEntity = object : EntityDeleteOrUpdateAdapter<ChecklistItemEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `checklist_items` SET `id` = ?,`checklistId` = ?,`text` = ?,`done` = ?,`priority` = ?,`position` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChecklistItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.checklistId)
        statement.bindText(3, entity.text)
        statement.bindLong(4, if (entity.done) 1L else 0L)
        statement.bindLong(5, entity.priority.toLong())
        statement.bindLong(6, entity.position.toLong())
        // The seventh placeholder matches the row by the same id bound at index 1.
        statement.bindLong(7, entity.id)
      }
    }
  }

  /**
   * Returns the rowid of the inserted row, which is the new key for id 0 and the given id
   * otherwise; the arguments false and true ask for a writable connection inside a transaction.
   */
  public override suspend fun insertChecklist(list: ChecklistEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChecklistEntity.insertAndReturnId(_connection, list)
  }

  /**
   * handle runs the UPDATE once for this entity inside a write transaction.
   */
  public override suspend fun updateChecklist(checklist: ChecklistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfChecklistEntity.handle(_connection, checklist)
  }

  public override suspend fun deleteChecklist(checklist: ChecklistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfChecklistEntity.handle(_connection, checklist)
  }

  /**
   * The whole list is inserted in one transaction, so an item that aborts on a duplicate id throws
   * and rolls back every item of the batch.
   */
  public override suspend fun insertItems(items: List<ChecklistItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChecklistItemEntity.insert(_connection, items)
  }

  public override suspend fun updateItem(item: ChecklistItemEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfChecklistItemEntity.handle(_connection, item)
  }

  /**
   * Deletes by key alone; an id with no row is not an error and changes nothing.
   */
  public override suspend fun deleteItem(itemId: Long) {
    val _sql: String = "DELETE FROM checklist_items WHERE id = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, itemId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only the checklists table is watched, so changes to items alone do not make this flow emit;
   * newest createdAt comes first.
   */
  public override fun observeAll(): Flow<List<ChecklistEntity>> {
    val _sql: String = "SELECT * FROM checklists ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("checklists")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ChecklistEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readChecklistEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query as observeAll, read once; true and false ask for a read-only connection without a
   * transaction.
   */
  public override suspend fun all(): List<ChecklistEntity> {
    val _sql: String = "SELECT * FROM checklists ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ChecklistEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readChecklistEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits null while no checklist has this id, for example after it is deleted, and a fresh value
   * on any change to checklists.
   */
  public override fun observeOne(id: Long): Flow<ChecklistEntity?> {
    val _sql: String = "SELECT * FROM checklists WHERE id = ?"
    return createFlow(__db, false, arrayOf("checklists")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _result: ChecklistEntity?
        if (_stmt.step()) {
          _result = __readChecklistEntity(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeItems(checklistId: Long): Flow<List<ChecklistItemEntity>> {
    // Higher priority first, then lower position, then lower id as the last tie-break; for example
    // (priority 2, position 5), (2, 1) and (0, 0) come out as (2, 1), (2, 5), (0, 0).
    val _sql: String = "SELECT * FROM checklist_items WHERE checklistId = ? ORDER BY priority DESC, position, id"
    // Watches only checklist_items, so editing the parent checklist alone does not rerun this
    // query.
    return createFlow(__db, false, arrayOf("checklist_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, checklistId)
        val _result: MutableList<ChecklistItemEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readChecklistItemEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read with the same SQL and order as observeItems, so a snapshot lists items as the
   * flow does.
   */
  public override suspend fun items(checklistId: Long): List<ChecklistItemEntity> {
    val _sql: String = "SELECT * FROM checklist_items WHERE checklistId = ? ORDER BY priority DESC, position, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, checklistId)
        val _result: MutableList<ChecklistItemEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readChecklistItemEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun allItems(): List<ChecklistItemEntity> {
    // Items of all checklists, grouped by checklistId from highest to lowest, each group in the
    // same order that items uses.
    val _sql: String = "SELECT * FROM checklist_items ORDER BY checklistId DESC, priority DESC, position, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ChecklistItemEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readChecklistItemEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForDay(epochDay: Long): Flow<List<ChecklistEntity>> {
    // Ascending createdAt, so a day's checklists come in the order they were created, the opposite
    // of observeAll.
    val _sql: String = "SELECT * FROM checklists WHERE epochDay = ? ORDER BY createdAt"
    return createFlow(__db, false, arrayOf("checklists")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, epochDay)
        val _result: MutableList<ChecklistEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readChecklistEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun forDay(epochDay: Long): List<ChecklistEntity> {
    val _sql: String = "SELECT * FROM checklists WHERE epochDay = ? ORDER BY createdAt"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, epochDay)
        val _result: MutableList<ChecklistEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readChecklistEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun daysWithChecklists(from: Long, to: Long): List<Long> {
    // BETWEEN includes both ends, so from 100 to 106 covers seven days, and from greater than to
    // gives an empty list; DISTINCT keeps one entry per day, and with no ORDER BY the order of
    // days is not fixed.
    val _sql: String = "SELECT DISTINCT epochDay FROM checklists WHERE epochDay BETWEEN ? AND ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, from)
        _stmt.bindLong(2, to)
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          // Column 0 is the only selected column, epochDay.
          _result.add(_stmt.getLong(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one ChecklistEntity from the statement's current row. Columns are found by name, so the order
   * of SELECT * does not matter, and the constructor takes them in its own order.
   */
  private fun __readChecklistEntity(_stmt: SQLiteStatement): ChecklistEntity {
    // getColumnIndexOrThrow throws when a column is missing from the result instead of reading a
    // wrong index.
    val _tmpId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id"))
    val _tmpTitle: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "title"))
    val _tmpDescription: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "description"))
    val _tmpEpochDay: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "epochDay"))
    val _tmpCreatedAt: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))
    return ChecklistEntity(_tmpId, _tmpTitle, _tmpDescription, _tmpEpochDay, _tmpCreatedAt)
  }

  /**
   * Builds one ChecklistItemEntity from the statement's current row. Columns are found by name, so the order
   * of SELECT * does not matter, and the constructor takes them in its own order.
   */
  private fun __readChecklistItemEntity(_stmt: SQLiteStatement): ChecklistItemEntity {
    val _tmpId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id"))
    val _tmpChecklistId: Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, "checklistId"))
    val _tmpText: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "text"))
    // Any non-zero stored value reads as done.
    val _tmpDone: Boolean = _stmt.getLong(getColumnIndexOrThrow(_stmt, "done")).toInt() != 0
    val _tmpPriority: Int = _stmt.getLong(getColumnIndexOrThrow(_stmt, "priority")).toInt()
    val _tmpPosition: Int = _stmt.getLong(getColumnIndexOrThrow(_stmt, "position")).toInt()
    return ChecklistItemEntity(_tmpId, _tmpChecklistId, _tmpText, _tmpDone, _tmpPriority, _tmpPosition)
  }

  public companion object {
    /**
     * Every column maps directly to Long, Int, String or Boolean, so no converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
