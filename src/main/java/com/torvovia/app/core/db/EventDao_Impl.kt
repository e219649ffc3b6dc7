/*
 * Maps the events table to EventEntity objects for the EventDao interface, using Room's
 * RoomDatabase and SQLite statements. Every method prepares one SQL statement on a connection Room
 * lends it, binds arguments by 1-based position, steps through the rows, and closes the statement
 * in a finally block. insertAll, deleteBySource and deleteAll run in a write transaction, the
 * one-shot reads run read-only without a transaction, and observeAll and filter return Flows that
 * rerun their query whenever Room reports that the events table changed. Every reader builds
 * EventEntity objects with the same row mapping: integers are narrowed to Int, isHoliday is
 * decoded from 0 or nonzero, and region stays null when the column is NULL.
 */
package com.torvovia.app.core.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Holds only the database and one insert adapter. Each method call therefore works on its own
 * statement and connection, with no state shared between calls beyond those two fields.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-call-site", "ktlint:standard:trailing-comma-on-declaration-site")
internal class EventDao_Impl(
  __db: RoomDatabase,
) : EventDao {
  /**
   * All calls go through this database. performSuspending and createFlow use it to borrow a
   * connection, and the Flows also use it to watch for table invalidation.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertAll call. It pairs the INSERT text with the
   * per-entity binding below.
   */
  private val __insertAdapterOfEventEntity: EntityInsertAdapter<EventEntity>

  init {
    this.__db = __db
    // The anonymous adapter supplies the statement text and the binding. The library's insert uses
    // createQuery for the statement and calls bind once for each entity.
    this.__insertAdapterOfEventEntity = object : EntityInsertAdapter<EventEntity>() {
      // OR ABORT makes a constraint clash, such as an id already present, throw and undo the
      // current statement instead of replacing or skipping the row. nullif(?, 0) sends an id of 0
      // as NULL so the database picks the id, while any other id is stored as given. For example,
      // id 0 gets a fresh id and id 42 is inserted as 42.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `events` (`id`,`title`,`type`,`month`,`day`,`category`,`description`,`isHoliday`,`icon`,`country`,`region`,`source`,`confidence`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the 13 placeholders in the same order as the column list in createQuery. Moving a
      // column in one place without the other would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: EventEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.type)
        statement.bindLong(4, entity.month.toLong())
        statement.bindLong(5, entity.day.toLong())
        statement.bindText(6, entity.category)
        statement.bindText(7, entity.description)
        // The column holds the flag as an integer, 1 for true and 0 for false. The readers below
        // treat any nonzero value as true.
        val _tmp: Int = if (entity.isHoliday) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.icon)
        statement.bindText(10, entity.country)
        // region is the only nullable field, so it needs an explicit NULL bind. Every other text
        // field is bound directly.
        val _tmpRegion: String? = entity.region
        if (_tmpRegion == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpRegion)
        }
        // Positions 12 and 13 close the list, matching source and confidence as the last two
        // columns in createQuery.
        statement.bindText(12, entity.source)
        statement.bindText(13, entity.confidence)
      }
    }
  }

  /**
   * The arguments are isReadOnly false and inTransaction true, so the whole list is inserted in
   * one transaction. If one row aborts, the exception leaves performSuspending and none of the
   * list is kept. An empty list inserts nothing.
   */
  override suspend fun insertAll(events: List<EventEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEventEntity.insert(_connection, events)
  }

  /**
   * Returns a Flow that runs the query when collected and again each time Room marks the events
   * table as changed, for example after insertAll, deleteBySource or deleteAll. Every emission is
   * a new, complete list.
   */
  override fun observeAll(): Flow<List<EventEntity>> {
    // Sorted by type first, then month, day and title. Rows of one type therefore come out by
    // month and day, with ties broken by title.
    val _sql: String = "SELECT * FROM events ORDER BY type, month, day, title"
    // The false argument means the query does not run inside a transaction. The array names the
    // tables whose changes trigger a rerun.
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name on each run rather than assumed, because SELECT *
        // follows the table's own column order. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHoliday: Int = getColumnIndexOrThrow(_stmt, "isHoliday")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        // Starts empty, so a table with no rows emits an empty list rather than null.
        val _result: MutableList<EventEntity> = mutableListOf()
        // step moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: EventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMonth: Int
          // month and day are read as 64-bit values and narrowed to Int to match the entity
          // fields.
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHoliday: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHoliday).toInt()
          // Any nonzero stored value reads as true: 1 or 2 both give true, and 0 gives false.
          _tmpIsHoliday = _tmp != 0
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          // Checked with isNull before reading, since the region column can be NULL and the entity
          // field is nullable.
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpConfidence: String
          _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          // The arguments are positional and must follow the EventEntity constructor order. The
          // same mapping is repeated in every reader below, so a field change must be made in each
          // of them.
          _item = EventEntity(_tmpId, _tmpTitle, _tmpType, _tmpMonth, _tmpDay, _tmpCategory,
              _tmpDescription, _tmpIsHoliday, _tmpIcon, _tmpCountry, _tmpRegion, _tmpSource,
              _tmpConfidence)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Lists the events of one type on one month and day, with holidays first and then by title.
   */
  override suspend fun forDay(
    type: String,
    month: Int,
    day: Int,
  ): List<EventEntity> {
    // isHoliday DESC puts rows stored as 1 ahead of rows stored as 0, and within each group titles
    // sort in order. For example, a holiday titled B and a non-holiday titled A on the same day
    // come back as B, then A.
    val _sql: String =
        "SELECT * FROM events WHERE type = ? AND month = ? AND day = ? ORDER BY isHoliday DESC, title"
    // isReadOnly is true and inTransaction is false: a single SELECT on a read-only connection,
    // suspending until it finishes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are 1-based and bound in the order they appear in the SQL: type, month,
        // day.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        _stmt.bindLong(_argIndex, month.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, day.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHoliday: Int = getColumnIndexOrThrow(_stmt, "isHoliday")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        // No matching row gives an empty list.
        val _result: MutableList<EventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMonth: Int
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHoliday: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHoliday).toInt()
          _tmpIsHoliday = _tmp != 0
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpConfidence: String
          _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          _item = EventEntity(_tmpId, _tmpTitle, _tmpType, _tmpMonth, _tmpDay, _tmpCategory,
              _tmpDescription, _tmpIsHoliday, _tmpIcon, _tmpCountry, _tmpRegion, _tmpSource,
              _tmpConfidence)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fetches the 'shamsi' rows marked as holidays in the given month, across every day of that
   * month.
   */
  override suspend fun shamsiHolidays(month: Int): List<EventEntity> {
    // The type is fixed in the SQL text and isHoliday must equal 1 exactly, so only month is
    // bound. There is no ORDER BY, so rows come in whatever order SQLite returns.
    val _sql: String = "SELECT * FROM events WHERE type = 'shamsi' AND month = ? AND isHoliday = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // month takes placeholder 1, the only placeholder in this query.
        _stmt.bindLong(_argIndex, month.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHoliday: Int = getColumnIndexOrThrow(_stmt, "isHoliday")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _result: MutableList<EventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMonth: Int
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHoliday: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHoliday).toInt()
          _tmpIsHoliday = _tmp != 0
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpConfidence: String
          _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          _item = EventEntity(_tmpId, _tmpTitle, _tmpType, _tmpMonth, _tmpDay, _tmpCategory,
              _tmpDescription, _tmpIsHoliday, _tmpIcon, _tmpCountry, _tmpRegion, _tmpSource,
              _tmpConfidence)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every row once and does not watch for changes, unlike observeAll. The whole table is
   * loaded into memory as one list.
   */
  override suspend fun all(): List<EventEntity> {
    // There is no ORDER BY, so row order is not guaranteed.
    val _sql: String = "SELECT * FROM events"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHoliday: Int = getColumnIndexOrThrow(_stmt, "isHoliday")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _result: MutableList<EventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMonth: Int
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHoliday: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHoliday).toInt()
          _tmpIsHoliday = _tmp != 0
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpConfidence: String
          _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          _item = EventEntity(_tmpId, _tmpTitle, _tmpType, _tmpMonth, _tmpDay, _tmpCategory,
              _tmpDescription, _tmpIsHoliday, _tmpIcon, _tmpCountry, _tmpRegion, _tmpSource,
              _tmpConfidence)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one event by id and returns null when none matches.
   */
  override suspend fun byId(id: Long): EventEntity? {
    val _sql: String = "SELECT * FROM events WHERE id = ?"
    // This is a read-only call outside a transaction, like the other one-shot reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHoliday: Int = getColumnIndexOrThrow(_stmt, "isHoliday")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        // The method steps only once, so at most one entity is built from the first row.
        val _result: EventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMonth: Int
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHoliday: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHoliday).toInt()
          _tmpIsHoliday = _tmp != 0
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpConfidence: String
          _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          _result = EventEntity(_tmpId, _tmpTitle, _tmpType, _tmpMonth, _tmpDay, _tmpCategory,
              _tmpDescription, _tmpIsHoliday, _tmpIcon, _tmpCountry, _tmpRegion, _tmpSource,
              _tmpConfidence)
        } else {
          // Reached when step finds no row, meaning the id is absent.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows in events, without reading any of them into entities.
   */
  override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM events"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) yields one row even for an empty table, so an empty table gives 0 from that
        // row. The else branch returns 0 if no row comes back at all.
        if (_stmt.step()) {
          val _tmp: Int
          // The count arrives as a 64-bit value and is narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row whose type, month, day and title all equal the arguments, or null if
   * there is none.
   */
  override suspend fun findRule(
    type: String,
    month: Int,
    day: Int,
    title: String,
  ): EventEntity? {
    // LIMIT 1 stops after one row. With several matches and no ORDER BY, which of them comes back
    // is not fixed.
    val _sql: String =
        "SELECT * FROM events WHERE type = ? AND month = ? AND day = ? AND title = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Four placeholders are bound in SQL order: type, month, day, title.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        _stmt.bindLong(_argIndex, month.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, day.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, title)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHoliday: Int = getColumnIndexOrThrow(_stmt, "isHoliday")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _result: EventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMonth: Int
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHoliday: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHoliday).toInt()
          _tmpIsHoliday = _tmp != 0
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpConfidence: String
          _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          _result = EventEntity(_tmpId, _tmpTitle, _tmpType, _tmpMonth, _tmpDay, _tmpCategory,
              _tmpDescription, _tmpIsHoliday, _tmpIcon, _tmpCountry, _tmpRegion, _tmpSource,
              _tmpConfidence)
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
   * Returns a live Flow of rows that pass all filters together. An empty string for a text filter,
   * or 0 for onlyHolidays, switches that filter off.
   */
  override fun filter(
    type: String,
    category: String,
    country: String,
    onlyHolidays: Int,
    query: String,
  ): Flow<List<EventEntity>> {
    // Each (? = '' OR col = ?) pair lets one argument both test for empty and compare, which is
    // why each argument is bound twice. query is matched as a substring of title or description
    // with LIKE, so % and _ inside it act as wildcards. Example: type '', category 'c', country
    // '', onlyHolidays 1 and query '' return the holiday rows of category c, ordered by month, day
    // and title.
    val _sql: String =
        "\n" +
        "        SELECT * FROM events\n" +
        "        WHERE (? = '' OR type = ?)\n" +
        "          AND (? = '' OR category = ?)\n" +
        "          AND (? = '' OR country = ?)\n" +
        "          AND (? = 0 OR isHoliday = 1)\n" +
        "          AND (? = '' OR title LIKE '%' || ? || '%' OR description LIKE '%' || ? || '%')\n" +
        "        ORDER BY isHoliday DESC, month, day, title\n" +
        "        "
    // Reruns with the same bound arguments whenever events changes. New filter values need a new
    // call to filter.
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // There are ten placeholders: type, category and country twice each, onlyHolidays once,
        // and query three times (the empty test, title and description).
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        _argIndex = 3
        _stmt.bindText(_argIndex, category)
        _argIndex = 4
        _stmt.bindText(_argIndex, category)
        _argIndex = 5
        _stmt.bindText(_argIndex, country)
        _argIndex = 6
        _stmt.bindText(_argIndex, country)
        _argIndex = 7
        // Bound as an integer. Only 0 turns the holiday filter off; any other value keeps just the
        // rows with isHoliday equal to 1.
        _stmt.bindLong(_argIndex, onlyHolidays.toLong())
        _argIndex = 8
        // This copy feeds the empty check. The next two copies sit between the '%' strings in the
        // two LIKE patterns.
        _stmt.bindText(_argIndex, query)
        _argIndex = 9
        _stmt.bindText(_argIndex, query)
        _argIndex = 10
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfMonth: Int = getColumnIndexOrThrow(_stmt, "month")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHoliday: Int = getColumnIndexOrThrow(_stmt, "isHoliday")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        // Empty when no row passes the filters.
        val _result: MutableList<EventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpMonth: Int
          _tmpMonth = _stmt.getLong(_columnIndexOfMonth).toInt()
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHoliday: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHoliday).toInt()
          _tmpIsHoliday = _tmp != 0
          val _tmpIcon: String
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpConfidence: String
          _tmpConfidence = _stmt.getText(_columnIndexOfConfidence)
          _item = EventEntity(_tmpId, _tmpTitle, _tmpType, _tmpMonth, _tmpDay, _tmpCategory,
              _tmpDescription, _tmpIsHoliday, _tmpIcon, _tmpCountry, _tmpRegion, _tmpSource,
              _tmpConfidence)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row whose source equals the argument. Rows with other sources are untouched, and
   * a source with no rows changes nothing.
   */
  override suspend fun deleteBySource(source: String) {
    val _sql: String = "DELETE FROM events WHERE source = ?"
    // Runs as a write transaction, and a delete that succeeds makes the observeAll and filter
    // Flows rerun.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, source)
        // A DELETE yields no rows, so a single step executes it, and its return value is not
        // needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the events table in one write transaction, which also makes the live Flows emit an
   * empty list.
   */
  override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM events"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the whole DELETE.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports the type converters this class needs: none, since every field maps directly to an
   * integer or text column.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
