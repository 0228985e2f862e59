/*
 * Robolectric tests that drive the advice, history and saved-report screens and check what they
 * show, store and start. Each test builds real activities and presses their buttons with
 * performClick. Results are read from the views, from the report rows DatabaseManager returns, and
 * from the Intents and dialogs the shadows record. advice() writes the shared preferences and the
 * static advice text before the screen is built, because the screen reads them. alert() and
 * started() idle the main looper before they look, and started() also polls so that background
 * work such as PDF writing can finish.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.StrictMode
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.tortavan.aquacheksmart.utils.DatabaseManager
import com.tortavan.aquacheksmart.utils.PrescriptionList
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Where the print path is expected to write its PDF. The tests delete this file, compare the
     * shared Uri with it, and in the failure case put a plain file where its folder goes.
     */
    private val pdf = File(app.getExternalFilesDir(null), "AquaChekReports/testreport.pdf")
    /**
     * Raw advice as stored. The double space and the trailing <br><br> are kept in the saved row,
     * while the screen shows them rendered as one space, a blank line and the note.
     */
    private val text = "Your value is 7.5 pH. This is within the acceptable range; the ideal range is 7.4 to 7.6  pH.<br><br>"

    /** Opens the advice screen as GeneratePrescription does, over the settings the earlier screens saved. */
    private fun advice(): Activity {
        // Cleared so that no product list left over from earlier steps adds to the report. These
        // statics and the preferences below are set before buildActivity so the screen sees them
        // during setup.
        HACH_ACSmart.productsList.clear()
        HACH_ACSmart.treatmentPrescription = text
        // Mode 0 with product 1 shows as "Salt strip", and water-body mode true makes the report
        // say "Pool". commit() writes synchronously, so the values are there before the activity
        // is built.
        app.getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE).edit()
            .putInt(ShareConstants.SP_CHEMICAL_MODE, 0).putInt(ShareConstants.SP_SELECTED_PRODUCT, 1)
            .putString(ShareConstants.SP_TOTALVOLUME, "20,000 US Gal").putBoolean(ShareConstants.SP_WATER_BODY_MODE, true).commit()
        return Robolectric.buildActivity(PrescriptionActivity::class.java, Intent(app, PrescriptionActivity::class.java)).setup().get()
    }

    /**
     * Reads every saved report in storage order, which the assertions show is oldest first, and
     * closes the manager afterwards.
     */
    private fun rows(): List<PrescriptionList> = DatabaseManager(app).open().run { GetAllPrescriptions.also { close() } }

    /**
     * Stores one report per name. The day digit is the name's last character, so "Strip 3" gets
     * Jan-03-2024, and its advice is "Strip 3 advice<br><br>".
     */
    private fun save(vararg strips: String) = DatabaseManager(app).open().run {
        strips.forEach { addTestReport(PrescriptionList(it, "Jan-0${it.last()}-2024 10:00 AM", "Pool", "500 US Gal", "$it advice<br><br>")) }
        close()
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun shown(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The message of the alert on screen, closing it; null when none is up. */
    private fun alert(): String? {
        // Idling first lets a dialog posted to the main looper appear. The dialog is dismissed so
        // that the next call, seeing it no longer showing, returns null instead of reading it
        // twice.
        shadowOf(Looper.getMainLooper()).idle()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        if (d == null || !d.isShowing) return null
        d.dismiss()
        return shadowOf(d).message.toString()
    }

    /** The next Intent [a] starts, waiting for background tasks such as the PDF. */
    private fun started(a: Activity): Intent {
        // Polls for up to 20 seconds, idling the main looper every 20 ms, because intents such as
        // the PDF share come after background work. Returns the first started intent and fails
        // only at the deadline.
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(a).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing started")
    }

    /** Puts the phone's Wi-Fi in [state]. */
    private fun wifi(a: Activity, state: NetworkInfo.State) {
        // Builds an available Wi-Fi NetworkInfo in the given state and sets its type name by
        // reflection so that code reading the name sees WIFI. It then replaces the Wi-Fi entry of
        // the shadow ConnectivityManager.
        val info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)
        ReflectionHelpers.setField(info, "mTypeName", "WIFI")
        shadowOf(a.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info)
    }

    /** The ACTION_SEND an e-mail button hands to the chooser. */
    private fun mail(a: Activity): Intent {
        // The e-mail button is expected to wrap its send intent in a chooser. The inner intent
        // carries the e-mail MIME type and the report subject string.
        val chooser = started(a)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("message/rfc822", send.type)
        assertEquals(app.getString(R.string.AquaChekSmartTreatmentPrescription), send.getStringExtra(Intent.EXTRA_SUBJECT))
        return send
    }

    // Job 8: the advice screen shows the report; Save, History, E-mail with and without network, Print, Help, Home.
    @Test
    fun adviceScreenShowsReportAndRunsItsButtons() {
        val a = advice()
        // The screen opens with a success alert. alert() closes it so that later checks see only
        // new dialogs.
        assertEquals(app.getString(R.string.ReportGenSucc), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        alert()
        assertEquals("Salt strip", shown(a, R.id.val_testStrip))
        val date = shown(a, R.id.val_testDate)
        // The date is taken from the current time, so only its shape is checked, for example
        // Jan-05-2024 09:30 AM. The same string must appear later in the saved row and in the
        // e-mail.
        assertTrue(date, date.matches(Regex("[A-Z][a-z]{2}-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M")))
        assertEquals("20,000 US Gal", shown(a, R.id.val_testVolume))
        // The advice is rendered as HTML: <br><br> becomes a blank line, the double space
        // collapses to one, and the note text follows.
        assertEquals("Your value is 7.5 pH. This is within the acceptable range; the ideal range is 7.4 to 7.6 pH.\n\nNote: " +
                app.getString(R.string.NoteInfo) + "\n", shown(a, R.id.val_testDetails))

        click(a, R.id.btn_save)
        // Saving stores the raw advice, not the rendered text, and disables Save so that one
        // screen yields one row.
        val row = rows().single()
        assertEquals(listOf("Salt strip", date, "Pool", "20,000 US Gal", text), listOf(row.stripType, row.testDate, row.testFor, row.waterVolume, row.prescription))
        assertFalse(a.findViewById<Button>(R.id.btn_save).isEnabled)

        click(a, R.id.btn_history)
        assertEquals(HistoryActivity::class.java.name, started(a).component!!.className)

        // With Wi-Fi down, E-mail shows the check-internet message with <br> turned into line
        // breaks and starts nothing. Once Wi-Fi is connected, it builds the mail.
        wifi(a, NetworkInfo.State.DISCONNECTED)
        click(a, R.id.btn_email)
        assertEquals(app.getString(R.string.checkInternet).replace("<br>", "\n"), alert())
        assertNull(shadowOf(a).nextStartedActivity)
        wifi(a, NetworkInfo.State.CONNECTED)
        click(a, R.id.btn_email)
        val body = mail(a).getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        assertTrue(body, body.contains("Test strip: Salt strip\n\nTest date: $date\n\nPool Volume: 20,000 US Gal\n\nTreatment advice: Your value is 7.5 pH."))

        click(a, R.id.btn_Precription_Help)
        assertEquals("file:///android_asset/PrescriptionPage.html", started(a).getStringExtra("filepath"))
        // Print writes the PDF before sharing, so started() waits for the share intent.
        click(a, R.id.btn_print)
        val share = started(a)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        // Home opens the details screen and finishes this one.
        click(a, R.id.btn_home)
        assertEquals(StripSpaDetailsActivity::class.java.name, started(a).component!!.className)
        assertTrue(a.isFinishing)
    }

    // Job 9: history lists saved reports newest first, opens one with its e-mail, deletes after asking, and says when it is empty.
    @Test
    fun historyListsNewestFirstOpensAndDeletesAfterAsking() {
        // With no rows, the empty-state layout is visible and Delete only reports that nothing was
        // found.
        val empty = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.RelativeLayout02_history).visibility)
        click(empty, R.id.btn_delete_history)
        assertEquals(app.getString(R.string.NoRecordsFound), alert())

        save("Strip 1", "Strip 2", "Strip 3")
        val h = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = h.findViewById<ListView>(R.id.list)
        // populateItems lays out the ListView's children so that getChildAt can read the rows.
        shadowOf(list).populateItems()
        // The rows were saved in the order 1, 2, 3, and the list shows the newest first.
        assertEquals(listOf("Strip 3", "Strip 2", "Strip 1"), (0..2).map { (list.getChildAt(it).findViewById<TextView>(R.id.history_Sel_Strip_1_Type)).text.toString() })
        assertEquals("Jan-03-2024 10:00 AM", list.getChildAt(0).findViewById<TextView>(R.id.history_Sel_Strip_1_Date).text.toString())

        // Tapping the top row starts HistoryDataActivity. Building that activity from the recorded
        // intent shows Strip 3's report.
        shadowOf(list).performItemClick(0)
        val d = Robolectric.buildActivity(HistoryDataActivity::class.java, started(h)).setup().get()
        assertEquals(listOf("Strip 3", "Jan-03-2024 10:00 AM", "500 US Gal", "Strip 3 advice\n\nNote: " + app.getString(R.string.NoteInfo)),
            listOf(R.id.val_saved_testStrip, R.id.val_saved_testDate, R.id.val_saved_testVolume, R.id.val_saved_testDetails).map { shown(d, it) })
        click(d, R.id.btn_history_Email)
        val body = mail(d).getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        assertTrue(body, body.contains("Test strip: Strip 3\n\nTest date: Jan-03-2024 10:00 AM\n\nPool Volume: 500 US Gal\n\nTreatment advice: Strip 3 advice"))

        // After Delete is pressed, each row offers its own delete button. populateItems lays the
        // rows out again before they are read.
        click(h, R.id.btn_delete_history)
        shadowOf(list).populateItems()
        // Row 1 is "Strip 2" because the list runs newest first. Answering No leaves all three
        // rows stored.
        list.getChildAt(1).findViewById<View>(R.id.history_delete_btn).performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.DoDelete), shadowOf(ask).message.toString())
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, rows().size)
        list.getChildAt(1).findViewById<View>(R.id.history_delete_btn).performClick()
        // Yes removes Strip 2 from storage and from the adapter, leaving the storage order Strip
        // 1, Strip 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Strip 1", "Strip 3"), rows().map { it.stripType })
        assertEquals(2, list.adapter.count)
    }

    // Job 10: Print of a saved report writes the PDF with logo and text and shares that file; a report it cannot write is not shared.
    @Test
    fun printWritesPdfWithLogoAndTextAndSharesIt() {
        pdf.delete()
        // The five fields are strip, date, what was tested, volume and advice. "Spa" makes the PDF
        // label the volume "Spa Volume".
        HACH_ACSmart.savedPrescriptionDetails = arrayListOf("Yellow strip", "Jan-05-2024 09:30 AM", "Spa", "400 US Gal",
            "Your value is 1.0 ppm. This is below the ideal range of 2 to 4  ppm.<br>Recommendation: Add 2oz Dichlor (56%) to raise free chlorine.<br><br>")
        val d = Robolectric.buildActivity(HistoryDataActivity::class.java).setup().get()
        click(d, R.id.btn_history_Print)
        val share = started(d)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        // The shared Uri must name the same file the test then opens. "%PDF" is checked as the
        // file's first four bytes.
        assertEquals(Uri.fromFile(pdf), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("%PDF", pdf.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        val reader = PdfReader(pdf.path)
        // Runs of whitespace are collapsed so that phrases split across lines in the page text
        // still match.
        val words = PdfTextExtractor.getTextFromPage(reader, 1).replace(Regex("\\s+"), " ")
        for (s in listOf("Pool and Spa Treatment Report", "Test strip: Yellow strip", "Test date: Jan-05-2024 09:30 AM", "Spa Volume: 400 US Gal",
                "Recommendation: Add 2oz Dichlor (56%) to raise free chlorine.", "End of report"))
            assertTrue("$s in $words", words.contains(s))
        // The page's XObject resources must hold exactly one entry, and its subtype must be an
        // image; this is the logo the test expects.
        val images = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT)
        assertEquals(PdfName.IMAGE, images.getAsStream(images.keys.single()).getAsName(PdfName.SUBTYPE))
        reader.close()

        pdf.parentFile!!.deleteRecursively()
        // A plain file at the folder's path stops the reports folder from being made, so writing
        // fails. The test then polls for the toast, which may be posted from the background task.
        pdf.parentFile!!.writeText("a file where the reports folder goes")
        click(d, R.id.btn_history_Print)
        val end = System.currentTimeMillis() + 20000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(app.getString(R.string.ReportNotWritten), ShadowToast.getTextOfLatestToast())
        // A report that could not be written is not shared.
        assertNull(shadowOf(d).nextStartedActivity)
        pdf.parentFile!!.delete()
    }

    // Rule: the history keeps 10 reports; an 11th save drops the oldest; counting and listing leave no cursor open.
    @Test
    fun eleventhSaveDropsTheOldestReport() {
        // StrictMode reports SQLite objects that are finalized without being closed. The inline
        // Executor runs the listener on the reporting thread, which adds each message to a
        // thread-safe list.
        val leaks = CopyOnWriteArrayList<String>()
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
            .penaltyListener(Executor { it.run() }, StrictMode.OnVmViolationListener { leaks.add(it.message) }).build())
        // Ten rows, Strip 0 to Strip 9, fill the history, and the advice screen's save is the
        // eleventh.
        save(*Array(10) { "Strip $it" })
        val a = advice()
        click(a, R.id.btn_save)
        val left = rows().map { it.stripType }
        // Strip 0, the oldest, is dropped, and the new report comes last in storage order.
        assertEquals((1..9).map { "Strip $it" } + "Salt strip", left)
        assertFalse(a.findViewById<Button>(R.id.btn_save).isEnabled)
        // Repeated gc and finalization give any unclosed cursor the chance to be finalized and
        // reported. The policy is reset to LAX afterwards.
        repeat(10) { System.gc(); System.runFinalization(); Thread.sleep(20) }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX)
        assertEquals(listOf<String>(), leaks)
    }
}
