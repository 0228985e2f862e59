/*
 * Turns test strip readings into the twelve values passed to GeneratePrescription, collected
 * either from colour pads picked in dialogs or from typed fields. onCreate loads every label,
 * value and colour table through getData, copies the saved settings into HACH_ACSmart, rebuilds
 * the product list when it is empty, and then shows only the pads and fields of the selected
 * product. Pad taps go through showColorPadsof, the entry toggle through onCheckedChanged, and the
 * Next button through getPadsData or the typed fields; fieldValidations guards only the typed
 * path. The val_ strings, EntryMode and selectedMPS are the state these handlers share between
 * calls, and HACH_ACSmart.productsList with selectedProduct decides every branch.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.tortavan.aquacheksmart.bl.TestStandradValues
import com.tortavan.aquacheksmart.utils.CircularSeekBar
import com.tortavan.aquacheksmart.utils.ColorPadsAdapter
import com.tortavan.aquacheksmart.utils.SegmentedRadioGroup
import com.tortavan.aquacheksmart.utils.ShareConstants
import java.util.Locale

/**
 * The activity acts as its own listener for radio group changes, clicks and focus changes, so all
 * of those handlers share the fields declared below.
 *
 * Screen for entering test-strip results, either by tapping colour pads (EntryMode true) or by
 * typing values (EntryMode false), then building a prescription from them. Each edt_n field stands
 * for a different parameter depending on the selected product and chemicalMode, so the read order
 * in onClick must match the layout shown for that product.
 *
 * Handles the strip-type segmented control, its buttons and field focus; keeps the pad readings as
 * display strings until they are passed on.
 *
 * Dozens of lateinit arrays are declared here and all are filled by getData; reading any of them
 * before getData runs throws UninitializedPropertyAccessException.
 *
 * Suppresses deprecation warnings for the whole class.
 */
@Suppress("DEPRECATION")
class ColorSelectionActivity() : Activity(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Row holding the MPS spinner. onCreate hides it for every product except MPS, and for MPS it
     * replaces the first manual row, because lay_Title_1_ME is hidden in that branch. The MPS
     * reading is therefore never typed: in manual mode it comes from the spinner's selected item.
     */
    private lateinit var lay_Title_MPS: RelativeLayout
    /**
     * Filled in onCreate with every second entry of AquaChek_MPS_Values. In manual mode onClick
     * stores the selected item's text as val_MPS. setChemicalData moves the selection from
     * selectedMPS, so the spinner follows the last MPS pad pick when the user switches from visual
     * to manual entry.
     */
    private lateinit var spn_value_MPS: Spinner
    /**
     * Holds the current salt reading as text. The salt dial writes into it on every seek change
     * and again on Done, and getPadsData copies it into val_Salt for the Salt product. No colour
     * pad writes to it, and onCreate never sets its text, so until the dial is used it shows
     * whatever the layout gives it.
     */
    private lateinit var txt_progress_Salt: TextView
    /**
     * onCreate attaches this activity as the toggle's listener before any of its buttons is
     * checked in code. A change of check made later in onCreate therefore already reaches
     * onCheckedChanged, which sets EntryMode and swaps the two entry layouts.
     */
    private lateinit var segment_StripSlecetion: SegmentedRadioGroup
    /**
     * onCreate checks this button for every product except the two TruTest ones. For those it is
     * disabled, so TruTest and TruTestSpa readings can only be typed.
     */
    private lateinit var rbtn_VisualEntry: RadioButton
    /**
     * Checked for the TruTest products and left enabled for most others. onCreate disables it for
     * ShockChek, whose readings come only from the two shock pads.
     */
    private lateinit var rbtn_ManualEntry: RadioButton
    /**
     * Starts as true; the two radio buttons above suggest it tracks visual versus manual entry.
     *
     * Read with the checked segment to pick visual or manual entry.
     */
    private var EntryMode = true         //If True - Visual Mode, else Manual Mode

    //Visual Entry Controls
    private lateinit var lay_Title_1_VE: RelativeLayout
    private lateinit var lay_Title_2_VE: RelativeLayout
    private lateinit var lay_Title_3_VE: RelativeLayout
    private lateinit var lay_Title_4_VE: RelativeLayout
    private lateinit var lay_Title_5_VE: RelativeLayout
    private lateinit var lay_Title_6_VE: RelativeLayout

    //Manual Entry Controls
    private lateinit var lay_Title_1_ME: RelativeLayout
    private lateinit var lay_Title_2_ME: RelativeLayout
    private lateinit var lay_Title_3_ME: RelativeLayout
    private lateinit var lay_Title_4_ME: RelativeLayout
    private lateinit var lay_Title_5_ME: RelativeLayout
    private lateinit var lay_Title_6_ME: RelativeLayout
    /**
     * Although declared among the manual controls, this is the seventh visual pad row. onCreate
     * shows it only for the Salt product, and onClick opens the salt dial for it instead of a
     * colour list.
     */
    private lateinit var lay_Title_7_VE: RelativeLayout
    /**
     * Pad views 1 to 6 show the chosen reading as text and its colour as background. getPadsData
     * reads only their text, so what reaches the prescription in visual mode is the string taken
     * from a Values table at the index the user tapped. onCreate starts every visible pad at entry
     * 0 of its table.
     */
    private lateinit var txt_Select_Pad1: TextView
    private lateinit var txt_Select_Pad2: TextView
    private lateinit var txt_Select_Pad3: TextView
    private lateinit var txt_Select_Pad4: TextView
    private lateinit var txt_Select_Pad5: TextView
    private lateinit var txt_Select_Pad6: TextView
    /**
     * onCreate gives each manual label the same "pad (unit)" text as the matching pad label, built
     * from the same Pads and Units arrays, so both entry modes name each row the same way.
     */
    private lateinit var lbl_Title_1_ME: TextView
    private lateinit var lbl_Title_2_ME: TextView
    private lateinit var lbl_Title_3_ME: TextView
    private lateinit var lbl_Title_4_ME: TextView
    private lateinit var lbl_Title_5_ME: TextView
    private lateinit var lbl_Title_6_ME: TextView
    /**
     * Besides naming the pad, a pad label's full text decides which Values and ColorCodes tables a
     * tap on its row opens. onClick compares it with string resources such as R.string.pH_pH, so
     * the text built in onCreate must read exactly like one of those strings for the dialog to
     * list anything.
     */
    private lateinit var lbl_Title_Pad_1: TextView
    private lateinit var lbl_Title_Pad_2: TextView
    private lateinit var lbl_Title_Pad_3: TextView
    private lateinit var lbl_Title_Pad_4: TextView
    private lateinit var lbl_Title_Pad_5: TextView
    private lateinit var lbl_Title_Pad_6: TextView
    private lateinit var lbl_Title_Pad_7: TextView
    /**
     * One of the two entry containers is shown and the other hidden; each branch in onCreate and
     * onCheckedChanged sets both of them together, so the screen never shows both at once after
     * those run.
     */
    private lateinit var lay_ManualEntry: LinearLayout
    private lateinit var lay_VisualEntry: LinearLayout
    /**
     * These fields must be bound before setChemicalData runs, because every use there goes through
     * !! and an unbound field throws UninitializedPropertyAccessException.
     *
     * Each field is checked against a range that depends on the selected product and on
     * HACH_ACSmart.chemicalMode, so the same box can hold different readings.
     */
    private lateinit var edt_1: EditText
    private lateinit var edt_2: EditText
    private lateinit var edt_3: EditText
    private lateinit var edt_4: EditText
    private lateinit var edt_5: EditText
    private lateinit var edt_6: EditText
    private lateinit var view_1: View
    private lateinit var view_2: View
    private lateinit var view_3: View
    private lateinit var view_4: View
    private lateinit var view_5: View

    /**
     * Opens the help page for the entry mode that is current at the moment of the tap, not the one
     * the screen started in.
     */
    private lateinit var btn_Help: Button
    /**
     * Next. onClick sends the readings to GeneratePrescription from it, after fieldValidations in
     * manual mode. Every branch of onCheckedChanged makes it visible.
     */
    private lateinit var btn_ColorNext: Button
    /**
     * Each Pads array pairs by index with the Units array of the same product to build labels of
     * the form "pad (unit)". The product branch in onCreate reads as many indexes as that product
     * shows rows, so each pair needs at least that many entries: six for Select in chlorine mode,
     * five for Salt, three for Copper.
     */
    private lateinit var AquaChek_Select_Units_Chlorine: Array<String>
    private lateinit var AquaChek_Select_Units_Bromine: Array<String>
    private lateinit var AquaChek_Select_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_Select_Pads_Bromine: Array<String>

    private lateinit var AquaChek_Spa_Units_Chlorine: Array<String>
    private lateinit var AquaChek_Spa_Units_Bromine: Array<String>
    private lateinit var AquaChek_Spa_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_Spa_Pads_Bromine: Array<String>

    private lateinit var AquaChek_TrueTestSpa_Units_Chlorine: Array<String>
    private lateinit var AquaChek_TrueTestSpa_Units_Bromine: Array<String>
    private lateinit var AquaChek_TrueTestSpa_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_TrueTestSpa_Pads_Bromine: Array<String>

    private lateinit var AquaChek_TrueTest_Units_Chlorine: Array<String>
    private lateinit var AquaChek_TrueTest_Pads_Chlorine: Array<String>

    private lateinit var AquaChek_Peroxide_Units: Array<String>
    private lateinit var AquaChek_Peroxide_Pads: Array<String>
    private lateinit var AquaChek_Yellow_Units: Array<String>
    private lateinit var AquaChek_Yellow_Pads: Array<String>
    private lateinit var AquaChek_Red_Units: Array<String>
    private lateinit var AquaChek_Red_Pads: Array<String>
    private lateinit var AquaChek_CopperIon_Units: Array<String>
    private lateinit var AquaChek_CopperIon_Pads: Array<String>
    private lateinit var AquaChek_Biguanide_Units: Array<String>
    private lateinit var AquaChek_Biguanide_Pads: Array<String>
    private lateinit var AquaChek_Salt_Units: Array<String>
    private lateinit var AquaChek_Salt_Pads: Array<String>
    private lateinit var AquaChek_MPS_Units: Array<String>
    private lateinit var AquaChek_MPS_Pads: Array<String>
    /**
     * Source of the MPS spinner and a different table from MPS_Values, which the MPS pad dialog
     * uses. onCreate adds entries 0, 2, 4 and so on, so an array of 5 entries yields a spinner of
     * 3 items taken from indexes 0, 2 and 4.
     */
    private lateinit var AquaChek_MPS_Values: Array<String>
    private lateinit var AquaChek_ChlorineShock_Units_Chlorine: Array<String>
    private lateinit var AquaChek_ChlorineShock_Pads_Chlorine: Array<String>
    /**
     * Row index last picked in the MPS pad dialog, counted in MPS_Values. setChemicalData turns it
     * into a spinner position: 0 or 1 gives 0, 2 or 3 gives 1, 4 gives 2, and any other value
     * leaves the spinner where it was. onCreate resets it to 0 for the MPS product.
     */
    private var selectedMPS: Int = 0
    /**
     * Reading any of these lateinit values before it is assigned throws
     * UninitializedPropertyAccessException; only val_pH has a default, so it alone never throws.
     *
     * These readings must be assigned before fieldValidations runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var val_freeChlorine: String
    private lateinit var val_totalChlorine: String
    private lateinit var val_cynauricAcid: String
    private lateinit var val_totalBromine: String
    private lateinit var val_Peroxide: String
    private lateinit var val_CopperIon: String
    private lateinit var val_Biguanide: String
    private lateinit var val_Salt: String
    private lateinit var val_MPS: String
    /**
     * The only reading with a preset value; the other val_ strings are lateinit and throw
     * UninitializedPropertyAccessException if read before they are assigned.
     *
     * pH starts as "6.2", so it has a value even when no pH field is read for the current product.
     *
     * Default pH used until a pad or field supplies one.
     *
     * Starts at 6.2, the lower pH bound, so an untouched pH passes the range check in
     * fieldValidations.
     */
    private var val_pH: String = "6.2"
    private lateinit var val_totalAlkalanity: String
    private lateinit var val_totalHardness: String


    /**
     * Each ColorCodes array is read with the Values array of the same prefix, so both must keep
     * the same length and order for a color index to map to its value.
     *
     * Each colour code table and its matching values array are loaded from resources of the same
     * prefix, so entry i of one is meant to pair with entry i of the other; the code does not
     * check that their lengths agree.
     */
    private lateinit var pH_ColorCodes: IntArray
    private lateinit var FC_ColorCodes: IntArray
    private lateinit var TC_ColorCodes: IntArray
    private lateinit var CYA_ColorCodes: IntArray
    private lateinit var TB_ColorCodes: IntArray
    private lateinit var PO_ColorCodes: IntArray
    private lateinit var CI_ColorCodes: IntArray
    private lateinit var BG_ColorCodes: IntArray
    private lateinit var MPS_ColorCodes: IntArray
    private lateinit var TA_ColorCodes: IntArray
    private lateinit var TH_ColorCodes: IntArray
    /**
     * The shock arrays are kept apart from FC_ColorCodes and TC_ColorCodes, so the shock strip has
     * its own color-to-value scale.
     *
     * The shock tables for FC and TC are kept apart from the regular FC and TC tables and are
     * loaded from their own resources.
     */
    private lateinit var FC_ColorCodes_shock: IntArray
    private lateinit var TC_ColorCodes_shock: IntArray
    /**
     * Entry 0 of each Values table, with entry 0 of the matching ColorCodes table, is what a pad
     * shows before the user picks anything; onCreate sets those for every visible pad. The tables
     * are typed Array<String?> so they can be passed straight to showColorPadsof.
     */
    private lateinit var pH_Values: Array<String?>
    private lateinit var FC_Values: Array<String?>
    private lateinit var FC_Values_shock: Array<String?>
    private lateinit var TC_Values: Array<String?>
    private lateinit var TC_Values_shock: Array<String?>
    private lateinit var TB_Values: Array<String?>
    private lateinit var CYA_Values: Array<String?>
    private lateinit var PO_Values: Array<String?>
    private lateinit var CI_Values: Array<String?>
    private lateinit var BG_Values: Array<String?>
    private lateinit var MPS_Values: Array<String?>
    private lateinit var TA_Values: Array<String?>
    private lateinit var TH_Values: Array<String?>

    /**
     * onCreate builds HACH_ACSmart.productsList from these four lists by chemicalMode: chlorine
     * names then the common names for 0, bromine names then the common names for 1, the other
     * names alone for 2. Product names are then compared with string resources, so each name must
     * match its R.string entry exactly.
     */
    private lateinit var chlorine_StripNames: Array<String>
    private lateinit var bromine_StripNames: Array<String>
    private lateinit var other_StripNames: Array<String>
    private lateinit var common_Chlorine_Bromine_StripNames: Array<String>

    /**
     * Root layout whose background onCheckedChanged swaps: aquachek_screen_bg for manual entry and
     * TruTest, screen_background for visual entry and for ShockChek.
     */
    private lateinit var color_selection_layout: LinearLayout
    /**
     * Shows the selected product's name, read from productsList at index selectedProduct in
     * onCreate.
     */
    private lateinit var selStrip_name: TextView

    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()

    /**
     * Saves two values for a rebuild: whether the default locale now differs from startLocale, and
     * the current product list. onCreate reads both back. Every product check compares
     * productsList entries with getString results, so a list built under one locale would match no
     * branch under another; the flag lets onCreate restart the app instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is true only when the language changed since this instance was built.
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
        outState.putStringArrayList(
                "productsList",
                HACH_ACSmart.productsList
        )
    }

    /**
     * Builds the screen in a fixed order: window feature and orientation, restore of saved state,
     * content view, resource tables, default readings, view lookups, settings, product list, then
     * the per-product layout, the entry mode and the focus listeners. Each step reads fields that
     * earlier steps set, so moving a view lookup above setContentView or a table read above
     * getData would fail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView adds content, so this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // FULL_SENSOR lets the screen rotate with the device. The salt dial switches to portrait
        // while it is open, and its Done button sets this value back.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR


        // A non-null bundle means the activity is being recreated, with the values written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            val isLanguageChanged = savedInstanceState.getBoolean("isLanguageChanged")
            // When the language changed, the app's launch intent is started with
            // FLAG_ACTIVITY_CLEAR_TOP and this instance finishes, so the app starts again and
            // builds its product names in the new language.
            if (isLanguageChanged) {
                val packageManager: PackageManager = this.baseContext.packageManager
                val intent: Intent = packageManager.getLaunchIntentForPackage(this.baseContext.packageName)!!
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent)
                finish()
            }

            // The saved list replaces HACH_ACSmart.productsList. Because it is then non-empty, the
            // rebuild further down is skipped and the saved names are used as they are.
            val productsList: ArrayList<String>? = savedInstanceState.getStringArrayList("productsList")
            HACH_ACSmart.productsList = productsList!!
        }

        // Every findViewById below looks in this layout; a lookup that finds no view returns null,
        // and the non-null casts that follow then throw.
        setContentView(R.layout.colorselection)

        // getData must run here: the spinner loop, the product list rebuild and every product
        // branch below read the arrays it fills.
        getData()

        // All eleven lateinit readings get a value in this block, so every handler that runs after
        // onCreate finds them assigned. Most start from R.string.zero; setChemicalData copies
        // these values straight into the fields when manual entry is chosen.
        val_freeChlorine = getString(R.string.zero)
        val_totalAlkalanity = getString(R.string.zero)
        val_cynauricAcid = getString(R.string.zero)
        val_totalBromine = getString(R.string.zero)
        val_totalHardness = getString(R.string.zero)
        val_totalChlorine = getString(R.string.zero)
        // val_Salt starts from its own resource rather than zero. fieldValidations checks val_Salt
        // against Salt_Min and Salt_Max for every product in manual mode, so this resource must
        // parse as a whole number inside that range or typed entry fails for products with no salt
        // row.
        val_Salt = getString(R.string.Salt1500)
        val_CopperIon = getString(R.string.zero)
        // val_MPS also has its own default. fieldValidations does not check it; for the MPS
        // product it is replaced by the pad text or the spinner item before it is used.
        val_MPS = getString(R.string.mps_1_value)
        val_Biguanide = getString(R.string.zero)
        val_Peroxide = getString(R.string.zero)



        //Get location of control and assign click listener
        btn_ColorNext = this.findViewById<View>(R.id.btn_ColorNext) as Button
        btn_Help = this.findViewById<View>(R.id.btn_ColorSelection_Help) as Button

        btn_ColorNext!!.setOnClickListener(this)
        btn_Help!!.setOnClickListener(this)

        segment_StripSlecetion = this.findViewById<View>(R.id.segmt_EntrySlecetion) as SegmentedRadioGroup
        segment_StripSlecetion!!.setOnCheckedChangeListener(this)

        color_selection_layout = this.findViewById<View>(R.id.ColorSelectionScreen) as LinearLayout
        lay_VisualEntry = this.findViewById<View>(R.id.visualEntry_layout) as LinearLayout
        lay_ManualEntry = this.findViewById<View>(R.id.manualEntry_layout) as LinearLayout

        //Manual Entry Controls
        lay_Title_MPS = this.findViewById<View>(R.id.lay_chemical_mps) as RelativeLayout
        lay_Title_1_ME = this.findViewById<View>(R.id.lay_chemical_1) as RelativeLayout
        lay_Title_2_ME = this.findViewById<View>(R.id.lay_chemical_2) as RelativeLayout
        lay_Title_3_ME = this.findViewById<View>(R.id.lay_chemical_3) as RelativeLayout
        lay_Title_4_ME = this.findViewById<View>(R.id.lay_chemical_4) as RelativeLayout
        lay_Title_5_ME = this.findViewById<View>(R.id.lay_chemical_5) as RelativeLayout
        lay_Title_6_ME = this.findViewById<View>(R.id.lay_chemical_6) as RelativeLayout

        //Visual Entry Controls
        lay_Title_1_VE = this.findViewById<View>(R.id.lay_pad_1) as RelativeLayout
        lay_Title_2_VE = this.findViewById<View>(R.id.lay_pad_2) as RelativeLayout
        lay_Title_3_VE = this.findViewById<View>(R.id.lay_pad_3) as RelativeLayout
        lay_Title_4_VE = this.findViewById<View>(R.id.lay_pad_4) as RelativeLayout
        lay_Title_5_VE = this.findViewById<View>(R.id.lay_pad_5) as RelativeLayout
        lay_Title_6_VE = this.findViewById<View>(R.id.lay_pad_6) as RelativeLayout
        lay_Title_7_VE = this.findViewById<View>(R.id.lay_pad_7) as RelativeLayout

        lay_Title_1_VE!!.setOnClickListener(this)
        lay_Title_2_VE!!.setOnClickListener(this)
        lay_Title_3_VE!!.setOnClickListener(this)
        lay_Title_4_VE!!.setOnClickListener(this)
        lay_Title_5_VE!!.setOnClickListener(this)
        lay_Title_6_VE!!.setOnClickListener(this)
        lay_Title_7_VE!!.setOnClickListener(this)

        rbtn_VisualEntry = this.findViewById<View>(R.id.button_VisualEntry) as RadioButton
        rbtn_ManualEntry = this.findViewById<View>(R.id.button_ManualEntry) as RadioButton

        view_1 = this.findViewById<View>(R.id.view_Line_1)
        view_2 = this.findViewById<View>(R.id.view_Line_2)
        view_3 = this.findViewById<View>(R.id.view_Line_3)
        view_4 = this.findViewById<View>(R.id.view_Line_4)
        view_5 = this.findViewById<View>(R.id.view_Line_5)

        selStrip_name = this.findViewById<View>(R.id.txt_strip_selected_name) as TextView

        lbl_Title_1_ME = this.findViewById<View>(R.id.txt_chemical_1) as TextView
        lbl_Title_2_ME = this.findViewById<View>(R.id.txt_chemical_2) as TextView
        lbl_Title_3_ME = this.findViewById<View>(R.id.txt_chemical_3) as TextView
        lbl_Title_4_ME = this.findViewById<View>(R.id.txt_chemical_4) as TextView
        lbl_Title_5_ME = this.findViewById<View>(R.id.txt_chemical_5) as TextView
        lbl_Title_6_ME = this.findViewById<View>(R.id.txt_chemical_6) as TextView

        lbl_Title_Pad_1 = this.findViewById<View>(R.id.lbl_Title_Pad_1) as TextView
        lbl_Title_Pad_2 = this.findViewById<View>(R.id.lbl_Title_Pad_2) as TextView
        lbl_Title_Pad_3 = this.findViewById<View>(R.id.lbl_Title_Pad_3) as TextView
        lbl_Title_Pad_4 = this.findViewById<View>(R.id.lbl_Title_Pad_4) as TextView
        lbl_Title_Pad_5 = this.findViewById<View>(R.id.lbl_Title_Pad_5) as TextView
        lbl_Title_Pad_6 = this.findViewById<View>(R.id.lbl_Title_Pad_6) as TextView
        lbl_Title_Pad_7 = this.findViewById<View>(R.id.lbl_Title_Pad_7) as TextView

        txt_Select_Pad1 = this.findViewById<View>(R.id.selected_pad_1) as TextView
        txt_Select_Pad2 = this.findViewById<View>(R.id.selected_pad_2) as TextView
        txt_Select_Pad3 = this.findViewById<View>(R.id.selected_pad_3) as TextView
        txt_Select_Pad4 = this.findViewById<View>(R.id.selected_pad_4) as TextView
        txt_Select_Pad5 = this.findViewById<View>(R.id.selected_pad_5) as TextView
        txt_Select_Pad6 = this.findViewById<View>(R.id.selected_pad_6) as TextView

        spn_value_MPS = this.findViewById<View>(R.id.spn_val_chemical_mps) as Spinner

        edt_1 = this.findViewById<View>(R.id.val_chemical_1) as EditText
        edt_2 = this.findViewById<View>(R.id.val_chemical_2) as EditText
        edt_3 = this.findViewById<View>(R.id.val_chemical_3) as EditText
        edt_4 = this.findViewById<View>(R.id.val_chemical_4) as EditText
        edt_5 = this.findViewById<View>(R.id.val_chemical_5) as EditText
        edt_6 = this.findViewById<View>(R.id.val_chemical_6) as EditText

        txt_progress_Salt = this.findViewById<View>(R.id.txt_progress_salt) as TextView


        // Only every second entry of the MPS values goes into the spinner
        val spinnerArrayList: ArrayList<String> = ArrayList()

        // i rises by two per pass, so with entries 0 to 5 the spinner receives indexes 0, 2 and 4.
        // With an odd length the last entry is still included: for 5 entries i runs 0, 2, 4 and
        // stops at 6.
        var i = 0
        while (i < AquaChek_MPS_Values!!.size) {
            spinnerArrayList.add(AquaChek_MPS_Values!![i])
            i++;
            i++
        }

        // simple_spinner_item and simple_spinner_dropdown_item are the platform's stock layouts
        // for the closed spinner and its drop-down list.
        val spinnerArrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArrayList)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spn_value_MPS!!.adapter = spinnerArrayAdapter


        // The settings are read again on every onCreate, so values another screen stored are
        // picked up whenever this screen is built.
        val settings = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE);

        // The defaults apply only when a key is missing: both modes true, chemicalMode 0, chlorine
        // type 0, volume 0 and product 0.
        HACH_ACSmart.unitsMode = settings.getBoolean(ShareConstants.SP_UNITSMODE, true)
        HACH_ACSmart.waterBodyMode = settings.getBoolean(ShareConstants.SP_WATER_BODY_MODE, true)
        HACH_ACSmart.chemicalMode = settings.getInt(ShareConstants.SP_CHEMICAL_MODE, 0)
        // The volume is stored as a float and toInt drops the fraction, so a stored 1234.9 becomes
        // 1234.
        HACH_ACSmart.waterVolume = settings.getFloat(ShareConstants.SP_ACTUALVOLUME, 0f).toInt()
        HACH_ACSmart.selectedChlorineType = settings.getInt(ShareConstants.SP_CHLORINETYPE, 0)

        // selectedProduct is used as an index into productsList by every branch below, starting
        // with the strip name, so it must be below the list's size.
        HACH_ACSmart.selectedProduct = settings.getInt(ShareConstants.SP_SELECTED_PRODUCT, 0)

        // The list is rebuilt only when empty, so a list restored from the bundle or left in
        // HACH_ACSmart by another screen is kept. With chemicalMode 0 and, say, 3 chlorine names
        // and 2 common names, the list has 5 entries: chlorine at 0 to 2 and common at 3 and 4. A
        // chemicalMode other than 0, 1 or 2 adds nothing.
        if (HACH_ACSmart.productsList.size == 0) {
            if (HACH_ACSmart.chemicalMode == 0) {
                HACH_ACSmart.productsList.clear()

                for (i in chlorine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(chlorine_StripNames!![i])
                }

                for (i in common_Chlorine_Bromine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }

            } else if (HACH_ACSmart.chemicalMode == 1) {
                HACH_ACSmart.productsList.clear()

                for (i in bromine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(bromine_StripNames!![i])
                }

                for (i in common_Chlorine_Bromine_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(common_Chlorine_Bromine_StripNames!![i])
                }

            } else if (HACH_ACSmart.chemicalMode == 2) {
                HACH_ACSmart.productsList.clear()

                // Mode 2 uses the other names alone; unlike modes 0 and 1, no common names are
                // appended.
                for (i in other_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(other_StripNames!![i])
                }
            }
        }

        //To change strip name in color selection screen
        selStrip_name!!.text = HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct)

        // Each branch below matches the product name with a string resource and then sets which
        // pad rows, manual rows, labels and dividers show, each field's keyboard, the label texts
        // and the first value and colour of each pad. The pad and field order chosen here is the
        // order getPadsData, setChemicalData, onClick and onFocusChange read back, so all of them
        // must change together.
        if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) {
            lay_Title_1_VE!!.visibility = View.VISIBLE
            lay_Title_2_VE!!.visibility = View.VISIBLE
            lay_Title_3_VE!!.visibility = View.VISIBLE
            lay_Title_4_VE!!.visibility = View.VISIBLE
            lay_Title_5_VE!!.visibility = View.GONE
            lay_Title_6_VE!!.visibility = View.GONE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.VISIBLE
            lay_Title_2_ME!!.visibility = View.VISIBLE
            lay_Title_3_ME!!.visibility = View.VISIBLE
            lay_Title_4_ME!!.visibility = View.VISIBLE
            lay_Title_5_ME!!.visibility = View.GONE
            lay_Title_6_ME!!.visibility = View.GONE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.VISIBLE
            lbl_Title_Pad_4!!.visibility = View.VISIBLE
            lbl_Title_Pad_5!!.visibility = View.GONE
            lbl_Title_Pad_6!!.visibility = View.GONE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.VISIBLE
            view_4!!.visibility = View.GONE
            view_5!!.visibility = View.GONE

            // pH and free chlorine fields accept decimals. Total alkalinity and cyanuric acid,
            // which onFocusChange and fieldValidations parse with toInt, get a plain number
            // keyboard without a decimal point.
            edt_1!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            edt_2!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_4!!.inputType = InputType.TYPE_CLASS_NUMBER


            // The Yellow labels are written first. For Salt the next block overwrites pads 1 to 4
            // and rows 1 to 4 and adds the seventh pad label and the fifth row label, so the Salt
            // arrays need at least 5 entries.
            lbl_Title_Pad_1!!.text = "${AquaChek_Yellow_Pads!![0]} (${AquaChek_Yellow_Units!![0]})"
            lbl_Title_Pad_2!!.text = "${AquaChek_Yellow_Pads!![1]} (${AquaChek_Yellow_Units!![1]})"
            lbl_Title_Pad_3!!.text = "${AquaChek_Yellow_Pads!![2]} (${AquaChek_Yellow_Units!![2]})"
            lbl_Title_Pad_4!!.text = "${AquaChek_Yellow_Pads!![3]} (${AquaChek_Yellow_Units!![3]})"

            lbl_Title_1_ME!!.text = "${AquaChek_Yellow_Pads!![0]} (${AquaChek_Yellow_Units!![0]})"
            lbl_Title_2_ME!!.text = "${AquaChek_Yellow_Pads!![1]} (${AquaChek_Yellow_Units!![1]})"
            lbl_Title_3_ME!!.text = "${AquaChek_Yellow_Pads!![2]} (${AquaChek_Yellow_Units!![2]})"
            lbl_Title_4_ME!!.text = "${AquaChek_Yellow_Pads!![3]} (${AquaChek_Yellow_Units!![3]})"

            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) {
                lbl_Title_Pad_1!!.text = "${AquaChek_Salt_Pads!![0]} (${AquaChek_Salt_Units!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_Salt_Pads!![1]} (${AquaChek_Salt_Units!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_Salt_Pads!![2]} (${AquaChek_Salt_Units!![2]})"
                lbl_Title_Pad_4!!.text = "${AquaChek_Salt_Pads!![3]} (${AquaChek_Salt_Units!![3]})"
                lbl_Title_Pad_7!!.text = "${AquaChek_Salt_Pads!![4]} (${AquaChek_Salt_Units!![4]})"

                lbl_Title_1_ME!!.text = "${AquaChek_Salt_Pads!![0]} (${AquaChek_Salt_Units!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_Salt_Pads!![1]} (${AquaChek_Salt_Units!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_Salt_Pads!![2]} (${AquaChek_Salt_Units!![2]})"
                lbl_Title_4_ME!!.text = "${AquaChek_Salt_Pads!![3]} (${AquaChek_Salt_Units!![3]})"
                lbl_Title_5_ME!!.text = "${AquaChek_Salt_Pads!![4]} (${AquaChek_Salt_Units!![4]})"

            }

            // Pad order for Yellow and Salt is pH, free chlorine, total alkalinity, cyanuric acid,
            // matching getPadsData and the typed field order in onClick.
            txt_Select_Pad1!!.text = pH_Values[0]
            txt_Select_Pad1!!.setBackgroundColor(pH_ColorCodes[0])

            txt_Select_Pad2!!.text = FC_Values[0]
            txt_Select_Pad2!!.setBackgroundColor(FC_ColorCodes[0])

            txt_Select_Pad3!!.text = TA_Values[0]
            txt_Select_Pad3!!.setBackgroundColor(TA_ColorCodes[0])

            txt_Select_Pad4!!.text = CYA_Values[0]
            txt_Select_Pad4!!.setBackgroundColor(CYA_ColorCodes[0])

            // Salt adds the seventh pad row for the salt dial, the fifth manual row with its
            // divider, and a whole-number keyboard for field 5.
            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) {
                lay_Title_7_VE!!.visibility = View.VISIBLE
                lay_Title_5_ME!!.visibility = View.VISIBLE
                lbl_Title_Pad_7!!.visibility = View.VISIBLE
                edt_5!!.visibility = View.VISIBLE
                view_4!!.visibility = View.VISIBLE
                edt_5!!.inputType = InputType.TYPE_CLASS_NUMBER
            }


        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed)) {
            // Red shows four pads in the order total hardness, total bromine, total alkalinity,
            // pH. Only field 4, the pH field, takes decimals; the other three are parsed with
            // toInt.
            lay_Title_1_VE!!.visibility = View.VISIBLE
            lay_Title_2_VE!!.visibility = View.VISIBLE
            lay_Title_3_VE!!.visibility = View.VISIBLE
            lay_Title_4_VE!!.visibility = View.VISIBLE
            lay_Title_5_VE!!.visibility = View.GONE
            lay_Title_6_VE!!.visibility = View.GONE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.VISIBLE
            lay_Title_2_ME!!.visibility = View.VISIBLE
            lay_Title_3_ME!!.visibility = View.VISIBLE
            lay_Title_4_ME!!.visibility = View.VISIBLE
            lay_Title_5_ME!!.visibility = View.GONE
            lay_Title_6_ME!!.visibility = View.GONE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.VISIBLE
            lbl_Title_Pad_4!!.visibility = View.VISIBLE
            lbl_Title_Pad_5!!.visibility = View.GONE
            lbl_Title_Pad_6!!.visibility = View.GONE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.VISIBLE
            view_4!!.visibility = View.GONE
            view_5!!.visibility = View.GONE

            edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_2!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_4!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)


            lbl_Title_Pad_1!!.text = "${AquaChek_Red_Pads!![0]} (${AquaChek_Red_Units!![0]})"
            lbl_Title_Pad_2!!.text = "${AquaChek_Red_Pads!![1]} (${AquaChek_Red_Units!![1]})"
            lbl_Title_Pad_3!!.text = "${AquaChek_Red_Pads!![2]} (${AquaChek_Red_Units!![2]})"
            lbl_Title_Pad_4!!.text = "${AquaChek_Red_Pads!![3]} (${AquaChek_Red_Units!![3]})"

            lbl_Title_1_ME!!.text = "${AquaChek_Red_Pads!![0]} (${AquaChek_Red_Units!![0]})"
            lbl_Title_2_ME!!.text = "${AquaChek_Red_Pads!![1]} (${AquaChek_Red_Units!![1]})"
            lbl_Title_3_ME!!.text = "${AquaChek_Red_Pads!![2]} (${AquaChek_Red_Units!![2]})"
            lbl_Title_4_ME!!.text = "${AquaChek_Red_Pads!![3]} (${AquaChek_Red_Units!![3]})"

            txt_Select_Pad1!!.text = TH_Values[0]
            txt_Select_Pad1!!.setBackgroundColor(TH_ColorCodes[0])

            txt_Select_Pad2!!.text = TB_Values[0]
            txt_Select_Pad2!!.setBackgroundColor(TB_ColorCodes[0])

            txt_Select_Pad3!!.text = TA_Values[0]
            txt_Select_Pad3!!.setBackgroundColor(TA_ColorCodes[0])

            txt_Select_Pad4!!.text = pH_Values[0]
            txt_Select_Pad4!!.setBackgroundColor(pH_ColorCodes[0])

        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1)) {
            // Select shows six pads and rows here; the bromine branch below hides the sixth. Total
            // hardness is pad 1 in both modes and is set after the mode branch, and field 1 and
            // field 3 keyboards are set before it because they suit both modes.
            lay_Title_1_VE!!.visibility = View.VISIBLE
            lay_Title_2_VE!!.visibility = View.VISIBLE
            lay_Title_3_VE!!.visibility = View.VISIBLE
            lay_Title_4_VE!!.visibility = View.VISIBLE
            lay_Title_5_VE!!.visibility = View.VISIBLE
            lay_Title_6_VE!!.visibility = View.VISIBLE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.VISIBLE
            lay_Title_2_ME!!.visibility = View.VISIBLE
            lay_Title_3_ME!!.visibility = View.VISIBLE
            lay_Title_4_ME!!.visibility = View.VISIBLE
            lay_Title_5_ME!!.visibility = View.VISIBLE
            lay_Title_6_ME!!.visibility = View.VISIBLE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.VISIBLE
            lbl_Title_Pad_4!!.visibility = View.VISIBLE
            lbl_Title_Pad_5!!.visibility = View.VISIBLE
            lbl_Title_Pad_6!!.visibility = View.VISIBLE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.VISIBLE
            view_4!!.visibility = View.VISIBLE
            view_5!!.visibility = View.VISIBLE

            edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_3!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            edt_5!!.inputType = InputType.TYPE_CLASS_NUMBER

            // In chlorine mode pads 2 to 6 are total chlorine, free chlorine, pH, total alkalinity
            // and cyanuric acid. Total chlorine and pH fields get decimal keyboards; cyanuric acid
            // in field 6 gets a whole-number one.
            if (HACH_ACSmart.chemicalMode == 0) {
                edt_2!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edt_4!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edt_6!!.inputType = InputType.TYPE_CLASS_NUMBER

                lbl_Title_Pad_1!!.text = "${AquaChek_Select_Pads_Chlorine!![0]} (${AquaChek_Select_Units_Chlorine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_Select_Pads_Chlorine!![1]} (${AquaChek_Select_Units_Chlorine!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_Select_Pads_Chlorine!![2]} (${AquaChek_Select_Units_Chlorine!![2]})"
                lbl_Title_Pad_4!!.text = "${AquaChek_Select_Pads_Chlorine!![3]} (${AquaChek_Select_Units_Chlorine!![3]})"
                lbl_Title_Pad_5!!.text = "${AquaChek_Select_Pads_Chlorine!![4]} (${AquaChek_Select_Units_Chlorine!![4]})"
                lbl_Title_Pad_6!!.text = "${AquaChek_Select_Pads_Chlorine!![5]} (${AquaChek_Select_Units_Chlorine!![5]})"

                lbl_Title_1_ME!!.text = "${AquaChek_Select_Pads_Chlorine!![0]} (${AquaChek_Select_Units_Chlorine!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_Select_Pads_Chlorine!![1]} (${AquaChek_Select_Units_Chlorine!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_Select_Pads_Chlorine!![2]} (${AquaChek_Select_Units_Chlorine!![2]})"
                lbl_Title_4_ME!!.text = "${AquaChek_Select_Pads_Chlorine!![3]} (${AquaChek_Select_Units_Chlorine!![3]})"
                lbl_Title_5_ME!!.text = "${AquaChek_Select_Pads_Chlorine!![4]} (${AquaChek_Select_Units_Chlorine!![4]})"
                lbl_Title_6_ME!!.text = "${AquaChek_Select_Pads_Chlorine!![5]} (${AquaChek_Select_Units_Chlorine!![5]})"

                txt_Select_Pad2!!.text = TC_Values[0]
                txt_Select_Pad2!!.setBackgroundColor(TC_ColorCodes[0])

                txt_Select_Pad3!!.text = FC_Values[0]
                txt_Select_Pad3!!.setBackgroundColor(FC_ColorCodes[0])

                txt_Select_Pad4!!.text = pH_Values[0]
                txt_Select_Pad4!!.setBackgroundColor(pH_ColorCodes[0])

                txt_Select_Pad5!!.text = TA_Values[0]
                txt_Select_Pad5!!.setBackgroundColor(TA_ColorCodes[0])

                txt_Select_Pad6!!.text = CYA_Values[0]
                txt_Select_Pad6!!.setBackgroundColor(CYA_ColorCodes[0])

            } else if (HACH_ACSmart.chemicalMode == 1) {
                // Bromine mode drops the sixth pad row, its divider, label and manual row, leaving
                // total hardness, total bromine, pH, total alkalinity and cyanuric acid in pads 1
                // to 5; fields 2 and 4 switch to whole numbers.
                lay_Title_6_VE!!.visibility = View.GONE
                view_5!!.visibility = View.GONE
                lbl_Title_Pad_6!!.visibility = View.GONE
                lay_Title_6_ME!!.visibility = View.GONE

                edt_2!!.inputType = InputType.TYPE_CLASS_NUMBER
                edt_4!!.inputType = InputType.TYPE_CLASS_NUMBER

                lbl_Title_Pad_1!!.text = "${AquaChek_Select_Pads_Bromine!![0]} (${AquaChek_Select_Units_Bromine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_Select_Pads_Bromine!![1]} (${AquaChek_Select_Units_Bromine!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_Select_Pads_Bromine!![2]} (${AquaChek_Select_Units_Bromine!![2]})"
                lbl_Title_Pad_4!!.text = "${AquaChek_Select_Pads_Bromine!![3]} (${AquaChek_Select_Units_Bromine!![3]})"
                lbl_Title_Pad_5!!.text = "${AquaChek_Select_Pads_Bromine!![4]} (${AquaChek_Select_Units_Bromine!![4]})"

                lbl_Title_1_ME!!.text = "${AquaChek_Select_Pads_Bromine!![0]} (${AquaChek_Select_Units_Bromine!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_Select_Pads_Bromine!![1]} (${AquaChek_Select_Units_Bromine!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_Select_Pads_Bromine!![2]} (${AquaChek_Select_Units_Bromine!![2]})"
                lbl_Title_4_ME!!.text = "${AquaChek_Select_Pads_Bromine!![3]} (${AquaChek_Select_Units_Bromine!![3]})"
                lbl_Title_5_ME!!.text = "${AquaChek_Select_Pads_Bromine!![4]} (${AquaChek_Select_Units_Bromine!![4]})"

                txt_Select_Pad2!!.text = TB_Values[0]
                txt_Select_Pad2!!.setBackgroundColor(TB_ColorCodes[0])

                txt_Select_Pad3!!.text = pH_Values[0]
                txt_Select_Pad3!!.setBackgroundColor(pH_ColorCodes[0])

                txt_Select_Pad4!!.text = TA_Values[0]
                txt_Select_Pad4!!.setBackgroundColor(TA_ColorCodes[0])

                txt_Select_Pad5!!.text = CYA_Values[0]
                txt_Select_Pad5!!.setBackgroundColor(CYA_ColorCodes[0])
            }
            txt_Select_Pad1!!.text = TH_Values[0]
            txt_Select_Pad1!!.setBackgroundColor(TH_ColorCodes[0])


        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide)) {
            // Copper, MPS, Blue and Peroxide share three rows: pad 1 is the product's own reading,
            // pad 2 pH and pad 3 total alkalinity. Pads 2 and 3 are set after the inner branch, so
            // they are the same for all four.
            lay_Title_1_VE!!.visibility = View.VISIBLE
            lay_Title_2_VE!!.visibility = View.VISIBLE
            lay_Title_3_VE!!.visibility = View.VISIBLE
            lay_Title_4_VE!!.visibility = View.GONE
            lay_Title_5_VE!!.visibility = View.GONE
            lay_Title_6_VE!!.visibility = View.GONE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.VISIBLE
            lay_Title_2_ME!!.visibility = View.VISIBLE
            lay_Title_3_ME!!.visibility = View.VISIBLE
            lay_Title_4_ME!!.visibility = View.GONE
            lay_Title_5_ME!!.visibility = View.GONE
            lay_Title_6_ME!!.visibility = View.GONE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.VISIBLE
            lbl_Title_Pad_4!!.visibility = View.GONE
            lbl_Title_Pad_5!!.visibility = View.GONE
            lbl_Title_Pad_6!!.visibility = View.GONE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.VISIBLE
            view_4!!.visibility = View.GONE
            view_5!!.visibility = View.GONE

            // For all four products field 2 (pH) takes decimals and field 3 (total alkalinity)
            // whole numbers; field 1 is set per product below, except for MPS, whose row 1 is
            // hidden.
            edt_2!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER

            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper)) {
                edt_1!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)


                lbl_Title_Pad_1!!.text = "${AquaChek_CopperIon_Pads!![0]} (${AquaChek_CopperIon_Units!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_CopperIon_Pads!![1]} (${AquaChek_CopperIon_Units!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_CopperIon_Pads!![2]} (${AquaChek_CopperIon_Units!![2]})"

                lbl_Title_1_ME!!.text = "${AquaChek_CopperIon_Pads!![0]} (${AquaChek_CopperIon_Units!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_CopperIon_Pads!![1]} (${AquaChek_CopperIon_Units!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_CopperIon_Pads!![2]} (${AquaChek_CopperIon_Units!![2]})"

                txt_Select_Pad1!!.text = CI_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(CI_ColorCodes[0])

            } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS)) {
                // For MPS the first manual row is swapped for the spinner row, so in manual mode
                // the MPS reading is picked from a list rather than typed.
                lay_Title_MPS!!.visibility = View.VISIBLE
                lay_Title_1_ME!!.visibility = View.GONE

                lbl_Title_Pad_1!!.text = "${AquaChek_MPS_Pads!![0]} (${AquaChek_MPS_Units!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_MPS_Pads!![1]} (${AquaChek_MPS_Units!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_MPS_Pads!![2]} (${AquaChek_MPS_Units!![2]})"

                lbl_Title_1_ME!!.text = "${AquaChek_MPS_Pads!![0]} (${AquaChek_MPS_Units!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_MPS_Pads!![1]} (${AquaChek_MPS_Units!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_MPS_Pads!![2]} (${AquaChek_MPS_Units!![2]})"

                txt_Select_Pad1!!.text = MPS_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(MPS_ColorCodes[0])

                // Reset so that setChemicalData selects the first spinner item until an MPS pad
                // row is picked.
                selectedMPS = 0

            } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue)) {
                edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER

                lbl_Title_Pad_1!!.text = "${AquaChek_Biguanide_Pads!![0]} (${AquaChek_Biguanide_Units!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_Biguanide_Pads!![1]} (${AquaChek_Biguanide_Units!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_Biguanide_Pads!![2]} (${AquaChek_Biguanide_Units!![2]})"

                lbl_Title_1_ME!!.text = "${AquaChek_Biguanide_Pads!![0]} (${AquaChek_Biguanide_Units!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_Biguanide_Pads!![1]} (${AquaChek_Biguanide_Units!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_Biguanide_Pads!![2]} (${AquaChek_Biguanide_Units!![2]})"

                txt_Select_Pad1!!.text = BG_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(BG_ColorCodes[0])

            } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide)) {
                edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER

                lbl_Title_Pad_1!!.text = "${AquaChek_Peroxide_Pads!![0]} (${AquaChek_Peroxide_Units!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_Peroxide_Pads!![1]} (${AquaChek_Peroxide_Units!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_Peroxide_Pads!![2]} (${AquaChek_Peroxide_Units!![2]})"

                lbl_Title_1_ME!!.text = "${AquaChek_Peroxide_Pads!![0]} (${AquaChek_Peroxide_Units!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_Peroxide_Pads!![1]} (${AquaChek_Peroxide_Units!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_Peroxide_Pads!![2]} (${AquaChek_Peroxide_Units!![2]})"

                txt_Select_Pad1!!.text = PO_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(PO_ColorCodes[0])
            }

            txt_Select_Pad2!!.text = pH_Values[0]
            txt_Select_Pad2!!.setBackgroundColor(pH_ColorCodes[0])

            txt_Select_Pad3!!.text = TA_Values[0]
            txt_Select_Pad3!!.setBackgroundColor(TA_ColorCodes[0])

        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa)) {
            // Spa shows five pads in chlorine mode: total chlorine, free chlorine, total
            // alkalinity, pH and total hardness. The fields for total chlorine, free chlorine and
            // pH take decimals.
            lay_Title_1_VE!!.visibility = View.VISIBLE
            lay_Title_2_VE!!.visibility = View.VISIBLE
            lay_Title_3_VE!!.visibility = View.VISIBLE
            lay_Title_4_VE!!.visibility = View.VISIBLE
            lay_Title_5_VE!!.visibility = View.VISIBLE
            lay_Title_6_VE!!.visibility = View.GONE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.VISIBLE
            lay_Title_2_ME!!.visibility = View.VISIBLE
            lay_Title_3_ME!!.visibility = View.VISIBLE
            lay_Title_4_ME!!.visibility = View.VISIBLE
            lay_Title_5_ME!!.visibility = View.VISIBLE
            lay_Title_6_ME!!.visibility = View.GONE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.VISIBLE
            lbl_Title_Pad_4!!.visibility = View.VISIBLE
            lbl_Title_Pad_5!!.visibility = View.VISIBLE
            lbl_Title_Pad_6!!.visibility = View.GONE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.VISIBLE
            view_4!!.visibility = View.VISIBLE
            view_5!!.visibility = View.GONE

            if (HACH_ACSmart.chemicalMode == 0) {
                edt_1!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edt_2!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER
                edt_4!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edt_5!!.inputType = InputType.TYPE_CLASS_NUMBER

                lbl_Title_Pad_1!!.text = "${AquaChek_Spa_Pads_Chlorine!![0]} (${AquaChek_Spa_Units_Chlorine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_Spa_Pads_Chlorine!![1]} (${AquaChek_Spa_Units_Chlorine!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_Spa_Pads_Chlorine!![2]} (${AquaChek_Spa_Units_Chlorine!![2]})"
                lbl_Title_Pad_4!!.text = "${AquaChek_Spa_Pads_Chlorine!![3]} (${AquaChek_Spa_Units_Chlorine!![3]})"
                lbl_Title_Pad_5!!.text = "${AquaChek_Spa_Pads_Chlorine!![4]} (${AquaChek_Spa_Units_Chlorine!![4]})"

                lbl_Title_1_ME!!.text = "${AquaChek_Spa_Pads_Chlorine!![0]} (${AquaChek_Spa_Units_Chlorine!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_Spa_Pads_Chlorine!![1]} (${AquaChek_Spa_Units_Chlorine!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_Spa_Pads_Chlorine!![2]} (${AquaChek_Spa_Units_Chlorine!![2]})"
                lbl_Title_4_ME!!.text = "${AquaChek_Spa_Pads_Chlorine!![3]} (${AquaChek_Spa_Units_Chlorine!![3]})"
                lbl_Title_5_ME!!.text = "${AquaChek_Spa_Pads_Chlorine!![4]} (${AquaChek_Spa_Units_Chlorine!![4]})"

                txt_Select_Pad1!!.text = TC_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(TC_ColorCodes[0])

                txt_Select_Pad2!!.text = FC_Values[0]
                txt_Select_Pad2!!.setBackgroundColor(FC_ColorCodes[0])

                txt_Select_Pad3!!.text = TA_Values[0]
                txt_Select_Pad3!!.setBackgroundColor(TA_ColorCodes[0])

                txt_Select_Pad4!!.text = pH_Values[0]
                txt_Select_Pad4!!.setBackgroundColor(pH_ColorCodes[0])

                txt_Select_Pad5!!.text = TH_Values[0]
                txt_Select_Pad5!!.setBackgroundColor(TH_ColorCodes[0])

            } else if (HACH_ACSmart.chemicalMode == 1) {
                // Bromine mode hides the fifth pad row, its divider, label and manual row, leaving
                // total bromine, total alkalinity, pH and total hardness; only field 3, pH, takes
                // decimals.
                lay_Title_5_VE!!.visibility = View.GONE
                view_4!!.visibility = View.GONE
                lbl_Title_Pad_5!!.visibility = View.GONE
                lay_Title_5_ME!!.visibility = View.GONE

                edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER
                edt_2!!.inputType = InputType.TYPE_CLASS_NUMBER
                edt_3!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edt_4!!.inputType = InputType.TYPE_CLASS_NUMBER

                lbl_Title_Pad_1!!.text = "${AquaChek_Spa_Pads_Bromine!![0]} (${AquaChek_Spa_Units_Bromine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_Spa_Pads_Bromine!![1]} (${AquaChek_Spa_Units_Bromine!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_Spa_Pads_Bromine!![2]} (${AquaChek_Spa_Units_Bromine!![2]})"
                lbl_Title_Pad_4!!.text = "${AquaChek_Spa_Pads_Bromine!![3]} (${AquaChek_Spa_Units_Bromine!![3]})"

                lbl_Title_1_ME!!.text = "${AquaChek_Spa_Pads_Bromine!![0]} (${AquaChek_Spa_Units_Bromine!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_Spa_Pads_Bromine!![1]} (${AquaChek_Spa_Units_Bromine!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_Spa_Pads_Bromine!![2]} (${AquaChek_Spa_Units_Bromine!![2]})"
                lbl_Title_4_ME!!.text = "${AquaChek_Spa_Pads_Bromine!![3]} (${AquaChek_Spa_Units_Bromine!![3]})"

                txt_Select_Pad1!!.text = TB_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(TB_ColorCodes[0])

                txt_Select_Pad2!!.text = TA_Values[0]
                txt_Select_Pad2!!.setBackgroundColor(TA_ColorCodes[0])

                txt_Select_Pad3!!.text = pH_Values[0]
                txt_Select_Pad3!!.setBackgroundColor(pH_ColorCodes[0])

                txt_Select_Pad4!!.text = TH_Values[0]
                txt_Select_Pad4!!.setBackgroundColor(TH_ColorCodes[0])
            }

        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest)) {
            // TruTest hides every visual row and keeps three manual rows. In chlorine mode its
            // pads still get starting values below even though they are never shown.
            lay_Title_1_VE!!.visibility = View.GONE
            lay_Title_2_VE!!.visibility = View.GONE
            lay_Title_3_VE!!.visibility = View.GONE
            lay_Title_4_VE!!.visibility = View.GONE
            lay_Title_5_VE!!.visibility = View.GONE
            lay_Title_6_VE!!.visibility = View.GONE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.VISIBLE
            lay_Title_2_ME!!.visibility = View.VISIBLE
            lay_Title_3_ME!!.visibility = View.VISIBLE
            lay_Title_4_ME!!.visibility = View.GONE
            lay_Title_5_ME!!.visibility = View.GONE
            lay_Title_6_ME!!.visibility = View.GONE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.VISIBLE
            lbl_Title_Pad_4!!.visibility = View.GONE
            lbl_Title_Pad_5!!.visibility = View.GONE
            lbl_Title_Pad_6!!.visibility = View.GONE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.VISIBLE
            view_4!!.visibility = View.GONE
            view_5!!.visibility = View.GONE

            // The message is shown centred on the screen; the TruTestSpa branch shows its own
            // message at the bottom.
            Toast.makeText(this, getString(R.string.toastAquaChekTruTest), Toast.LENGTH_LONG).apply {
                setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
                show()
            }

            // Here inputType is assigned directly rather than through setRawInputType. Fields 1
            // and 3 (free chlorine and pH) accept decimals and field 2 (total alkalinity) whole
            // numbers.
            edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            edt_2!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            // Only chlorine mode sets labels and pad values for TruTest; onClick and
            // setChemicalData likewise handle only chlorine mode for this product.
            if (HACH_ACSmart.chemicalMode == 0) {
                lbl_Title_Pad_1!!.text = "${AquaChek_TrueTest_Pads_Chlorine!![0]} (${AquaChek_TrueTest_Units_Chlorine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_TrueTest_Pads_Chlorine!![1]} (${AquaChek_TrueTest_Units_Chlorine!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_TrueTest_Pads_Chlorine!![2]} (${AquaChek_TrueTest_Units_Chlorine!![2]})"

                lbl_Title_1_ME!!.text = "${AquaChek_TrueTest_Pads_Chlorine!![0]} (${AquaChek_TrueTest_Units_Chlorine!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_TrueTest_Pads_Chlorine!![1]} (${AquaChek_TrueTest_Units_Chlorine!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_TrueTest_Pads_Chlorine!![2]} (${AquaChek_TrueTest_Units_Chlorine!![2]})"


                txt_Select_Pad1!!.text = FC_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(FC_ColorCodes[0])

                txt_Select_Pad2!!.text = TA_Values[0]
                txt_Select_Pad2!!.setBackgroundColor(TA_ColorCodes[0])

                txt_Select_Pad3!!.text = pH_Values[0]
                txt_Select_Pad3!!.setBackgroundColor(pH_ColorCodes[0])
            }

        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa)) {
            // TruTestSpa has the same three-row layout as TruTest but handles both chemical modes:
            // total chlorine or total bromine in row 1, then total alkalinity and pH.
            lay_Title_1_VE!!.visibility = View.GONE
            lay_Title_2_VE!!.visibility = View.GONE
            lay_Title_3_VE!!.visibility = View.GONE
            lay_Title_4_VE!!.visibility = View.GONE
            lay_Title_5_VE!!.visibility = View.GONE
            lay_Title_6_VE!!.visibility = View.GONE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.VISIBLE
            lay_Title_2_ME!!.visibility = View.VISIBLE
            lay_Title_3_ME!!.visibility = View.VISIBLE
            lay_Title_4_ME!!.visibility = View.GONE
            lay_Title_5_ME!!.visibility = View.GONE
            lay_Title_6_ME!!.visibility = View.GONE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.VISIBLE
            lbl_Title_Pad_4!!.visibility = View.GONE
            lbl_Title_Pad_5!!.visibility = View.GONE
            lbl_Title_Pad_6!!.visibility = View.GONE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.VISIBLE
            view_4!!.visibility = View.GONE
            view_5!!.visibility = View.GONE

            Toast.makeText(this, getString(R.string.toastAquaChekTruTestSpa), Toast.LENGTH_LONG).apply {
                setGravity(Gravity.BOTTOM, 0, 0)
                show()
            }

            if (HACH_ACSmart.chemicalMode == 0) {
                edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                edt_2!!.inputType = InputType.TYPE_CLASS_NUMBER
                edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                lbl_Title_Pad_1!!.text = "${AquaChek_TrueTestSpa_Pads_Chlorine!![0]} (${AquaChek_TrueTestSpa_Units_Chlorine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_TrueTestSpa_Pads_Chlorine!![1]} (${AquaChek_TrueTestSpa_Units_Chlorine!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_TrueTestSpa_Pads_Chlorine!![2]} (${AquaChek_TrueTestSpa_Units_Chlorine!![2]})"

                lbl_Title_1_ME!!.text = "${AquaChek_TrueTestSpa_Pads_Chlorine!![0]} (${AquaChek_TrueTestSpa_Units_Chlorine!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_TrueTestSpa_Pads_Chlorine!![1]} (${AquaChek_TrueTestSpa_Units_Chlorine!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_TrueTestSpa_Pads_Chlorine!![2]} (${AquaChek_TrueTestSpa_Units_Chlorine!![2]})"

                txt_Select_Pad1!!.text = TC_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(TC_ColorCodes[0])

                txt_Select_Pad2!!.text = TA_Values[0]
                txt_Select_Pad2!!.setBackgroundColor(TA_ColorCodes[0])

                txt_Select_Pad3!!.text = pH_Values[0]
                txt_Select_Pad3!!.setBackgroundColor(pH_ColorCodes[0])

            } else if (HACH_ACSmart.chemicalMode == 1) {
                // Total bromine is a whole number, so field 1 has no decimal flag in bromine mode,
                // while in chlorine mode it accepts decimals for total chlorine.
                edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER
                edt_2!!.inputType = InputType.TYPE_CLASS_NUMBER
                edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                lbl_Title_Pad_1!!.text = "${AquaChek_TrueTestSpa_Pads_Bromine!![0]} (${AquaChek_TrueTestSpa_Units_Bromine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_TrueTestSpa_Pads_Bromine!![1]} (${AquaChek_TrueTestSpa_Units_Bromine!![1]})"
                lbl_Title_Pad_3!!.text = "${AquaChek_TrueTestSpa_Pads_Bromine!![2]} (${AquaChek_TrueTestSpa_Units_Bromine!![2]})"

                lbl_Title_1_ME!!.text = "${AquaChek_TrueTestSpa_Pads_Bromine!![0]} (${AquaChek_TrueTestSpa_Units_Bromine!![0]})"
                lbl_Title_2_ME!!.text = "${AquaChek_TrueTestSpa_Pads_Bromine!![1]} (${AquaChek_TrueTestSpa_Units_Bromine!![1]})"
                lbl_Title_3_ME!!.text = "${AquaChek_TrueTestSpa_Pads_Bromine!![2]} (${AquaChek_TrueTestSpa_Units_Bromine!![2]})"

                txt_Select_Pad1!!.text = TB_Values[0]
                txt_Select_Pad1!!.setBackgroundColor(TB_ColorCodes[0])

                txt_Select_Pad2!!.text = TA_Values[0]
                txt_Select_Pad2!!.setBackgroundColor(TA_ColorCodes[0])

                txt_Select_Pad3!!.text = pH_Values[0]
                txt_Select_Pad3!!.setBackgroundColor(pH_ColorCodes[0])
            }


        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekShockChek)) {
            // ShockChek uses only pads 1 and 2 and no manual rows. Its pads take the separate
            // shock tables, and both get a fixed text colour.
            lay_Title_1_VE!!.visibility = View.VISIBLE
            lay_Title_2_VE!!.visibility = View.VISIBLE
            lay_Title_3_VE!!.visibility = View.GONE
            lay_Title_4_VE!!.visibility = View.GONE
            lay_Title_5_VE!!.visibility = View.GONE
            lay_Title_6_VE!!.visibility = View.GONE
            lay_Title_7_VE!!.visibility = View.GONE
            lay_Title_MPS!!.visibility = View.GONE

            lay_Title_1_ME!!.visibility = View.GONE
            lay_Title_2_ME!!.visibility = View.GONE
            lay_Title_3_ME!!.visibility = View.GONE
            lay_Title_4_ME!!.visibility = View.GONE
            lay_Title_5_ME!!.visibility = View.GONE
            lay_Title_6_ME!!.visibility = View.GONE

            lbl_Title_Pad_1!!.visibility = View.VISIBLE
            lbl_Title_Pad_2!!.visibility = View.VISIBLE
            lbl_Title_Pad_3!!.visibility = View.GONE
            lbl_Title_Pad_4!!.visibility = View.GONE
            lbl_Title_Pad_5!!.visibility = View.GONE
            lbl_Title_Pad_6!!.visibility = View.GONE
            lbl_Title_Pad_7!!.visibility = View.GONE

            view_1!!.visibility = View.VISIBLE
            view_2!!.visibility = View.VISIBLE
            view_3!!.visibility = View.GONE
            view_4!!.visibility = View.GONE
            view_5!!.visibility = View.GONE

            Toast.makeText(this, getString(R.string.toatAquaChekShockChek), Toast.LENGTH_LONG).apply {
                setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
                show()
            }

            if (HACH_ACSmart.chemicalMode == 0) {

                lbl_Title_Pad_1!!.text = "${AquaChek_ChlorineShock_Pads_Chlorine!![0]} (${AquaChek_ChlorineShock_Units_Chlorine!![0]})"
                lbl_Title_Pad_2!!.text = "${AquaChek_ChlorineShock_Pads_Chlorine!![1]} (${AquaChek_ChlorineShock_Units_Chlorine!![1]})"

                // The text colour is set on both shock pads; the shock dialog later changes only
                // text and background, so this colour stays.
                txt_Select_Pad1!!.setTextColor(Color.parseColor("#F7E1A8"))
                txt_Select_Pad1!!.text = TC_Values_shock[0]
                txt_Select_Pad1!!.setBackgroundColor(TC_ColorCodes_shock[0])

                txt_Select_Pad2!!.setTextColor(Color.parseColor("#F7E1A8"))
                txt_Select_Pad2!!.text = FC_Values_shock[0]
                txt_Select_Pad2!!.setBackgroundColor(FC_ColorCodes_shock[0])

            }

        }


        /****************************** Check Data Entry Mode **************************************/


        if (EntryMode) {
            // Starting entry mode: TruTest products start in manual mode with the visual button
            // disabled and focus on field 1, ShockChek starts visual with the manual button
            // disabled, and the rest start visual. When a button's check changes here,
            // onCheckedChanged runs, because the listener is already attached.
            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest)) {
                edt_1!!.requestFocus()
                rbtn_ManualEntry!!.isChecked = true
                rbtn_VisualEntry!!.isEnabled = false
                lay_ManualEntry!!.visibility = View.VISIBLE
                lay_VisualEntry!!.visibility = View.GONE
            } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekShockChek)) {
                rbtn_VisualEntry!!.isChecked = true
                rbtn_ManualEntry!!.isEnabled = false
                lay_ManualEntry!!.visibility = View.GONE
                lay_VisualEntry!!.visibility = View.VISIBLE
            } else {
                rbtn_VisualEntry!!.isChecked = true
                lay_ManualEntry!!.visibility = View.GONE
                lay_VisualEntry!!.visibility = View.VISIBLE
            }
        } else {
            rbtn_ManualEntry!!.isChecked = true
            lay_VisualEntry!!.visibility = View.GONE
            lay_ManualEntry!!.visibility = View.VISIBLE
            setChemicalData()

        }

        /****************************** Edit Field Focus **************************************/

        edt_1!!.onFocusChangeListener = this
        // All six fields share onFocusChange, which works out from the product and chemicalMode
        // which reading each field holds.
        edt_2!!.onFocusChangeListener = this
        edt_3!!.onFocusChangeListener = this
        edt_4!!.onFocusChangeListener = this
        edt_5!!.onFocusChangeListener = this
        edt_6!!.onFocusChangeListener = this
    }

    // Handles clicks: reads the entered values for the selected test product, checks them and builds a
    // prescription, opens the help page or the salt dialog, or shows the colour pads for a tapped result title.
    override fun onClick(v: View) {
        // Next takes one of two paths. In visual mode getPadsData copies the pad texts and
        // GeneratePrescription runs with no range checks. In manual mode the fields are read in
        // the same order onCreate laid them out for the product and mode, and GeneratePrescription
        // runs only if fieldValidations returns true.
        if (v == btn_ColorNext) {
            if (EntryMode == true) {
                getPadsData()
                // GeneratePrescription receives this activity and the readings in this order: free
                // chlorine, cyanuric acid, total bromine, total hardness, pH, total alkalinity,
                // total chlorine, salt, copper, MPS, biguanide, peroxide. The visual path passes
                // one argument, "value", to execute; the manual path passes none.
                GeneratePrescription(this, val_freeChlorine, val_cynauricAcid, val_totalBromine, val_totalHardness, val_pH, val_totalAlkalanity, val_totalChlorine, val_Salt, val_CopperIon, val_MPS, val_Biguanide, val_Peroxide).execute(*arrayOf("value"))
            } else {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekYellow)) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekSalt))) {
                    // The trim removes every character up to and including a space from both ends,
                    // so "  7.4\n" becomes "7.4"; a field holding only blanks becomes empty and
                    // fails in fieldValidations.
                    val_pH = edt_1!!.getText().toString().trim({ it <= ' ' })
                    val_freeChlorine = edt_2!!.getText().toString().trim({ it <= ' ' })
                    val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                    val_cynauricAcid = edt_4!!.getText().toString().trim({ it <= ' ' })
                    if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekSalt))) {
                        val_Salt = edt_5!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekRed))) {
                    val_totalHardness = edt_1!!.getText().toString().trim({ it <= ' ' })
                    val_totalBromine = edt_2!!.getText().toString().trim({ it <= ' ' })
                    val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                    val_pH = edt_4!!.getText().toString().trim({ it <= ' ' })
                } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekSelect7in1))) {
                    // Total hardness is field 1 in both modes. In bromine mode the other fields
                    // move up by one, because the total chlorine and free chlorine rows become a
                    // single total bromine row.
                    val_totalHardness = edt_1!!.getText().toString().trim({ it <= ' ' })

                    if (HACH_ACSmart.chemicalMode == 0) {
                        val_totalChlorine = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_freeChlorine = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_4!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_5!!.getText().toString().trim({ it <= ' ' })
                        val_cynauricAcid = edt_6!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.chemicalMode == 1) {
                        val_totalBromine = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_4!!.getText().toString().trim({ it <= ' ' })
                        val_cynauricAcid = edt_5!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekCopper)) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekMPS)) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekBlue)) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekPeroxide))) {
                    if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekCopper))) {
                        val_CopperIon = edt_1!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekMPS))) {
                        // The MPS reading is the spinner item's text, so it needs no trim and has
                        // no range check.
                        val_MPS = spn_value_MPS!!.getSelectedItem().toString()
                    } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekBlue))) {
                        val_Biguanide = edt_1!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekPeroxide))) {
                        val_Peroxide = edt_1!!.getText().toString().trim({ it <= ' ' })
                    }

                    // For all four single-reading products field 2 is pH and field 3 total
                    // alkalinity.
                    val_pH = edt_2!!.getText().toString().trim({ it <= ' ' })
                    val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekSpa))) {
                    if (HACH_ACSmart.chemicalMode == 0) {
                        val_totalChlorine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_freeChlorine = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_4!!.getText().toString().trim({ it <= ' ' })
                        val_totalHardness = edt_5!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.chemicalMode == 1) {
                        val_totalBromine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_totalHardness = edt_4!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekTruTest))) {
                    // For TruTest only chlorine mode reads the fields; in other modes the readings
                    // keep their previous values.
                    if (HACH_ACSmart.chemicalMode == 0) {
                        val_freeChlorine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekTruTestSpa))) {
                    if (HACH_ACSmart.chemicalMode == 0) {
                        val_totalChlorine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.chemicalMode == 1) {
                        val_totalBromine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                    }
                }

                // Readings the product did not read in this click keep their last values, first
                // the onCreate defaults and then whatever getPadsData copied. fieldValidations
                // still checks all of them, so a product's result also depends on readings it does
                // not show.
                if (fieldValidations()) {
                    GeneratePrescription(this, val_freeChlorine, val_cynauricAcid, val_totalBromine, val_totalHardness, val_pH, val_totalAlkalanity, val_totalChlorine, val_Salt, val_CopperIon, val_MPS, val_Biguanide, val_Peroxide).execute()
                }
            }
        } else if (v == btn_Help) {
            //Navigate to help Page

            var mLoadPage: String = "";
            if (EntryMode == true)
                mLoadPage = "file:///android_asset/VisualEntryPage.html";
            else
                mLoadPage = "file:///android_asset/ManualEntryPage.html";

            // HelpScreen receives the asset path as "filepath" and isWelcome as false;
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing HelpScreen in the
            // task and brings that instance to the front instead of stacking another.
            var helpIntent: Intent = Intent(this, HelpScreen::class.java);
            helpIntent.putExtra("filepath", mLoadPage);
            helpIntent.putExtra("isWelcome", false);
            helpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(helpIntent);

        } else if (v == lay_Title_7_VE) {

            // The salt dial is shown in portrait only; the Done handler sets free rotation back.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            val inflater = this?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(
                    R.layout.saltentry, null
            );

            // progressText and progressLabel below look up the same view id, so both name the
            // dialog's value label.
            val progressText = layout.findViewById<TextView>(R.id.progress_salt_control)
            var circularSeekbar = layout.findViewById<CircularSeekBar>(R.id.circular_salt_control)
            var mDialogBuilder = AlertDialog.Builder(this);
            mDialogBuilder.setTitle(getString(R.string.Salt_ppm))
            mDialogBuilder.setView(layout);
            val progressLabel = layout.findViewById<TextView>(R.id.progress_salt_control)
            // The dialog opens showing the last salt value, copied from txt_progress_Salt.
            progressLabel.setText(txt_progress_Salt!!.getText().toString())
            circularSeekbar.setSeekBarChangeListener(object : CircularSeekBar.OnSeekChangeListener {
                override fun onProgressChange(view: CircularSeekBar, newProgress: Int) {

                    // Each seek step adds 10: progress plus progress times 9 equals progress times
                    // 10. Progress 12 gives Salt_Min + 120, and progress 0 gives Salt_Min.
                    var mSalt = newProgress + (newProgress * 9) + TestStandradValues.Salt_Min;
                    progressText?.setText(mSalt.toString() + "");
                    // The screen's salt label follows every change as it happens, so it already
                    // holds the new value when the dialog closes, with or without Done.
                    txt_progress_Salt!!.setText(mSalt.toString() + "");
                }
            })
            mDialogBuilder.setPositiveButton(getString(R.string.Done), object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    // Done copies the dialog label into the screen label once more, then restores
                    // free rotation.
                    txt_progress_Salt!!.setText(progressText.getText().toString());

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            })

            mDialogBuilder.setCancelable(true)
            mDialogBuilder.show();

            circularSeekbar.invalidate(); //forced framework to call onDraw() of circularseekbar

        } else {
            // Pad taps: the pad label's text picks the Values and ColorCodes pair the dialog
            // lists, by comparison with string resources. When no resource matches, values and
            // colorCodes stay empty and the dialog receives two empty arrays.
            if (v == lay_Title_1_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.TotalHardness_ppm))) {
                    values = TH_Values
                    colorCodes = TH_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.Biguanide_ppm))) {
                    values = BG_Values
                    colorCodes = BG_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.Peroxide_ppm))) {
                    values = PO_Values
                    colorCodes = PO_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.CopperIon_ppm))) {
                    values = CI_Values
                    colorCodes = CI_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.monopersulfate_ppm))) {
                    values = MPS_Values
                    colorCodes = MPS_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.TotalChlorine_ppm))) {
                    // Total chlorine uses the shock tables for ShockChek and the regular tables
                    // for every other product.
                    if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekShockChek))) {
                        values = TC_Values_shock
                        colorCodes = TC_ColorCodes_shock
                    } else {
                        values = TC_Values
                        colorCodes = TC_ColorCodes
                    }
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.TotalBromine_ppm))) {
                    values = TB_Values
                    colorCodes = TB_ColorCodes
                }
                // For ShockChek, pad 1's dialog writes the chosen entry into pads 1 and 2, both
                // from the tables picked for pad 1. After a pick both pads show the same value and
                // colour, and getPadsData reads them as total chlorine and free chlorine.
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekShockChek))) {
                    showColorPadsof(lbl_Title_Pad_1!!.getText().toString(), txt_Select_Pad1, txt_Select_Pad2, values, colorCodes)
                } else {
                    showColorPadsof(lbl_Title_Pad_1!!.getText().toString(), txt_Select_Pad1, values, colorCodes)
                }
            } else if (v == lay_Title_2_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.FreeChlorine_ppm))) {
                    if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekShockChek))) {
                        values = FC_Values_shock
                        colorCodes = FC_ColorCodes_shock
                    } else {
                        values = FC_Values
                        colorCodes = FC_ColorCodes
                    }
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.TotalBromine_ppm))) {
                    values = TB_Values
                    colorCodes = TB_ColorCodes
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.TotalChlorine_ppm))) {
                    values = TC_Values
                    colorCodes = TC_ColorCodes
                }
                // On ShockChek a tap on pad 2 opens no dialog; that pad changes only through pad
                // 1's dialog.
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct].equals(getString(R.string.AquaChekShockChek))) {
                } else {
                    showColorPadsof(lbl_Title_Pad_2!!.getText().toString(), txt_Select_Pad2, values, colorCodes)
                }
            } else if (v == lay_Title_3_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_3!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_3!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_3!!.getText().toString().equals(getString(R.string.FreeChlorine_ppm))) {
                    values = FC_Values
                    colorCodes = FC_ColorCodes
                }
                // Pads 3 to 6 use the one-view dialog for every product.
                showColorPadsof(lbl_Title_Pad_3!!.getText().toString(), txt_Select_Pad3, values, colorCodes)
            } else if (v == lay_Title_4_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.TotalHardness_ppm))) {
                    values = TH_Values
                    colorCodes = TH_ColorCodes
                } else if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.CyanuricAcid_ppm))) {
                    values = CYA_Values
                    colorCodes = CYA_ColorCodes
                }
                showColorPadsof(lbl_Title_Pad_4!!.getText().toString(), txt_Select_Pad4, values, colorCodes)
            } else if (v == lay_Title_5_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_5!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_5!!.getText().toString().equals(getString(R.string.CyanuricAcid_ppm))) {
                    values = CYA_Values
                    colorCodes = CYA_ColorCodes
                } else if (lbl_Title_Pad_5!!.getText().toString().equals(getString(R.string.TotalHardness_ppm))) {
                    values = TH_Values
                    colorCodes = TH_ColorCodes
                }
                showColorPadsof(lbl_Title_Pad_5!!.getText().toString(), txt_Select_Pad5, values, colorCodes)
            } else if (v == lay_Title_6_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                // Row 6 is shown only for Select in chlorine mode, where it is cyanuric acid, so
                // this is its only case.
                if (lbl_Title_Pad_6!!.getText().toString().equals(getString(R.string.CyanuricAcid_ppm))) {
                    values = CYA_Values
                    colorCodes = CYA_ColorCodes
                }
                showColorPadsof(lbl_Title_Pad_6!!.getText().toString(), txt_Select_Pad6, values, colorCodes)
            }
        }


    }

	/**
	 * Opens a plain Dialog listing the given values with their colours. Tapping row i writes
	 * value[i] as the view's text and colorCodes[i] as its background, then closes the dialog.
	 * Both arrays are read at the tapped position, so they must be index-aligned; the view keeps
	 * its old value when the dialog is closed without a pick.
	 */
	private fun showColorPadsof(title:String?, textView: TextView?, value: Array<String?> , colorCodes: IntArray ) {
		val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val color_picker_view = inflater.inflate(R.layout.padselection, null)
		val list_color_pads = color_picker_view.findViewById<ListView>(R.id.list_color_pads)

		val dialog = Dialog(this)
		dialog.setTitle(title)
		dialog.setContentView(color_picker_view)

		// ColorPadsAdapter receives the same two arrays, so the row positions it reports match the
		// indexes read in the click handler.
		list_color_pads.adapter = ColorPadsAdapter(this@ColorSelectionActivity,value,colorCodes)

		list_color_pads.onItemClickListener = object:AdapterView.OnItemClickListener{
			override fun onItemClick(arg: AdapterView<*>, v: View, position: Int, id: Long) {

				// Only the MPS pad records the row in selectedMPS, which setChemicalData later
				// turns into a spinner position.
				if(title == getString(R.string.monopersulfate_ppm))selectedMPS = position
				textView!!.text = value[position]
				textView.setBackgroundColor(colorCodes[position])
				dialog.dismiss()
			}
		}
		// Cancelable, so the back key closes the dialog without touching the pad.
		dialog.setCancelable(true)
		dialog.show()
	}

	/**
	 * Variant for a pad shown in two views: both take the chosen color and label text. It also
	 * raises a bottom toast before the dialog opens.
	 */
	private fun showColorPadsof(title:String?, textView1: TextView?, textView2: TextView? , value: Array<String?> , colorCodes: IntArray ) {
		val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val color_picker_view = inflater.inflate(R.layout.padselection, null)
		val list_color_pads = color_picker_view.findViewById<ListView>(R.id.list_color_pads)

		val dialog = Dialog(this)
		dialog.setTitle(title)
		dialog.setContentView(color_picker_view)

		list_color_pads.adapter = ColorPadsAdapter(this@ColorSelectionActivity,value,colorCodes)
		list_color_pads.onItemClickListener = object:AdapterView.OnItemClickListener{
			override fun onItemClick(arg: AdapterView<*>, v: View, position: Int, id: Long) {
				textView1!!.text = value[position]
				textView1.setBackgroundColor(colorCodes[position])
				textView2!!.setBackgroundColor(colorCodes[position])
				textView2.text = value[position]
				dialog.dismiss()
			}
		}

		// The toast is shown just before the dialog opens, so it appears while the list is on
		// screen.
		val toast = Toast.makeText(this, getString(R.string.toast1), Toast.LENGTH_LONG)
		toast.setGravity(Gravity.BOTTOM, 0, 0)
		toast.show()
		dialog.setCancelable(true)
		dialog.show()

	}

	/**
	 * Reacts to the entry toggle. The product is checked first: TruTest products always switch to
	 * manual, ShockChek always stays visual, and only the other products follow the checked
	 * button. EntryMode is updated in every case, and a switch to manual copies the pad readings
	 * into the fields first, so values picked on pads carry over.
	 */
	override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

		// Only events from the entry toggle are handled; any other group is ignored.
		if (group.equals(segment_StripSlecetion)) {
			if ((HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa))||(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest))){
				// TruTest has no pads, so only setChemicalData runs, filling the fields from the
				// current readings.
				EntryMode = false
				color_selection_layout!!.setBackgroundResource(R.drawable.aquachek_screen_bg)
				setChemicalData()
				lay_VisualEntry!!.visibility = View.GONE
				btn_ColorNext!!.visibility = View.VISIBLE
				lay_ManualEntry!!.visibility = View.VISIBLE

			}
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekShockChek)){
				// ShockChek keeps the visual layout but sets EntryMode to false and copies the pad
				// texts into the readings at this moment.
				EntryMode = false
				color_selection_layout!!.setBackgroundResource(R.drawable.screen_background)
				getPadsData()
				lay_VisualEntry!!.visibility = View.VISIBLE
				lay_ManualEntry!!.visibility = View.GONE
				btn_ColorNext!!.visibility = View.VISIBLE
			}
			else {                                                                 //if Visual Entry Button is Pressed
				if (checkedId == R.id.button_VisualEntry) {
					// The keyboard manager needs a window token, and any view in the window gives
					// it; edt_2 is used for that.
					hideKeyboard(edt_2!!)
					EntryMode = true
					color_selection_layout!!.setBackgroundResource(R.drawable.screen_background)
					lay_ManualEntry!!.visibility = View.GONE
					btn_ColorNext!!.visibility = View.VISIBLE
					lay_VisualEntry!!.visibility = View.VISIBLE
				}
				else if (checkedId == R.id.button_ManualEntry) {                                //if Manual Entry Button is Pressed
					// getPadsData then setChemicalData: pad texts become readings, and readings
					// become field text. Switching back to visual does not copy typed values back
					// onto the pads.
					EntryMode = false
					color_selection_layout!!.setBackgroundResource(R.drawable.aquachek_screen_bg)
					getPadsData()
					setChemicalData()
					lay_VisualEntry!!.visibility = View.GONE
					btn_ColorNext!!.visibility = View.VISIBLE
					lay_ManualEntry!!.visibility = View.VISIBLE
				}
			}
		}
	}


	/**
	 * Copies the pad texts into the val_ readings in each product's pad order, the same order
	 * onCreate filled the pads. Readings a product has no pad for are left as they were, and Salt
	 * is the only one taken from txt_progress_Salt rather than a pad.
	 */
	private fun getPadsData(){

		if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow)||(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt))){
			val_pH = txt_Select_Pad1!!.text.toString()
			val_freeChlorine = txt_Select_Pad2!!.text.toString()
			val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
			val_cynauricAcid = txt_Select_Pad4!!.text.toString()

			if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) val_Salt = txt_progress_Salt!!.text.toString()
		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed)){
			val_totalHardness = txt_Select_Pad1!!.text.toString()
			val_totalBromine = txt_Select_Pad2!!.text.toString()
			val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
			val_pH = txt_Select_Pad4!!.text.toString()

		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1)){
			// Pad 1 is total hardness in both Select modes; the rest follow the mode.
			val_totalHardness = txt_Select_Pad1!!.text.toString()

			if(HACH_ACSmart.chemicalMode == 0) {
				val_totalChlorine = txt_Select_Pad2!!.text.toString()
				val_freeChlorine = txt_Select_Pad3!!.text.toString()
				val_pH = txt_Select_Pad4!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad5!!.text.toString()
				val_cynauricAcid = txt_Select_Pad6!!.text.toString()
			}
			else if(HACH_ACSmart.chemicalMode == 1){
				val_totalBromine = txt_Select_Pad2!!.text.toString()
				val_pH = txt_Select_Pad3!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad4!!.text.toString()
				val_cynauricAcid = txt_Select_Pad5!!.text.toString()
			}
		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa)){
			if(HACH_ACSmart.chemicalMode == 0){
				val_totalChlorine = txt_Select_Pad1!!.text.toString()
				val_freeChlorine = txt_Select_Pad2!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
				val_pH = txt_Select_Pad4!!.text.toString()
				val_totalHardness = txt_Select_Pad5!!.text.toString()

			}

			else if(HACH_ACSmart.chemicalMode == 1){
				val_totalBromine = txt_Select_Pad1!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad2!!.text.toString()
				val_pH = txt_Select_Pad3!!.text.toString()
				val_totalHardness = txt_Select_Pad4!!.text.toString()
			}
		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekShockChek)){
			// ShockChek is read only in chlorine mode: pad 1 feeds total chlorine and pad 2 free
			// chlorine.
			if(HACH_ACSmart.chemicalMode == 0){
				val_totalChlorine = txt_Select_Pad1!!.text.toString()
				val_freeChlorine = txt_Select_Pad2!!.text.toString()
			}
		}

		else if((HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper)) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS)) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue)) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide))){
			if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper))
				val_CopperIon = txt_Select_Pad1!!.text.toString()
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS))
				val_MPS = txt_Select_Pad1!!.text.toString()
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue))
				val_Biguanide = txt_Select_Pad1!!.text.toString()
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide))
				val_Peroxide = txt_Select_Pad1!!.text.toString()

			// Pads 2 and 3 are pH and total alkalinity for all four single-reading products.
			val_pH = txt_Select_Pad2!!.text.toString()
			val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
		}
	}

    /**
     * Fills the chemical test entry fields for the selected product and chemical mode.
     */
    private fun setChemicalData() {
        // Works the opposite way to getPadsData: each reading is written into the field onCreate
        // gave it for this product and mode, so all lateinit readings must already be set. TruTest
        // products have no pads, so their fields show whatever the readings currently hold, the
        // onCreate defaults at first.
        if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) {
            edt_1!!.setText(val_pH)
            edt_2!!.setText(val_freeChlorine)
            edt_3!!.setText(val_totalAlkalanity)
            edt_4!!.setText(val_cynauricAcid)
            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) edt_5!!.setText(val_Salt)
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed)) {
            edt_1!!.setText(val_totalHardness)
            edt_2!!.setText(val_totalBromine)
            edt_3!!.setText(val_totalAlkalanity)
            edt_4!!.setText(val_pH)
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1)) {
            edt_1!!.setText(val_totalHardness)
            if (HACH_ACSmart.chemicalMode == 0) {
                edt_2!!.setText(val_totalChlorine)
                edt_3!!.setText(val_freeChlorine)
                edt_4!!.setText(val_pH)
                edt_5!!.setText(val_totalAlkalanity)
                edt_6!!.setText(val_cynauricAcid)
            } else if (HACH_ACSmart.chemicalMode == 1) {
                edt_2!!.setText(val_totalBromine)
                edt_3!!.setText(val_pH)
                edt_4!!.setText(val_totalAlkalanity)
                edt_5!!.setText(val_cynauricAcid)
            }
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide)) {
            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper)) {
                edt_1!!.setText(val_CopperIon)
            } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS)) {
                // MPS has no typed field; the spinner position comes from selectedMPS, not from
                // val_MPS. Example: pad row 3 falls in the 2, 3 case and selects spinner item 1.
                when (selectedMPS) {
                    0, 1 -> {
                        spn_value_MPS!!.setSelection(0)
                    }

                    2, 3 -> {
                        spn_value_MPS!!.setSelection(1)
                    }

                    4 -> {
                        spn_value_MPS!!.setSelection(2)
                    }
                }
            } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue)) {
                edt_1!!.setText(val_Biguanide)
            } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide)) {
                edt_1!!.setText(val_Peroxide)
            }
            edt_2!!.setText(val_pH)
            edt_3!!.setText(val_totalAlkalanity)
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa)) {
            if (HACH_ACSmart.chemicalMode == 0) {
                edt_1!!.setText(val_totalChlorine)
                edt_2!!.setText(val_freeChlorine)
                edt_3!!.setText(val_totalAlkalanity)
                edt_4!!.setText(val_pH)
                edt_5!!.setText(val_totalHardness)
            } else if (HACH_ACSmart.chemicalMode == 1) {
                edt_1!!.setText(val_totalBromine)
                edt_2!!.setText(val_totalAlkalanity)
                edt_3!!.setText(val_pH)
                edt_4!!.setText(val_totalHardness)
            }
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest)) {
            if (HACH_ACSmart.chemicalMode == 0) {
                edt_1!!.setText(val_freeChlorine)
                edt_2!!.setText(val_totalAlkalanity)
                edt_3!!.setText(val_pH)
            }
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa)) {
            if (HACH_ACSmart.chemicalMode == 0) {
                edt_1!!.setText(val_totalChlorine)
                edt_2!!.setText(val_totalAlkalanity)
                edt_3!!.setText(val_pH)
            } else if (HACH_ACSmart.chemicalMode == 1) {
                edt_1!!.setText(val_totalBromine)
                edt_2!!.setText(val_totalAlkalanity)
                edt_3!!.setText(val_pH)
            }
        }
    }

    // An empty (blank) field counts as out of range as well.
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Checks a field when it loses focus and shows an alert when the value is out of range;
        // the text is left as typed, and Next is still gated by fieldValidations. Which check
        // applies depends on the reading the field holds for the current product and chemicalMode,
        // following the field order set in onCreate.
        when {
            v === edt_1 -> if (!hasFocus) {
                when {
                    // Yellow and Salt hold pH in field 1, checked from 6.2 to 8.4 inclusive: 8.4
                    // passes and 8.41 shows the pH hint.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt) -> // Yellow/ Salt
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() < 6.2 || edt_1!!.text.toString().toDouble() > 8.4) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            alertbox(alertTitle, alertMessage)
                        }
                    // Field 1 is total hardness for Red and for Select in both modes, with an
                    // upper limit of 1000 and no lower limit.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1) -> // Red/ Select
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 1000) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTH)

                            alertbox(alertTitle, alertMessage)
                        }
                    // Spa field 1 is total chlorine in chlorine mode, parsed as a decimal up to
                    // 10, or total bromine in bromine mode, parsed as a whole number up to 20.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // TC
                            if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() > 10) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTC)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // TB
                            if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 20) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTB)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    // Copper accepts decimals up to 3; Blue and Peroxide below take whole numbers
                    // up to 60 and 90.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper) -> // Copper
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() > 3) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintCopperIon)

                            alertbox(alertTitle, alertMessage)
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue) -> // Blue
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 60) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintBiguanide)

                            alertbox(alertTitle, alertMessage)
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide) -> // Peroxide
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 90) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPeroxide)

                            alertbox(alertTitle, alertMessage)
                        }
                    // TruTest checks field 1 only in chlorine mode, where it is free chlorine up
                    // to 10.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest) -> // TruTest
                        if (HACH_ACSmart.chemicalMode == 0) { // FC
                            if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() > 10) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintFC)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa) -> // TruTest Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // TC
                            if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() > 10) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTC)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // TB
                            if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 20) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTB)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                }
            }
            v === edt_2 -> if (!hasFocus) {
                when {
                    // Free chlorine in field 2 for Yellow and Salt, parsed as a decimal up to 10.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt) -> // Yellow/ Salt
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toDouble() > 10) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintFC)

                            alertbox(alertTitle, alertMessage)
                        }
                    // Red's total bromine alert uses hintTB1 while the other bromine checks use
                    // hintTB; the limit is 20 in each.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed) -> // Red
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toInt() > 20) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTB1)

                            alertbox(alertTitle, alertMessage)
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1) -> // Select
                        if (HACH_ACSmart.chemicalMode == 0) {
                            if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toDouble() > 10) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTC)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) {
                            if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toInt() > 20) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTB)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // FC
                            if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toDouble() > 10) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintFC)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // TA
                            if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toInt() > 240) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTA)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    // Field 2 is pH for all four single-reading products, MPS included, since the
                    // spinner replaces only row 1.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS) ->// Copper/ Blue/ Peroxide/ Multi Purpose Sanitiser
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toDouble() < 6.2 || edt_2!!.text.toString().toDouble() > 8.4) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            alertbox(alertTitle, alertMessage)
                        }
                    // Field 2 is total alkalinity for both TruTest products in any mode, up to
                    // 240.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest) ->// TruTest/ TruTest Spa
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toInt() > 240) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTA)

                            alertbox(alertTitle, alertMessage)
                        }
                }
            }
            v === edt_3 -> if (!hasFocus) {
                when {
                    // Select field 3 is free chlorine in chlorine mode and pH in bromine mode,
                    // matching the shift that bromine mode makes in the field order.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1) -> // Select
                        if (HACH_ACSmart.chemicalMode == 0) {
                            if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toDouble() > 10) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintFC)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // pH
                            if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toDouble() < 6.2 || edt_3!!.text.toString().toDouble() > 8.4) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintPH)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // TA
                            if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toInt() > 240) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTA)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // pH
                            if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toDouble() < 6.2 || edt_3!!.text.toString().toDouble() > 8.4) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintPH)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest) ->// TruTest/ TruTest Spa
                        if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toDouble() < 6.2 || edt_3!!.text.toString().toDouble() > 8.4) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            alertbox(alertTitle, alertMessage)
                        }
                    else ->
                        if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toInt() > 240) {
                            // Reached for products not named above, where field 3 is total
                            // alkalinity: Yellow, Salt, Red and the four single-reading products.
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTA)

                            alertbox(alertTitle, alertMessage)
                        }
                }
            }
            // For Yellow and Salt, edt_4 is cyanuric acid (0 to 300). For Select and Spa, its meaning
            // depends on the mode. Every other product falls through to the pH check at the end of
            // this block.
            v === edt_4 -> if (!hasFocus) {
                when {
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt) -> // Yellow/ Salt
                        if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toInt() > 300) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintCA)

                            alertbox(alertTitle, alertMessage)
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1) -> // Select
                        if (HACH_ACSmart.chemicalMode == 0) { // pH
                            if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toDouble() < 6.2 || edt_4!!.text.toString().toDouble() > 8.4) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintPH)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // TA
                            if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toInt() > 240) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTA)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // pH
                            if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toDouble() < 6.2 || edt_4!!.text.toString().toDouble() > 8.4) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintPH)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // TH
                            if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toInt() > 1000) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTH)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    else ->
                        if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toDouble() < 6.2 || edt_4!!.text.toString().toDouble() > 8.4) {
                            // Reached for Red, whose field 4 is pH; the single-reading products
                            // hide row 4.
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            alertbox(alertTitle, alertMessage)
                        }
                }
            }
            v === edt_5 -> if (!hasFocus) {
                when {
                    // Salt's field 5 is bounded on both sides by TestStandradValues.Salt_Min and
                    // Salt_Max, the same bounds fieldValidations uses for val_Salt.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt) -> // Salt
                        if (edt_5!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_5!!.text.toString().toInt() < TestStandradValues.Salt_Min || edt_5!!.text.toString().toInt() > TestStandradValues.Salt_Max) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintSalt)

                            alertbox(alertTitle, alertMessage)
                        }
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1) -> // Select
                        if (HACH_ACSmart.chemicalMode == 0) { // TA
                            if (edt_5!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_5!!.text.toString().toInt() > 240) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTA)

                                alertbox(alertTitle, alertMessage)
                            }
                        }  else if (HACH_ACSmart.chemicalMode == 1) { // CA
                            if (edt_5!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_5!!.text.toString().toInt() > 300) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintCA)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    // Spa checks field 5 only in chlorine mode, where it is total hardness;
                    // bromine mode hides that row.
                    HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // TH
                            if (edt_5!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_5!!.text.toString().toInt() > 1000) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTH)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                }
            }
            v === edt_6 -> if (!hasFocus) {
                // Field 6 is shown only for Select in chlorine mode, so this check tests
                // chemicalMode alone and treats the field as cyanuric acid up to 300.
                if (HACH_ACSmart.chemicalMode == 0) { // CA
                    if (edt_6!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_6!!.text.toString().toInt() > 300) {
                        val alertTitle = getString(R.string.ValueOutOfRange)
                        val alertMessage = getString(R.string.hintCA)

                        alertbox(alertTitle, alertMessage)
                    }
                }
            }
        }
    }

    // Checks each reading in turn and reports the first one that is empty or out of range.
    private fun fieldValidations(): Boolean {
        // The order of checks decides which alert appears: free chlorine, total chlorine, pH,
        // total alkalinity, cyanuric acid, total bromine, total hardness, salt, copper, biguanide,
        // peroxide. MPS is not checked. Every reading is checked for every product, so unused
        // readings are judged on their current values. Example: pH "6.1" together with an empty
        // cyanuric acid shows only the pH alert.
        if (val_freeChlorine.length == 0 || val_freeChlorine.toDouble() > 10) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintFC))
            return false
        } else if (val_totalChlorine.length == 0 || val_totalChlorine.toDouble() > 10) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTC))
            return false
        } else if ((val_pH.length == 0 || val_pH.toDouble() < 6.2 || val_pH.toDouble() > 8.4)) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintPH))
            return false
        } else if (val_totalAlkalanity.length == 0 || val_totalAlkalanity.toInt() > 240) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTA))
            return false
        } else if (val_cynauricAcid.length == 0 || val_cynauricAcid.toInt() > 300) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintCA))
            return false
        } else if (val_totalBromine.length == 0 || val_totalBromine.toInt() > 20) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTB))
            return false
        } else if (val_totalHardness.length == 0 || val_totalHardness.toInt() > 1000) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTH))
            return false
        } else if (val_Salt.length == 0 || val_Salt.toInt() < TestStandradValues.Salt_Min || val_Salt.toInt() > TestStandradValues.Salt_Max) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintSalt))
            return false
        } else if (val_CopperIon.length == 0 || val_CopperIon.toDouble() > 3) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintCopperIon))
            return false
        } else if (val_Biguanide.length == 0 || val_Biguanide.toInt() > 60) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintBiguanide))
            return false
        } else if (val_Peroxide.length == 0 || val_Peroxide.toInt() > 90) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintPeroxide))
            return false
        }
        // Reached only when every check passed; true lets onClick start GeneratePrescription.
        return true
    }

    /**
     * Shows a cancelable alert with one OK button whose handler is empty, so OK only closes the
     * dialog. Both onFocusChange and fieldValidations report through it, and show returns at once,
     * so the caller carries on while the alert is open.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        { _, _ -> })
                .show()
    }

    /**
     * Asks the input method manager to hide the soft keyboard of the window v belongs to;
     * HIDE_NOT_ALWAYS leaves a keyboard that was forced open on screen.
     */
    private fun hideKeyboard(v: View) {
        (this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // Loads the strip names, pad and unit arrays, value arrays and colour code tables from resources.
    private fun getData() {
        // Every array is read from the resources of the current locale, so names and labels follow
        // the active language. onCreate calls this before it reads any table.
        chlorine_StripNames = resources.getStringArray(R.array.chlorine_StripNames)
        bromine_StripNames = resources.getStringArray(R.array.bromine_StripNames)
        other_StripNames = resources.getStringArray(R.array.other_StripNames)
        common_Chlorine_Bromine_StripNames =
            resources.getStringArray(R.array.common_Chlorine_Bromine_StripNames)

        AquaChek_Yellow_Pads = resources.getStringArray(R.array.AquaChek_Yellow_Pads)
        AquaChek_Yellow_Units = resources.getStringArray(R.array.AquaChek_Yellow_Units)

        AquaChek_Red_Pads = resources.getStringArray(R.array.AquaChek_Red_Pads)
        AquaChek_Red_Units = resources.getStringArray(R.array.AquaChek_Red_Units)

        AquaChek_Salt_Pads = resources.getStringArray(R.array.AquaChek_Salt_Pads)
        AquaChek_Salt_Units = resources.getStringArray(R.array.AquaChek_Salt_Units)

        AquaChek_Biguanide_Pads = resources.getStringArray(R.array.AquaChek_Biguanide_Pads)
        AquaChek_Biguanide_Units = resources.getStringArray(R.array.AquaChek_Biguanide_Units)

        AquaChek_Peroxide_Pads = resources.getStringArray(R.array.AquaChek_Peroxide_Pads)
        AquaChek_Peroxide_Units = resources.getStringArray(R.array.AquaChek_Peroxide_Units)

        AquaChek_CopperIon_Pads = resources.getStringArray(R.array.AquaChek_CopperIon_Pads)
        AquaChek_CopperIon_Units = resources.getStringArray(R.array.AquaChek_CopperIon_Units)
        AquaChek_MPS_Pads = resources.getStringArray(R.array.AquaChek_MPS_Pads)
        AquaChek_MPS_Units = resources.getStringArray(R.array.AquaChek_MPS_Units)
        // Not the same table as MPS_Values below: this one feeds the MPS spinner, MPS_Values the
        // MPS pad dialog.
        AquaChek_MPS_Values = resources.getStringArray(R.array.AquaChek_MPS_Values)


        AquaChek_Select_Pads_Chlorine =
            resources.getStringArray(R.array.AquaChek_Select_Pads_Chlorine)
        AquaChek_Select_Units_Chlorine =
            resources.getStringArray(R.array.AquaChek_Select_Units_Chlorine)
        AquaChek_Select_Pads_Bromine =
            resources.getStringArray(R.array.AquaChek_Select_Pads_Bromine)
        AquaChek_Select_Units_Bromine =
            resources.getStringArray(R.array.AquaChek_Select_Units_Bromine)
        AquaChek_Spa_Pads_Chlorine =
            resources.getStringArray(R.array.AquaChek_Spa_Pads_Chlorine)
        AquaChek_Spa_Units_Chlorine =
            resources.getStringArray(R.array.AquaChek_Spa_Units_Chlorine)
        AquaChek_Spa_Pads_Bromine =
            resources.getStringArray(R.array.AquaChek_Spa_Pads_Bromine)
        AquaChek_Spa_Units_Bromine =
            resources.getStringArray(R.array.AquaChek_Spa_Units_Bromine)
        AquaChek_TrueTestSpa_Pads_Chlorine =
            resources.getStringArray(R.array.AquaChek_TrueTestSpa_Pads_Chlorine)
        AquaChek_TrueTestSpa_Units_Chlorine =
            resources.getStringArray(R.array.AquaChek_TrueTestSpa_Units_Chlorine)
        AquaChek_TrueTestSpa_Pads_Bromine =
            resources.getStringArray(R.array.AquaChek_TrueTestSpa_Pads_Bromine)
        AquaChek_TrueTestSpa_Units_Bromine =
            resources.getStringArray(R.array.AquaChek_TrueTestSpa_Units_Bromine)
        AquaChek_TrueTest_Pads_Chlorine =
            resources.getStringArray(R.array.AquaChek_TrueTest_Pads_Chlorine)
        AquaChek_TrueTest_Units_Chlorine =
            resources.getStringArray(R.array.AquaChek_TrueTest_Units_Chlorine)
        AquaChek_ChlorineShock_Pads_Chlorine =
            resources.getStringArray(R.array.AquaChek_ChlorineShock_Pads_Chlorine)
        AquaChek_ChlorineShock_Units_Chlorine =
            resources.getStringArray(R.array.AquaChek_ChlorineShock_Units_Chlorine)


        //region ColorCodes
        pH_ColorCodes = getColorCodes(R.array.pH_ColorCodes)
        // Colour tables go through getColorCodes because they are typed colour arrays; the value
        // tables below are plain string arrays.
        TA_ColorCodes = getColorCodes(R.array.TA_ColorCodes)
        FC_ColorCodes = getColorCodes(R.array.FC_ColorCodes)
        TB_ColorCodes = getColorCodes(R.array.TB_ColorCodes)
        CYA_ColorCodes = getColorCodes(R.array.CYA_ColorCodes)
        TH_ColorCodes = getColorCodes(R.array.TH_ColorCodes)
        BG_ColorCodes = getColorCodes(R.array.BG_ColorCodes)
        CI_ColorCodes = getColorCodes(R.array.CI_ColorCodes)
        PO_ColorCodes = getColorCodes(R.array.PO_ColorCodes)
        MPS_ColorCodes = getColorCodes(R.array.MPS_ColorCodes)
        TC_ColorCodes = getColorCodes(R.array.TC_ColorCodes)
        TC_ColorCodes_shock = getColorCodes(R.array.TC_ColorCodes_shock)
        FC_ColorCodes_shock = getColorCodes(R.array.FC_ColorCodes_shock)

        //endregion

        //region Values
        pH_Values = resources.getStringArray(R.array.pH_Values)
        TA_Values = resources.getStringArray(R.array.TA_Values)
        FC_Values = resources.getStringArray(R.array.FC_Values)
        TB_Values = resources.getStringArray(R.array.TB_Values)
        CYA_Values = resources.getStringArray(R.array.CYA_Values)
        TH_Values = resources.getStringArray(R.array.TH_Values)
        BG_Values = resources.getStringArray(R.array.BG_Values)
        CI_Values = resources.getStringArray(R.array.CI_Values)
        PO_Values = resources.getStringArray(R.array.PO_Values)
        MPS_Values = resources.getStringArray(R.array.MPS_Values)
        TC_Values = resources.getStringArray(R.array.TC_Values)
        TC_Values_shock = resources.getStringArray(R.array.TC_Values_shock)
        FC_Values_shock = resources.getStringArray(R.array.FC_Values_shock)

        //endregion
    }

    // Reads a typed colour array resource into an int array.
    private fun getColorCodes(resID: Int): IntArray {
        // Starts from an empty array, which is also the result for a missing or empty resource. A
        // resource with 4 colours gives an IntArray of size 4, filled in order; getColor's default
        // of 0 applies to an entry with no value.
        var colorCodes = IntArray(0)
        val typedArray: TypedArray? = resources.obtainTypedArray(resID)
        if (typedArray != null && typedArray.length() > 0) {
            colorCodes = IntArray(typedArray.length())
            for (i in colorCodes.indices) {
                colorCodes[i] = typedArray.getColor(i, 0)
            }
            // recycle hands the TypedArray back to the resources for reuse, so it is not read
            // after this point.
            typedArray.recycle()
        }
        return colorCodes
    }
}
