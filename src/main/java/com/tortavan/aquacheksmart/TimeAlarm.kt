/*
 * Builds and posts a reminder notification when the broadcast arrives. Its text joins a string
 * resource with HACH_ACSmart.message, and tapping it opens ACSmartActivity.
 */
package com.tortavan.aquacheksmart

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TimeAlarm : BroadcastReceiver() {
    internal var nm: NotificationManager? = null

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        // The notification manager is looked up again on every broadcast, so nm holds only the
        // most recent one.
        nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tickerText = context.getString(R.string.AquaCheckSmartTest)
        val description =
            context.getString(R.string.YouSetRem) + HACH_ACSmart.message

        // Uses request code 0 and flags 0, so every reminder gets the same PendingIntent for
        // ACSmartActivity.
        val pending = PendingIntent.getActivity(
            context, 0,
            Intent(
                context,
                ACSmartActivity::class.java
            ), 0
        )

        // The title, text and pending intent above are set on the note, so it shows the reminder
        // and tapping it opens ACSmartActivity.
        val note = Notification(
            R.drawable.aquachek_icon, description,
            System.currentTimeMillis()
        )
        note.setLatestEventInfo(context, tickerText, description, pending)
        // The fixed id 1 means a new reminder replaces the one already shown instead of adding a
        // second.
        nm!!.notify(1, note)
    }
}
