/*
 * Robolectric tests that walk the app's setup path: the splash screens, the welcome, help and FAQ
 * pages, strip selection, the pool or spa volume screen and the details screen, plus recreation of
 * every screen. Each test starts activities with start(), acts through the views, and checks three
 * things: what the views show, what is saved in the main shared preferences, and which activity
 * each step starts. Screens share state through those preferences and the HACH_ACSmart statics, so
 * a test writes the values a later screen reads before building that screen. The volume tests
 * trace one set of slider values through each shape and both unit systems.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewSwitcher
import com.tortavan.aquacheksmart.utils.CoverFlow
import com.tortavan.aquacheksmart.utils.ShareConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SetupJobsTest {
    /**
     * A getter, so each read goes to the application's preferences as they are at that moment.
     */
    private val prefs: SharedPreferences
        get() = RuntimeEnvironment.getApplication()
            .getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)

    @Before
    fun fresh() {
        // The app keeps these in statics, which outlive one test in Robolectric's sandbox.
        ACSmartActivity.currentimageindex = 0
        // Cleared because the statics persist across tests. currentimageindex 0 is what the splash
        // check for splash1 below relies on.
        HACH_ACSmart.productsList.clear()
    }

    // Job 1: ACSmartActivity's splash timer opens the screen for the saved app status; SplashActivity's first launch vs later.
    @Test
    fun splashOpensScreenForSavedAppStatus() {
        // With no saved status, the splash opens the welcome page in HelpScreen.
        val splash = start(ACSmartActivity::class.java)
        // awaitStart is needed because the splash moves on from a timer thread rather than during
        // setup.
        val welcome = awaitStart(splash)
        assertEquals(HelpScreen::class.java.name, welcome.component!!.className)
        assertEquals("file:///android_asset/WelcomePage.html", welcome.getStringExtra("filepath"))
        assertTrue(welcome.getBooleanExtra("isWelcome", false))
        assertFalse(welcome.getBooleanExtra("isHelp", true))
        val image = splash.findViewById<ImageView>(R.id.ImageView3_Left)
        assertEquals(R.drawable.splash1, shadowOf(image.drawable).createdFromResId)
        assertTrue(splash.isFinishing)
        // Status 1 opens strip selection and status 2 opens the details screen. Each pass builds a
        // new splash.
        for ((status, next) in listOf(1 to StripSelectionActivity::class.java, 2 to StripSpaDetailsActivity::class.java)) {
            prefs.edit().putInt(ShareConstants.SP_APPSTATUS, status).commit()
            assertEquals(next.name, awaitStart(start(ACSmartActivity::class.java)).component!!.className)
        }

        // SplashActivity's start is read at once, without awaitStart. The first start opens the
        // welcome page, and the second start in this test opens strip selection.
        val first = shadowOf(start(SplashActivity::class.java)).nextStartedActivity
        assertEquals(HelpScreen::class.java.name, first.component!!.className)
        assertEquals("file:///android_asset/WelcomePage.html", first.getStringExtra("filepath"))
        assertTrue(first.getBooleanExtra("isWelcome", false))
        val later = shadowOf(start(SplashActivity::class.java)).nextStartedActivity
        assertEquals(StripSelectionActivity::class.java.name, later.component!!.className)

        // Started again in a living process whose default is already English, each splash still puts English on its screen.
        RuntimeEnvironment.setQualifiers("fr")
        // The qualifiers make the resources French, so an "en" result shows that the splash itself
        // applied English.
        Locale.setDefault(Locale("en"))
        for (cls in listOf(SplashActivity::class.java, ACSmartActivity::class.java))
            assertEquals(cls.name, "en", start(cls).resources.configuration.locale.language)
    }

    // Rotation keeps each screen where it is; only a new language restarts the app from its launcher.
    @Test
    fun recreatedScreenStaysUnlessTheLanguageChanged() {
        val app = RuntimeEnvironment.getApplication()
        // Gives HistoryDataActivity a report to show when it is set up and recreated.
        HACH_ACSmart.savedPrescriptionDetails = arrayListOf("Yellow strip", "Jan-05-2024 09:30 AM", "Pool", "400 US Gal", "advice")
        val help = Intent().putExtra("filepath", "file:///android_asset/ProductSummaryPage.html").putExtra("isHelp", true)
        // Each screen is set up and then recreated as on rotation. None of them may be finishing
        // afterwards.
        val screens = listOf(recreate(FaqsActivity::class.java), recreate(HelpScreen::class.java, help),
            recreate(StripSelectionActivity::class.java), recreate(PoolSelectionActivity::class.java),
            recreate(StripSpaDetailsActivity::class.java), recreate(ColorSelectionActivity::class.java),
            recreate(PrescriptionActivity::class.java), recreate(HistoryActivity::class.java),
            recreate(HistoryDataActivity::class.java), recreate(SetNotificationIntervalActivity::class.java))
        assertEquals(listOf<String>(), screens.filter { it.isFinishing }.map { it.javaClass.simpleName })
        assertNull(shadowOf(app).nextStartedActivity)
        // After recreation, the help screen still shows the page from its intent.
        assertEquals("file:///android_asset/ProductSummaryPage.html", page(screens[1], R.id.load_HelpData))

        val strips = Robolectric.buildActivity(StripSelectionActivity::class.java, Intent(app, StripSelectionActivity::class.java)).setup()
        val english = Locale.getDefault()
        // The default locale changes only around recreate() and is restored in finally, so later
        // steps and tests keep English.
        Locale.setDefault(Locale.FRENCH)
        try { strips.recreate() } finally { Locale.setDefault(english) }
        // A changed language makes the screen start ACSmartActivity and finish itself.
        assertEquals(ACSmartActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(strips.get().isFinishing)
    }

    // Job 2: the first-run welcome page and the FAQ page load their asset pages; closing the welcome goes on to strip selection, closing help does not.
    @Test
    fun welcomeHelpAndFaqPages() {
        val welcome = start(HelpScreen::class.java, Intent()
            .putExtra("filepath", "file:///android_asset/WelcomePage.html")
            .putExtra("isWelcome", true).putExtra("isHelp", false))
        assertEquals("Welcome", welcome.findViewById<TextView>(R.id.title_Help_Welcome).text.toString())
        assertEquals("file:///android_asset/WelcomePage.html", page(welcome, R.id.load_HelpData))
        // Opening the welcome page saves status 1, which sends the next splash to strip selection.
        assertEquals(1, prefs.getInt(ShareConstants.SP_APPSTATUS, 0))
        welcome.findViewById<Button>(R.id.btn_Help_Close).performClick()
        // Closing the welcome page goes on to strip selection. Closing the help page below only
        // finishes it.
        assertEquals(StripSelectionActivity::class.java.name,
            shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)

        val help = start(HelpScreen::class.java, Intent()
            .putExtra("filepath", "file:///android_asset/ProductSummaryPage.html")
            .putExtra("isWelcome", false).putExtra("isHelp", true))
        assertEquals("file:///android_asset/ProductSummaryPage.html", page(help, R.id.load_HelpData))
        help.findViewById<Button>(R.id.btn_Help_Close).performClick()
        assertNull(shadowOf(help).nextStartedActivity)
        assertTrue(help.isFinishing)

        val faq = start(FaqsActivity::class.java)
        assertEquals("file:///android_asset/faqpage.html", page(faq, R.id.activity_faq_webview))
        faq.findViewById<Button>(R.id.btn_Help_Close).performClick()
        assertTrue(faq.isFinishing)
    }

    // Job 3: pick Chlorine/Bromine/Others, move the cover-flow, pick a chlorine type; Next saves the choice and opens the pool screen.
    @Test
    fun stripSelectionSavesChoiceAndOpensPoolScreen() {
        val strips = start(StripSelectionActivity::class.java)
        val label = strips.findViewById<TextView>(R.id.txt_SlctStrip)
        val types = strips.findViewById<View>(R.id.lay_ChlorineType)
        // Chlorine is selected at the start, which shows the Yellow strip.
        assertEquals("Selected strip: Yellow strip", label.text.toString())
        strips.findViewById<View>(R.id.button_Bromine).performClick()
        assertEquals("Selected strip: Red strip", label.text.toString())
        assertEquals(View.GONE, types.visibility)
        strips.findViewById<View>(R.id.button_Others).performClick()
        assertEquals("Selected strip: Copper strip", label.text.toString())
        strips.findViewById<View>(R.id.button_Chlorine).performClick()
        assertEquals(View.VISIBLE, types.visibility)
        idle()
        // Unanimated: a Gallery fling never settles on Robolectric's paused clock.
        strips.findViewById<CoverFlow>(R.id.coverflow).setSelection(5, false)
        idle()
        // Position 5 of the cover-flow is the Spa strip, saved below as product 5.
        assertEquals("Selected strip: Spa strip", label.text.toString())
        strips.findViewById<Spinner>(R.id.spinner_ChlorineTypes).setSelection(3)
        strips.findViewById<Button>(R.id.btn_StripNext).performClick()

        assertEquals(0, prefs.getInt(ShareConstants.SP_CHEMICAL_MODE, -1))
        // Spinner position 3 is saved as the chlorine type; the details test reads 3 as Calcium
        // hypochlorite.
        assertEquals(3, prefs.getInt(ShareConstants.SP_CHLORINETYPE, -1))
        assertEquals(5, prefs.getInt(ShareConstants.SP_SELECTED_PRODUCT, -1))
        assertEquals(PoolSelectionActivity::class.java.name,
            shadowOf(strips).nextStartedActivity.component!!.className)
    }

    // Job 4: spa, a shape, sliders give the volume; long press switches to typing; Next saves and opens the details; empty or zero volume is refused.
    @Test
    fun poolVolumeSavedAndEmptyVolumeRefused() {
        val pool = start(PoolSelectionActivity::class.java)
        pool.findViewById<Button>(R.id.btn_PoolNext).performClick()
        // Pressing Next before any slider has moved is refused with an alert titled "Alert".
        assertAlert("Please move the sliders to set the dimensions of your pool or spa.")
        pool.findViewById<View>(R.id.button_Spa).performClick()
        assertEquals("Spa Details", pool.findViewById<TextView>(R.id.txt_PoolTitle).text.toString())
        // Spa hides the kidney shape.
        assertEquals(View.GONE, pool.findViewById<View>(R.id.button_kidney).visibility)
        pool.findViewById<View>(R.id.button_rectangle).performClick()
        slide(pool, R.id.sek_Length, 10)
        slide(pool, R.id.sek_Width, 8)
        slide(pool, R.id.sek_Depth, 8)
        // Rectangle 10 by 8, with depth progress 8 read as 4.0 ft (as the shape test shows), gives
        // 10 × 8 × 4 × 7.5 = 2,400 gallons.
        assertEquals("2,400", pool.findViewById<TextView>(R.id.txt_volume).text.toString())
        // A long press switches the volume area to the text field and disables the sliders.
        pool.findViewById<View>(R.id.lay_volumeLayout).performLongClick()
        val volume = pool.findViewById<EditText>(R.id.edt_volume)
        assertTrue(pool.findViewById<ViewSwitcher>(R.id.volume_switcher).currentView === volume)
        assertFalse(pool.findViewById<SeekBar>(R.id.sek_Length).isEnabled)
        type(volume, "1500")
        pool.findViewById<Button>(R.id.btn_PoolNext).performClick()

        // false marks a spa. The typed 1500 is saved as a float, as a labeled string, and in the
        // static waterVolume.
        assertFalse(prefs.getBoolean(ShareConstants.SP_WATER_BODY_MODE, true))
        assertEquals("Rectangle", prefs.getString(ShareConstants.SP_WATER_BODY_SHAPE, null))
        assertEquals(1500f, prefs.getFloat(ShareConstants.SP_ACTUALVOLUME, 0f), 0f)
        assertEquals("1500 US Gal", prefs.getString(ShareConstants.SP_TOTALVOLUME, null))
        assertFalse(prefs.getBoolean(ShareConstants.SP_MAN_VISUAL_FLAG, true))
        assertEquals(1500, HACH_ACSmart.waterVolume)
        assertEquals(StripSpaDetailsActivity::class.java.name,
            shadowOf(pool).nextStartedActivity.component!!.className)

        val again = start(PoolSelectionActivity::class.java)
        val typed = again.findViewById<EditText>(R.id.edt_volume)
        // The typed volume comes back on a new screen. Once it is cleared, Next is refused and
        // nothing starts.
        assertEquals("1500", typed.text.toString())
        type(typed, "")
        again.findViewById<Button>(R.id.btn_PoolNext).performClick()
        assertAlert("Please enter the volume of your pool or spa.")
        assertNull(shadowOf(again).nextStartedActivity)
    }

    // Job 5: the details screen shows the saved choice and the version; its buttons open the next screens.
    @Test
    fun detailsShowSavedChoiceAndOpenScreens() {
        prefs.edit().putInt(ShareConstants.SP_CHEMICAL_MODE, 0).putInt(ShareConstants.SP_CHLORINETYPE, 3)
            .putInt(ShareConstants.SP_SELECTED_PRODUCT, 5).putBoolean(ShareConstants.SP_WATER_BODY_MODE, false)
            .putString(ShareConstants.SP_WATER_BODY_SHAPE, "Rectangle")
            .putString(ShareConstants.SP_TOTALVOLUME, "1500 US Gal").commit()
        val details = start(StripSpaDetailsActivity::class.java)
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        assertEquals("Spa Details", text(R.id.text_Pool_Spa))
        assertEquals("Chlorine", text(R.id.val_testSystemType))
        assertEquals("Calcium hypochlorite", text(R.id.val_testChlorineType))
        assertEquals("Spa strip", text(R.id.val_selectedProduct))
        assertEquals("Rectangle", text(R.id.val_spa_Shape))
        assertEquals("1500 US Gal", text(R.id.val_spa_Volume))
        assertEquals("Version 1.0", text(R.id.txt_versionName))

        // Each button is pressed in turn and its start is read straight away, so the results pair
        // in order with the expected classes.
        val opened = listOf(R.id.btn_StripSpaNext, R.id.btn_Welcome, R.id.btn_StripSpa_Help,
            R.id.btn_Notification, R.id.btn_Faqs, R.id.changeDetails).map {
            details.findViewById<View>(it).performClick()
            shadowOf(details).nextStartedActivity
        }
        assertEquals(listOf(ColorSelectionActivity::class.java, HelpScreen::class.java, HelpScreen::class.java,
            SetNotificationIntervalActivity::class.java, FaqsActivity::class.java, StripSelectionActivity::class.java)
            .map { it.name }, opened.map { it.component!!.className })
        // Welcome and Help both open HelpScreen, but with different pages and flags.
        assertEquals("file:///android_asset/WelcomePage.html", opened[1].getStringExtra("filepath"))
        assertTrue(opened[1].getBooleanExtra("isWelcome", false))
        assertEquals("file:///android_asset/ProductSummaryPage.html", opened[2].getStringExtra("filepath"))
        assertTrue(opened[2].getBooleanExtra("isHelp", false))
        assertTrue(details.isFinishing)
    }

    // Rule: gallons = area (sq ft) x depth (ft) x 7.5 per shape, liters = gallons x 3.78541; spa falls back to circular.
    @Test
    fun poolVolumePerShapeInUsAndMetricUnits() {
        val pool = start(PoolSelectionActivity::class.java)
        fun text(id: Int) = pool.findViewById<TextView>(id).text.toString()
        // One set of slider values feeds every shape. Depth progress 8 shows as 4.0 ft.
        listOf(R.id.sek_Length to 30, R.id.sek_Width to 10, R.id.sek_Width1 to 14, R.id.sek_Radious to 20,
            R.id.sek_Radius_1 to 10, R.id.sek_Depth to 8).forEach { slide(pool, it.first, it.second) }
        val shapes = listOf(R.id.button_circle, R.id.button_rectangle, R.id.button_oval, R.id.button_oblong, R.id.button_kidney)
        fun volumes() = shapes.map { pool.findViewById<View>(it).performClick(); text(R.id.txt_volume) }
        // The rectangle figure checks the rule: 30 × 10 × 4.0 × 7.5 = 9,000 gallons. The other
        // shapes read the width, radius and second-width sliders.
        assertEquals(listOf("9,420", "9,000", "4,710", "18,420", "9,720"), volumes())
        assertEquals("4.0", text(R.id.txt_ValueDepth))
        // Metrics converts the current total. Kidney gives 9,720 × 3.78541 ≈ 36,794 liters, and
        // lengths switch to meters, so 30 ft shows as 9.1 and 4.0 ft as 1.2.
        pool.findViewById<View>(R.id.button_Metrics).performClick()
        assertEquals("36,794", text(R.id.txt_volume))
        assertEquals("Liters", text(R.id.txt_volume_Units))
        assertEquals("9.1", text(R.id.txt_ValueLength))
        assertEquals("1.2", text(R.id.txt_ValueDepth))
        // Each liter figure is the gallon figure × 3.78541, rounded; for example, the rectangle's
        // 9,000 becomes 34,069.
        assertEquals(listOf("35,659", "34,069", "17,829", "69,727", "36,794"), volumes())
        pool.findViewById<View>(R.id.button_Spa).performClick()
        // Spa offers no kidney shape, so the screen falls back to circular and shows the circle's
        // 35,659 liters.
        assertEquals("Spa shape: Circular", text(R.id.txt_PoolShape))
        assertEquals("35,659", text(R.id.txt_volume))
        pool.findViewById<View>(R.id.button_Imperial).performClick()
        // Imperial brings back gallons and feet.
        assertEquals("9,420", text(R.id.txt_volume))
        assertEquals("30", text(R.id.txt_ValueLength))
    }

    // Rule: the typed volume refuses a 10th digit or 3rd decimal, converts on a unit switch, starts from the slider total; typed liters are saved as gallons.
    @Test
    fun typedVolumeIsFilteredAndConverted() {
        val pool = start(PoolSelectionActivity::class.java)
        val field = pool.findViewById<EditText>(R.id.edt_volume)
        val volumeArea = pool.findViewById<View>(R.id.lay_volumeLayout)
        volumeArea.performLongClick()
        // The tenth digit is refused, and after a decimal point at most two places are kept.
        type(field, "1234567890")
        assertEquals("123456789", field.text.toString())
        type(field, "12.345")
        assertEquals("12.34", field.text.toString())
        type(field, "1000")
        // 1000 gallons becomes 3785 liters on the switch to metric, since 1000 × 3.78541 =
        // 3785.41.
        pool.findViewById<View>(R.id.button_Metrics).performClick()
        assertEquals("3785", field.text.toString())

        // The long press toggles back to the sliders. After the sliders change, a second long
        // press fills the field from the slider total, which is 35,659 liters for the circle.
        volumeArea.performLongClick()
        slide(pool, R.id.sek_Radious, 20)
        slide(pool, R.id.sek_Depth, 8)
        volumeArea.performLongClick()
        assertEquals("35,659", field.text.toString())
        pool.findViewById<View>(R.id.button_Imperial).performClick()
        assertEquals("9420", field.text.toString())
        // An empty field stays empty through both unit switches.
        type(field, "")
        pool.findViewById<View>(R.id.button_Metrics).performClick()
        pool.findViewById<View>(R.id.button_Imperial).performClick()
        assertEquals("", field.text.toString())
        pool.findViewById<View>(R.id.button_Metrics).performClick()
        // 3785.41 liters ÷ 3.78541 gives 1000 gallons, saved as the actual volume. The text keeps
        // the liters as typed, and units mode false records metric.
        type(field, "3785.41")
        pool.findViewById<Button>(R.id.btn_PoolNext).performClick()
        assertEquals(1000f, prefs.getFloat(ShareConstants.SP_ACTUALVOLUME, 0f), 0f)
        assertEquals("3785.41 Liters", prefs.getString(ShareConstants.SP_TOTALVOLUME, null))
        assertFalse(prefs.getBoolean(ShareConstants.SP_UNITSMODE, true))
        assertEquals(1000, HACH_ACSmart.waterVolume)
    }

    /**
     * Points the intent at [cls] and runs the activity's full setup.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /** Opens [cls] as a user does, then rotates it: the framework saves its state and builds it anew. */
    private fun <T : Activity> recreate(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().recreate().get()

    /** Lets the splash's java.util.Timer run until the activity starts its next screen. */
    private fun awaitStart(activity: Activity): Intent {
        // Polls for up to 15 seconds. It sleeps so the timer thread can fire, then idles the main
        // looper so the start that thread posted can run.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no screen started")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The URL the WebView loaded, checked to name a page among the app's assets. */
    private fun page(activity: Activity, id: Int): String {
        val url = shadowOf(activity.findViewById<WebView>(id)).lastLoadedUrl
        // Opening the asset throws when the page is not among the app's assets, which fails the
        // test.
        activity.assets.open(url.removePrefix("file:///android_asset/")).close()
        return url
    }

    private fun slide(activity: Activity, id: Int, progress: Int) {
        // Setting progress from code still calls the bar's change listener, which is how the
        // screen updates the volume.
        activity.findViewById<SeekBar>(id).progress = progress
    }

    /** Clears the field, then types [text] key by key through the field's input filters. */
    private fun type(field: EditText, text: String) {
        // Appending one character at a time runs the input filters on each key, so a refused key
        // drops only itself.
        field.text.clear()
        text.forEach { field.text.append(it) }
    }

    private fun assertAlert(message: String) {
        // Checks the latest alert's message and its "Alert" title, then dismisses the alert.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals(message, shadowOf(dialog).message.toString())
        assertEquals("Alert", shadowOf(dialog).title.toString())
        dialog.dismiss()
    }
}
