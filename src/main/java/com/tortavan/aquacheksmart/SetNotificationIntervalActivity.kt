/*
 * Lets the user set one water-test reminder and schedules it as a broadcast to TimeAlarm through
 * AlarmManager. The reminder is either set once for a picked date and time, or set after a chosen
 * number of days at a picked time. The segmented radio group switches HACH_ACSmart.repeatMode and
 * which entry layout is visible. Taps on the text fields open pickers whose results go to the
 * fields and to static HACH_ACSmart values, which onCreate and onCheckedChanged read back to
 * restore the screen. The repeat path runs in a fixed order: the day list stores the day and date
 * texts and selectedDays, then opens the time picker, whose listener builds the time text and
 * schedules the alarm.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.tortavan.aquacheksmart.utils.CustomDateTimePicker
import com.tortavan.aquacheksmart.utils.SegmentedRadioGroup
import com.tortavan.aquacheksmart.utils.ShareConstants

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements both listener interfaces itself; onCreate registers this instance with the segmented
 * group, the two buttons and the tappable text fields, and the callbacks tell sources apart by
 * reference identity.
 */
class SetNotificationIntervalActivity : Activity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private var txt_Date_Time: TextView? = null
    private var lbl_dayrepeat_1: TextView? = null
    private var txt_dayrepeat_1: TextView? = null
    private var lbl_timerepeat_1: TextView? = null
    private var txt_timerepeat_1: TextView? = null
    private var lay_DateTimelEntry: LinearLayout? = null
    private var lay_IntervalEntry: LinearLayout? = null
    private var txt_onedate_1: TextView? = null
    private var lbl_onedate_1: TextView? = null
    private var spn_SelectProduct: Spinner? = null
    private var segmt_ReminderType: SegmentedRadioGroup? = null
    private var btn_Help: Button? = null
    private var btn_Exit: Button? = null
    private var rbtn_Repeat: RadioButton? = null
    private var rbtn_Onetime: RadioButton? = null
    /**
     * Index picked in whichever list dialog is open; both list dialogs reset it to -1 before
     * showing, and -1 on Done means nothing was picked.
     */
    private var selectedItem = 0
    private var lbl_Message: TextView? = null
    private var txt_Message: TextView? = null
    private var lay_ReminderSelection_layout: LinearLayout? = null

    /**
     * Set in onCreate; every alarm method dereferences it with !!, so they must run after
     * onCreate.
     */
    private var am: AlarmManager? = null
    /**
     * Last time chosen in the time picker, as a 24-hour hour and a minute; onCreateDialog passes
     * them as the picker's starting time when it builds the dialog.
     */
    private var hour = 0
    private var minute = 0
    
    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()

    /**
     * True only after a language change, so a rotation (the orientation follows the sensor) keeps
     * this screen.
     */
    public override fun onSaveInstanceState (outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key onCreate reads back; a restored Bundle without that key yields
        // false there.
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
     }

    /**
     * If activity is created after application language change
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        // A saved state exists only when the activity is being recreated, so a first launch skips
        // the language check.
        if (savedInstanceState != null) {
           val isChanged = savedInstanceState.getBoolean("isLanguageChanged")
           // After a language change this relaunches the app's launch activity on top of a cleared
           // stack and finishes this one. Execution still continues below and inflates the layout,
           // because finish() does not return early.
           if (isChanged)
           {
              val intent = baseContext.packageManager
                 .getLaunchIntentForPackage(baseContext.packageName)
              intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
              startActivity(intent)
              finish()
           }
        }

        setContentView(R.layout.setnotificationandinterval)
        am = getSystemService(ALARM_SERVICE) as AlarmManager
        btn_Help = findViewById<View>(R.id.btn_Notification_Help) as Button
        btn_Exit = findViewById<View>(R.id.btn_Notification_Exit) as Button
        segmt_ReminderType = findViewById<View>(R.id.segmt_ReminderType) as SegmentedRadioGroup
        // Registered before the radio buttons are checked below, so the texts written in the
        // branches below come after any callback that checking a button triggers, and they are the
        // ones left showing.
        segmt_ReminderType!!.setOnCheckedChangeListener(this)

        lay_ReminderSelection_layout = findViewById<View>(R.id.lay_ReminderSelectionScreen) as LinearLayout
        lay_DateTimelEntry = findViewById<View>(R.id.lay_DateTimelEntry) as LinearLayout
        lay_IntervalEntry = findViewById<View>(R.id.lay_IntervalEntry) as LinearLayout
        rbtn_Repeat = findViewById<View>(R.id.button_Repeat) as RadioButton
        rbtn_Onetime = findViewById<View>(R.id.button_Onetime) as RadioButton

        lbl_dayrepeat_1 = findViewById<View>(R.id.lbl_dayrepeat_1) as TextView
        txt_dayrepeat_1 = findViewById<View>(R.id.txt_dayrepeat_1) as TextView

        lbl_timerepeat_1 = findViewById<View>(R.id.lbl_timerepeat_1) as TextView
        txt_timerepeat_1 = findViewById<View>(R.id.txt_timerepeat_1) as TextView

        lbl_Message = findViewById<View>(R.id.lbl_Message) as TextView
        txt_Message = findViewById<View>(R.id.txt_Message) as TextView


        lbl_onedate_1 = findViewById<View>(R.id.lbl_onedate_1) as TextView
        txt_onedate_1 = findViewById<View>(R.id.txt_onedate_1) as TextView

        val preferences = getSharedPreferences(ShareConstants.mainPrefsName, Activity.MODE_PRIVATE)
        preferences.getBoolean(ShareConstants.SP_APPSTATE, false)
        // The same pattern is used by getDateTimeString. Text shown in txt_onedate_1 is later
        // parsed back with Date(String), so it must stay in a form that parser accepts.
        val df: DateFormat = SimpleDateFormat("MMM-dd-yyyy hh:mm aa", Locale.US)
        val date = Date()
        val oneTimeDate = df.format(date)

        txt_onedate_1!!.text = oneTimeDate

        // The mode and the last reminder texts live in static HACH_ACSmart fields, so reopening
        // the screen shows the last chosen mode again.
        if (HACH_ACSmart.repeatMode) {
            rbtn_Repeat!!.isChecked = true

            HACH_ACSmart.repeatMode = true
            lay_DateTimelEntry!!.visibility = View.GONE
            lay_IntervalEntry!!.visibility = View.VISIBLE

            // With no stored repeat reminder (the field still holds the "" literal), the day field
            // shows the placeholder string and the time field shows the current time.
            if (HACH_ACSmart.latestRepeatAlarmDay === "") {
                txt_dayrepeat_1!!.setText(R.string.daysRepaet)
                txt_timerepeat_1!!.text = oneTimeDate
            } else {
                txt_dayrepeat_1!!.text = HACH_ACSmart.latestRepeatAlarmDay
                txt_timerepeat_1!!.text = HACH_ACSmart.latestRepeatAlarm
            }
        } else {
            HACH_ACSmart.repeatMode = false
            rbtn_Onetime!!.isChecked = true
            lay_IntervalEntry!!.visibility = View.GONE
            lay_DateTimelEntry!!.visibility = View.VISIBLE

            // Unlike switching to one-time through the group, which always shows the current time,
            // reopening the screen restores the last scheduled one-time text.
            if (HACH_ACSmart.latestOnceAlarm === "") {
                txt_onedate_1!!.text = oneTimeDate
            } else {
                txt_onedate_1!!.text = HACH_ACSmart.latestOnceAlarm
            }
        }
        btn_Help!!.setOnClickListener(this)
        btn_Exit!!.setOnClickListener(this)
        txt_onedate_1!!.setOnClickListener(this)
        txt_dayrepeat_1!!.setOnClickListener(this)
        txt_timerepeat_1!!.setOnClickListener(this)
        txt_Message!!.setOnClickListener(this)
    }

    /**
     * Only updates the views and HACH_ACSmart.repeatMode; this method neither schedules nor
     * cancels an alarm.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val df: DateFormat = SimpleDateFormat("MMM-dd-yyyy hh:mm aa", Locale.US)
        val date = Date()
        val oneTimeDate = df.format(date)

        // Compared by identity, so only changes from the segmented group are handled.
        if (group === segmt_ReminderType) {
            if (checkedId == R.id.button_Repeat) {
                HACH_ACSmart.repeatMode = true
                lay_ReminderSelection_layout!!.setBackgroundResource(R.drawable.aquachek_screen_bg)
                lay_DateTimelEntry!!.visibility = View.GONE
                lay_IntervalEntry!!.visibility = View.VISIBLE

                if (HACH_ACSmart.latestRepeatAlarmDay === "") {
                    txt_dayrepeat_1!!.setText(R.string.daysRepaet)
                    txt_timerepeat_1!!.text = oneTimeDate
                } else {
                    txt_dayrepeat_1!!.text = HACH_ACSmart.latestRepeatAlarmDay
                    txt_timerepeat_1!!.text = HACH_ACSmart.latestRepeatAlarm
                }
            } else if (checkedId == R.id.button_Onetime) {
                HACH_ACSmart.repeatMode = false
                lay_ReminderSelection_layout!!.setBackgroundResource(R.drawable.aquachek_screen_bg)
                lay_IntervalEntry!!.visibility = View.GONE
                lay_DateTimelEntry!!.visibility = View.VISIBLE


                // Always resets to the current time, so any stored HACH_ACSmart.latestOnceAlarm is
                // not shown after switching.
                txt_onedate_1!!.text = oneTimeDate

            }
        }
    }

    /**
     * Dispatches by reference identity against the views bound in onCreate.
     */
    override fun onClick(v: View) {
        if (v === btn_Help) {
            val i = Intent(this, HelpScreen::class.java)
            // The help page follows the mode currently selected.
            if (HACH_ACSmart.repeatMode)
                i.putExtra("filepath", "file:///android_asset/RemindersRepeatPage.html")
            else
                i.putExtra("filepath", "file:///android_asset/RemindersOncePage.html")
            i.putExtra("isWelcome", false)
            startActivity(i)
        } else if (v === btn_Exit) {
            finish()
        } else if (v === txt_onedate_1) {
            // One-time reminders go straight to the date-time picker; repeat reminders start with
            // the day list, which then opens the time picker.
            callDateTimeDialogForOneTime(v, txt_onedate_1)
        } else if (v === txt_dayrepeat_1) {
            alertboxWithListView(v, txt_dayrepeat_1)
        } else if (v === txt_Message) {
            alertboxWithListViewMessages(v, txt_Message)
        }
    }

    /**
     * Runs after alertboxWithListView has set selectedDays, repeatedDay_repeatonce and
     * repeatedDate_repeatonce, since that dialog opens this picker; it combines those with the
     * picked time and schedules the alarm.
     */
    private val timePickerListener = TimePickerDialog.OnTimeSetListener { view, selectedHour, selectedMinute ->
        hour = selectedHour
        minute = selectedMinute

        // Both values are zero-padded to two digits, so 7 becomes the zero string followed by "7".
        // The picker's 24-hour value is shown on the 12-hour clock, beside its AM/PM marker.
        val argHour = pad(if (hour % 12 == 0) 12 else hour % 12)
        val argMinute = pad(minute)
        val argAmPm = getAMPM(selectedHour, selectedMinute)

        HACH_ACSmart.repeatedTime = argHour + ":" + argMinute + " " + argAmPm
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = hour
        cal[Calendar.MINUTE] = minute
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0

        val j = txt_dayrepeat_1!!.text.toString() + "timeRepeat" + HACH_ACSmart.repeatedTime

        println(j)
        // The day field shows the chosen day text and the date field the computed date, each
        // followed by the formatted time.
        txt_dayrepeat_1!!.text = HACH_ACSmart.repeatedDay_repeatonce + " " + HACH_ACSmart.repeatedTime
        txt_timerepeat_1!!.text = HACH_ACSmart.repeatedDate_repeatonce + " " + HACH_ACSmart.repeatedTime

        // Schedules from the picker's 24-hour values, not from the formatted text.
        setAlarmAfterSelectedDays(hour, minute)

        // Stored so onCreate and onCheckedChanged can show these texts again when repeat mode is
        // shown.
        HACH_ACSmart.selectedHour = hour
        HACH_ACSmart.selectedMinute = minute
        HACH_ACSmart.latestRepeatAlarm = HACH_ACSmart.repeatedDate_repeatonce + " " + HACH_ACSmart.repeatedTime
        HACH_ACSmart.latestRepeatAlarmDay = HACH_ACSmart.repeatedDay_repeatonce + " " + HACH_ACSmart.repeatedTime
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(id: Int): Dialog? {

        // The managed-dialog mechanism builds this once per id and reuses it afterwards; the last
        // argument shows the picker in 24-hour mode.
        if (id == TIME_DIALOG_ID) return TimePickerDialog(this, timePickerListener, hour, minute, true)
        return null
    }

    /**
     * Only the hour decides the result, because Calendar derives AM_PM from HOUR_OF_DAY. Hours
     * 0–11 give the AM string and 12–23 the PM string, and neither the added days nor the minute
     * changes it. AM_PM is always AM or PM, so the empty default is never returned.
     */
    private fun getAMPM(selectedHour: Int, selectedMinute: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, HACH_ACSmart.selectedDays)
        cal[Calendar.HOUR_OF_DAY] = selectedHour
        cal[Calendar.MINUTE] = selectedMinute
        var ampm = ""
        if (cal[Calendar.AM_PM] == Calendar.AM) ampm = getString(R.string.AM)
        else if (cal[Calendar.AM_PM] == Calendar.PM) ampm = getString(R.string.PM)
        return ampm
    }

    /**
     * Same AM/PM mapping for an existing Calendar, with anything not AM treated as PM.
     */
    private fun getAMPM(calendar: Calendar): String {
        val ampm = if (calendar[Calendar.AM_PM] == Calendar.AM) getString(R.string.AM) else getString(R.string.PM)
        return ampm
    }

    /**
     * Values from 10 up are returned as plain digits; smaller ones get the zero string in front,
     * so 9 becomes two characters and 12 stays "12".
     */
    private fun pad(c: Int): String {
        return if (c >= 10) c.toString() + "" else getString(R.string.zero) + "" + c.toString()
    }

    /**
     * The formatted result is written to txt_oneDate, but the alarm time is read back from
     * txt_onedate_1, so both must be the same view, as they are when onClick calls this.
     */
    fun callDateTimeDialogForOneTime(v: View, txt_oneDate: TextView?) {
        val dateTimePicker = CustomDateTimePicker(this,
                object : CustomDateTimePicker.ICustomDateTimeListener {
                    override fun onSet(dialog: Dialog, calendarSelected: Calendar, dateSelected: Date, year: Int, monthFullName: String, monthShortName: String, monthNumber: Int, date: Int, weekDayFullName: String, weekDayShortName: String, hour24: Int, hour12: Int, min: Int, sec: Int, AM_PM: String, view: View) {

                        // Start of today; earlier dates are rejected
                        val c = Calendar.getInstance()
                        c[Calendar.HOUR_OF_DAY] = 0
                        c[Calendar.MINUTE] = 0
                        c[Calendar.SECOND] = 0
                        c[Calendar.MILLISECOND] = 0

                        // Only dates before today's midnight are rejected; a time earlier today
                        // passes, and AlarmManager fires an alarm whose time has already passed
                        // right away.
                        if (dateSelected.before(Date(c.timeInMillis))) {
                            val title = getString(R.string.ImproperDateSel)
                            val mymessage = getString(R.string.PastDateSelected)
                            alertbox(title, mymessage)
                        } else {
                            txt_oneDate!!.text = getDateTimeString(dateSelected)

                            if (txt_onedate_1!!.text.isEmpty()) {
                                Toast.makeText(this@SetNotificationIntervalActivity, getString(R.string.SetReminder), Toast.LENGTH_LONG).show()
                            } else {
                                val myTime = txt_onedate_1!!.text.toString()
                                // The millisecond time comes from re-parsing the shown text, whose
                                // pattern has no seconds, so the alarm falls on the whole minute.
                                val oldDate = Date(myTime)
                                val oneTimeLong = oldDate.time
                                setOneTimeAlarm(oneTimeLong)
                                // Stored so that reopening the screen in one-time mode shows this
                                // reminder again.
                                HACH_ACSmart.latestOnceAlarm = getDateTimeString(dateSelected)
                            }
                        }

                    }

                    override fun onCancel() {
                    }
                })
        dateTimePicker.showDialog()
    }
    /**
     * Shows any title and message; the OK button only dismisses the box.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    /**
     * The indexed assignment calls AlarmManager.set. The request code 0 and the TimeAlarm target
     * match the other alarm methods, so this alarm replaces any reminder they scheduled.
     * RTC_WAKEUP wakes the device at remindDate, a wall-clock time in milliseconds.
     */
    fun setOneTimeAlarm(remindDate: Long) {
        val intent = Intent(this, TimeAlarm::class.java)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        val operation = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        am!![AlarmManager.RTC_WAKEUP, remindDate] = operation
    }

    /**
     * Targets today plus HACH_ACSmart.selectedDays at the given hour and minute, while seconds and
     * milliseconds keep the current clock's values. For selectedDays 3, hour 19 and minute 5, the
     * alarm falls three days from now at 19:05. It is scheduled once with set, not as a repeating
     * alarm.
     */
    fun setAlarmAfterSelectedDays(selectedHour: Int, selectedMinute: Int) {
        val intent = Intent(this, TimeAlarm::class.java)
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, HACH_ACSmart.selectedDays)
        cal[Calendar.HOUR_OF_DAY] = selectedHour
        cal[Calendar.MINUTE] = selectedMinute
        val operation = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        am!![AlarmManager.RTC_WAKEUP, cal.timeInMillis] = operation
    }

    /**
     * Fires 50,000 ms (50 s) after the call; RTC does not wake a sleeping device, so delivery can
     * wait until the device wakes.
     */
    fun setRepeatTimeAlarm(remindDate: Long) {
        val intent = Intent(this, TimeAlarm::class.java)
        val operation = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        am!![AlarmManager.RTC, System.currentTimeMillis() + 50000] = operation
    }

    @Suppress("DEPRECATION")
    private fun setNotification() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val tickerText = getString(R.string.AquaCheckSmartTest)
        // The notification's timestamp comes from parsing the shown text with Date(String).
        val myTime = txt_Date_Time!!.text.toString()
        val oldDate = Date(myTime)
        val displayTime = oldDate.time
        val context = applicationContext
        val contentTitle: CharSequence = getString(R.string.AquaCheckSmartTest)
        val contentText: CharSequence = getString(R.string.NotiDesc) + spn_SelectProduct!!.selectedItem.toString()
        val notificationIntent = Intent(this, ACSmartActivity::class.java)
        PendingIntent.getActivity(this, 0, notificationIntent, 0)
        // Posted under id 1, so a later notify with id 1 replaces it.
        val notification = Notification(R.drawable.aquachek_icon, tickerText, displayTime)
        manager.notify(1, notification)
    }

    /**
     * The id that alertboxWithListView passes to showDialog and that onCreateDialog checks.
     */
    private var TIME_DIALOG_ID = 999

    @Suppress("DEPRECATION")
    protected fun alertboxWithListView(v: View, txt_repeatday: TextView?) {
        val digitList = resources.getStringArray(R.array.days)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.ChooseNoOfDays))
        selectedItem = -1
        builder.setSingleChoiceItems(digitList, -1) { dialog, item -> selectedItem = item }

        builder.setCancelable(true)
        builder.setSingleChoiceItems(digitList, -1) { dialog, item -> selectedItem = item }
        builder.setPositiveButton(getString(R.string.Done)) { dialog, which ->
            if (selectedItem == -1) {

                // Done with no choice shows an error box; the list dialog still closes, so the
                // user has to tap the field again.
                val title = getString(R.string.ImproperSelection)
                val mymessage = getString(R.string.PlsSelNoOfDays)
                alertbox(title, mymessage)
            } else {
                txt_dayrepeat_1!!.text = String.format(getString(R.string.subDays), digitList[selectedItem])
                HACH_ACSmart.repeatedDay_repeatonce = String.format(getString(R.string.subDays), digitList[selectedItem])
                // The chosen entry is parsed as an Int, so every entry of R.array.days must be
                // plain integer text, or toInt throws NumberFormatException.
                HACH_ACSmart.selectedDays = digitList[selectedItem].toString().toInt()


                // Sets repeatedDate_repeatonce before the picker opens, because timePickerListener
                // reads it.
                getDateforSelectedDay(digitList[selectedItem].toString())
                this@SetNotificationIntervalActivity.showDialog(TIME_DIALOG_ID)
           }
        }

        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
        builder.show()
    }


    /**
     * Formats the date that is days from now with the date-only US pattern, then parses that text
     * back with Date(String) and formats it again. The time of day is dropped, and days must be
     * integer text.
     */
    private fun getDateforSelectedDay(days: String) {
        val currentTime = Calendar.getInstance()
        val formatter = SimpleDateFormat("MMM-dd-yyyy", Locale.US)
        currentTime.add(Calendar.DATE, days.toInt())

        val convertedStringDate = formatter.format(currentTime.time)

        println("HACH_ACSmart.repeatedTime" + HACH_ACSmart.repeatedTime + convertedStringDate)
        txt_timerepeat_1!!.text = getDateString(Date(convertedStringDate))
        HACH_ACSmart.repeatedDate_repeatonce = getDateString(Date(convertedStringDate))
    }

    // This is to Handle Back Press
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Back finishes this screen; other keys, such as volume, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        // Returning true for Back marks the key as consumed, so the framework's own back handling
        // does not also run.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    protected fun alertboxWithListViewMessages(v: View, txt_messages: TextView?) {
        // A list entry equal to the localized Custom string opens a free-text popup instead of
        // being used directly.
        val messages = resources.getStringArray(R.array.actoinper)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.ChooseMessage))
        selectedItem = -1
        builder.setSingleChoiceItems(messages, -1) { dialog, item -> selectedItem = item }
        builder.setCancelable(true)
        builder.setSingleChoiceItems(messages, -1) { dialog, item -> selectedItem = item }
        builder.setPositiveButton(getString(R.string.Done)) { _, _ ->
            if (selectedItem == -1) {

                val title = getString(R.string.ImproperSelection)
                val mymessage = getString(R.string.plsChooseMessage)
                alertbox(title, mymessage)
            } else if (messages[selectedItem] == getString(R.string.Custom)) {
                showPopUpForCustomMessage(v, txt_Message)
            } else {
                txt_Message!!.text = messages[selectedItem]
                HACH_ACSmart.message = txt_Message!!.text.toString()
            }
        }

        // Cancel finishes the whole screen, not only this dialog.
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }
        builder.show()
    }

    /**
     * Prefilled with the default message, with the cursor placed at its end; Done copies whatever
     * text is there, empty included, into txt_custom and HACH_ACSmart.message.
     */
    protected fun showPopUpForCustomMessage(v: View, txt_custom: TextView?) {
        val alert = AlertDialog.Builder(this)
        alert.setTitle(getString(R.string.ProvideCustomMessage))

        // Set an EditText view to get user input
        val input = EditText(this)
        input.setText(R.string.TestTheWater)
        input.setSelection(input.text.length)
        alert.setView(input)
        alert.setCancelable(true)

        alert.setPositiveButton(getString(R.string.Done)) { _, _ ->
            val value = input.text.toString()
            txt_custom!!.text = value
            HACH_ACSmart.message = txt_custom.text.toString()
        }

        // As in the message list, Cancel finishes the screen.
        alert.setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }

        alert.show()
    }


    /**
     * Toggles the soft keyboard: shows it when hidden and hides it when shown.
     */
    private fun showKeyboard(v: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

  


    companion object {
        /**
         * Uses the same US pattern as onCreate, so restored and newly picked texts read alike and
         * month abbreviations stay English whatever the app language. Each call builds its own
         * formatter, so no SimpleDateFormat instance is shared.
         */
        private fun getDateTimeString(itemValue: Date): String {
            val df: DateFormat = SimpleDateFormat("MMM-dd-yyyy hh:mm aa",Locale.US)
            return df.format(itemValue)
        }

        /**
         * Date-only form used for the repeat date field and for the round trip in
         * getDateforSelectedDay.
         */
        private fun getDateString(itemValue: Date): String {
            val df: DateFormat = SimpleDateFormat("MMM-dd-yyyy", Locale.US)
            return df.format(itemValue)
        }
    }


}
