/*
 * Lists the saved prescriptions, newest first, with a CustomAdapter over the list read from
 * DatabaseManager. The rows and the shared companion list pList come from the same list, so a
 * tapped row's position indexes pList directly. The tap copies that record's five fields into
 * HACH_ACSmart.savedPrescriptionDetails and opens HistoryDataActivity. The help button opens
 * HelpScreen on this screen's help page. Delete hands over to the adapter only when an adapter
 * with rows exists, and otherwise shows a "no records" alert.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout

import com.tortavan.aquacheksmart.utils.CustomAdapter
import com.tortavan.aquacheksmart.utils.DatabaseManager
import com.tortavan.aquacheksmart.utils.PrescriptionList

import java.util.Collections
import java.util.Locale

class HistoryActivity : Activity(), OnClickListener {
    private var lay_NoRecords: RelativeLayout? = null
    private var lay_Records: RelativeLayout? = null
    private var m_dbManager: DatabaseManager? = null


    /**
     * Built over pList itself, so its rows share pList's order.
     */
    var adapter: CustomAdapter? = null
    lateinit var history_List: ListView
    private var btn_Close: Button? = null
    private var btn_Help: Button? = null
    private var btn_Delete: Button? = null
    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True only when the language changed, so a rotation keeps the history screen.
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        if (savedInstanceState != null) {
            val onLanguage = savedInstanceState.getBoolean("isLanguageChanged")
            if (onLanguage) {
                val packageManager = baseContext.packageManager
                val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
                intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
        setContentView(R.layout.history)
        lay_NoRecords = findViewById<View>(R.id.RelativeLayout02_history) as RelativeLayout
        lay_Records = findViewById<View>(R.id.RelativeLayout03_history) as RelativeLayout
        history_List = findViewById<View>(R.id.list) as ListView
        history_List!!.isLongClickable = true
        btn_Close = findViewById<View>(R.id.btn_History_Close) as Button
        btn_Help = findViewById<View>(R.id.history_help) as Button
        btn_Delete = findViewById<View>(R.id.btn_delete_history) as Button
        btn_Close!!.setOnClickListener(this)
        btn_Help!!.setOnClickListener(this)
        btn_Delete!!.setOnClickListener(this)
        m_dbManager = DatabaseManager(this)
        m_dbManager!!.open()
        // The database is opened just for this read and closed before anything is shown.
        pList = m_dbManager!!.GetAllPrescriptions
        m_dbManager!!.close()
        // Newest records first
        Collections.reverse(pList)
        // lay_NoRecords is the empty-state layout and lay_Records holds the list. With no records
        // the adapter stays null, which onClick checks before deleting.
        if (pList.size > 0) {
            lay_NoRecords!!.visibility = View.GONE
            lay_Records!!.visibility = View.VISIBLE
            adapter = CustomAdapter(this, pList)
            history_List!!.setAdapter(adapter)
        } else {
            lay_Records!!.visibility = View.GONE
            lay_NoRecords!!.visibility = View.VISIBLE
        }
        // Set even with no records; then there are no rows and it never fires.
        history_List!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int,
                                     id: Long) {
                // Cleared first so the shared list holds exactly this record's five values, in the
                // order strip type, test date, test for, water volume, prescription.
                HACH_ACSmart.savedPrescriptionDetails.clear()
                val list = pList[position]
                HACH_ACSmart.savedPrescriptionDetails.add(list.stripType)
                HACH_ACSmart.savedPrescriptionDetails.add(list.testDate)
                HACH_ACSmart.savedPrescriptionDetails.add(list.testFor)
                HACH_ACSmart.savedPrescriptionDetails.add(list.waterVolume)
                HACH_ACSmart.savedPrescriptionDetails.add(list.prescription)
                val openHistoryData = Intent(
                        this@HistoryActivity,
                        HistoryDataActivity::class.java)
                // With CLEAR_TOP, if HistoryDataActivity already runs in this task, the activities
                // above it are closed instead of another copy being stacked on top.
                openHistoryData.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(openHistoryData)
            }
        }
    }

    override fun onClick(v: View) {
        if (v == btn_Close) {
            finish()
        } else if (v == btn_Help) {
            val openHelp = Intent(this, HelpScreen::class.java)
            // HelpScreen takes this asset URL as its page; with isWelcome false and no isHelp
            // extra, its title stays the layout's and its close button only finishes.
            openHelp.putExtra(
                    "filepath",
                    "file:///android_asset/PrescriptionHistoryListPage.html")
            openHelp.putExtra("isWelcome", false)
            openHelp.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(openHelp)
        } else if (v == findViewById<Button>(R.id.btn_delete_history)) {
            // Both empty cases, no adapter because nothing loaded and an adapter whose count is 0,
            // get the same message.
            if (adapter != null) {
                if (adapter!!.count > 0) {
                    deleteRecords()
                } else {
                    val msg = getString(R.string.NoRecordsFound)
                    alertbox("", msg)
                }
            } else {
                val msg = getString(R.string.NoRecordsFound)
                alertbox("", msg)
            }
        }
    }

    /**
     * Back closes the screen; other keys, such as volume, get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    /**
     * Shows a cancelable dialog whose OK button does nothing beyond dismissing it; here the title
     * is passed empty.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        DialogInterface.OnClickListener { dialog, whichButton ->
                        }).show()
    }

    /**
     * Relies on onClick having checked that adapter is non-null; called directly with no records,
     * the !! throws.
     */
    fun deleteRecords() {
        adapter!!.deleteItem()
    }

    companion object {
        /**
         * Shared by all instances and set in onCreate; the row listener reads it by position, and
         * reading it before any onCreate has assigned it throws.
         */
        internal lateinit var pList: MutableList<PrescriptionList>
    }
}
