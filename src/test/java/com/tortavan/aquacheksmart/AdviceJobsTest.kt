/*
 * Drives ColorSelectionActivity under Robolectric as a user would, and checks the text left in
 * HACH_ACSmart.treatmentPrescription. Each test writes the shared preferences through open, then
 * launches the screen. It then enters readings by picking pad colours or typing into the six
 * manual fields, and presses Next. next polls the main looper until either an alert refuses the
 * entry or a new activity starts. alert reads the latest alert and closes it, so each check sees
 * only a fresh one.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.tortavan.aquacheksmart.utils.CircularSeekBar
import com.tortavan.aquacheksmart.utils.ShareConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Robolectric supplies the Android classes on the JVM, so views, dialogs and preferences work
 * without a device.
 */
@RunWith(RobolectricTestRunner::class)
class AdviceJobsTest {
    /**
     * The same application context the activity uses for its preferences and strings.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Ids of the manual fields in screen order. Field n, counted from 1, is fields[n - 1].
     */
    private val fields = intArrayOf(R.id.val_chemical_1, R.id.val_chemical_2, R.id.val_chemical_3, R.id.val_chemical_4, R.id.val_chemical_5, R.id.val_chemical_6)

    /** Saves what strip selection and the pool screen leave, then opens the test entry as the details screen does. */
    private fun open(product: Int, mode: Int, type: Int = 0, gallons: Float = 20000f, us: Boolean = true, pool: Boolean = true): Activity {
        // HACH_ACSmart is static and shared across tests. This list is emptied so nothing from an
        // earlier launch stays in it.
        HACH_ACSmart.productsList.clear()
        // commit writes synchronously, so the values are stored before the activity is created.
        app.getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE).edit()
            .putInt(ShareConstants.SP_CHEMICAL_MODE, mode).putInt(ShareConstants.SP_SELECTED_PRODUCT, product)
            .putInt(ShareConstants.SP_CHLORINETYPE, type).putFloat(ShareConstants.SP_ACTUALVOLUME, gallons)
            .putBoolean(ShareConstants.SP_UNITSMODE, us).putBoolean(ShareConstants.SP_WATER_BODY_MODE, pool).commit()
        // setup moves the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(ColorSelectionActivity::class.java, Intent(app, ColorSelectionActivity::class.java)).setup().get()
    }

    private fun field(a: Activity, n: Int) = a.findViewById<EditText>(fields[n - 1])

    /** Taps a pad row and picks entry [index] of the colour dialog it opens. */
    private fun pick(a: Activity, row: Int, index: Int) {
        // The click opens the colour dialog for that row, which then becomes the latest dialog.
        a.findViewById<View>(row).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list_color_pads)
        // getView builds a fresh row to pass, so the click does not depend on the list having laid
        // out its own children.
        list.performItemClick(list.adapter.getView(index, null, list), index, 0)
    }

    /** Types into the manual fields from the first on. */
    private fun type(a: Activity, vararg values: String) {
        // Switching to manual entry carries the picked values into the fields. Called with no
        // values, it only switches.
        a.findViewById<View>(R.id.button_ManualEntry).performClick()
        values.forEachIndexed { i, v -> field(a, i + 1).setText(v) }
    }

    /** Types [value] into field [n] and moves the focus away, as the user leaving it. */
    private fun leave(a: Activity, n: Int, value: String) {
        field(a, n).setText(value)
        // Gaining and then losing focus fires the field's focus-change handling, where the leaving
        // check runs.
        field(a, n).requestFocus()
        field(a, n).clearFocus()
    }

    /** The message of the alert on screen, closing it; null when none is up. */
    private fun alert(): String? {
        // Idling first lets a posted alert actually show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        // Since each call dismisses the alert it returns, a second call without a new alert gives
        // null.
        if (d == null || !d.isShowing) return null
        d.dismiss()
        return shadowOf(d).message.toString()
    }

    /** Presses Next; the screen it starts once the advice is built, or null when an alert refuses it. */
    private fun next(a: Activity): String? {
        // The advice is built off the main thread, and only its onPostExecute, run by idling the
        // looper, starts the next screen. So this polls for up to 10 s.
        a.findViewById<View>(R.id.btn_ColorNext).performClick()
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true) return null
            // Returns the class name of the started screen, which is compared with advice.
            shadowOf(a).nextStartedActivity?.let { return it.component!!.className }
            Thread.sleep(20)
        }
        return null
    }

    private val advice = PrescriptionActivity::class.java.name
    private fun s(id: Int) = app.getString(id)

    // Job 6: pads picked from their dialog, salt from its dial, then typed values, a refused one, and Next.
    @Test
    fun testEntryPicksPadsDialsSaltAndTypesValues() {
        // Taps pad 1 and picks entry 1, which the asserts show as pH 6.8.
        val a = open(1, 0)
        pick(a, R.id.lay_pad_1, 1)
        val pad = a.findViewById<TextView>(R.id.selected_pad_1)
        assertEquals("6.8", pad.text.toString())
        assertEquals(0xFFF8C471.toInt(), (pad.background as ColorDrawable).color)
        a.findViewById<View>(R.id.lay_pad_7).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dial = ShadowAlertDialog.getLatestAlertDialog()
        val seek = dial.findViewById<CircularSeekBar>(R.id.circular_salt_control)
        // A touch at the right edge on the centre line gives atan2 0, then (0 + 450) % 360 = 90
        // degrees. That is round(90 × 550 / 360) = 138, and 1500 + 10 × 138 = 2880 ppm.
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seek.width - 1f, seek.height / 2f, 0))
        dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2880", a.findViewById<TextView>(R.id.txt_progress_salt).text.toString())
        type(a)
        // Fields the pads did not set come up as zeros.
        assertEquals(listOf("6.8", "0.0", "0", "0", "2880"), (1..5).map { field(a, it).text.toString() })
        // setText alone does not run the leaving check, so 100 is kept without an alert.
        field(a, 3).setText("100")
        // 8.5 is outside the pH range. It is refused once on leaving the field and again when Next
        // is pressed.
        leave(a, 1, "8.5")
        assertEquals(s(R.string.hintPH), alert())
        assertNull(next(a))
        assertEquals(s(R.string.hintPH), alert())
        // Fixing the field without leaving it is enough, because Next checks all fields again.
        field(a, 1).setText("6.8")
        assertEquals(advice, next(a))
        val text = HACH_ACSmart.treatmentPrescription
        assertTrue(text.startsWith("Your value is 6.8 pH. This is below the ideal range of 7.4 to 7.6  pH.<br>Recommendation: Add 2lbs of pH increaser"))
        assertTrue(text.contains("<br><br>Your value is 100 ppm. This is within the acceptable range"))
        assertTrue(text.endsWith("Your value is 2880 ppm. This is below the ideal range of 3200  ppm to 3600  ppm (or the range your salt chlorinator's maker gives).<br>Recommendation: Add 67lbs 8oz pool salt (sodium chloride) to raise the salt level.<br><br>"))
    }

    // Job 7: Yellow strip typed by hand, chlorine mode, liquid chlorine, 20,000 US gallons.
    @Test
    fun yellowTypedByHandGivesFourAdvicesWithDoses() {
        // Chlorine type 1; the four typed values are pH, free chlorine, alkalinity and cyanuric
        // acid. The advice follows the strip's order in GeneratePrescription.
        val a = open(0, 0, type = 1)
        type(a, "6.8", "0.5", "60", "5")
        assertEquals(advice, next(a))
        assertEquals("Your value is 6.8 pH. This is below the ideal range of 7.4 to 7.6  pH.<br>Recommendation: Add 2lbs of pH increaser (sodium carbonate) to raise pH.<br><br>" +
                "Your value is 0.5 ppm. This is below the ideal range of 2 to 4  ppm.<br>Recommendation: Add 10fl oz Liquid chlorine (sodium hypochlorite) to raise free chlorine.<br><br>" +
                "Your value is 60 ppm. This is within the acceptable range; the ideal range is 80 to 120  ppm.<br><br>" +
                "Your value is 5 ppm. This is below the ideal range of 30 to 50  ppm.<br>Recommendation: Add 4lbs cyanuric acid (stabilizer) to raise the cyanuric acid level.<br><br>",
            HACH_ACSmart.treatmentPrescription)
    }

    // Job 7: Select 7-in-1 picked by pads in bromine mode, metric units, 20,000 US gallons.
    @Test
    fun selectStripInBromineModeByPadsGivesFiveAdvicesInMetric() {
        // us = false switches the doses to metric, as the expected grams and kilograms show.
        val a = open(1, 1, us = false)
        pick(a, R.id.lay_pad_1, 1)
        pick(a, R.id.lay_pad_2, 1)
        pick(a, R.id.lay_pad_3, 1)
        pick(a, R.id.lay_pad_4, 2)
        pick(a, R.id.lay_pad_5, 4)
        assertEquals(advice, next(a))
        assertEquals("Your value is 100 ppm. This is below the ideal range of 200 to 400  ppm.<br>Recommendation: Add 11kg 340g calcium chloride to raise total hardness.<br><br>" +
                "Your value is 1.0 ppm. This is within the acceptable range; the ideal range is 2 to 3  ppm.<br><br>" +
                "Your value is 6.8 pH. This is below the ideal range of 7.4 to 7.6  pH.<br>Recommendation: Add 907g of pH increaser (sodium carbonate) to raise pH.<br><br>" +
                "Your value is 80 ppm. This is within the acceptable range; the ideal range is 80 to 120  ppm.<br><br>" +
                "Your value is 150 ppm. This is above the ideal range of 30 to 50  ppm.<br>Recommendation: Partly drain the water and refill with fresh water, or ask a pool professional for advice.<br><br>",
            HACH_ACSmart.treatmentPrescription)
    }

    // Rule: each manual field refuses an empty or out-of-range value with its hint, on leaving it and on Next; its limit itself passes.
    @Test
    fun manualEntryChecksEachFieldAgainstItsRange() {
        // product, mode, then per field: number, refused value, hint on leaving, hint on Next, limit that passes
        val groups = listOf(
            listOf(4, 0, 1, "1001", R.string.hintTH, R.string.hintTH, "1000", 2, "10.5", R.string.hintTC, R.string.hintTC, "10",
                3, "10.5", R.string.hintFC, R.string.hintFC, "10", 4, "6.1", R.string.hintPH, R.string.hintPH, "8.4",
                5, "241", R.string.hintTA, R.string.hintTA, "240", 6, "", R.string.hintCA, R.string.hintCA, "0", 6, "301", R.string.hintCA, R.string.hintCA, "300"),
            listOf(1, 0, 1, "8.5", R.string.hintPH, R.string.hintPH, "6.2", 5, "1499", R.string.hintSalt, R.string.hintSalt, "7000",
                5, "7001", R.string.hintSalt, R.string.hintSalt, "1500"),
            listOf(0, 1, 2, "21", R.string.hintTB1, R.string.hintTB, "20"),
            listOf(0, 2, 1, "3.1", R.string.hintCopperIon, R.string.hintCopperIon, "3"),
            listOf(2, 2, 1, "61", R.string.hintBiguanide, R.string.hintBiguanide, "60"),
            listOf(3, 2, 1, "91", R.string.hintPeroxide, R.string.hintPeroxide, "90"))
        // Each group opens a fresh screen in manual mode. The hint shown on leaving a field can
        // differ from the one shown on Next, as with hintTB1 and hintTB.
        for (g in groups) {
            val a = open(g[0] as Int, g[1] as Int)
            type(a)
            // i walks 2, 7, 12 and so on. A group with 7 fields has 2 + 7 × 5 = 37 items, so its
            // last block starts at 32.
            for (i in 2 until g.size step 5) {
                val n = g[i] as Int
                leave(a, n, g[i + 1] as String)
                assertEquals("field $n of $g", s(g[i + 2] as Int), alert())
                assertNull(next(a))
                assertEquals("Next with field $n of $g", s(g[i + 3] as Int), alert())
                // The field is reset to its limit before the next field is tested. Only then can
                // the final Next succeed.
                leave(a, n, g[i + 4] as String)
                assertNull("limit of field $n of $g", alert())
            }
            // With every field at its limit, Next must reach the advice screen.
            assertEquals("limits of $g", advice, next(a))
        }
    }

    // Rule: ShockChek is entered only by pad picking and the TruTest strips only by typing; both reach the advice.
    @Test
    fun shockChekOnlyByPadsAndTruTestStripsOnlyByTyping() {
        val shock = open(3, 0)
        assertFalse(shock.findViewById<View>(R.id.button_ManualEntry).isEnabled)
        assertEquals(View.GONE, shock.findViewById<View>(R.id.manualEntry_layout).visibility)
        pick(shock, R.id.lay_pad_1, 1)
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list_color_pads)
        // The ShockChek colour list has three entries. Entry 1 has an empty label, yet it still
        // sets both pads to its colour.
        assertEquals(3, list.adapter.count)
        assertEquals("", (list.adapter.getView(1, null, list) as TextView).text.toString())
        for (pad in listOf(R.id.selected_pad_1, R.id.selected_pad_2))
            assertEquals(0xFF884EA0.toInt(), (shock.findViewById<View>(pad).background as ColorDrawable).color)
        assertEquals(advice, next(shock))
        // Only one of the two ShockChek texts is non-empty, so the advice is a single paragraph.
        assertEquals("<br>" + s(R.string.RecShockTreatatTime) + "<br><br>", HACH_ACSmart.treatmentPrescription)

        for ((product, mode) in listOf(2 to 0, 3 to 1)) {
            // A small volume, with the pool flag following the mode.
            val a = open(product, mode, gallons = 500f, pool = mode == 0)
            assertFalse(a.findViewById<View>(R.id.button_VisualEntry).isEnabled)
            assertEquals(View.GONE, a.findViewById<View>(R.id.visualEntry_layout).visibility)
            // The fields are typed directly, since manual entry is the only mode these strips
            // allow.
            listOf("1", "120", "7.5").forEachIndexed { i, v -> field(a, i + 1).setText(v) }
            assertEquals(advice, next(a))
            // Only the first advice depends on the mode; alkalinity and pH read the same in both.
            assertEquals((if (mode == 0) "Your value is 1.0 ppm. This is below the ideal range of 2 to 4  ppm.<br>Recommendation: Add 0.2oz Dichlor (56%) to raise free chlorine."
                else "Your value is 1.0 ppm. This is below the ideal range of 2 to 4  ppm.<br>Recommendation: Add 0.1oz bromine tablets (BCDMH) to raise the bromine level.") +
                "<br><br>Your value is 120 ppm. This is within the acceptable range; the ideal range is 80 to 120  ppm.<br><br>" +
                "Your value is 7.5 pH. This is within the acceptable range; the ideal range is 7.4 to 7.6  pH.<br><br>", HACH_ACSmart.treatmentPrescription)
        }
    }
}
