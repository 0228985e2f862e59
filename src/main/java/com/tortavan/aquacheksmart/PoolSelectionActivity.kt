/*
 * Lets the user describe a pool or spa, either by moving dimension sliders so the screen works out
 * a volume, or by typing the volume directly, and then saves the result and opens
 * StripSpaDetailsActivity. onCreate reads saved settings from shared preferences, sets the
 * pool-or-spa, unit and shape segments, and restores the slider positions, which can fire
 * onProgressChanged and refill the labels and volume. Every segment change and slider move
 * recomputes through getVolume, which always works in feet and US gallons. setVolume converts to
 * liters only for display. A long press on the volume area switches between slider entry and typed
 * entry, and the Next button checks the input, stores the gallon volume and the slider values, and
 * finishes.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import com.tortavan.aquacheksmart.bl.PrecriptionCalculations
import com.tortavan.aquacheksmart.utils.CenteredRadioImageButton
import com.tortavan.aquacheksmart.utils.DecimalDigitsInputFilter
import com.tortavan.aquacheksmart.utils.SegmentedRadioGroup
import com.tortavan.aquacheksmart.utils.ShareConstants

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

/**
 * Serves as its own listener for the three segmented groups, both buttons, the long press on the
 * volume area and all six sliders, so each callback first works out which view fired before doing
 * anything.
 */
class PoolSelectionActivity : Activity(), RadioGroup.OnCheckedChangeListener,
                View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {

    /* get the Metrics volume in liters */
    private val volumeInLiters: Double
        get() = poolVolumeInGallons * convertion_Vol_Gallons_to_Liters

    /**
     * Last volume in US gallons from getVolume or from typed entry. getVolume overwrites it as a
     * side effect on every call, and onClick rewrites it from poolVolumeInGallons or from the
     * typed text before saving.
     */
    private var ActualWaterVolume: Double = 0.toDouble()
    /**
     * Volume in US gallons behind the figure on screen. setVolume sets it from slider input, and
     * onClick sets it from typed input; the volumeInLiters getter and savePoolParameterValues both
     * read it.
     */
    private var poolVolumeInGallons: Double = 0.toDouble()
    /**
     * Factor that getVolume applies to area times depth to get the gallon figure.
     */
    private val convertion_Vol_Gallons = 7.5
    /**
     * Gallons-to-liters factor. It multiplies for display in liters and divides when typed liters
     * are turned back into gallons, for example 378.541 liters to 100 gallons.
     */
    private val convertion_Vol_Gallons_to_Liters = 3.78541
    /**
     * Applied to slider values only to label them in meters. The volume itself is always computed
     * from the foot values.
     */
    private val convertion_Feet_to_Meters = 0.3048
    /**
     * Holds the localized shape name, not a view id. getVolume and the visibility switches compare
     * it with getString results, so a value saved under another language matches no shape branch.
     */
    private var poolType: String? = null
    /**
     * True for pool and false for spa. The spa side hides the oval, oblong and freeform shape
     * buttons.
     */
    private var WaterBodyMode: Boolean = false
    /**
     * True means imperial (gallons and feet) and false means metric (liters and meters). Only
     * labels and typed-volume conversion depend on it.
     */
    private var UnitsMode: Boolean = false
    /**
     * True while the typed volume field is shown and the sliders are disabled. onClick then reads
     * the volume from the text field instead of from the sliders.
     */
    private var isManualEntry: Boolean = false
    /**
     * Persisted as SP_MAN_VISUAL_FLAG: true restores slider entry on the next launch and false
     * restores typed entry. Its value is the inverse of isManualEntry.
     */
    private var manualvisualflag: Boolean = false
    /**
     * Snapshots of all six slider positions, refreshed before each getVolume call so every shape
     * formula sees current values, including sliders that are hidden.
     */
    private var val_Length: Int = 0
    private var val_Width: Int = 0
    private var val_Width_1: Int = 0
    private var val_Radius: Int = 0
    private var val_Radius_1: Int = 0
    /**
     * Depth slider position kept as a Double. getVolume and the depth labels halve it, so each
     * slider step is half a unit: progress 9 shows as 4.5.
     */
    private var val_Depth: Double = 0.toDouble()
    private var segment_Pool_Spa_Slecetion: SegmentedRadioGroup? = null
    private var segment_PoolShape: SegmentedRadioGroup? = null
    private var segment_UnitSlecetion: SegmentedRadioGroup? = null
    private var length_lay: RelativeLayout? = null
    private var width_lay: RelativeLayout? = null
    private var width1_lay: RelativeLayout? = null
    private var radius_lay: RelativeLayout? = null
    private var radius1_lay: RelativeLayout? = null
    private var depth_lay: RelativeLayout? = null
    private var prefs: SharedPreferences? = null
    private var editPref: SharedPreferences.Editor? = null
    private var btn_PoolNext: Button? = null
    private var btn_Help: Button? = null
    private var button_circle: CenteredRadioImageButton? = null
    private var button_rectangle: CenteredRadioImageButton? = null
    private var button_oval: CenteredRadioImageButton? = null
    private var button_oblong: CenteredRadioImageButton? = null
    private var button_kidney: CenteredRadioImageButton? = null
    private var txt_PoolTitle: TextView? = null
    private var txt_PoolShape: TextView? = null
    private var txt_Volume: TextView? = null
    private var txt_Volume_Units: TextView? = null
    private var volumeSwitcher: ViewSwitcher? = null
    private var txt_PoolDimentions: TextView? = null
    private var txt_ValueLength: TextView? = null
    private var sek_Length: SeekBar? = null
    private var txt_ValueWidth: TextView? = null
    private var sek_Width: SeekBar? = null
    private var txt_ValueWidth1: TextView? = null
    private var sek_Width1: SeekBar? = null
    private var txt_ValueRadius: TextView? = null
    private var sek_Radius: SeekBar? = null
    private var txt_ValueDepth: TextView? = null
    private var sek_Depth: SeekBar? = null
    private var txt_ValueRadious1: TextView? = null
    private var sek_Radius_1: SeekBar? = null
    private var volumeLayout: RelativeLayout? = null
    private var edt_Volume: EditText? = null


    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True only after a language change, so a rotation keeps this screen and its input.
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR

        // After a language change this relaunches the app's launch activity on top of a cleared
        // stack and finishes this one. finish() does not return early, so the rest of onCreate
        // still runs on the finishing instance.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isLanguageChanged")) {
            val pm = baseContext.packageManager
            val intent = pm.getLaunchIntentForPackage(baseContext.packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        setContentView(R.layout.poolselection)

        // Default shape. The preferences read below replace it, using the same string as their
        // default.
        poolType = getString(R.string.Circular)

        // Each segment's listener is set before the check() calls further down. As a RadioGroup,
        // check() reports a changed selection to onCheckedChanged, so those calls also run the
        // matching branches there.
        segment_Pool_Spa_Slecetion = findViewById<View>(R.id.segmt_Pool_Spa_Slecetion) as SegmentedRadioGroup
        segment_Pool_Spa_Slecetion!!.setOnCheckedChangeListener(this)

        segment_PoolShape = findViewById<View>(R.id.segment_PoolShape) as SegmentedRadioGroup
        segment_PoolShape!!.setOnCheckedChangeListener(this)

        segment_UnitSlecetion = findViewById<View>(R.id.segmt_UnitsSelection) as SegmentedRadioGroup
        segment_UnitSlecetion!!.setOnCheckedChangeListener(this)

        btn_PoolNext = findViewById<View>(R.id.btn_PoolNext) as Button
        btn_Help = findViewById<View>(R.id.btn_Pool_Help) as Button

        btn_PoolNext!!.setOnClickListener(this)
        btn_Help!!.setOnClickListener(this)

        length_lay = findViewById<View>(R.id.LengthLayout_1) as RelativeLayout
        width_lay = findViewById<View>(R.id.WidthLayout_1) as RelativeLayout
        width1_lay = findViewById<View>(R.id.WidthLayout_2) as RelativeLayout
        radius_lay = findViewById<View>(R.id.RadiusLayout_1) as RelativeLayout
        radius1_lay = findViewById<View>(R.id.RadiusLayout_2) as RelativeLayout
        depth_lay = findViewById<View>(R.id.DepthLayout_1) as RelativeLayout

        button_circle = findViewById<View>(R.id.button_circle) as CenteredRadioImageButton
        button_rectangle = findViewById<View>(R.id.button_rectangle) as CenteredRadioImageButton
        button_oval = findViewById<View>(R.id.button_oval) as CenteredRadioImageButton
        button_oblong = findViewById<View>(R.id.button_oblong) as CenteredRadioImageButton
        button_kidney = findViewById<View>(R.id.button_kidney) as CenteredRadioImageButton


        txt_PoolTitle = findViewById<View>(R.id.txt_PoolTitle) as TextView
        txt_PoolShape = findViewById<View>(R.id.txt_PoolShape) as TextView
        txt_PoolDimentions = findViewById<View>(R.id.txt_PoolDimentions) as TextView

        txt_ValueRadius = findViewById<View>(R.id.txt_ValueRadious) as TextView
        sek_Radius = findViewById<View>(R.id.sek_Radious) as SeekBar
        txt_ValueDepth = findViewById<View>(R.id.txt_ValueDepth) as TextView
        sek_Depth = findViewById<View>(R.id.sek_Depth) as SeekBar

        txt_ValueLength = findViewById<View>(R.id.txt_ValueLength) as TextView
        sek_Length = findViewById<View>(R.id.sek_Length) as SeekBar
        txt_ValueWidth = findViewById<View>(R.id.txt_ValueWidth) as TextView
        sek_Width = findViewById<View>(R.id.sek_Width) as SeekBar
        txt_ValueWidth1 = findViewById<View>(R.id.txt_ValueWidth1) as TextView
        sek_Width1 = findViewById<View>(R.id.sek_Width1) as SeekBar
        txt_ValueRadious1 = findViewById<View>(R.id.txt_ValueRadious1) as TextView
        sek_Radius_1 = findViewById<View>(R.id.sek_Radius_1) as SeekBar

        volumeLayout = findViewById<View>(R.id.lay_volumeLayout) as RelativeLayout
        volumeLayout!!.setOnLongClickListener(this)
        volumeSwitcher = findViewById<View>(R.id.volume_switcher) as ViewSwitcher
        edt_Volume = findViewById<View>(R.id.edt_volume) as EditText
        // Limits typed volume to at most 9 integer and 2 fractional digits, going by the filter's
        // arguments.
        edt_Volume!!.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(9, 2))

        txt_Volume = findViewById<View>(R.id.txt_volume) as TextView
        txt_Volume_Units = findViewById<View>(R.id.txt_volume_Units) as TextView

        // The slider listeners must be attached before restorePoolParameterValues runs. Setting
        // progress then reaches onProgressChanged, which redraws each value label in the restored
        // units.
        sek_Length!!.setOnSeekBarChangeListener(this)
        sek_Width!!.setOnSeekBarChangeListener(this)
        sek_Width1!!.setOnSeekBarChangeListener(this)
        sek_Radius!!.setOnSeekBarChangeListener(this)
        sek_Radius_1!!.setOnSeekBarChangeListener(this)
        sek_Depth!!.setOnSeekBarChangeListener(this)

        // The settings saved by onClick and savePoolParameterValues are read back here, so this
        // screen reopens with the last pool or spa, units, shape and entry mode.
        prefs = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)

        // Missing keys fall back to pool, imperial and slider entry.
        WaterBodyMode = prefs!!.getBoolean(ShareConstants.SP_WATER_BODY_MODE, true)

        poolType = prefs!!.getString(ShareConstants.SP_WATER_BODY_SHAPE, getString(R.string.Circular))
        UnitsMode = prefs!!.getBoolean(ShareConstants.SP_UNITSMODE, true)

        manualvisualflag = prefs!!.getBoolean(ShareConstants.SP_MAN_VISUAL_FLAG, true)

        // Sets up the pool-or-spa titles and shape buttons. In spa mode only circle and rectangle
        // remain selectable.
        if (WaterBodyMode) {
            txt_PoolTitle!!.setText(R.string.PoolDetails)
            txt_PoolShape!!.text = getString(R.string.ChoosePoolShape) + poolType
            txt_PoolDimentions!!.setText(R.string.Choose_Pool_Dimensions)
            segment_Pool_Spa_Slecetion!!.check(R.id.button_Pool)

            button_circle!!.visibility = View.VISIBLE
            button_rectangle!!.visibility = View.VISIBLE
            button_oval!!.visibility = View.VISIBLE
            button_oblong!!.visibility = View.VISIBLE
            button_kidney!!.visibility = View.VISIBLE
        } else {
            txt_PoolTitle!!.setText(R.string.SpaDetails)
            txt_PoolShape!!.text = getString(R.string.ChooseSpaShape) + poolType
            txt_PoolDimentions!!.setText(R.string.Choose_Spa_Dimensions)
            segment_Pool_Spa_Slecetion!!.check(R.id.button_Spa)

            button_oval!!.visibility = View.GONE
            button_oblong!!.visibility = View.GONE
            button_kidney!!.visibility = View.GONE

            button_circle!!.visibility = View.VISIBLE
            button_rectangle!!.visibility = View.VISIBLE
        }

        // The units are set before the shape and the slider restore, so any labels those steps
        // produce already use the saved units.
        if (UnitsMode) {
            segment_UnitSlecetion!!.check(R.id.button_Imperial)
            txt_Volume_Units!!.setText(R.string.US_Gal)
        } else {
            segment_UnitSlecetion!!.check(R.id.button_Metrics)
            txt_Volume_Units!!.setText(R.string.Liters)
        }

        // Shows only the sliders that the chosen shape's formula in getVolume uses. For example,
        // circular uses one radius and depth, and freeform uses length, both widths and depth. A
        // shape string matching none of these leaves the layout's default visibility.
        if (poolType == getString(R.string.Circular)) {
            segment_PoolShape!!.check(R.id.button_circle)
            length_lay!!.visibility = View.GONE
            width_lay!!.visibility = View.GONE
            width1_lay!!.visibility = View.GONE
            radius1_lay!!.visibility = View.GONE

            radius_lay!!.visibility = View.VISIBLE
            depth_lay!!.visibility = View.VISIBLE

        } else if (poolType == getString(R.string.Rectangle)) {
            segment_PoolShape!!.check(R.id.button_rectangle)
            width1_lay!!.visibility = View.GONE
            radius_lay!!.visibility = View.GONE
            radius1_lay!!.visibility = View.GONE

            length_lay!!.visibility = View.VISIBLE
            width_lay!!.visibility = View.VISIBLE
            depth_lay!!.visibility = View.VISIBLE

        } else if (poolType == getString(R.string.Oval)) {
            segment_PoolShape!!.check(R.id.button_oval)
            length_lay!!.visibility = View.GONE
            width_lay!!.visibility = View.GONE
            width1_lay!!.visibility = View.GONE

            radius_lay!!.visibility = View.VISIBLE
            radius1_lay!!.visibility = View.VISIBLE
            depth_lay!!.visibility = View.VISIBLE

        } else if (poolType == getString(R.string.Oblong)) {
            segment_PoolShape!!.check(R.id.button_oblong)
            width1_lay!!.visibility = View.GONE
            radius1_lay!!.visibility = View.GONE

            length_lay!!.visibility = View.VISIBLE
            width_lay!!.visibility = View.VISIBLE
            radius_lay!!.visibility = View.VISIBLE
            depth_lay!!.visibility = View.VISIBLE

        } else if (poolType == getString(R.string.Freeform)) {
            segment_PoolShape!!.check(R.id.button_kidney)
            radius1_lay!!.visibility = View.GONE
            radius_lay!!.visibility = View.GONE

            length_lay!!.visibility = View.VISIBLE
            width_lay!!.visibility = View.VISIBLE
            width1_lay!!.visibility = View.VISIBLE
            depth_lay!!.visibility = View.VISIBLE
        }


        if ((manualvisualflag)) {
            // Restores the saved slider positions, then reads them back and computes the volume
            // once. A slider whose saved value equals its current progress does not fire
            // onProgressChanged, so this explicit setVolume call still fills in the volume label.
            restorePoolParameterValues()

            val_Length = sek_Length!!.progress
            val_Width = sek_Width!!.progress
            val_Width_1 = sek_Width1!!.progress
            val_Radius = sek_Radius!!.progress
            val_Radius_1 = sek_Radius_1!!.progress
            val_Depth = sek_Depth!!.progress.toDouble()

            setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

            /* in visual Mode hence volume got set */
            val toatVisual = getString(R.string.toatVisual)
            val visual = Toast.makeText(this, toatVisual, Toast.LENGTH_LONG)
            visual.show()
        } else {
            // Typed-entry start-up: sliders are restored but locked, and the switcher moves to the
            // edit field, which is filled with the volume text saved by onClick.
            restorePoolParameterValues()
            isManualEntry = true

            sek_Length!!.isEnabled = false
            sek_Width!!.isEnabled = false
            sek_Width1!!.isEnabled = false
            sek_Radius!!.isEnabled = false
            sek_Radius_1!!.isEnabled = false
            sek_Depth!!.isEnabled = false

            // SP_TOT_VOLUME holds the text exactly as last shown or typed, in whichever units were
            // active then.
            val totVolume = prefs!!.getString(ShareConstants.SP_TOT_VOLUME, getString(R.string.zero))

            volumeSwitcher!!.setAnimation(AnimationUtils.makeInAnimation(applicationContext, true))
            volumeSwitcher!!.showNext()
            edt_Volume!!.requestFocus()
            edt_Volume!!.setText(totVolume)

            val toastManual = getString(R.string.toastManual)
            val enter = Toast.makeText(this, toastManual, Toast.LENGTH_LONG)
            enter.show()
        }
    }

    override fun onCheckedChanged(group: RadioGroup, chekedID: Int) {
        // Shape branch: set poolType, update the title text, show that shape's sliders, then
        // recompute the volume from all current slider values.
        if (group == segment_PoolShape) {

            if (chekedID == R.id.button_circle) {
                poolType = getString(R.string.Circular)

                if (WaterBodyMode) {
                    txt_PoolTitle!!.setText(R.string.PoolDetails)
                    txt_PoolShape!!.text = getString(R.string.ChoosePoolShape) + poolType
                } else {
                    txt_PoolTitle!!.setText(R.string.SpaDetails)
                    txt_PoolShape!!.text = getString(R.string.ChooseSpaShape) + poolType
                }
                length_lay!!.visibility = View.GONE
                width_lay!!.visibility = View.GONE
                width1_lay!!.visibility = View.GONE
                radius1_lay!!.visibility = View.GONE

                radius_lay!!.visibility = View.VISIBLE
                depth_lay!!.visibility = View.VISIBLE

                val_Length = sek_Length!!.progress
                val_Width = sek_Width!!.progress
                val_Width_1 = sek_Width1!!.progress
                val_Radius = sek_Radius!!.progress
                val_Radius_1 = sek_Radius_1!!.progress
                val_Depth = sek_Depth!!.progress.toDouble()

                setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))


            } else if (chekedID == R.id.button_rectangle) {
                poolType = getString(R.string.Rectangle)

                if (WaterBodyMode) {
                    txt_PoolTitle!!.setText(R.string.PoolDetails)
                    txt_PoolShape!!.text = getString(R.string.ChoosePoolShape) + poolType
                } else {
                    txt_PoolTitle!!.setText(R.string.SpaDetails)
                    txt_PoolShape!!.text = getString(R.string.ChooseSpaShape) + poolType
                }
                width1_lay!!.visibility = View.GONE
                radius_lay!!.visibility = View.GONE
                radius1_lay!!.visibility = View.GONE

                length_lay!!.visibility = View.VISIBLE
                width_lay!!.visibility = View.VISIBLE
                depth_lay!!.visibility = View.VISIBLE

                val_Length = sek_Length!!.progress
                val_Width = sek_Width!!.progress
                val_Width_1 = sek_Width1!!.progress
                val_Radius = sek_Radius!!.progress
                val_Radius_1 = sek_Radius_1!!.progress
                val_Depth = sek_Depth!!.progress.toDouble()

                setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

            } else if (chekedID == R.id.button_oval) {
                // Oval, oblong and freeform can be picked only in pool mode, because spa mode
                // hides their buttons, so these branches always use the pool wording.
                poolType = getString(R.string.Oval)
                txt_PoolShape!!.text = getString(R.string.ChoosePoolShape) + poolType

                length_lay!!.visibility = View.GONE
                width_lay!!.visibility = View.GONE
                width1_lay!!.visibility = View.GONE

                radius_lay!!.visibility = View.VISIBLE
                radius1_lay!!.visibility = View.VISIBLE
                depth_lay!!.visibility = View.VISIBLE

                val_Length = sek_Length!!.progress
                val_Width = sek_Width!!.progress
                val_Width_1 = sek_Width1!!.progress
                val_Radius = sek_Radius!!.progress
                val_Radius_1 = sek_Radius_1!!.progress
                val_Depth = sek_Depth!!.progress.toDouble()

                setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

            } else if (chekedID == R.id.button_oblong) {
                poolType = getString(R.string.Oblong)
                txt_PoolShape!!.text = getString(R.string.ChoosePoolShape) + poolType

                width1_lay!!.visibility = View.GONE
                radius1_lay!!.visibility = View.GONE

                length_lay!!.visibility = View.VISIBLE
                width_lay!!.visibility = View.VISIBLE
                radius_lay!!.visibility = View.VISIBLE
                depth_lay!!.visibility = View.VISIBLE

                val_Length = sek_Length!!.progress
                val_Width = sek_Width!!.progress
                val_Width_1 = sek_Width1!!.progress
                val_Radius = sek_Radius!!.progress
                val_Radius_1 = sek_Radius_1!!.progress
                val_Depth = sek_Depth!!.progress.toDouble()

                setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

            } else if (chekedID == R.id.button_kidney) {
                poolType = getString(R.string.Freeform)
                txt_PoolShape!!.text = getString(R.string.ChoosePoolShape) + poolType

                radius1_lay!!.visibility = View.GONE
                radius_lay!!.visibility = View.GONE

                length_lay!!.visibility = View.VISIBLE
                width_lay!!.visibility = View.VISIBLE
                width1_lay!!.visibility = View.VISIBLE
                depth_lay!!.visibility = View.VISIBLE

                val_Length = sek_Length!!.progress
                val_Width = sek_Width!!.progress
                val_Width_1 = sek_Width1!!.progress
                val_Radius = sek_Radius!!.progress
                val_Radius_1 = sek_Radius_1!!.progress
                val_Depth = sek_Depth!!.progress.toDouble()

                setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

            }

        } else if (group == segment_UnitSlecetion) {

            // Units branch. With typed entry the number in the field is converted; otherwise the
            // slider labels are rewritten in the new units and the volume label is refreshed.
            if (chekedID == R.id.button_Imperial) {
                UnitsMode = true
                txt_Volume_Units!!.setText(R.string.US_Gal)

                // An empty volume field has nothing to convert and stays empty; the slider labels
                // below take the new units instead.
                if(isManualEntry && edt_Volume!!.text.isNotBlank()) {
                    var volume = edt_Volume!!.text.toString()
                    // Strips only commas before parsing. Example: "378.541" liters divided by
                    // 3.78541 gives 100, and the integer pattern shows "100".
                    volume = volume.trim { it <= ' ' }.replace(",", "")
                    val vol = java.lang.Double.valueOf(volume)

                    val numberFormat = DecimalFormat("######")
                    edt_Volume!!.setText(numberFormat.format(vol / convertion_Vol_Gallons_to_Liters).toString())
                }
                else {
                    val_Length = sek_Length!!.progress
                    val_Width = sek_Width!!.progress
                    val_Width_1 = sek_Width1!!.progress
                    val_Radius = sek_Radius!!.progress
                    val_Radius_1 = sek_Radius_1!!.progress
                    val_Depth = sek_Depth!!.progress.toDouble()

                    // Imperial labels show raw slider values in feet, except depth, which is
                    // halved.
                    txt_ValueLength!!.text = "" + val_Length
                    txt_ValueWidth!!.text = "" + val_Width
                    txt_ValueWidth1!!.text = "" + val_Width_1
                    txt_ValueRadius!!.text = "" + val_Radius
                    txt_ValueRadious1!!.text = "" + val_Radius_1
                    txt_ValueDepth!!.text = "" + val_Depth / 2.0

                    // This path writes the gallon figure straight to txt_Volume without setVolume,
                    // so poolVolumeInGallons is not updated here.
                    val vol = getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth)

                    txt_Volume!!.text = (java.text.DecimalFormat("#,###,###,###").format(vol)).toString()
                }

                if (WaterBodyMode) {
                    txt_PoolDimentions!!.setText(R.string.Choose_Pool_Dimensions)
                } else {
                    txt_PoolDimentions!!.setText(R.string.Choose_Spa_Dimensions)
                }

            } else if (chekedID == R.id.button_Metrics) {
                UnitsMode = false
                txt_Volume_Units!!.setText(R.string.Liters)

                if (isManualEntry && edt_Volume!!.text.isNotBlank()) {
                    var volume = edt_Volume!!.text.toString()
                    volume = volume.trim { it <= ' ' }
                    // Signs and separators, but not the decimal point, are stripped before parsing.
                    // Text such as "1,000" therefore parses as 1000.
                    volume = volume.replace("[-+^:,]".toRegex(), "")
                    val vol = java.lang.Double.valueOf(volume)

                    // Rounds to a whole number using DecimalFormat's default half-even mode: 100
                    // gallons becomes 378.541 liters and shows as "379".
                    val numberFormat = DecimalFormat("#######")
                    edt_Volume!!.setText(numberFormat.format(vol * convertion_Vol_Gallons_to_Liters).toString())
                } else {
                    val_Length = sek_Length!!.progress
                    val_Width = sek_Width!!.progress
                    val_Width_1 = sek_Width1!!.progress
                    val_Radius = sek_Radius!!.progress
                    val_Radius_1 = sek_Radius_1!!.progress
                    val_Depth = sek_Depth!!.progress.toDouble()

                    // Metric labels convert feet to meters with one decimal: a length of 30 shows
                    // 9.1, and a depth slider of 9 shows 4.5 × 0.3048 = 1.37, so "1.4".
                    txt_ValueLength!!.text = (java.text.DecimalFormat("##.#").format(val_Length * convertion_Feet_to_Meters)).toString()
                    txt_ValueWidth!!.text = (java.text.DecimalFormat("##.#").format(val_Width * convertion_Feet_to_Meters)).toString()
                    txt_ValueWidth1!!.text = (java.text.DecimalFormat("##.#").format(val_Width_1 * convertion_Feet_to_Meters)).toString()
                    txt_ValueRadius!!.text = (java.text.DecimalFormat("##.#").format(val_Radius * convertion_Feet_to_Meters)).toString()
                    txt_ValueRadious1!!.text = (java.text.DecimalFormat("##.#").format(val_Radius_1 * convertion_Feet_to_Meters)).toString()
                    txt_ValueDepth!!.text = (java.text.DecimalFormat("##.#").format(val_Depth / 2.0 * convertion_Feet_to_Meters)).toString()

                    // getVolume always returns gallons, so the liter figure is its result times
                    // 3.78541.
                    val volInGallons = getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth)
                    val Metricsvol = volInGallons * convertion_Vol_Gallons_to_Liters

                    txt_Volume!!.text = java.text.DecimalFormat("#,###,###,###").format(Metricsvol).toString()
                }

                if (WaterBodyMode) {
                    txt_PoolDimentions!!.setText(R.string.ChoosePoolDimensions1)
                } else {
                    txt_PoolDimentions!!.setText(R.string.ChooseSpaDimensions1)
                }
            }

        } else if (group == segment_Pool_Spa_Slecetion) {

            // Pool-or-spa branch: swaps the wording and which shape buttons are visible.
            if (chekedID == R.id.button_Pool) {
                WaterBodyMode = true
                txt_PoolTitle!!.setText(R.string.PoolDetails)
                txt_PoolShape!!.text = getString(R.string.ChoosePoolShape) + poolType
                txt_PoolDimentions!!.setText(R.string.Choose_Pool_Dimensions)

                button_circle!!.visibility = View.VISIBLE
                button_rectangle!!.visibility = View.VISIBLE
                button_oval!!.visibility = View.VISIBLE
                button_oblong!!.visibility = View.VISIBLE
                button_kidney!!.visibility = View.VISIBLE

            } else if (chekedID == R.id.button_Spa) {
                WaterBodyMode = false
                txt_PoolTitle!!.setText(R.string.SpaDetails)
                txt_PoolShape!!.text = getString(R.string.ChooseSpaShape) + poolType
                txt_PoolDimentions!!.setText(R.string.Choose_Spa_Dimensions)

                button_oval!!.visibility = View.GONE
                button_oblong!!.visibility = View.GONE
                button_kidney!!.visibility = View.GONE

                button_circle!!.visibility = View.VISIBLE
                button_rectangle!!.visibility = View.VISIBLE

                // spas only offer circular and rectangular shapes
                if (poolType != getString(R.string.Circular) && poolType != getString(R.string.Rectangle)) {
                    segment_PoolShape!!.check(R.id.button_circle)
                    txt_PoolShape!!.text = getString(R.string.ChooseSpaShape) + poolType
                    length_lay!!.visibility = View.GONE
                    width_lay!!.visibility = View.GONE
                    width1_lay!!.visibility = View.GONE
                    radius1_lay!!.visibility = View.GONE

                    radius_lay!!.visibility = View.VISIBLE
                    depth_lay!!.visibility = View.VISIBLE

                    val_Length = sek_Length!!.progress
                    val_Width = sek_Width!!.progress
                    val_Width_1 = sek_Width1!!.progress
                    val_Radius = sek_Radius!!.progress
                    val_Radius_1 = sek_Radius_1!!.progress
                    val_Depth = sek_Depth!!.progress.toDouble()

                    setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))
                }
            }
        }
    }

    /**
     * Next button: validates the volume for the current entry mode, writes it to preferences,
     * saves slider state and opens StripSpaDetailsActivity.
     */
    override fun onClick(v: View) {
        if (v === btn_PoolNext) {
            val zeroVolume = getString(R.string.zero)
            val chooseDimension = getString(R.string.chooseDimension)
            val alertLable = getString(R.string.Alert)
            val pleaseEnterPoolVolume = getString(R.string.PlsEnterPoolVolume)

            if (isManualEntry) {
                // Input that is empty or only whitespace shows the alert and saves nothing.
                if (edt_Volume!!.text.toString().trim { it <= ' ' }.length != 0) {
                    var volume = edt_Volume!!.text.toString()
                    volume = volume.trim { it <= ' ' }
                    // The trimmed text is kept with its separators for display; only the parsed
                    // copy has signs and separators removed.
                    val totVolume = volume
                    volume = volume.replace("[-+^:,]".toRegex(), "")

                    val vol = java.lang.Double.valueOf(volume)
                    if (UnitsMode) {
                        // US gal
                        ActualWaterVolume = vol
                        poolVolumeInGallons = ActualWaterVolume

                    } else { // metric volume conversion to gallons
                        // Typed liters are stored as gallons: 3785 liters ÷ 3.78541 ≈ 999.9
                        // gallons before rounding.
                        ActualWaterVolume = vol / convertion_Vol_Gallons_to_Liters
                        ActualWaterVolume = PrecriptionCalculations.roundingFloatValue(ActualWaterVolume).toDouble()
                        poolVolumeInGallons = ActualWaterVolume
                    }

                    // The units label is appended to the saved display text, for example "1,200"
                    // plus the gallon label.
                    val totVolumeWithUnits = txt_Volume_Units!!.text.toString()

                    editPref = prefs!!.edit()

                    editPref!!.putBoolean(ShareConstants.SP_WATER_BODY_MODE, WaterBodyMode)
                    editPref!!.putString(ShareConstants.SP_WATER_BODY_SHAPE, poolType)
                    editPref!!.putFloat(ShareConstants.SP_ACTUALVOLUME, ActualWaterVolume.toFloat())
                    editPref!!.putString(ShareConstants.SP_TOT_VOLUME, totVolume)
                    editPref!!.putString(ShareConstants.SP_TOTALVOLUME, totVolume + " " + totVolumeWithUnits)
                    editPref!!.putBoolean(ShareConstants.SP_UNITSMODE, UnitsMode)
                    // Records typed entry as the mode to restore in onCreate.
                    editPref!!.putBoolean(ShareConstants.SP_MAN_VISUAL_FLAG, false)

                    // commit writes synchronously, so the values are on disk before the next
                    // activity reads them.
                    editPref!!.commit()

                    // Published app-wide as a whole number of gallons; toInt truncates, so 9420.9
                    // becomes 9420.
                    HACH_ACSmart.waterVolume = ActualWaterVolume.toInt()

                    // Writes the slider positions too, so switching back to slider entry later
                    // restores them.
                    savePoolParameterValues()

                    val intent = Intent()
                    intent.setClass(this, StripSpaDetailsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()

                } else {
                    alertbox(alertLable, pleaseEnterPoolVolume)
                }
            } else {

                // In slider mode poolVolumeInGallons was last set by setVolume, so the unrounded
                // gallon figure is what gets stored.
                ActualWaterVolume = poolVolumeInGallons
                val totVolume = txt_Volume!!.text.toString()
                val totVolumeWithUnits = txt_Volume_Units!!.text.toString()

                // The check compares the displayed text with the localized zero string, so a
                // volume that formats as zero, such as with a radius of 0, blocks the step and
                // shows the choose-dimension alert.
                if (totVolume.trim { it <= ' ' } != zeroVolume) {

                    editPref = prefs!!.edit()

                    editPref!!.putBoolean(ShareConstants.SP_WATER_BODY_MODE, WaterBodyMode)
                    editPref!!.putString(ShareConstants.SP_WATER_BODY_SHAPE, poolType)
                    editPref!!.putFloat(ShareConstants.SP_ACTUALVOLUME, ActualWaterVolume.toFloat())
                    editPref!!.putString(ShareConstants.SP_TOT_VOLUME, totVolume)
                    editPref!!.putString(ShareConstants.SP_TOTALVOLUME, totVolume + " " + totVolumeWithUnits)
                    editPref!!.putBoolean(ShareConstants.SP_UNITSMODE, UnitsMode)
                    editPref!!.putBoolean(ShareConstants.SP_MAN_VISUAL_FLAG, true)

                    editPref!!.commit()

                    HACH_ACSmart.waterVolume = ActualWaterVolume.toInt()
                    savePoolParameterValues()

                    val intent = Intent()
                    intent.setClass(this, StripSpaDetailsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()

                } else {
                    alertbox(alertLable, chooseDimension)
                }
            }
        } else if (v === btn_Help) {
            // Opens the help page for this screen with isWelcome set to false. This activity is
            // not finished, so the user can come back to it.
            val helpScreen_intent = Intent(this@PoolSelectionActivity, HelpScreen::class.java)
            helpScreen_intent.putExtra("filepath", "file:///android_asset/PoolVolumePage.html")
            helpScreen_intent.putExtra("isWelcome", false)
            helpScreen_intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(helpScreen_intent)
        }
    }

    /**
     * Long press on the volume area switches entry mode, copies the current volume text into the
     * edit field, and saves the new mode flag. It returns true so the press is consumed.
     */
    override fun onLongClick(v: View): Boolean {
        if (v === volumeLayout) {
            if (isManualEntry) {
                // The keyboard is hidden before the switcher leaves the edit field, while the
                // field still has a window token.
                hideKeyboard(edt_Volume!!)
                isManualEntry = false
                manualvisualflag = true
                sek_Length!!.isEnabled = true
                sek_Width!!.isEnabled = true
                sek_Width1!!.isEnabled = true
                sek_Radius!!.isEnabled = true
                sek_Radius_1!!.isEnabled = true
                sek_Depth!!.isEnabled = true

                volumeSwitcher!!.setAnimation(AnimationUtils.makeInAnimation(applicationContext, true))
                // showPrevious and showNext must stay paired with isManualEntry. The switcher has
                // no other record of which child belongs to which mode.
                volumeSwitcher!!.showPrevious()
                edt_Volume!!.setText(txt_Volume!!.text)

                //Visual mode
                val toatVisual = getString(R.string.toatVisual)
                val visual = Toast.makeText(this, toatVisual, Toast.LENGTH_LONG)
                visual.show()
            } else {

                isManualEntry = true
                manualvisualflag = false

                sek_Length!!.isEnabled = false
                sek_Width!!.isEnabled = false
                sek_Width1!!.isEnabled = false
                sek_Radius!!.isEnabled = false
                sek_Radius_1!!.isEnabled = false
                sek_Depth!!.isEnabled = false

                volumeSwitcher!!.setAnimation(AnimationUtils.makeInAnimation(applicationContext, true))
                volumeSwitcher!!.showNext()
                edt_Volume!!.requestFocus()
                edt_Volume!!.setText(txt_Volume!!.text)

                //Manual Mode
                val toastManual = getString(R.string.toastManual)
                val enter = Toast.makeText(this, toastManual, Toast.LENGTH_LONG)
                enter.show()
            }
            // Reuses the editor last created by restorePoolParameterValues or
            // savePoolParameterValues, which onCreate always creates before any long press can
            // happen.
            editPref!!.putBoolean(ShareConstants.SP_MAN_VISUAL_FLAG, manualvisualflag)
            editPref!!.commit()

        }
        return true
    }


    /**
     * Each branch updates the moved slider's value, re-reads the other five, relabels only that
     * slider in the current units and recomputes the volume. Programmatic setProgress calls reach
     * this method too, with fromUser false.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val format = DecimalFormat("##.#")

        if (seekBar === sek_Length) {
            val_Length = progress
            val_Width = sek_Width!!.progress
            val_Width_1 = sek_Width1!!.progress
            val_Radius = sek_Radius!!.progress
            val_Radius_1 = sek_Radius_1!!.progress
            val_Depth = sek_Depth!!.progress.toDouble()

            if (UnitsMode) {
                txt_ValueLength!!.text = "" + val_Length
            } else {
                txt_ValueLength!!.text = format.format(val_Length * convertion_Feet_to_Meters).toString()

            }
            setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

        } else if (seekBar === sek_Width) {
            val_Length = sek_Length!!.progress
            val_Width = progress
            val_Width_1 = sek_Width1!!.progress
            val_Radius = sek_Radius!!.progress
            val_Radius_1 = sek_Radius_1!!.progress
            val_Depth = sek_Depth!!.progress.toDouble()

            if (UnitsMode) {
                txt_ValueWidth!!.text = "" + val_Width
            } else {
                txt_ValueWidth!!.text = format.format(val_Width * convertion_Feet_to_Meters).toString()
            }
            setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

        } else if (seekBar === sek_Width1) {
            val_Length = sek_Length!!.progress
            val_Width = sek_Width!!.progress
            val_Width_1 = progress
            val_Radius = sek_Radius!!.progress
            val_Radius_1 = sek_Radius_1!!.progress
            val_Depth = sek_Depth!!.progress.toDouble()

            if (UnitsMode) {
                txt_ValueWidth1!!.text = "" + val_Width_1
            } else {
                txt_ValueWidth1!!.text = format.format(val_Width_1 * convertion_Feet_to_Meters).toString()
            }
            setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

        } else if (seekBar === sek_Radius) {
            val_Length = sek_Length!!.progress
            val_Width = sek_Width!!.progress
            val_Width_1 = sek_Width1!!.progress
            val_Radius = progress
            val_Radius_1 = sek_Radius_1!!.progress
            val_Depth = sek_Depth!!.progress.toDouble()

            if (UnitsMode) {
                txt_ValueRadius!!.text = "" + val_Radius
            } else {
                txt_ValueRadius!!.text = format.format(val_Radius * convertion_Feet_to_Meters).toString()
            }
            setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

        } else if (seekBar === sek_Radius_1) {
            val_Length = sek_Length!!.progress
            val_Width = sek_Width!!.progress
            val_Width_1 = sek_Width1!!.progress
            val_Radius = sek_Radius!!.progress
            val_Radius_1 = progress
            val_Depth = sek_Depth!!.progress.toDouble()

            if (UnitsMode) {
                txt_ValueRadious1!!.text = "" + val_Radius_1
            } else {
                txt_ValueRadious1!!.text = format.format(val_Radius_1 * convertion_Feet_to_Meters).toString()
            }
            setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))

        } else if (seekBar === sek_Depth) {
            val_Length = sek_Length!!.progress
            val_Width = sek_Width!!.progress
            val_Width_1 = sek_Width1!!.progress
            val_Radius = sek_Radius!!.progress
            val_Radius_1 = sek_Radius_1!!.progress
            val_Depth = progress.toDouble()

            if (UnitsMode) {
                // Depth is halved for display, so slider progress 7 reads 3.5 feet, or 1.1 meters
                // in metric.
                txt_ValueDepth!!.text = "" + val_Depth / 2.0
            } else {
                txt_ValueDepth!!.text = format.format(val_Depth / 2.0 * convertion_Feet_to_Meters).toString()
            }
            setVolume(getVolume(val_Length, val_Width, val_Width_1, val_Radius, val_Radius_1, val_Depth))


        }
    }


    /**
     * Works out the area from the shape's formula, then multiplies by half the depth slider and by
     * 7.5. The radius sliders are halved before use. Circular, radius 20, depth 8: 3.14 × 10² =
     * 314, times 4 times 7.5 = 9420 gallons. Rectangle, 30 × 15 with depth 10: 450 × 5 × 7.5 =
     * 16875.
     */
    private fun getVolume(length: Int, width: Int, width_1: Int, radius: Int, radius_1: Int, depth: Double): Double {
        var volume = 0.0
        val dRadius = radius / 2.0
        val dRadious_1 = radius_1 / 2.0
        val dDepth = depth / 2.0

        if (poolType == getString(R.string.Circular)) {
            volume = 3.14 * (dRadius * dRadius)
        } else if (poolType == getString(R.string.Rectangle)) {
            volume = (length * width).toDouble()
        } else if (poolType == getString(R.string.Oval)) {
            // Oval: 3.14 times the product of both halved radius sliders, so 20 and 10 give 3.14 ×
            // 10 × 5 = 157.
            volume = 3.14 * (dRadius * dRadious_1)
        } else if (poolType == getString(R.string.Oblong)) {
            // Oblong: a rectangle plus a circle, so 20 × 10 plus 3.14 × 5² gives 278.5.
            volume = ((length * width).toDouble() + 3.14 * (dRadius * dRadius))
        } else if (poolType == getString(R.string.Freeform)) {
            // Freeform: the sum of both widths times length times 0.45. Widths 15 and 10 with
            // length 30 give 337.5, and a depth slider of 10 makes 337.5 × 5 × 7.5 = 12656.25
            // gallons.
            volume = (width + width_1) * length * 0.45
        }
        // A shape string that matches no branch leaves the area at 0, so the volume is 0 and the
        // Next button's zero check blocks it.
        ActualWaterVolume = volume * dDepth * convertion_Vol_Gallons
        return ActualWaterVolume
    }

    /**
     * Stores the unrounded gallon figure for onClick, then shows it in the active units as a
     * grouped whole number. Liters are converted and rounded before formatting.
     */
    private fun setVolume(poolVolume: Double) {
        poolVolumeInGallons = poolVolume

        if ((UnitsMode)) {
            // US gallons
            val volume = PrecriptionCalculations.roundingFloatValue(poolVolume)
            txt_Volume!!.text = java.text.DecimalFormat("#,###,###,###").format(volume).toString()
        } else {
            // Liters
            var volume = poolVolume * convertion_Vol_Gallons_to_Liters
            volume = PrecriptionCalculations.roundingFloatValue(volume).toDouble()
            // The double is truncated to a long before grouping, so no decimal part can appear in
            // the liter figure.
            txt_Volume!!.text = java.text.DecimalFormat("#,###,###,###").format(volume.toLong()).toString()
        }
    }

    /**
     * Required by the listener interface. All slider work happens in onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * Saves the shape, units, gallon volume and all six slider positions, not only the visible
     * ones, so switching shape later still finds the other values.
     */
    private fun savePoolParameterValues() {
        editPref = prefs!!.edit()

        editPref!!.putBoolean(ShareConstants.SP_WATER_BODY_MODE, WaterBodyMode)
        editPref!!.putString(ShareConstants.SP_WATER_BODY_SHAPE, poolType)
        editPref!!.putFloat(ShareConstants.SP_ACTUALVOLUME, poolVolumeInGallons.toFloat())
        editPref!!.putBoolean(ShareConstants.SP_UNITSMODE, UnitsMode)
        editPref!!.putInt(ShareConstants.SP_LENGTH, sek_Length!!.progress)
        editPref!!.putInt(ShareConstants.SP_WIDTH, sek_Width!!.progress)
        editPref!!.putInt(ShareConstants.SP_WIDTH1, sek_Width1!!.progress)
        editPref!!.putInt(ShareConstants.SP_RADIUS, sek_Radius!!.progress)
        editPref!!.putInt(ShareConstants.SP_RADIUS1, sek_Radius_1!!.progress)
        editPref!!.putInt(ShareConstants.SP_DEPTH, sek_Depth!!.progress)
        editPref!!.commit()

        println("saving Depth value - (" + sek_Depth!!.progress + ")")
    }

    /**
     * Moves each slider to its saved position, with 0 when nothing was saved. Because the
     * listeners are already attached, changed positions redraw their labels through
     * onProgressChanged.
     */
    private fun restorePoolParameterValues() {

        // Creates an editor only so editPref is non-null for onLongClick. Nothing is put into it
        // here, so the commit at the end writes no changes.
        editPref = prefs!!.edit()

        sek_Length!!.progress = prefs!!.getInt(ShareConstants.SP_LENGTH, 0)
        sek_Width!!.progress = prefs!!.getInt(ShareConstants.SP_WIDTH, 0)
        sek_Width1!!.progress = prefs!!.getInt(ShareConstants.SP_WIDTH1, 0)
        sek_Radius!!.progress = prefs!!.getInt(ShareConstants.SP_RADIUS, 0)
        sek_Radius_1!!.progress = prefs!!.getInt(ShareConstants.SP_RADIUS1, 0)

        println("restored Depth value - (" + prefs!!.getInt(ShareConstants.SP_DEPTH, 0) + ")")
        sek_Depth!!.progress = prefs!!.getInt(ShareConstants.SP_DEPTH, 0)
        editPref!!.commit()
    }

    /**
     * Shows a cancelable message with a single OK button that just closes the dialog; nothing else
     * happens on dismissal.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
                .show()
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open when the user opened it explicitly.
     */
    private fun hideKeyboard(v: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Parses the shown volume in US number format before toggling the soft keyboard. Text that
     * does not parse throws the declared ParseException, and the keyboard is left unchanged.
     */
    @Throws(ParseException::class)
    private fun showKeyboard(v: View) {
        val vol = txt_Volume!!.text as String
        val format = NumberFormat.getNumberInstance(Locale.US)
        val number = format.parse(vol)

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }


}
