/*
 * Lets the user pick a test-strip product from a cover-flow carousel, grouped under three
 * segments: chlorine, bromine and others. getData loads the string and image arrays from
 * resources. onCreate then reads the saved chemical mode, chlorine type and product index from
 * shared preferences and fills three index-aligned lists for the saved segment: images, display
 * names and the shared HACH_ACSmart.productsList. Picking a segment in onCheckedChanged refills
 * the same lists and builds a new adapter, while onItemSelected tracks the chosen index. The Next
 * button writes the three values back to preferences before opening PoolSelectionActivity.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.tortavan.aquacheksmart.utils.CoverAdapterView
import com.tortavan.aquacheksmart.utils.CoverFlow
import com.tortavan.aquacheksmart.utils.ImageAdapter
import com.tortavan.aquacheksmart.utils.SegmentedRadioGroup
import com.tortavan.aquacheksmart.utils.ShareConstants
import java.util.Locale

/**
 * Registers itself as the listener of the segment group, the carousel and both buttons, so the
 * callbacks below work on the same ChemicalMode, SelectedProduct and product lists.
 */
class StripSelectionActivity : Activity(), RadioGroup.OnCheckedChangeListener,
    CoverAdapterView.OnItemSelectedListener, View.OnClickListener {

    lateinit var coverFlow: CoverFlow
    private var coverImageAdapter: ImageAdapter? = null
    /**
     * Each strip set comes as three arrays read at the same index: the *_Strips labels shown on
     * screen, the *_StripNames entries copied into HACH_ACSmart.productsList, and the
     * *_StripsImages drawable ids. The loops count by the image array, so each string array must
     * be at least as long as its image array.
     */
    private var chlorine_Strips: Array<String>? = null
    private var bromine_Strips: Array<String>? = null
    private var other_Strips: Array<String>? = null
    private var chlorine_other_Strips: Array<String>? = null
    private var common_Chlorine_Bromine_Strips: Array<String>? = null
    private var chlorine_StripNames: Array<String>? = null
    private var bromine_StripNames: Array<String>? = null
    private var other_StripNames: Array<String>? = null
    private var chlorine_other_StripNames: Array<String>? = null
    private var common_Chlorine_Bromine_StripNames: Array<String>? = null
    private var chlorineTypes: Array<String>? = null
    private var chlorine_StripsImages: TypedArray? = null
    private var bromine_StripsImages: TypedArray? = null
    private var other_StripsImages: TypedArray? = null
    private var chlorine_other_StripsImages: TypedArray? = null
    private var common_Chlorine_Bromine_StripImages: TypedArray? = null
    /**
     * These two lists and HACH_ACSmart.productsList stay in step, so carousel position n is index
     * n in each. Every fill clears all three and appends to them in the same loop.
     */
    private val list_Products_Names = ArrayList<String>()
    private val list_Products_Images = ArrayList<Int>()
    private lateinit var txt_SlctStrip: TextView
    private var btn_StripNext: Button? = null
    private var btn_Help: Button? = null
    private var lay_ChlorineTypes: LinearLayout? = null
    private var itemLayout: LinearLayout? = null
    private var spn_ChlorineTypes: Spinner? = null
    /**
     * 0 is chlorine, 1 is bromine and 2 is others, matching the when in onCreate and the values
     * set in onCheckedChanged. Only the Next button saves it to preferences.
     */
    private var ChemicalMode = 0
    /**
     * Carousel position of the chosen strip. It is read from preferences in onCreate and updated
     * by onItemSelected.
     */
    private var SelectedProduct = 0
    private var prefs: SharedPreferences? = null
    private var editPref: SharedPreferences.Editor? = null
    var centerx = 0
    var centerY = 0
    private var params: LinearLayout.LayoutParams? = null
    private lateinit var wm: WindowManager
    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()
    /**
     * Only this flag is stored; onCreate reads it back from the bundle when the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to be called before setContentView below, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        // onSaveInstanceState writes this flag as true only after a language change, which
        // relaunches the app's launch activity and finishes this one.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isLanguageChanged")) {
            // restart your app
            val pm = baseContext.packageManager
            // getLaunchIntentForPackage returns null when the package has no launch activity, and
            // the !! turns that into an exception.
            val intent = pm.getLaunchIntentForPackage(baseContext.packageName)!!
            // CLEAR_TOP removes any activities above an existing launch activity in the task, so
            // the user lands on the start screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        setContentView(R.layout.stripselection)
        wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getData has to run before the spinner setup and the mode branches below, which
        // dereference its arrays with !!.
        getData()
        lay_ChlorineTypes = findViewById<View>(R.id.lay_ChlorineType) as LinearLayout
        txt_SlctStrip = findViewById<View>(R.id.txt_SlctStrip) as TextView
        coverFlow = findViewById<View>(R.id.coverflow) as CoverFlow
        btn_StripNext = findViewById<View>(R.id.btn_StripNext) as Button
        btn_Help = findViewById<View>(R.id.btn_Help_Strip) as Button
        spn_ChlorineTypes = findViewById<View>(R.id.spinner_ChlorineTypes) as Spinner
        prefs = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)
        // Missing keys default to 0, which means the chlorine segment, the first chlorine type and
        // the first product.
        ChemicalMode = prefs!!.getInt(ShareConstants.SP_CHEMICAL_MODE, 0)
        // Kept local because it is only used to position the spinner; Next reads the spinner
        // itself, not this value.
        val chlorineType = prefs!!.getInt(ShareConstants.SP_CHLORINETYPE, 0)
        SelectedProduct = prefs!!.getInt(ShareConstants.SP_SELECTED_PRODUCT, 0)
        btn_StripNext!!.setOnClickListener(this)
        btn_Help!!.setOnClickListener(this)
        val grpNavigator = findViewById<View>(R.id.segmt_StripSlecetion) as SegmentedRadioGroup
        grpNavigator.setOnCheckedChangeListener(this)
        val opt_ChlorineTypes = ArrayList<String>()
        // Copies the resource array into a list for the ArrayAdapter.
        for (item in chlorineTypes!!) {
            opt_ChlorineTypes.add(item)
        }
        val chlorineTypesAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            opt_ChlorineTypes
        )
        chlorineTypesAdapter
            .setDropDownViewResource(android.R.layout.select_dialog_singlechoice)
        spn_ChlorineTypes!!.adapter = chlorineTypesAdapter
        // Restores the chlorine type saved by the last press of Next.
        spn_ChlorineTypes!!.setSelection(chlorineType)
        when (ChemicalMode) {
            // Chlorine mode lists three sets in order: chlorine-only, the shared chlorine/bromine
            // set, then chlorine_other. With 3, 2 and 1 images, for example, the carousel holds 6
            // items and position 4 is the second entry of the shared set.
            0 -> {
                list_Products_Images.clear()
                list_Products_Names.clear()
                HACH_ACSmart.productsList.clear()
                // getResourceId returns -1 for an entry that is not a resource reference.
                for (i in 0 until chlorine_StripsImages!!.length()) {
                    list_Products_Images.add(chlorine_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(chlorine_Strips!![i])
                    HACH_ACSmart.productsList.add(chlorine_StripNames!![i])
                }
                for (i in 0 until common_Chlorine_Bromine_StripImages!!.length()) {
                    list_Products_Images.add(common_Chlorine_Bromine_StripImages!!.getResourceId(i, -1))
                    list_Products_Names.add(common_Chlorine_Bromine_Strips!![i])
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }
                for (i in 0 until chlorine_other_StripsImages!!.length()) {
                    list_Products_Images.add(chlorine_other_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(chlorine_other_Strips!![i])
                    HACH_ACSmart.productsList.add(chlorine_other_StripNames!![i])
                }
                val rbgrp = findViewById<View>(R.id.segmt_StripSlecetion) as SegmentedRadioGroup
                // Marks the matching segment so the segment bar agrees with the mode loaded from
                // preferences.
                rbgrp.check(R.id.button_Chlorine)
                // The adapter is only created here; it is attached after the when.
                coverImageAdapter = ImageAdapter(this, wm, list_Products_Images)
                // The chlorine-type row is shown in this branch only; the other two branches hide
                // it.
                lay_ChlorineTypes!!.visibility = View.VISIBLE
            }
            // Bromine mode lists the bromine set followed by the shared set, without
            // chlorine_other. The same saved position can therefore name a different product than
            // it does in chlorine mode.
            1 -> {
                list_Products_Images.clear()
                list_Products_Names.clear()
                HACH_ACSmart.productsList.clear()
                for (i in 0 until bromine_StripsImages!!.length()) {
                    list_Products_Images.add(bromine_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(bromine_Strips!![i])
                    HACH_ACSmart.productsList.add(bromine_StripNames!![i])
                }
                for (i in 0 until common_Chlorine_Bromine_StripImages!!.length()) {
                    list_Products_Images.add(common_Chlorine_Bromine_StripImages!!.getResourceId(i, -1))
                    list_Products_Names.add(common_Chlorine_Bromine_Strips!![i])
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }
                val rbgrp = findViewById<View>(R.id.segmt_StripSlecetion) as SegmentedRadioGroup
                rbgrp.check(R.id.button_Bromine)
                coverImageAdapter = ImageAdapter(this, wm, list_Products_Images)
                lay_ChlorineTypes!!.visibility = View.GONE
            }
            // Others mode uses only the other_* set.
            2 -> {
                list_Products_Images.clear()
                list_Products_Names.clear()
                HACH_ACSmart.productsList.clear()
                for (i in 0 until other_StripsImages!!.length()) {
                    list_Products_Images.add(other_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(other_Strips!![i])
                    HACH_ACSmart.productsList.add(other_StripNames!![i])
                }
                val rbgrp = findViewById<View>(R.id.segmt_StripSlecetion) as SegmentedRadioGroup
                rbgrp.check(R.id.button_Others)
                coverImageAdapter = ImageAdapter(this, wm, list_Products_Images)
                lay_ChlorineTypes!!.visibility = View.GONE
            }
        }
        // A stored ChemicalMode other than 0, 1 or 2 leaves coverImageAdapter null, and then no
        // adapter is attached.
        if (coverImageAdapter != null) coverFlow.adapter = coverImageAdapter

        // A spacing of 25 applies to the first build; segment switches set their own spacing.
        coverFlow.setSpacing(25)
        // Restores the carousel position saved by the last press of Next.
        coverFlow.setSelection(SelectedProduct, true)
        coverFlow.setOnItemSelectedListener(this)
        // The label is the SelectedProduct1 string followed by the name at the restored index.
        // SelectedProduct must be below the size of the list built for the chosen mode.
        txt_SlctStrip.text = this.getString(R.string.SelectedProduct1) + list_Products_Names[SelectedProduct]
    }

    override fun onClick(v: View) {
        // Buttons are matched by identity against the views found in onCreate.
        if (v === btn_StripNext) {
            // The spinner position is saved in every mode, including bromine and others where its
            // row is hidden.
            val selectedPosition = spn_ChlorineTypes!!.selectedItemPosition
            editPref = prefs!!.edit()
            editPref!!.putInt(ShareConstants.SP_CHEMICAL_MODE, ChemicalMode)
            editPref!!.putInt(ShareConstants.SP_CHLORINETYPE, selectedPosition)
            editPref!!.putInt(ShareConstants.SP_SELECTED_PRODUCT, SelectedProduct)
            // commit writes synchronously, so the values are stored before PoolSelectionActivity
            // starts.
            editPref!!.commit()
            this.startActivity(
                Intent(
                    this,
                    PoolSelectionActivity::class.java
                )
            )
        } else if (v === btn_Help) {
            // HelpScreen gets the asset page to show, and isWelcome=false marks this as a help
            // visit rather than the welcome flow.
            val helpIntent = Intent(this, HelpScreen::class.java)
            helpIntent.putExtra(
                "filepath",
                "file:///android_asset/ProductSelectionPage.html"
            )
            helpIntent.putExtra("isWelcome", false)
            // With CLEAR_TOP, a HelpScreen already in the task is brought forward and the
            // activities above it are cleared, instead of a second copy being stacked.
            helpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(helpIntent)
        }
    }

    /**
     * Rebuilds the carousel when a segment is picked. It clears and refills the three lists for
     * that segment in the same order as onCreate, records ChemicalMode, attaches a new
     * ImageAdapter and selects position 0.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val grpNavigator = findViewById<View>(R.id.segmt_StripSlecetion) as SegmentedRadioGroup
        // Only the strip-selection group is handled; a change from any other group does nothing.
        if (group === grpNavigator) {
            if (checkedId == R.id.button_Chlorine) {
                list_Products_Images.clear()
                list_Products_Names.clear()
                HACH_ACSmart.productsList.clear()
                for (i in 0 until chlorine_StripsImages!!.length()) {
                    list_Products_Images.add(chlorine_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(chlorine_Strips!![i])
                    HACH_ACSmart.productsList.add(chlorine_StripNames!![i])
                }
                for (i in 0 until common_Chlorine_Bromine_StripImages!!.length()) {
                    list_Products_Images.add(common_Chlorine_Bromine_StripImages!!.getResourceId(i, -1))
                    list_Products_Names.add(common_Chlorine_Bromine_Strips!![i])
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }
                for (i in 0 until chlorine_other_StripsImages!!.length()) {
                    list_Products_Images.add(chlorine_other_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(chlorine_other_Strips!![i])
                    HACH_ACSmart.productsList.add(chlorine_other_StripNames!![i])
                }
                ChemicalMode = 0
                val imageadapter = ImageAdapter(this, wm, list_Products_Images)
                coverFlow.adapter = imageadapter
                coverFlow.setSpacing(-15)
                coverFlow.setSelection(0, true)
                lay_ChlorineTypes!!.visibility = View.VISIBLE
                // chlorine_Strips[0] is the same label as list_Products_Names[0], because the
                // chlorine set is added first.
                txt_SlctStrip.text = this.getString(R.string.SelectedProduct1) + chlorine_Strips!![0]
            } else if (checkedId == R.id.button_Bromine) {
                list_Products_Images.clear()
                list_Products_Names.clear()
                HACH_ACSmart.productsList.clear()
                for (i in 0 until bromine_StripsImages!!.length()) {
                    list_Products_Images.add(bromine_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(bromine_Strips!![i])
                    HACH_ACSmart.productsList.add(bromine_StripNames!![i])
                }
                for (i in 0 until common_Chlorine_Bromine_StripImages!!.length()) {
                    list_Products_Images.add(common_Chlorine_Bromine_StripImages!!.getResourceId(i, -1))
                    list_Products_Names.add(common_Chlorine_Bromine_Strips!![i])
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }
                // Set before the adapter is attached, so a later press of Next saves bromine
                // together with the current carousel position.
                ChemicalMode = 1
                val imageadapter = ImageAdapter(this, wm, list_Products_Images)
                coverFlow.adapter = imageadapter
                coverFlow.setSpacing(-15)
                coverFlow.setSelection(0, true)
                lay_ChlorineTypes!!.visibility = View.VISIBLE
                lay_ChlorineTypes!!.visibility = View.GONE
                // bromine_Strips[0] is the first carousel entry, since the bromine set comes
                // before the shared set.
                txt_SlctStrip.text = this.getString(R.string.SelectedProduct1) + bromine_Strips!![0]
            } else if (checkedId == R.id.button_Others) {
                list_Products_Images.clear()
                list_Products_Names.clear()
                HACH_ACSmart.productsList.clear()
                for (i in 0 until other_StripsImages!!.length()) {
                    list_Products_Images.add(other_StripsImages!!.getResourceId(i, -1))
                    list_Products_Names.add(other_Strips!![i])
                    HACH_ACSmart.productsList.add(other_StripNames!![i])
                }
                // Others is the only mode built from a single set.
                ChemicalMode = 2
                val imageadapter = ImageAdapter(this, wm, list_Products_Images)
                coverFlow.adapter = imageadapter
                coverFlow.setSpacing(-15)
                coverFlow.setSelection(0, true)
                lay_ChlorineTypes!!.visibility = View.VISIBLE
                lay_ChlorineTypes!!.visibility = View.GONE
                txt_SlctStrip.text = this.getString(R.string.SelectedProduct1) + other_Strips!![0]
            }
        }
    }

    /**
     * Loads every strip set once per onCreate. The TypedArrays are kept open for the lifetime of
     * the activity so they can be read again on each segment switch, and recycled in onDestroy.
     */
    private fun getData() {
        chlorine_Strips = resources.getStringArray(R.array.chlorine_Strips)
        chlorine_StripNames = resources.getStringArray(R.array.chlorine_StripNames)
        chlorineTypes = resources.getStringArray(R.array.chlorineTypes)
        chlorine_StripsImages = resources.obtainTypedArray(R.array.chlorine_StripsImages)
        bromine_Strips = resources.getStringArray(R.array.bromine_Strips)
        bromine_StripNames = resources.getStringArray(R.array.bromine_StripNames)
        bromine_StripsImages = resources.obtainTypedArray(R.array.bromine_StripsImages)
        other_Strips = resources.getStringArray(R.array.other_Strips)
        other_StripNames = resources.getStringArray(R.array.other_StripNames)
        other_StripsImages = resources.obtainTypedArray(R.array.other_StripsImages)
        chlorine_other_Strips = resources.getStringArray(R.array.chlorine_other_Strips)
        chlorine_other_StripNames = resources.getStringArray(R.array.chlorine_other_StripNames)
        chlorine_other_StripsImages = resources.obtainTypedArray(R.array.chlorine_other_StripsImages)
        common_Chlorine_Bromine_Strips = resources.getStringArray(R.array.common_Chlorine_Bromine_Strips)
        common_Chlorine_Bromine_StripNames = resources.getStringArray(R.array.common_Chlorine_Bromine_StripNames)
        common_Chlorine_Bromine_StripImages = resources.obtainTypedArray(R.array.common_Chlorine_Bromine_StripImages)
    }

    override fun onItemSelected(parent: CoverAdapterView<*>, view: View, position: Int, l: Long) {
        // The position indexes all three lists. It stays only in memory until the Next button
        // saves it.
        SelectedProduct = position
        txt_SlctStrip.text = this.getString(R.string.SelectedProduct1) + list_Products_Names[position]
    }

    /**
     * Nothing is reset here, so SelectedProduct keeps its last value.
     */
    override fun onNothingSelected(parent: CoverAdapterView<*>) {}

    override fun onDestroy() {
        super.onDestroy()
        // The strip images are read again on each segment switch, so they are released only here.
        listOf(chlorine_StripsImages, bromine_StripsImages, other_StripsImages, chlorine_other_StripsImages,
            common_Chlorine_Bromine_StripImages).forEach { it?.recycle() }
    }
    /**
     * Back is reported as handled, so it does nothing here; other keys, such as volume, get the
     * system's default action.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }
}
