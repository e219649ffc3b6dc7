/*
 * Reads and writes PersonalEventEntity rows in the personal_events table for the PersonalEventDao
 * interface, converting each entity field to and from a SQLite statement column. All writes go
 * through three adapters that are built once in init. Each adapter pairs a fixed SQL string with a
 * bind step that fills the placeholders from one entity, and each runs on a writable connection
 * inside a transaction. One-shot reads run on a read-only connection, while the observe methods
 * return flows that rerun their query whenever personal_events changes. Every read prepares a
 * statement, binds its arguments, resolves column indexes by name, steps through the rows building
 * one entity per row, and closes the statement in a finally block.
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

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PersonalEventDao_Impl(
  __db: RoomDatabase,
) : PersonalEventDao {
  /**
   * Database that supplies the connection for every method. The flows also register the
   * personal_events table with it, so writes made through it can trigger a re-query.
   */
  private val __db: RoomDatabase

  /**
   * Adapter behind upsert. Its insert call also reports the row id of the written row, which
   * upsert hands back to its caller.
   */
  private val __insertAdapterOfPersonalEventEntity: EntityInsertAdapter<PersonalEventEntity>

  /**
   * Adapter behind insertAll. Its SQL and bind step match the single-row adapter column for
   * column, so any schema change has to be made in both places.
   */
  private val __batchInsertAdapterOfPersonalEventEntity: EntityInsertAdapter<PersonalEventEntity>

  /**
   * Adapter behind delete. It matches rows by id alone.
   */
  private val __deleteAdapterOfPersonalEventEntity: EntityDeleteOrUpdateAdapter<PersonalEventEntity>
  /**
   * Each adapter is built once per DAO instance, so its SQL string and bind step stay fixed for
   * the life of this object.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPersonalEventEntity = object : EntityInsertAdapter<PersonalEventEntity>() {
      // INSERT OR REPLACE makes this an upsert. When the new row clashes with an existing one on a
      // unique constraint, SQLite removes the old row and writes the new one instead of failing.
      // The order of the column list fixes which value each numbered placeholder in bind must
      // carry.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `personal_events` (`id`,`title`,`description`,`startEpochDay`,`endEpochDay`,`startMinuteOfDay`,`endMinuteOfDay`,`calendar`,`repeatRule`,`reminderMinutes`,`tag`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 12 in the order of the column list above. Moving a column in the
      // SQL without moving its bind call would store values in the wrong columns, with no error
      // raised.
      protected override fun bind(statement: SQLiteStatement, entity: PersonalEventEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.description)
        statement.bindLong(4, entity.startEpochDay)
        statement.bindLong(5, entity.endEpochDay)
        // The three nullable Int fields are bound as SQL NULL when absent and widened to Long
        // otherwise, because integers are bound only as Long here. For example, startMinuteOfDay
        // 540 is bound as 540L, and null is bound as NULL.
        val _tmpStartMinuteOfDay: Int? = entity.startMinuteOfDay
        if (_tmpStartMinuteOfDay == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpStartMinuteOfDay.toLong())
        }
        val _tmpEndMinuteOfDay: Int? = entity.endMinuteOfDay
        if (_tmpEndMinuteOfDay == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpEndMinuteOfDay.toLong())
        }
        // The String fields are bound directly as text with no null branch, because the entity
        // declares them non-null.
        statement.bindText(8, entity.calendar)
        statement.bindText(9, entity.repeatRule)
        val _tmpReminderMinutes: Int? = entity.reminderMinutes
        if (_tmpReminderMinutes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpReminderMinutes.toLong())
        }
        statement.bindText(11, entity.tag)
        // createdAt is already a Long, so it goes straight into the last placeholder.
        statement.bindLong(12, entity.createdAt)
      }
    }
    // Same statement text as the single-row adapter; insertAll passes the whole list to this one.
    this.__batchInsertAdapterOfPersonalEventEntity = object : EntityInsertAdapter<PersonalEventEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `personal_events` (`id`,`title`,`description`,`startEpochDay`,`endEpochDay`,`startMinuteOfDay`,`endMinuteOfDay`,`calendar`,`repeatRule`,`reminderMinutes`,`tag`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Binding is identical to the single-row adapter placeholder for placeholder, so the same
      // column-order rule applies.
      protected override fun bind(statement: SQLiteStatement, entity: PersonalEventEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.description)
        statement.bindLong(4, entity.startEpochDay)
        statement.bindLong(5, entity.endEpochDay)
        val _tmpStartMinuteOfDay: Int? = entity.startMinuteOfDay
        if (_tmpStartMinuteOfDay == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpStartMinuteOfDay.toLong())
        }
        val _tmpEndMinuteOfDay: Int? = entity.endMinuteOfDay
        if (_tmpEndMinuteOfDay == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpEndMinuteOfDay.toLong())
        }
        statement.bindText(8, entity.calendar)
        statement.bindText(9, entity.repeatRule)
        val _tmpReminderMinutes: Int? = entity.reminderMinutes
        if (_tmpReminderMinutes == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpReminderMinutes.toLong())
        }
        statement.bindText(11, entity.tag)
        statement.bindLong(12, entity.createdAt)
      }
    }
    this.__deleteAdapterOfPersonalEventEntity = object : EntityDeleteOrUpdateAdapter<PersonalEventEntity>() {
      // Only the entity's id is bound. The other fields may differ from the stored row and the row
      // is still deleted, and an id with no matching row deletes nothing without raising an error.
      protected override fun createQuery(): String = "DELETE FROM `personal_events` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PersonalEventEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * The false and true flags request a writable connection inside a transaction. The result is the
   * row id that SQLite reports for the row just inserted or replaced.
   */
  public override suspend fun upsert(event: PersonalEventEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfPersonalEventEntity.insertAndReturnId(_connection, event)
    _result
  }

  /**
   * Every row in the list is written inside one transaction, so an exception partway through, such
   * as a constraint error, rolls back the whole batch instead of leaving some rows stored. An
   * empty list writes nothing.
   */
  public override suspend fun insertAll(events: List<PersonalEventEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __batchInsertAdapterOfPersonalEventEntity.insert(_connection, events)
  }

  /**
   * The affected-row count from handle is discarded, so a caller cannot tell whether a row was
   * actually removed.
   */
  public override suspend fun delete(event: PersonalEventEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfPersonalEventEntity.handle(_connection, event)
  }

  /**
   * Returns events whose day span overlaps the inclusive range fromDay to toDay. Example with
   * fromDay 10 and toDay 20: an event spanning 5 to 12 matches (5 <= 20 and 12 >= 10). One
   * spanning 21 to 25 does not, since 21 <= 20 fails, and one spanning 3 to 9 does not, since 9 >=
   * 10 fails.
   */
  public override fun observeBetween(fromDay: Long, toDay: Long): Flow<List<PersonalEventEntity>> {
    // The first placeholder is compared with the start day and must receive toDay. The second is
    // compared with the end day and must receive fromDay. The binds below therefore run in the
    // reverse of the parameter order, and swapping them would turn the overlap test into a
    // containment test.
    val _sql: String = "SELECT * FROM personal_events WHERE startEpochDay <= ? AND endEpochDay >= ? ORDER BY startEpochDay"
    // createFlow runs this block once and then again each time personal_events is invalidated by a
    // write through this database. Any upsert, insertAll or delete therefore pushes a fresh list
    // to collectors. The false flag keeps each run outside a transaction.
    return createFlow(__db, false, arrayOf("personal_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, toDay)
        _argIndex = 2
        _stmt.bindLong(_argIndex, fromDay)
        // Column indexes are looked up by name rather than position, so SELECT * works whatever
        // the physical column order. A column missing from the table throws here, which surfaces a
        // schema mismatch on the first query.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfStartEpochDay: Int = getColumnIndexOrThrow(_stmt, "startEpochDay")
        val _columnIndexOfEndEpochDay: Int = getColumnIndexOrThrow(_stmt, "endEpochDay")
        val _columnIndexOfStartMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "startMinuteOfDay")
        val _columnIndexOfEndMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "endMinuteOfDay")
        val _columnIndexOfCalendar: Int = getColumnIndexOrThrow(_stmt, "calendar")
        val _columnIndexOfRepeatRule: Int = getColumnIndexOrThrow(_stmt, "repeatRule")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // No matching rows yields an empty list rather than null.
        val _result: MutableList<PersonalEventEntity> = mutableListOf()
        // step advances one row per call and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: PersonalEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpStartEpochDay: Long
          _tmpStartEpochDay = _stmt.getLong(_columnIndexOfStartEpochDay)
          val _tmpEndEpochDay: Long
          _tmpEndEpochDay = _stmt.getLong(_columnIndexOfEndEpochDay)
          val _tmpStartMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfStartMinuteOfDay)) {
            _tmpStartMinuteOfDay = null
          } else {
            _tmpStartMinuteOfDay = _stmt.getLong(_columnIndexOfStartMinuteOfDay).toInt()
          }
          val _tmpEndMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfEndMinuteOfDay)) {
            _tmpEndMinuteOfDay = null
          } else {
            _tmpEndMinuteOfDay = _stmt.getLong(_columnIndexOfEndMinuteOfDay).toInt()
          }
          val _tmpCalendar: String
          _tmpCalendar = _stmt.getText(_columnIndexOfCalendar)
          val _tmpRepeatRule: String
          _tmpRepeatRule = _stmt.getText(_columnIndexOfRepeatRule)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Constructor arguments are passed by position, so their order must follow the parameter
          // order of PersonalEventEntity, not the column order of the query.
          _item =
              PersonalEventEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpStartEpochDay,_tmpEndEpochDay,_tmpStartMinuteOfDay,_tmpEndMinuteOfDay,_tmpCalendar,_tmpRepeatRule,_tmpReminderMinutes,_tmpTag,_tmpCreatedAt)
          _result.add(_item)
        }
        // This list is the block's value; createFlow emits it, and each rerun produces a new list
        // rather than updating this one.
        _result
      } finally {
        // Closes the statement on every path, including when a column lookup or read throws, so
        // prepared statements are not left open across flow reruns.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the overlap query with the same day bound to both placeholders. It returns every event
   * whose span includes that day, inclusive at both ends. Example: day 15 matches events spanning
   * 10 to 15 and 15 to 15, but not one spanning 16 to 20.
   */
  public override suspend fun forDay(day: Long): List<PersonalEventEntity> {
    val _sql: String = "SELECT * FROM personal_events WHERE startEpochDay <= ? AND endEpochDay >= ? ORDER BY startEpochDay"
    // The true and false flags request a read-only connection outside a transaction. The caller
    // gets one snapshot that does not update later.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, day)
        _argIndex = 2
        _stmt.bindLong(_argIndex, day)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfStartEpochDay: Int = getColumnIndexOrThrow(_stmt, "startEpochDay")
        val _columnIndexOfEndEpochDay: Int = getColumnIndexOrThrow(_stmt, "endEpochDay")
        val _columnIndexOfStartMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "startMinuteOfDay")
        val _columnIndexOfEndMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "endMinuteOfDay")
        val _columnIndexOfCalendar: Int = getColumnIndexOrThrow(_stmt, "calendar")
        val _columnIndexOfRepeatRule: Int = getColumnIndexOrThrow(_stmt, "repeatRule")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PersonalEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PersonalEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpStartEpochDay: Long
          _tmpStartEpochDay = _stmt.getLong(_columnIndexOfStartEpochDay)
          val _tmpEndEpochDay: Long
          _tmpEndEpochDay = _stmt.getLong(_columnIndexOfEndEpochDay)
          val _tmpStartMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfStartMinuteOfDay)) {
            _tmpStartMinuteOfDay = null
          } else {
            _tmpStartMinuteOfDay = _stmt.getLong(_columnIndexOfStartMinuteOfDay).toInt()
          }
          val _tmpEndMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfEndMinuteOfDay)) {
            _tmpEndMinuteOfDay = null
          } else {
            _tmpEndMinuteOfDay = _stmt.getLong(_columnIndexOfEndMinuteOfDay).toInt()
          }
          val _tmpCalendar: String
          _tmpCalendar = _stmt.getText(_columnIndexOfCalendar)
          val _tmpRepeatRule: String
          _tmpRepeatRule = _stmt.getText(_columnIndexOfRepeatRule)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              PersonalEventEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpStartEpochDay,_tmpEndEpochDay,_tmpStartMinuteOfDay,_tmpEndMinuteOfDay,_tmpCalendar,_tmpRepeatRule,_tmpReminderMinutes,_tmpTag,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every event ordered by start day and re-emits after any change to personal_events.
   * Events that share a start day have no defined order among themselves, because the query sorts
   * on that column alone.
   */
  public override fun observeAll(): Flow<List<PersonalEventEntity>> {
    val _sql: String = "SELECT * FROM personal_events ORDER BY startEpochDay"
    // Registers the same table as observeBetween, so both flows rerun on the same writes even when
    // a change falls outside observeBetween's range.
    return createFlow(__db, false, arrayOf("personal_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfStartEpochDay: Int = getColumnIndexOrThrow(_stmt, "startEpochDay")
        val _columnIndexOfEndEpochDay: Int = getColumnIndexOrThrow(_stmt, "endEpochDay")
        val _columnIndexOfStartMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "startMinuteOfDay")
        val _columnIndexOfEndMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "endMinuteOfDay")
        val _columnIndexOfCalendar: Int = getColumnIndexOrThrow(_stmt, "calendar")
        val _columnIndexOfRepeatRule: Int = getColumnIndexOrThrow(_stmt, "repeatRule")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PersonalEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PersonalEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpStartEpochDay: Long
          _tmpStartEpochDay = _stmt.getLong(_columnIndexOfStartEpochDay)
          val _tmpEndEpochDay: Long
          _tmpEndEpochDay = _stmt.getLong(_columnIndexOfEndEpochDay)
          val _tmpStartMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfStartMinuteOfDay)) {
            _tmpStartMinuteOfDay = null
          } else {
            _tmpStartMinuteOfDay = _stmt.getLong(_columnIndexOfStartMinuteOfDay).toInt()
          }
          val _tmpEndMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfEndMinuteOfDay)) {
            _tmpEndMinuteOfDay = null
          } else {
            _tmpEndMinuteOfDay = _stmt.getLong(_columnIndexOfEndMinuteOfDay).toInt()
          }
          val _tmpCalendar: String
          _tmpCalendar = _stmt.getText(_columnIndexOfCalendar)
          val _tmpRepeatRule: String
          _tmpRepeatRule = _stmt.getText(_columnIndexOfRepeatRule)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              PersonalEventEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpStartEpochDay,_tmpEndEpochDay,_tmpStartMinuteOfDay,_tmpEndMinuteOfDay,_tmpCalendar,_tmpRepeatRule,_tmpReminderMinutes,_tmpTag,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read with the same query and ordering as observeAll, run on a read-only connection.
   */
  public override suspend fun all(): List<PersonalEventEntity> {
    val _sql: String = "SELECT * FROM personal_events ORDER BY startEpochDay"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfStartEpochDay: Int = getColumnIndexOrThrow(_stmt, "startEpochDay")
        val _columnIndexOfEndEpochDay: Int = getColumnIndexOrThrow(_stmt, "endEpochDay")
        val _columnIndexOfStartMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "startMinuteOfDay")
        val _columnIndexOfEndMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "endMinuteOfDay")
        val _columnIndexOfCalendar: Int = getColumnIndexOrThrow(_stmt, "calendar")
        val _columnIndexOfRepeatRule: Int = getColumnIndexOrThrow(_stmt, "repeatRule")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PersonalEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PersonalEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpStartEpochDay: Long
          _tmpStartEpochDay = _stmt.getLong(_columnIndexOfStartEpochDay)
          val _tmpEndEpochDay: Long
          _tmpEndEpochDay = _stmt.getLong(_columnIndexOfEndEpochDay)
          val _tmpStartMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfStartMinuteOfDay)) {
            _tmpStartMinuteOfDay = null
          } else {
            _tmpStartMinuteOfDay = _stmt.getLong(_columnIndexOfStartMinuteOfDay).toInt()
          }
          val _tmpEndMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfEndMinuteOfDay)) {
            _tmpEndMinuteOfDay = null
          } else {
            _tmpEndMinuteOfDay = _stmt.getLong(_columnIndexOfEndMinuteOfDay).toInt()
          }
          val _tmpCalendar: String
          _tmpCalendar = _stmt.getText(_columnIndexOfCalendar)
          val _tmpRepeatRule: String
          _tmpRepeatRule = _stmt.getText(_columnIndexOfRepeatRule)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              PersonalEventEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpStartEpochDay,_tmpEndEpochDay,_tmpStartMinuteOfDay,_tmpEndMinuteOfDay,_tmpCalendar,_tmpRepeatRule,_tmpReminderMinutes,_tmpTag,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single event by id. The result is null when no row has that id.
   */
  public override suspend fun byId(id: Long): PersonalEventEntity? {
    val _sql: String = "SELECT * FROM personal_events WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfStartEpochDay: Int = getColumnIndexOrThrow(_stmt, "startEpochDay")
        val _columnIndexOfEndEpochDay: Int = getColumnIndexOrThrow(_stmt, "endEpochDay")
        val _columnIndexOfStartMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "startMinuteOfDay")
        val _columnIndexOfEndMinuteOfDay: Int = getColumnIndexOrThrow(_stmt, "endMinuteOfDay")
        val _columnIndexOfCalendar: Int = getColumnIndexOrThrow(_stmt, "calendar")
        val _columnIndexOfRepeatRule: Int = getColumnIndexOrThrow(_stmt, "repeatRule")
        val _columnIndexOfReminderMinutes: Int = getColumnIndexOrThrow(_stmt, "reminderMinutes")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: PersonalEventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpStartEpochDay: Long
          _tmpStartEpochDay = _stmt.getLong(_columnIndexOfStartEpochDay)
          val _tmpEndEpochDay: Long
          _tmpEndEpochDay = _stmt.getLong(_columnIndexOfEndEpochDay)
          val _tmpStartMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfStartMinuteOfDay)) {
            _tmpStartMinuteOfDay = null
          } else {
            _tmpStartMinuteOfDay = _stmt.getLong(_columnIndexOfStartMinuteOfDay).toInt()
          }
          val _tmpEndMinuteOfDay: Int?
          if (_stmt.isNull(_columnIndexOfEndMinuteOfDay)) {
            _tmpEndMinuteOfDay = null
          } else {
            _tmpEndMinuteOfDay = _stmt.getLong(_columnIndexOfEndMinuteOfDay).toInt()
          }
          val _tmpCalendar: String
          _tmpCalendar = _stmt.getText(_columnIndexOfCalendar)
          val _tmpRepeatRule: String
          _tmpRepeatRule = _stmt.getText(_columnIndexOfRepeatRule)
          val _tmpReminderMinutes: Int?
          if (_stmt.isNull(_columnIndexOfReminderMinutes)) {
            _tmpReminderMinutes = null
          } else {
            _tmpReminderMinutes = _stmt.getLong(_columnIndexOfReminderMinutes).toInt()
          }
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result =
              PersonalEventEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpStartEpochDay,_tmpEndEpochDay,_tmpStartMinuteOfDay,_tmpEndMinuteOfDay,_tmpCalendar,_tmpRepeatRule,_tmpReminderMinutes,_tmpTag,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to Long, Int or String, so no
     * converter class is needed to build this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
