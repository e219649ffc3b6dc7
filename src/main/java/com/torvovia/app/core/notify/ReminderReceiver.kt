/*
 * Receives the alarms that ReminderScheduler sets and shows each reminder as a notification.
 */
package com.torvovia.app.core.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotificationCenter(context.applicationContext).showReminder(
            notificationId = intent.getIntExtra(ReminderScheduler.EXTRA_ID, 0),
            title = intent.getStringExtra(ReminderScheduler.EXTRA_TITLE).orEmpty(),
            body = intent.getStringExtra(ReminderScheduler.EXTRA_BODY).orEmpty(),
        )
    }
}
