/*
 * Builds the whole dialog in code when constructed, so a caller only supplies the listener and
 * calls showDialog. The pickers and the button row are stacked vertically inside a ScrollView.
 * Both buttons send their clicks to the one onClick, which tells them apart by identity and
 * dismisses the dialog in both cases.
 */
package com.tortavan.aquacheksmart.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * A dialog with a date picker, a time picker and Set / Cancel buttons. Set hands the picked
 * moment (seconds 0) to onSet in every form the listener takes and closes the dialog; Cancel calls
 * onCancel and closes it. monthNumber is Calendar.MONTH (0 for January); hour12 runs 1 to 12.
 */
class CustomDateTimePicker(activity: Activity, private val iCustomDateTimeListener: ICustomDateTimeListener) : View.OnClickListener {
    /**
     * The dialog and its pickers live as long as this object. Calling showDialog again reopens
     * them with the values last picked.
     */
    private val dialog = Dialog(activity)
    private val datePicker = DatePicker(activity, null, 0, android.R.style.Widget_DatePicker)
    private val timePicker = TimePicker(activity)
    private val btn_Set = Button(activity)
    private val btn_Cancel = Button(activity)

    interface ICustomDateTimeListener {
        fun onSet(dialog: Dialog, calendarSelected: Calendar, dateSelected: Date, year: Int, monthFullName: String, monthShortName: String, monthNumber: Int, date: Int, weekDayFullName: String, weekDayShortName: String, hour24: Int, hour12: Int, min: Int, sec: Int, AM_PM: String, view: View)

        fun onCancel()
    }

    init {
        btn_Set.text = "Set"
        btn_Cancel.text = "Cancel"
        btn_Set.setOnClickListener(this)
        btn_Cancel.setOnClickListener(this)
        val buttons = LinearLayout(activity)
        // Cancel is added first, so it sits on the left. The zero width with weight 1 gives each
        // button half the row.
        buttons.addView(btn_Cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(btn_Set, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(datePicker)
        layout.addView(timePicker)
        layout.addView(buttons)
        // The ScrollView keeps the buttons reachable when the two pickers are taller than the
        // screen.
        val scroll = ScrollView(activity)
        scroll.addView(layout)
        // The platform requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(scroll)
    }

    fun showDialog() {
        dialog.show()
    }

    override fun onClick(v: View) {
        if (v === btn_Set) {
            val calendar = Calendar.getInstance()
            // DatePicker.month is 0-based like Calendar.MONTH, and TimePicker.hour runs 0 to 23.
            // For example, 2:05 PM gives HOUR_OF_DAY 14 and HOUR 2, while midnight gives HOUR 0,
            // which is reported as hour12 12.
            calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
            // Calendar.getInstance keeps the current milliseconds. Clearing them makes two Sets of
            // the same minute yield equal Dates.
            calendar[Calendar.MILLISECOND] = 0
            val time = calendar.time
            // SimpleDateFormat uses the default locale, so the month and weekday names and AM_PM
            // follow the device language. For example, "MMMM" gives the full month name and "MMM"
            // its short form.
            iCustomDateTimeListener.onSet(dialog, calendar, time, calendar[Calendar.YEAR],
                    SimpleDateFormat("MMMM").format(time), SimpleDateFormat("MMM").format(time),
                    calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH],
                    SimpleDateFormat("EEEE").format(time), SimpleDateFormat("EEE").format(time),
                    calendar[Calendar.HOUR_OF_DAY], if (calendar[Calendar.HOUR] == 0) 12 else calendar[Calendar.HOUR],
                    calendar[Calendar.MINUTE], calendar[Calendar.SECOND], SimpleDateFormat("a").format(time), v)
        } else {
            // Only the Cancel button reaches here. Closing the dialog any other way does not call
            // onCancel.
            iCustomDateTimeListener.onCancel()
        }
        // onSet receives the dialog while it is still showing; it closes here after the listener
        // returns.
        dialog.dismiss()
    }
}
