/*
 * The app's Room database over its eight tables. TorvoViaDatabase_Impl, written in the form Room
 * generates, builds the tables and the DAOs; get returns the one instance of the process, and a
 * fresh file is filled from assets/events.json by SeedCallback.
 */
package com.torvovia.app.core.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        EventEntity::class, NoteEntity::class, ChecklistEntity::class, ChecklistItemEntity::class,
        CountdownEntity::class, PersonalEventEntity::class, FavoriteEntity::class, ReminderEntity::class,
    ],
    version = 1,
)
abstract class TorvoViaDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
    abstract fun noteDao(): NoteDao
    abstract fun checklistDao(): ChecklistDao
    abstract fun countdownDao(): CountdownDao
    abstract fun personalEventDao(): PersonalEventDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun reminderDao(): ReminderDao

    companion object {
        @Volatile private var instance: TorvoViaDatabase? = null

        fun get(context: Context): TorvoViaDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, TorvoViaDatabase::class.java, "torvovia.db")
                .addCallback(SeedCallback(context.applicationContext))
                .build()
                .also { instance = it }
        }
    }
}
