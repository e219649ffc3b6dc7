/*
 * Implements the Room database for this calendar app over eight tables: events, notes, checklists,
 * checklist_items, countdowns, personal_events, favorites and reminders. Room asks
 * createOpenDelegate for a delegate and calls it when a connection opens. On a fresh file
 * createAllTables builds the tables and indices and stamps the identity hash. On an existing file
 * onValidateSchema compares each table with the expected layout, and onOpen turns on foreign keys
 * and starts invalidation tracking. Each DAO accessor lazily builds one DAO bound to this same
 * database, and all DAOs share its connections and invalidation tracker.
 */
package com.torvovia.app.core.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Silences the unchecked-cast and deprecation warnings raised by the `this as RoomDatabase` casts
 * and the Room APIs used below.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TorvoViaDatabase_Impl : TorvoViaDatabase() {
  /**
   * Each DAO field is a Kotlin lazy, so its DAO is built on the first accessor call and that one
   * instance is returned afterwards. The default lazy mode is synchronized, so concurrent first
   * calls still get a single DAO.
   */
  private val _eventDao: Lazy<EventDao> = lazy {
    EventDao_Impl(this as RoomDatabase)
  }

  private val _noteDao: Lazy<NoteDao> = lazy {
    NoteDao_Impl(this as RoomDatabase)
  }

  private val _checklistDao: Lazy<ChecklistDao> = lazy {
    ChecklistDao_Impl(this as RoomDatabase)
  }

  private val _countdownDao: Lazy<CountdownDao> = lazy {
    CountdownDao_Impl(this as RoomDatabase)
  }

  private val _personalEventDao: Lazy<PersonalEventDao> = lazy {
    PersonalEventDao_Impl(this as RoomDatabase)
  }

  private val _favoriteDao: Lazy<FavoriteDao> = lazy {
    FavoriteDao_Impl(this as RoomDatabase)
  }

  /**
   * The reminder DAO follows the same lazy pattern, and the accessor at the bottom of the class
   * unwraps it.
   */
  private val _reminderDao: Lazy<ReminderDao> = lazy {
    ReminderDao_Impl(this as RoomDatabase)
  }

  /**
   * Returns the object that Room drives while opening the database: create, drop, open, migrate
   * hooks and schema validation all live here.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 1 is the schema version. The first hash string is the same value that createAllTables writes
    // into room_master_table, so a file built here is recognized on later opens. Any change to the
    // table layout must keep these values, the CREATE statements and onValidateSchema in step.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "2ef983f6df6b786a81b6a95fe8c3e4aa", "6538a3410aca12231fb5274d781a4dc9") {
      // Runs when the database file has no schema yet. IF NOT EXISTS on every statement keeps a
      // repeat run from failing on tables or indices that already exist.
      public override fun createAllTables(connection: SQLiteConnection) {
        // In events, region is the only nullable column, and every other column is NOT NULL. The
        // id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `category` TEXT NOT NULL, `description` TEXT NOT NULL, `isHoliday` INTEGER NOT NULL, `icon` TEXT NOT NULL, `country` TEXT NOT NULL, `region` TEXT, `source` TEXT NOT NULL, `confidence` TEXT NOT NULL)")
        // This composite index serves lookups filtered on type, type plus month, or type plus
        // month plus day. A query filtering only on month or day cannot use it as a prefix.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_events_type_month_day` ON `events` (`type`, `month`, `day`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_events_category` ON `events` (`category`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_events_isHoliday` ON `events` (`isHoliday`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_events_country` ON `events` (`country`)")
        // Notes are keyed to a calendar day through epochDay, and both epochDay and pinned get
        // their own single-column indices below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `epochDay` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `tag` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_epochDay` ON `notes` (`epochDay`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_pinned` ON `notes` (`pinned`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `checklists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `epochDay` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_checklists_epochDay` ON `checklists` (`epochDay`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `checklist_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `checklistId` INTEGER NOT NULL, `text` TEXT NOT NULL, `done` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `position` INTEGER NOT NULL, FOREIGN KEY(`checklistId`) REFERENCES `checklists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the child column of the foreign key, so finding the items of one checklist, and
        // the cascade delete, avoid a full scan of checklist_items.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_checklist_items_checklistId` ON `checklist_items` (`checklistId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `countdowns` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `targetEpochDay` INTEGER NOT NULL, `calendar` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_countdowns_targetEpochDay` ON `countdowns` (`targetEpochDay`)")
        // startMinuteOfDay, endMinuteOfDay and reminderMinutes are the nullable columns here. The
        // start and end days are always required, while the times and reminder offset may be
        // absent.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `personal_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `startEpochDay` INTEGER NOT NULL, `endEpochDay` INTEGER NOT NULL, `startMinuteOfDay` INTEGER, `endMinuteOfDay` INTEGER, `calendar` TEXT NOT NULL, `repeatRule` TEXT NOT NULL, `reminderMinutes` INTEGER, `tag` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_personal_events_startEpochDay` ON `personal_events` (`startEpochDay`)")
        // Here refId is TEXT, while reminders.refId below is INTEGER. The two columns are not
        // interchangeable, and the validation blocks check each type separately.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `refId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // UNIQUE on (kind, refId) means a second favorite with the same pair fails with a
        // constraint error unless the inserting DAO handles the conflict. For example, ("event",
        // "12") may exist once.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_kind_refId` ON `favorites` (`kind`, `refId`)")
        // repeatDaily is stored as INTEGER, and triggerAt is indexed below so reminders can be
        // read in trigger order or by time range.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `refId` INTEGER NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `triggerAt` INTEGER NOT NULL, `repeatDaily` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_reminders_triggerAt` ON `reminders` (`triggerAt`)")
        // Room's bookkeeping table holds the identity hash that later opens compare against the
        // hash given to the delegate above.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, overwriting it rather
        // than adding another.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ef983f6df6b786a81b6a95fe8c3e4aa')")
      }

      // Drops the eight entity tables, and SQLite removes each table's indices with it.
      // room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `events`")
        connection.execSQL("DROP TABLE IF EXISTS `notes`")
        connection.execSQL("DROP TABLE IF EXISTS `checklists`")
        connection.execSQL("DROP TABLE IF EXISTS `checklist_items`")
        connection.execSQL("DROP TABLE IF EXISTS `countdowns`")
        connection.execSQL("DROP TABLE IF EXISTS `personal_events`")
        connection.execSQL("DROP TABLE IF EXISTS `favorites`")
        connection.execSQL("DROP TABLE IF EXISTS `reminders`")
      }

      // Nothing runs after table creation, so a new database starts with all eight tables empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite leaves foreign key enforcement off by default. Without this line, the cascade
        // from checklists to checklist_items would not fire and orphan items could remain.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Registers the tracking needed for the invalidation tracker built in
        // createInvalidationTracker, so observers learn about writes made through this connection.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration steps and removes Room's FTS sync triggers through dropFtsSyncTriggers.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No work is needed after migrations finish.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the eight tables in a fixed order. For each one it builds the expected TableInfo,
      // reads the live one with TableInfo.read and compares them. It returns a failure naming the
      // first mismatching table and its entity class, and returns success only when all eight
      // match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, not-null flag, primary key position and default
        // value. Position 1 marks id as the sole primary key column, and 0 marks every other
        // column as outside the key.
        _columnsEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("month", TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("day", TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("isHoliday", TableInfo.Column("isHoliday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("country", TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false here has to agree with the nullable `region TEXT` in the CREATE statement, or the
        // comparison below reports a mismatch.
        _columnsEvents.put("region", TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("confidence", TableInfo.Column("confidence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // events declares no foreign keys, so an empty set is expected. A foreign key added to the
        // live table by hand would fail validation.
        val _foreignKeysEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, columns and sort orders. The column order
        // type, month, day must match the CREATE INDEX statement exactly.
        _indicesEvents.add(TableInfo.Index("index_events_type_month_day", false, listOf("type", "month", "day"), listOf("ASC", "ASC", "ASC")))
        _indicesEvents.add(TableInfo.Index("index_events_category", false, listOf("category"), listOf("ASC")))
        _indicesEvents.add(TableInfo.Index("index_events_isHoliday", false, listOf("isHoliday"), listOf("ASC")))
        _indicesEvents.add(TableInfo.Index("index_events_country", false, listOf("country"), listOf("ASC")))
        val _infoEvents: TableInfo = TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents)
        // Reads the table as it actually exists in the opened file, including columns, foreign
        // keys and indices.
        val _existingEvents: TableInfo = TableInfo.read(connection, "events")
        // Any difference fails: an extra or missing column, a changed type or nullability, or a
        // different index or foreign key.
        if (!_infoEvents.equals(_existingEvents)) {
          // The failure message has the form "table(entity class). Expected: ... Found: ...", so
          // the two layouts can be compared side by side.
          return RoomOpenDelegate.ValidationResult(false, """
              |events(com.torvovia.app.core.db.EventEntity).
              | Expected:
              |""".trimMargin() + _infoEvents + """
              |
              | Found:
              |""".trimMargin() + _existingEvents)
        }
        // The notes layout is checked next, with the same per-column pattern as events.
        val _columnsNotes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotes.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotes.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotes.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotes.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotes.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotes.put("pinned", TableInfo.Column("pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotes.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotes: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesNotes.add(TableInfo.Index("index_notes_epochDay", false, listOf("epochDay"), listOf("ASC")))
        _indicesNotes.add(TableInfo.Index("index_notes_pinned", false, listOf("pinned"), listOf("ASC")))
        val _infoNotes: TableInfo = TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes)
        // If notes is missing entirely, the read returns a layout that cannot equal the expected
        // one, so validation fails here.
        val _existingNotes: TableInfo = TableInfo.read(connection, "notes")
        if (!_infoNotes.equals(_existingNotes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |notes(com.torvovia.app.core.db.NoteEntity).
              | Expected:
              |""".trimMargin() + _infoNotes + """
              |
              | Found:
              |""".trimMargin() + _existingNotes)
        }
        // checklists has no foreign keys of its own. It is only the parent side of the
        // checklist_items key.
        val _columnsChecklists: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChecklists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklists.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklists.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklists.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklists.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChecklists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChecklists: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChecklists.add(TableInfo.Index("index_checklists_epochDay", false, listOf("epochDay"), listOf("ASC")))
        val _infoChecklists: TableInfo = TableInfo("checklists", _columnsChecklists, _foreignKeysChecklists, _indicesChecklists)
        val _existingChecklists: TableInfo = TableInfo.read(connection, "checklists")
        if (!_infoChecklists.equals(_existingChecklists)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |checklists(com.torvovia.app.core.db.ChecklistEntity).
              | Expected:
              |""".trimMargin() + _infoChecklists + """
              |
              | Found:
              |""".trimMargin() + _existingChecklists)
        }
        // checklist_items is the only table in this schema whose expected foreign key set is
        // non-empty.
        val _columnsChecklistItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChecklistItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklistItems.put("checklistId", TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklistItems.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklistItems.put("done", TableInfo.Column("done", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklistItems.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChecklistItems.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChecklistItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are parent table, on-delete action, on-update action, child
        // columns and parent columns. They must mirror the FOREIGN KEY clause in createAllTables,
        // including CASCADE on delete and NO ACTION on update.
        _foreignKeysChecklistItems.add(TableInfo.ForeignKey("checklists", "CASCADE", "NO ACTION", listOf("checklistId"), listOf("id")))
        val _indicesChecklistItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChecklistItems.add(TableInfo.Index("index_checklist_items_checklistId", false, listOf("checklistId"), listOf("ASC")))
        val _infoChecklistItems: TableInfo = TableInfo("checklist_items", _columnsChecklistItems, _foreignKeysChecklistItems, _indicesChecklistItems)
        val _existingChecklistItems: TableInfo = TableInfo.read(connection, "checklist_items")
        if (!_infoChecklistItems.equals(_existingChecklistItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |checklist_items(com.torvovia.app.core.db.ChecklistItemEntity).
              | Expected:
              |""".trimMargin() + _infoChecklistItems + """
              |
              | Found:
              |""".trimMargin() + _existingChecklistItems)
        }
        // countdowns validates six columns and one index on targetEpochDay.
        val _columnsCountdowns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCountdowns.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountdowns.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountdowns.put("targetEpochDay", TableInfo.Column("targetEpochDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountdowns.put("calendar", TableInfo.Column("calendar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountdowns.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCountdowns.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCountdowns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCountdowns: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCountdowns.add(TableInfo.Index("index_countdowns_targetEpochDay", false, listOf("targetEpochDay"), listOf("ASC")))
        val _infoCountdowns: TableInfo = TableInfo("countdowns", _columnsCountdowns, _foreignKeysCountdowns, _indicesCountdowns)
        val _existingCountdowns: TableInfo = TableInfo.read(connection, "countdowns")
        if (!_infoCountdowns.equals(_existingCountdowns)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |countdowns(com.torvovia.app.core.db.CountdownEntity).
              | Expected:
              |""".trimMargin() + _infoCountdowns + """
              |
              | Found:
              |""".trimMargin() + _existingCountdowns)
        }
        // personal_events has the most columns of any table, and three of them are nullable.
        val _columnsPersonalEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPersonalEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("startEpochDay", TableInfo.Column("startEpochDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("endEpochDay", TableInfo.Column("endEpochDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The three nullable columns of personal_events (the two minute-of-day columns and
        // reminderMinutes) carry false as their not-null flag, matching the CREATE statement.
        _columnsPersonalEvents.put("startMinuteOfDay", TableInfo.Column("startMinuteOfDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("endMinuteOfDay", TableInfo.Column("endMinuteOfDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("calendar", TableInfo.Column("calendar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("repeatRule", TableInfo.Column("repeatRule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("reminderMinutes", TableInfo.Column("reminderMinutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalEvents.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersonalEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPersonalEvents.add(TableInfo.Index("index_personal_events_startEpochDay", false, listOf("startEpochDay"), listOf("ASC")))
        val _infoPersonalEvents: TableInfo = TableInfo("personal_events", _columnsPersonalEvents, _foreignKeysPersonalEvents, _indicesPersonalEvents)
        val _existingPersonalEvents: TableInfo = TableInfo.read(connection, "personal_events")
        if (!_infoPersonalEvents.equals(_existingPersonalEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |personal_events(com.torvovia.app.core.db.PersonalEventEntity).
              | Expected:
              |""".trimMargin() + _infoPersonalEvents + """
              |
              | Found:
              |""".trimMargin() + _existingPersonalEvents)
        }
        // favorites is the only table checked here with a unique index.
        val _columnsFavorites: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavorites.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The TEXT type here must stay distinct from the INTEGER refId checked for reminders.
        _columnsFavorites.put("refId", TableInfo.Column("refId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavorites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavorites: MutableSet<TableInfo.Index> = mutableSetOf()
        // true is the unique flag. A live index on the same columns without UNIQUE would fail
        // validation.
        _indicesFavorites.add(TableInfo.Index("index_favorites_kind_refId", true, listOf("kind", "refId"), listOf("ASC", "ASC")))
        val _infoFavorites: TableInfo = TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites)
        val _existingFavorites: TableInfo = TableInfo.read(connection, "favorites")
        if (!_infoFavorites.equals(_existingFavorites)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |favorites(com.torvovia.app.core.db.FavoriteEntity).
              | Expected:
              |""".trimMargin() + _infoFavorites + """
              |
              | Found:
              |""".trimMargin() + _existingFavorites)
        }
        // reminders is the last table checked, so reaching its end means all eight tables matched.
        val _columnsReminders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReminders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // INTEGER here matches `refId INTEGER NOT NULL` in the reminders CREATE statement.
        _columnsReminders.put("refId", TableInfo.Column("refId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("triggerAt", TableInfo.Column("triggerAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("repeatDaily", TableInfo.Column("repeatDaily", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReminders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReminders: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReminders.add(TableInfo.Index("index_reminders_triggerAt", false, listOf("triggerAt"), listOf("ASC")))
        val _infoReminders: TableInfo = TableInfo("reminders", _columnsReminders, _foreignKeysReminders, _indicesReminders)
        val _existingReminders: TableInfo = TableInfo.read(connection, "reminders")
        if (!_infoReminders.equals(_existingReminders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |reminders(com.torvovia.app.core.db.ReminderEntity).
              | Expected:
              |""".trimMargin() + _infoReminders + """
              |
              | Found:
              |""".trimMargin() + _existingReminders)
        }
        // The null message is only used with success. Every failure path returns earlier with a
        // message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the tables that observers of queries are notified about. A table missing from this list
   * would change without notifying those observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The shadow table map and the view map are both empty because this schema declares no FTS
    // shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "events", "notes", "checklists", "checklist_items", "countdowns", "personal_events", "favorites", "reminders")
  }

  /**
   * Deletes all rows from the eight tables through the base class while leaving the schema in
   * place. The true argument goes with the foreign key that checklist_items holds.
   */
  public override fun clearAllTables() {
    super.performClear(true, "events", "notes", "checklists", "checklist_items", "countdowns", "personal_events", "favorites", "reminders")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation reports. The base
   * class reads this map to check which converters each DAO needs.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NoteDao::class, NoteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChecklistDao::class, ChecklistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CountdownDao::class, CountdownDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PersonalEventDao::class, PersonalEventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavoriteDao::class, FavoriteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReminderDao::class, ReminderDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty because no auto-migration specs are declared for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations, so this class supplies no automatic path from another schema version to
   * version 1.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the single lazily created DAO, so repeated calls share one instance
   * bound to this database.
   */
  public override fun eventDao(): EventDao = _eventDao.value

  public override fun noteDao(): NoteDao = _noteDao.value

  public override fun checklistDao(): ChecklistDao = _checklistDao.value

  public override fun countdownDao(): CountdownDao = _countdownDao.value

  public override fun personalEventDao(): PersonalEventDao = _personalEventDao.value

  public override fun favoriteDao(): FavoriteDao = _favoriteDao.value

  /**
   * Like the other accessors, this one builds the DAO on its first call and returns the same
   * instance afterwards.
   */
  public override fun reminderDao(): ReminderDao = _reminderDao.value
}
