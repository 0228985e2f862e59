/*
 * Shows the treatment advice from a finished test, with its strip name, date, pool or spa volume,
 * and lets the user save, email, print or leave it. onCreate reads the volume, water body mode and
 * selected product index from shared preferences. It takes the strip name from
 * HACH_ACSmart.productsList, rebuilding that list from the string arrays loaded by getData when
 * the lookup fails, and stamps the current time. onClick reuses the shown texts, str_TestFor and
 * HACH_ACSmart.treatmentPrescription for every action. savedStatus links onClick and onResume:
 * after a save, the Save button stays disabled until the stored report list is found empty on
 * return.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.tortavan.aquacheksmart.utils.DatabaseManager
import com.tortavan.aquacheksmart.utils.PrescriptionList
import com.tortavan.aquacheksmart.utils.ShareConstants

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PrescriptionActivity : Activity(), View.OnClickListener{
    private lateinit var btn_Save:Button
    private lateinit var btn_History:Button
    private lateinit var btn_Email:Button
    private lateinit var btn_Print:Button
    private lateinit var btn_Home:Button
    private lateinit var btn_Help:Button
    /**
     * Becomes true only when a Save click stores a report. It is never set before the dialog check
     * in onCreate, and onResume re-enables Save only while it is true.
     */
    internal var savedStatus:Boolean = false
    private lateinit var val_TestSrip:TextView
    private lateinit var txt_TestFor:TextView
    private lateinit var val_TestDate:TextView
    private lateinit var val_WaterVolume:TextView
    /**
     * Set in onCreate to the localized Pool or Spa label, then reused by the save, email and print
     * actions.
     */
    lateinit var str_TestFor:String
    private lateinit var val_TestDescription:TextView
    private var am:AlarmManager ? = null
    private lateinit var m_dbManager: DatabaseManager
    /**
     * Filled from GetAllPrescriptions by the full-store branch of Save and by onResume.
     */
    private var pList:List<PrescriptionList> = emptyList()
    /**
     * These four arrays are filled by getData and read only when the product list has to be
     * rebuilt.
     */
    private lateinit var chlorine_StripNames:Array<String>
    private lateinit var bromine_StripNames:Array<String>
    private lateinit var other_StripNames:Array<String>
    private lateinit var common_Chlorine_Bromine_StripNames:Array<String>
    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()
    /**
     * startLocale is taken when this instance is built, so the flag compares the current default
     * locale with the one this screen was created under.
     */
    override fun onSaveInstanceState(outState:Bundle) {
        // an indication to the restart
        super.onSaveInstanceState(outState)
        // True only after a language change, so a rotation keeps the advice on screen.
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
        // A saved state carries this flag after a language change (see onSaveInstanceState), which
        // relaunches the app from its launch activity instead of restoring this screen.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isLanguageChanged")){
            // holds the reference to Package manager
            val pm = baseContext.packageManager
            // Create the intent with the launch activity for the given application package name.
            val mStartActivity = pm.getLaunchIntentForPackage(baseContext.packageName)
            // CLEAR_TOP removes any activities above the launch activity if it is already in the
            // task, so the app restarts from its first screen.
            mStartActivity!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(mStartActivity)
            // Finish this activity, and build nothing on it
            finish()
            return
        }
        setContentView(R.layout.prescription)
        // Must run before the catch block below, which reads the strip name arrays it fills.
        getData()
        btn_Save = findViewById(R.id.btn_save)
        btn_History = findViewById(R.id.btn_history)
        btn_Email = findViewById(R.id.btn_email)
        btn_Print = findViewById(R.id.btn_print)
        btn_Home = findViewById(R.id.btn_home)
        btn_Help = findViewById(R.id.btn_Precription_Help)
        val_TestSrip = findViewById(R.id.val_testStrip)
        val_TestDate = findViewById(R.id.val_testDate)
        txt_TestFor = findViewById(R.id.txt_TestFor)
        val_WaterVolume = findViewById(R.id.val_testVolume)
        val_TestDescription = findViewById(R.id.val_testDetails)
        val sharedPreferences = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)
        // The volume is stored as text and shown unchanged; the zeros string is used when nothing
        // was saved.
        val strWaterVolume = sharedPreferences.getString(ShareConstants.SP_TOTALVOLUME, getString(R.string.zeros))
        val is_Pool = sharedPreferences.getBoolean(ShareConstants.SP_WATER_BODY_MODE, true)
        // An index into HACH_ACSmart.productsList. Defaults to 0, the first entry of whichever
        // list the chemical mode builds.
        val selectedProduct = sharedPreferences.getInt(ShareConstants.SP_SELECTED_PRODUCT, 0)
        val_WaterVolume.setText(strWaterVolume)
        try {
            Log.d("HACH_ACSmart.productsList", "" + HACH_ACSmart.productsList.size)
            // If the shared list has no entry at selectedProduct, this lookup throws and the catch
            // block takes over.
            val_TestSrip.text = HACH_ACSmart.productsList[selectedProduct]
        } catch (e:Exception) {
            // rebuild the product list when it has been lost
            if (HACH_ACSmart.productsList.isEmpty()) {
                // Mode 0 and mode 1 add their own names followed by the common names. For example,
                // 3 bromine names and 2 common names give indices 0 to 2 for bromine and 3 to 4
                // for common. Mode 2 uses only the other names, and any other mode leaves the list
                // empty.
                val chemcial_Mode = sharedPreferences.getInt(ShareConstants.SP_CHEMICAL_MODE, 0)
                if (chemcial_Mode == 0) { // Chlorine
                    HACH_ACSmart.productsList.clear()
                    for(i in chlorine_StripNames.indices){
                        HACH_ACSmart.productsList.add(chlorine_StripNames[i])
                    }
                    for (i in common_Chlorine_Bromine_StripNames.indices){
                        HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames[i])
                    }
                } else if (chemcial_Mode == 1) { // Bromine
                    HACH_ACSmart.productsList.clear()
                    for(i in bromine_StripNames.indices){
                        HACH_ACSmart.productsList.add(bromine_StripNames[i])
                    }
                    for (i in common_Chlorine_Bromine_StripNames.indices){
                        HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames[i])
                    }
                } else if (chemcial_Mode == 2) { // others
                    HACH_ACSmart.productsList.clear()
                    for(i in other_StripNames.indices){
                        HACH_ACSmart.productsList.add(other_StripNames[i])
                    }
                }
                // set product name
                val_TestSrip.text = HACH_ACSmart.productsList[selectedProduct]
            }

        }
        val c = Date()
        // Locale.US keeps the month abbreviation and the AM/PM marker in English whatever the
        // device language. hh gives a 12-hour clock.
        val sdf = SimpleDateFormat("MMM-dd-yyyy hh:mm aa", Locale.US)
        val df = sdf.format(c)
        if (is_Pool) {
            // set whether it is pool or SPA testing
            str_TestFor = getString(R.string.Pool)
        } else {
            str_TestFor = getString(R.string.Spa)
        }
        btn_Save.setOnClickListener(this)
        btn_History.setOnClickListener(this)
        btn_Email.setOnClickListener(this)
        btn_Print.setOnClickListener(this)
        btn_Home.setOnClickListener(this)
        btn_Help.setOnClickListener(this)
        val_TestDate.text = df
        // The prescription text is HTML, so the bold Note label and its info are appended as
        // markup before Html.fromHtml turns it all into styled text.
        val_TestDescription.text = Html.fromHtml(HACH_ACSmart.treatmentPrescription + "<b>" + getString(R.string.Note) + "</b> " + getString(R.string.NoteInfo) + "<br>")
        // On a newly created instance savedStatus is still false, so this dialog appears every
        // time the screen is built.
        if (!savedStatus) {
            alertbox(getString(R.string.ReportGenSucc), Html.fromHtml(getString(R.string.ToRetest)))
        }
    }

    override fun onClick(v:View) {
        if (v == btn_Save) {
            val sharedPreferences = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // commit writes synchronously, so the app status is stored before the database work
            // begins.
            editor.putInt(ShareConstants.SP_APPSTATUS, 2)
            editor.commit()
            m_dbManager = DatabaseManager(this)
            m_dbManager.open()
            // Below ten stored reports a new one is added. At exactly ten the first listed report
            // is deleted before adding, so the count stays at ten. Above ten neither branch runs
            // and savedStatus stays unchanged.
            if (m_dbManager.prescriptionsCount < 10) {
                val strStripName = val_TestSrip.text.toString()
                val strTestDate = val_TestDate.text.toString()
                val strTestFor = str_TestFor
                val strTestVolume = val_WaterVolume.text.toString()
                val strTestDetails = HACH_ACSmart.treatmentPrescription
                m_dbManager.addTestReport(PrescriptionList(strStripName, strTestDate, strTestFor, strTestVolume, strTestDetails))
                savedStatus = true
            } else if (m_dbManager.prescriptionsCount == 10) {
                // keep at most 10 reports: drop the oldest one first
                pList = m_dbManager.GetAllPrescriptions
                // This assumes GetAllPrescriptions lists the report to drop first.
                val p = pList[0]
                m_dbManager.deletePrescription(p)
                val strStripName = val_TestSrip.text.toString()
                val strTestDate = val_TestDate.text.toString()
                val strTestFor = str_TestFor
                val strTestVolume = val_WaterVolume.text.toString()
                val strTestDetails = HACH_ACSmart.treatmentPrescription
                m_dbManager.addTestReport(PrescriptionList(strStripName, strTestDate, strTestFor, strTestVolume, strTestDetails))
                savedStatus = true
            }
            m_dbManager.close()
            // Greying and disabling the button stops a second click from storing the same report
            // twice.
            if (savedStatus) {
                btn_Save.setTextColor(resources.getColor(R.color.grey))
                btn_Save.setEnabled(false)
            }
        } else if (v == btn_History) {
            val i = Intent(this, HistoryActivity::class.java)
            startActivity(i)
        } else if (v == btn_Email) {
            // Builds the same fields as the screen into one HTML document: title, strip, date,
            // volume, prescription, note and end line.
            val strHtmlInformation = ("<html><body><center><b><u>" + getString(R.string.AquaChekSmartTreatmentPrescription) + "</u></b></center><br>" +
                    "<p><b>" + getString(R.string.TestStrip1) + "</b> " + val_TestSrip.text.toString() + "<br><br>" +
                    "<b>" + getString(R.string.TestDate) + "</b> " + val_TestDate.text.toString() + "<br><br>" +
                    "<b>" + str_TestFor + " " + getString(R.string.Volume) + "</b> " + val_WaterVolume.text.toString() + "<br><br>" +
                    "<b>" + getString(R.string.PrescriptionDetails) + "</b> " + HACH_ACSmart.treatmentPrescription + "<br>" +
                    "<b>" + getString(R.string.Note) + "</b> " + getString(R.string.NoteInfo) + "</p><br><br>" +
                    "<p>" + getString(R.string.EndofReport) + "</p>" +
                    "</body></html>")
            if (haveNetworkConnection()) {
                val i = Intent()
                i.action = Intent.ACTION_SEND
                i.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.AquaChekSmartTreatmentPrescription))
                // This type is overwritten below by message/rfc822, so the chooser offers apps
                // that handle mail.
                i.type = "text/html"
                // Html.fromHtml turns the markup into styled text, so mail apps get formatted text
                // rather than raw tags.
                i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(strHtmlInformation))
                i.type = "message/rfc822"
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(Intent.createChooser(i, getString(R.string.ChooseEmailClient)))
            } else {
                alertbox(getString(R.string.NoNetworkFound), Html.fromHtml(getString(R.string.checkInternet)))
            }
        } else if (v == btn_Print) {
            val reportName = val_TestSrip.text.toString()
            val date = val_TestDate.text.toString()
            val volume = val_WaterVolume.text.toString()
            val treatmentDetails = HACH_ACSmart.treatmentPrescription
            // Passes the current screen values to GeneratePrintPDFReport and starts it with
            // execute().
            GeneratePrintPDFReport(this, reportName, date, str_TestFor, volume, treatmentDetails).execute()
        } else if (v == btn_Home) {
            val intent = Intent()
            intent.setClass(this, StripSpaDetailsActivity::class.java)
            // CLEAR_TOP returns to an existing StripSpaDetailsActivity instance if one is in the
            // task, and finish also removes this screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else if (v == btn_Help) {
            val intent = Intent(this, HelpScreen::class.java)
            // HelpScreen receives the asset page for this screen, and isWelcome false marks it as
            // ordinary help.
            intent.putExtra("filepath", "file:///android_asset/PrescriptionPage.html")
            intent.putExtra("isWelcome", false)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    /**
     * Shows a cancelable dialog with one neutral OK button. The button's listener is empty, so
     * tapping OK only dismisses the dialog.
     */
    protected fun alertbox(title:String, mymessage:Spanned) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, which -> })
            .show()
    }

    /**
     * Returns true if any network whose type name matches the WIFI or MOBILE string resource,
     * ignoring case, is connected. Other network types never count.
     */
    private fun haveNetworkConnection():Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.allNetworkInfo
        for (ni in netInfo) {
            if (ni.typeName.equals(getString(R.string.WIFI), ignoreCase = true))
                if (ni.isConnected) haveConnectedWifi = true
            if (ni.typeName.equals(getString(R.string.MOBILE), ignoreCase = true))
                if (ni.isConnected) haveConnectedMobile = true
        }
        return haveConnectedWifi || haveConnectedMobile
    }

    /**
     * Back only finishes this activity; other keys, such as volume, get the default handling.
     */
    override fun onKeyDown(keyCode:Int, event:KeyEvent):Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
        }
        // Returning true for Back consumes the event, so the default back handling does not run a
        // second time.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Only after a save: if the store holds no reports when this screen returns, Save is
        // restored with its label, white text and enabled state, so the report can be stored
        // again.
        if (savedStatus) {
            m_dbManager = DatabaseManager(this)
            m_dbManager.open()
            pList = m_dbManager.GetAllPrescriptions
            if (pList.isEmpty()) {
                btn_Save.setText(R.string.Save)
                btn_Save.setTextColor(Color.WHITE)
                btn_Save.setEnabled(true)
            }
            m_dbManager.close()
        }
    }

    private fun getData(){
        // All four arrays come from resources, so their contents follow the current app language.
        chlorine_StripNames = resources.getStringArray(R.array.chlorine_StripNames)
        bromine_StripNames = resources.getStringArray(R.array.bromine_StripNames)
        other_StripNames = resources.getStringArray(R.array.other_StripNames)
        common_Chlorine_Bromine_StripNames = resources.getStringArray(R.array.common_Chlorine_Bromine_StripNames)
    }
}
