/*
 * Exposes the stored countdowns as a StateFlow and runs create and delete work as coroutines in
 * viewModelScope. create saves the trimmed countdown, then passes the Long returned by upsert to
 * scheduleReminder as the reminder's refId. delete removes the countdown row, its "countdown"
 * reminder rows and their scheduled alarms, in that order. daysLeft is a plain date difference.
 */
package com.torvovia.app.feature.countdowns

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvovia.app.AppContainer
import com.torvovia.app.core.db.CountdownDao
import com.torvovia.app.core.db.CountdownEntity
import com.torvovia.app.core.db.ReminderEntity
import com.torvovia.app.ui.nowMillis
import com.torvovia.app.ui.today
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CountdownsViewModel(private val container: AppContainer) : ViewModel() {
    private val dao: CountdownDao = container.database.countdownDao()
    /**
     * Until the DAO's first emission, collectors see an empty list; upstream collection stops 5
     * seconds after the last subscriber leaves.
     */
    val countdowns: StateFlow<List<CountdownEntity>> = dao.observeAll().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun create(title: String, targetEpochDay: Long, calendar: String, note: String, remindOnDay: Boolean) {
        // Blank titles are dropped silently, with no feedback to the caller.
        if (title.isBlank()) return
        viewModelScope.launch {
            val id = dao.upsert(CountdownEntity(title = title.trim(), targetEpochDay = targetEpochDay, calendar = calendar, note = note.trim(), createdAt = nowMillis()))
            if (remindOnDay) scheduleReminder(id, title.trim(), targetEpochDay)
        }
    }

    fun delete(countdown: CountdownEntity) {
        viewModelScope.launch {
            // Alarms are keyed by the reminder row's id, so the ids are read before the rows go.
            val reminderIds = container.database.reminderDao().upcoming(0)
                .filter { it.kind == "countdown" && it.refId == countdown.id }.map { it.id }
            dao.delete(countdown)
            container.database.reminderDao().deleteFor("countdown", countdown.id)
            reminderIds.forEach { container.reminderScheduler.cancel(it) }
        }
    }

    // Reminds at 09:00 local time on the target day; skipped if that moment has already passed.
    private suspend fun scheduleReminder(id: Long, title: String, targetEpochDay: Long) {
        val trigger = LocalDateTime.of(LocalDate.ofEpochDay(targetEpochDay), LocalTime.of(9, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        if (trigger <= System.currentTimeMillis()) return
        // The reminder row is inserted first so that its generated id can key the scheduled alarm.
        val reminderId = container.database.reminderDao().insert(ReminderEntity(kind = "countdown", refId = id, title = "R CALENDAR • $title", body = "روزشمار شما به امروز رسید.", triggerAt = trigger))
        container.reminderScheduler.schedule(reminderId, "R CALENDAR • $title", "روزشمار شما به امروز رسید.", trigger)
    }

    /**
     * The result is positive before the target, zero on the day and negative afterwards; for
     * example, a target of 19000 with today at 18990 gives 10.
     */
    fun daysLeft(countdown: CountdownEntity): Long = countdown.targetEpochDay - today().toEpochDay()
}
