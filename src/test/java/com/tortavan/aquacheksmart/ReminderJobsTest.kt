/*
 * Robolectric tests for reminders. They choose a message and a repeating or one-time schedule on
 * SetNotificationIntervalActivity, check the alarm it schedules, and fire an alarm to check the
 * notification TimeAlarm posts. Dialogs are driven through their shadows: pick() chooses a list
 * item and confirms it, and pickDateTime() searches the custom dialog's view tree with find() to
 * set its pickers and press Set. The reminder settings live in HACH_ACSmart statics, so
 * resetState() puts them back to fixed values before and after each test.
 */
package com.tortavan.aquacheksmart

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the shadow of the app's AlarmManager as it is at that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    @After
    fun resetState() {
        // Statics outlive one test, so every test starts from repeatMode true, five selected days
        // and empty strings.
        HACH_ACSmart.repeatMode = true
        HACH_ACSmart.selectedDays = 5
        HACH_ACSmart.message = ""
        HACH_ACSmart.repeatedTime = ""
        HACH_ACSmart.repeatedDate_repeatonce = ""
        HACH_ACSmart.repeatedDay_repeatonce = ""
        HACH_ACSmart.latestRepeatAlarm = ""
        HACH_ACSmart.latestRepeatAlarmDay = ""
        HACH_ACSmart.latestOnceAlarm = ""
    }

    /** Opens the reminders screen as the details screen does, with a plain Intent. */
    private fun openScreen() = Robolectric.buildActivity(SetNotificationIntervalActivity::class.java,
        Intent(app, SetNotificationIntervalActivity::class.java)).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Picks list item [item] in the latest alert dialog and presses its Done button. */
    private fun pick(item: Int) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // clickOnItem marks the list choice and the positive button applies it. Idling then runs
        // any dialog the choice opens next.
        shadowOf(dialog).clickOnItem(item)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Depth-first search that returns the first view of type [cls], or null. A view that is not a
     * ViewGroup counts as having no children.
     */
    private fun <T : View> find(v: View, cls: Class<T>): T? = if (cls.isInstance(v)) cls.cast(v)
        else (0 until ((v as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { find((v as ViewGroup).getChildAt(it), cls) }

    /** Sets the CustomDateTimePicker dialog to [cal]'s date and time and presses Set. */
    private fun pickDateTime(cal: Calendar) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        find(root, DatePicker::class.java)!!.updateDate(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
        find(root, TimePicker::class.java)!!.apply { hour = cal[Calendar.HOUR_OF_DAY]; minute = cal[Calendar.MINUTE] }
        // The Set button is found by its text among the siblings of the first button in the
        // dialog.
        val buttons = (find(root, Button::class.java)!!.parent as ViewGroup)
        (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }.first { it.text == "Set" }.performClick()
        idle()
    }

    // Job 11, repeating: pick 3 days, then 09:05; alarm for TimeAlarm 3 days ahead at 09:05; chosen message kept.
    @Test
    fun repeatingReminder_daysThenTime_schedulesAlarm() {
        val act = openScreen()
        act.findViewById<View>(R.id.txt_Message).performClick()
        // Item 4 of the message list is "Clean the filter". It goes both to the label and to the
        // static message.
        pick(4)
        assertEquals("Clean the filter", act.findViewById<TextView>(R.id.txt_Message).text.toString())
        assertEquals("Clean the filter", HACH_ACSmart.message)

        act.findViewById<View>(R.id.txt_dayrepeat_1).performClick()
        // Item 2 means every 3 days, as the label checked below shows. Choosing it opens a time
        // picker straight away.
        pick(2)
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(9, 5)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The seconds are left at the current time, so the trigger time is compared in whole
        // minutes.
        val want = Calendar.getInstance().apply { add(Calendar.DATE, 3); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 5) }
        val day = SimpleDateFormat("MMM-dd-yyyy", Locale.US).format(want.time)
        assertEquals("Every 3 day(s) 09:05 AM", act.findViewById<TextView>(R.id.txt_dayrepeat_1).text.toString())
        assertEquals("$day 09:05 AM", act.findViewById<TextView>(R.id.txt_timerepeat_1).text.toString())
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType())
        assertEquals(want.timeInMillis / 60000, alarm.triggerAtMs / 60000)
        assertEquals(TimeAlarm::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    // Job 11, one time: a past date is refused, then a picked date and time is scheduled; custom message kept.
    @Test
    fun oneTimeReminder_refusesPastDate_thenSchedulesPickedMoment() {
        val act = openScreen()
        act.findViewById<View>(R.id.button_Onetime).performClick()
        act.findViewById<View>(R.id.txt_Message).performClick()
        pick(5)
        val custom = ShadowAlertDialog.getLatestAlertDialog()
        find(custom.window!!.decorView, EditText::class.java)!!.setText("Add salt")
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Add salt", HACH_ACSmart.message)

        val field = act.findViewById<TextView>(R.id.txt_onedate_1)
        field.performClick()
        // Yesterday's date is refused with an alert, and no alarm is scheduled.
        pickDateTime(Calendar.getInstance().apply { add(Calendar.DATE, -1) })
        assertEquals("The date you picked has passed. Please pick today or a later date.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertNull(alarms.peekNextScheduledAlarm())

        val want = Calendar.getInstance().apply { add(Calendar.DATE, 2); set(Calendar.HOUR_OF_DAY, 14) }
        // Seconds and milliseconds are zeroed so that the exact trigger time can be compared.
        want.set(Calendar.MINUTE, 30); want.set(Calendar.SECOND, 0); want.set(Calendar.MILLISECOND, 0)
        field.performClick()
        pickDateTime(want)
        // 14:30 is shown in 12-hour form as 02:30 PM.
        assertEquals(SimpleDateFormat("MMM-dd-yyyy", Locale.US).format(want.time) + " 02:30 PM", field.text.toString())
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType())
        assertEquals(want.timeInMillis, alarm.triggerAtMs)
        assertEquals(TimeAlarm::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    // Job 12: the screen's alarm fires, TimeAlarm posts the reminder with its title and message; its tap opens ACSmartActivity.
    @Test
    fun reminderFires_postsNotificationOpeningApp() {
        HACH_ACSmart.message = "Test the pool water"
        // setOneTimeAlarm is called directly with a time one minute ahead, and the shadow fires
        // the alarm without waiting.
        openScreen().setOneTimeAlarm(System.currentTimeMillis() + 60000)
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        idle()
        // The reminder is read as notification id 1. Its ticker and its text both put "Your
        // reminder: " before the message.
        val note = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1)
        assertEquals("Your reminder: Test the pool water", note.tickerText.toString())
        assertEquals(app.getString(R.string.AquaCheckSmartTest), note.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your reminder: Test the pool water", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(ACSmartActivity::class.java.name, shadowOf(note.contentIntent).savedIntent.component!!.className)
        assertTrue(shadowOf(note.contentIntent).isActivity)
    }
}
