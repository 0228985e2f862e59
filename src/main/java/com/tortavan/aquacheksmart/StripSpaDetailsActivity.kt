/*
 * Shows a summary of the strip test settings saved in shared preferences (pool or spa, chemical
 * system, chlorine type, selected product, shape and volume) and sends each button tap to another
 * screen. onCreate first loads the string arrays through getData, then fills the shared
 * HACH_ACSmart.productsList from the saved chemical mode if it is empty, and indexes that list
 * with the saved product index. onSaveInstanceState and onCreate work as a pair: a flag saved
 * against startLocale makes a recreation after a locale change relaunch the app from its launch
 * activity.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortavan.aquacheksmart.utils.ShareConstants
import java.util.Locale

/**
 * Acts as its own click listener, and onClick tells the buttons apart by comparing the view's
 * identity with each stored field.
 */
class StripSpaDetailsActivity : Activity(), View.OnClickListener {
    /**
     * These arrays are null until getData runs in onCreate, which is why every read below uses !!.
     */
    private var chlorineTypes: Array<String>? = null
    private var chlorine_StripNames: Array<String>? = null

    private var bromine_StripNames: Array<String>? = null
    private var other_StripNames: Array<String>? = null
    private var common_Chlorine_Bromine_StripNames: Array<String>? = null
    /**
     * Holds the installed version name, or "?" when the package lookup fails.
     */
    private var mVersionNumber: String? = null
    private lateinit var btn_changeDetails: ImageButton
    private lateinit var btn_stripspa_Next: Button
    private lateinit var text_Pool_Spa: TextView
    private lateinit var test_StripSystemType: TextView
    private lateinit var test_ChlorineType: TextView
    private lateinit var test_SelProduct: TextView
    private lateinit var test_CondShape: TextView
    private lateinit var test_Volume: TextView
    private lateinit var btn_welcome: ImageButton
    private lateinit var btn_Help: Button
    private lateinit var btn_Notification: ImageButton
    private lateinit var btn_Faq: ImageButton
    /**
     * This is the chlorine type row; it is shown only in chlorine mode (chemicalType 0).
     */
    private lateinit var Rel_TestChlorine: RelativeLayout
    private lateinit var text_VersionName: TextView
    private lateinit var lineView: View

    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Set only after a language change, so a rotation does not take the restart branch in
        // onCreate.
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)

        // When recreated after a language change, restart the app from its launch activity
        if (savedInstanceState?.getBoolean("isLanguageChanged") == true) {
            val packageManager = baseContext.packageManager

            // The !! requires the package to have a launch activity; without one this line throws.
            val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)!!

            // If the launch activity is already in the task, CLEAR_TOP closes every activity above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            startActivity(intent)
            finish()
        }

        setContentView(R.layout.strip_spadetails)
        // This must run before the product list block, because the arrays stay null until it does.
        getData()
        Rel_TestChlorine = findViewById<RelativeLayout>(R.id.RelativeLayout_5)
        // The row starts hidden, and the chemical mode block below shows it again only for
        // chlorine.
        Rel_TestChlorine.visibility = View.GONE
        btn_changeDetails = findViewById<ImageButton>(R.id.changeDetails)
        btn_stripspa_Next = findViewById<Button>(R.id.btn_StripSpaNext)
        btn_welcome = findViewById<ImageButton>(R.id.btn_Welcome)
        btn_Help = findViewById<Button>(R.id.btn_StripSpa_Help)
        btn_Notification = findViewById<ImageButton>(R.id.btn_Notification)
        btn_Faq = findViewById<View>(R.id.btn_Faqs) as ImageButton
        text_Pool_Spa = findViewById<TextView>(R.id.text_Pool_Spa)
        test_StripSystemType = findViewById<TextView>(R.id.val_testSystemType)
        test_ChlorineType = findViewById<TextView>(R.id.val_testChlorineType)
        test_SelProduct = findViewById<TextView>(R.id.val_selectedProduct)
        test_CondShape = findViewById<TextView>(R.id.val_spa_Shape)
        test_Volume = findViewById<TextView>(R.id.val_spa_Volume)
        lineView = findViewById<View>(R.id.line_view)
        text_VersionName = findViewById<TextView>(R.id.txt_versionName)

        //for version Name
        try {
            val packageName = packageName
            mVersionNumber =
                this.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            mVersionNumber = "?"
        }

        // For example, a versionName of "1.2" is shown as R.string.V followed by "1.2".
        text_VersionName.text = getString(R.string.V) + mVersionNumber!!

        val settings = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)

        // The branches below read 0 as chlorine, 1 as bromine and 2 as others. Any other value
        // leaves an empty list unfilled and the system label unset.
        val chemicalType = settings.getInt(ShareConstants.SP_CHEMICAL_MODE, 0)
        // The default of true shows the pool heading when nothing has been saved.
        val poolMode = settings.getBoolean(ShareConstants.SP_WATER_BODY_MODE, true)

        val pShape = settings.getString(
            ShareConstants.SP_WATER_BODY_SHAPE,
            getString(R.string.Circular)
        )
        val pVolume = settings.getString(ShareConstants.SP_TOTALVOLUME, getString(R.string.zeros))
        val selectedProduct = settings.getInt(ShareConstants.SP_SELECTED_PRODUCT, 0)
        val chlorineType = settings.getInt(ShareConstants.SP_CHLORINETYPE, 0)

        if (poolMode) text_Pool_Spa.setText(R.string.PoolDetails)
        else text_Pool_Spa.setText(R.string.SpaDetails)

        // The list is shared through HACH_ACSmart and is built here only when it is empty. If it
        // already has entries, it is used as it is.
        if (HACH_ACSmart.productsList.size == 0) {
            // For chlorine the list holds the chlorine names followed by the common names. For
            // example, 3 chlorine and 2 common names give indices 0–2 for chlorine and 3–4 for
            // common.
            if (chemicalType == 0) {
                HACH_ACSmart.productsList.clear()
                for (i in chlorine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(chlorine_StripNames!![i])
                }
                for (i in common_Chlorine_Bromine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }
            } else if (chemicalType == 1) {
                HACH_ACSmart.productsList.clear()
                for (i in bromine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(bromine_StripNames!![i])
                }
                for (i in common_Chlorine_Bromine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }
            } else if (chemicalType == 2) {
                HACH_ACSmart.productsList.clear()
                for (i in other_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(other_StripNames!![i])
                }
            }
            // selectedProduct is a position in the list and must be below its size. Otherwise get
            // throws IndexOutOfBoundsException.
            test_SelProduct.setText(HACH_ACSmart.productsList[selectedProduct])
        } else {
            test_SelProduct.setText(HACH_ACSmart.productsList[selectedProduct])
        }

        if (chemicalType == 0) {
            Rel_TestChlorine.visibility = View.VISIBLE
            lineView.visibility = View.VISIBLE
            // chlorineType is an index into the chlorineTypes resource array and must be within
            // its bounds.
            test_ChlorineType.setText(chlorineTypes!![chlorineType])
            test_StripSystemType.setText(R.string.Chlorine)
        } else if (chemicalType == 1) {
            Rel_TestChlorine.visibility = View.GONE
            lineView.visibility = View.GONE
            test_StripSystemType.setText(R.string.Bromine)
        } else if (chemicalType == 2) {
            Rel_TestChlorine.visibility = View.GONE
            lineView.visibility = View.GONE
            test_StripSystemType.setText(R.string.Others)
        }

        // Shape and volume are shown as stored. When they are missing, the Circular and zeros
        // strings are used.
        test_CondShape.text = pShape
        test_Volume.text = pVolume

        // All six buttons share this activity as their listener, so adding a button means adding a
        // branch in onClick.
        btn_changeDetails.setOnClickListener(this)
        btn_stripspa_Next.setOnClickListener(this)
        btn_welcome.setOnClickListener(this)
        btn_Help.setOnClickListener(this)
        btn_Notification.setOnClickListener(this)
        btn_Faq.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        if (v === btn_changeDetails) {
            val intent = Intent()
            intent.setClass(this, StripSelectionActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            // This screen is finished, so it is not left below the selection screen it opens.
            finish()
        } else if (v === btn_stripspa_Next) {
            // Next keeps this screen in the back stack, so returning from colour selection lands
            // here again.
            val intent = Intent(this, ColorSelectionActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (v === btn_welcome) {
            val intent = Intent(this, HelpScreen::class.java)
            // HelpScreen receives the asset page to load, plus two flags telling it whether to act
            // as the welcome page or the help page.
            intent.putExtra("filepath", "file:///android_asset/WelcomePage.html")
            intent.putExtra("isWelcome", true)
            intent.putExtra("isHelp", false)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (v === btn_Help) {
            val intent = Intent(this, HelpScreen::class.java)
            intent.putExtra("filepath", "file:///android_asset/ProductSummaryPage.html")
            intent.putExtra("isWelcome", false)
            intent.putExtra("isHelp", true)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (v === btn_Notification) {
            // Unlike the other targets, this intent is started without CLEAR_TOP.
            startActivity(Intent(this, SetNotificationIntervalActivity::class.java))
        } else if (v === btn_Faq) {
            val intent = Intent(this, HelpScreen::class.java)
            // setClass replaces the HelpScreen target, so the intent opens FaqsActivity.
            intent.setClass(this, FaqsActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }


    /**
     * Returning true for Back means the activity never closes from the keyboard.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here; other keys, such as volume, work as usual
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }


    /**
     * Loads the five string arrays from resources. onCreate calls it once, before any of the
     * arrays is read.
     */
    private fun getData() {
        chlorine_StripNames = resources.getStringArray(R.array.chlorine_StripNames)
        chlorineTypes = resources.getStringArray(R.array.chlorineTypes)
        bromine_StripNames = resources.getStringArray(R.array.bromine_StripNames)
        other_StripNames = resources.getStringArray(R.array.other_StripNames)
        common_Chlorine_Bromine_StripNames =
            resources.getStringArray(R.array.common_Chlorine_Bromine_StripNames)
    }
}
