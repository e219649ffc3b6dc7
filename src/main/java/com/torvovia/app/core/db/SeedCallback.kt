/*
 * Fills the events table with the bundled dataset the first time Room creates the database. The
 * asset text is read and parsed through DatasetSeeder. All parsed events are inserted in one
 * transaction through a single reused prepared statement. Nothing is written if the asset is
 * missing or parses to no events.
 */
package com.torvovia.app.core.db

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torvovia.app.core.data.DatasetSeeder

@Suppress("DEPRECATION")
class SeedCallback(private val context: Context) : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        val text = DatasetSeeder.readAsset(context) ?: return
        val events = DatasetSeeder.parse(text)
        if (events.isEmpty()) return
        val sql = "INSERT INTO events (title, type, month, day, category, description, " +
            "isHoliday, icon, country, region, source, confidence) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // The single transaction makes seeding all-or-nothing: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row.
        db.beginTransaction()
        try {
            val stmt = db.compileStatement(sql)
            for (e in events) {
                stmt.clearBindings()
                stmt.bindString(1, e.title)
                stmt.bindString(2, e.type)
                stmt.bindLong(3, e.month.toLong())
                stmt.bindLong(4, e.day.toLong())
                stmt.bindString(5, e.category)
                stmt.bindString(6, e.description)
                stmt.bindLong(7, if (e.isHoliday) 1L else 0L)
                stmt.bindString(8, e.icon)
                stmt.bindString(9, e.country)
                // The region column is always stored as NULL.
                stmt.bindNull(10)
                stmt.bindString(11, e.source)
                stmt.bindString(12, e.confidence)
                stmt.executeInsert()
            }
            stmt.close()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
