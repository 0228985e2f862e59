package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.tortavan.aquacheksmart.utils.SegmentedRadioGroup
import com.tortavan.aquacheksmart.utils.ShareConstants

class ColorSelectionActivity : Activity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {

    private var AquaChek_Biguanide_Pads: Array<String>? = null
    private var AquaChek_Biguanide_Units: Array<String>? = null
    private var AquaChek_ChlorineShock_Pads_Chlorine: Array<String>? = null
    private var AquaChek_ChlorineShock_Units_Chlorine: Array<String>? = null
    private var AquaChek_CopperIon_Pads: Array<String>? = null
    private var AquaChek_CopperIon_Units: Array<String>? = null
    private var AquaChek_MPS_Pads: Array<String>? = null
    private var AquaChek_MPS_Units: Array<String>? = null
    private var AquaChek_MPS_Values: Array<String>? = null
    private var AquaChek_Peroxide_Pads: Array<String>? = null
    private var AquaChek_Peroxide_Units: Array<String>? = null
    private var AquaChek_Red_Pads: Array<String>? = null
    private var AquaChek_Red_Units: Array<String>? = null
    private var AquaChek_Salt_Pads: Array<String>? = null
    private var AquaChek_Salt_Units: Array<String>? = null
    private var AquaChek_Select_Pads_Bromine: Array<String>? = null
    private var AquaChek_Select_Pads_Chlorine: Array<String>? = null
    private var AquaChek_Select_Units_Bromine: Array<String>? = null
    private var AquaChek_Select_Units_Chlorine: Array<String>? = null
    private var AquaChek_Spa_Pads_Bromine: Array<String>? = null
    private var AquaChek_Spa_Pads_Chlorine: Array<String>? = null
    private var AquaChek_Spa_Units_Bromine: Array<String>? = null
    private var AquaChek_Spa_Units_Chlorine: Array<String>? = null
    private var AquaChek_TrueTestSpa_Pads_Bromine: Array<String>? = null
    private var AquaChek_TrueTestSpa_Pads_Chlorine: Array<String>? = null
    private var AquaChek_TrueTestSpa_Units_Bromine: Array<String>? = null
    private var AquaChek_TrueTestSpa_Units_Chlorine: Array<String>? = null
    private var AquaChek_TrueTest_Pads_Chlorine: Array<String>? = null
    private var AquaChek_TrueTest_Units_Chlorine: Array<String>? = null
    private var AquaChek_Yellow_Pads: Array<String>? = null
    private var AquaChek_Yellow_Units: Array<String>? = null

    private lateinit var BG_ColorCodes: IntArray
    private lateinit var BG_Values: Array<String>
    private lateinit var CI_ColorCodes: IntArray
    private lateinit var CI_Values: Array<String>
    private lateinit var CYA_ColorCodes: IntArray
    private lateinit var CYA_Values: Array<String>
    private lateinit var FC_ColorCodes: IntArray
    private lateinit var FC_ColorCodes_shock: IntArray
    private lateinit var FC_Values: Array<String>
    private lateinit var FC_Values_shock: Array<String>
    private lateinit var MPS_ColorCodes: IntArray
    private lateinit var MPS_Values: Array<String>
    private lateinit var PO_ColorCodes: IntArray
    private lateinit var PO_Values: Array<String>
    private lateinit var TA_ColorCodes: IntArray
    private lateinit var TA_Values: Array<String>
    private lateinit var TB_ColorCodes: IntArray
    private lateinit var TB_Values: Array<String>
    private lateinit var TC_ColorCodes: IntArray
    private lateinit var TC_ColorCodes_shock: IntArray
    private lateinit var TC_Values: Array<String>
    private lateinit var TC_Values_shock: Array<String>
    private lateinit var TH_ColorCodes: IntArray
    private lateinit var TH_Values: Array<String>
    private lateinit var pH_ColorCodes: IntArray
    private lateinit var pH_Values: Array<String>

    private var bromine_StripNames: Array<String>? = null
    private var chlorine_StripNames: Array<String>? = null
    private var common_Chlorine_Bromine_StripNames: Array<String>? = null
    private var other_StripNames: Array<String>? = null

    private var btn_ColorNext: Button? = null
    private var btn_Help: Button? = null
    private var selStrip_name: TextView? = null

    private var segment_StripSlecetion: SegmentedRadioGroup? = null
    private var rbtn_VisualEntry: RadioButton? = null
    private var rbtn_ManualEntry: RadioButton? = null
    private var color_selection_layout: LinearLayout? = null
    private var lay_VisualEntry: LinearLayout? = null
    private var lay_ManualEntry: LinearLayout? = null

    //Visual Entry Controls
    private var lay_Title_1_VE: RelativeLayout? = null
    private var lay_Title_2_VE: RelativeLayout? = null
    private var lay_Title_3_VE: RelativeLayout? = null
    private var lay_Title_4_VE: RelativeLayout? = null
    private var lay_Title_5_VE: RelativeLayout? = null
    private var lay_Title_6_VE: RelativeLayout? = null
    private var lay_Title_7_VE: RelativeLayout? = null

    //Manual Entry Controls
    private var lay_Title_MPS: RelativeLayout? = null
    private var lay_Title_1_ME: RelativeLayout? = null
    private var lay_Title_2_ME: RelativeLayout? = null
    private var lay_Title_3_ME: RelativeLayout? = null
    private var lay_Title_4_ME: RelativeLayout? = null
    private var lay_Title_5_ME: RelativeLayout? = null
    private var lay_Title_6_ME: RelativeLayout? = null

    private var lbl_Title_Pad_1: TextView? = null
    private var lbl_Title_Pad_2: TextView? = null
    private var lbl_Title_Pad_3: TextView? = null
    private var lbl_Title_Pad_4: TextView? = null
    private var lbl_Title_Pad_5: TextView? = null
    private var lbl_Title_Pad_6: TextView? = null
    private var lbl_Title_Pad_7: TextView? = null

    private var txt_Select_Pad1: TextView? = null

    private var lbl_Title_1_ME: TextView? = null
    private var lbl_Title_2_ME: TextView? = null
    private var lbl_Title_3_ME: TextView? = null
    private var lbl_Title_4_ME: TextView? = null
    private var lbl_Title_5_ME: TextView? = null
    private var lbl_Title_6_ME: TextView? = null

    private var spn_value_MPS: Spinner? = null

    private var edt_1: EditText? = null
    private var edt_2: EditText? = null
    private var edt_3: EditText? = null
    private var edt_4: EditText? = null
    private var edt_5: EditText? = null
    private var edt_6: EditText? = null

    private var selectedMPS: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR


        // On recreation the activity restores state from the bundle instead of rebuilding from
        // preferences alone.
        if (savedInstanceState != null) {
            val isLanguageChanged = savedInstanceState.getBoolean("isLanguageChanged")
            // After a language change the whole app is relaunched from its launcher intent and
            // this instance finishes, so views are rebuilt with the new locale's strings.
            // Execution still continues below after finish(), so the rest of onCreate runs once
            // more.
            if (isLanguageChanged) {
                val packageManager: PackageManager = this.baseContext.packageManager
                // The launch intent is force-unwrapped; a package without a launcher entry would
                // throw here.
                val intent: Intent = packageManager.getLaunchIntentForPackage(this.baseContext.packageName)!!
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent)
                finish()
            }

            // The product list is restored from the bundle and force-unwrapped, so any saved state
            // lacking "productsList" throws a NullPointerException.
            val productsList: ArrayList<String>? = savedInstanceState.getStringArrayList("productsList")
            HACH_ACSmart.productsList = productsList!!
        }

        setContentView(R.layout.colorselection)

        // getData() must run before anything below reads the pad, unit, value and colour arrays;
        // the lateinit arrays would otherwise throw on first access.
        getData()

        // Every reading is reset to its default before the screen is built, so values from an
        // earlier test do not carry over.
        val_freeChlorine = getString(R.string.zero)
        val_totalAlkalanity = getString(R.string.zero)
        val_cynauricAcid = getString(R.string.zero)
        val_totalBromine = getString(R.string.zero)
        val_totalHardness = getString(R.string.zero)
        val_totalChlorine = getString(R.string.zero)
        // Salt starts from its own string resource rather than zero, and MPS from the first MPS
        // value, matching the first choice offered for those pads.
        val_Salt = getString(R.string.Salt1500)
        val_CopperIon = getString(R.string.zero)
        // This default corresponds to the first spinner entry, which is index 0 of
        // AquaChek_MPS_Values.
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

        view_1 = this.findViewById<View>(R.id.view_Line_1) as View
        view_2 = this.findViewById<View>(R.id.view_Line_2) as View
        view_3 = this.findViewById<View>(R.id.view_Line_3) as View
        view_4 = this.findViewById<View>(R.id.view_Line_4) as View
        view_5 = this.findViewById<View>(R.id.view_Line_5) as View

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

        var i = 0
        // The index steps by two, so only even positions 0, 2, 4 and so on are added; a five-entry
        // array yields three spinner items (entries 0, 2 and 4).
        while (i < AquaChek_MPS_Values!!.size) {
            spinnerArrayList.add(AquaChek_MPS_Values!![i])
            i++;
            i++
        }

        val spinnerArrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArrayList)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spn_value_MPS!!.adapter = spinnerArrayAdapter


        // Settings are read on every creation, so changes made on other screens take effect when
        // this screen opens.
        val settings = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE);

        HACH_ACSmart.unitsMode = settings.getBoolean(ShareConstants.SP_UNITSMODE, true)
        HACH_ACSmart.waterBodyMode = settings.getBoolean(ShareConstants.SP_WATER_BODY_MODE, true)
        HACH_ACSmart.chemicalMode = settings.getInt(ShareConstants.SP_CHEMICAL_MODE, 0)
        // Volume is stored as a float and truncated toward zero here, so 1234.9 becomes 1234.
        HACH_ACSmart.waterVolume = settings.getFloat(ShareConstants.SP_ACTUALVOLUME, 0f).toInt()
        HACH_ACSmart.selectedChlorineType = settings.getInt(ShareConstants.SP_CHLORINETYPE, 0)

        // selectedProduct indexes productsList below; a stored index at or beyond the list size
        // throws IndexOutOfBoundsException.
        HACH_ACSmart.selectedProduct = settings.getInt(ShareConstants.SP_SELECTED_PRODUCT, 0)

        // The product list is rebuilt only when empty, so a list restored from saved state keeps
        // its order and the stored index still points at the same product.
        if (HACH_ACSmart.productsList.size == 0) {
            // Mode 0 lists chlorine strips then the shared strips, mode 1 lists bromine strips
            // then the shared strips, and mode 2 lists only the other strips. Any other mode
            // leaves the list empty and the lookup below fails.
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

                for (i in other_StripNames!!.indices) {
                    HACH_ACSmart.productsList.add(other_StripNames!![i])
                }
            }
        }

        //To change strip name in color selection screen
        selStrip_name!!.text = HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct)

        // Each branch below configures a product by matching its localized display name. Names and
        // the visible row count must stay aligned with the pad and unit arrays, which are read by
        // fixed index, so each array needs at least as many entries as the rows shown.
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

            // Decimal-capable rows use setRawInputType, which changes the keyboard without
            // replacing the field's input filters; whole-number rows set inputType directly.
            edt_1!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            edt_2!!.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_4!!.inputType = InputType.TYPE_CLASS_NUMBER


            lbl_Title_Pad_1!!.text = "${AquaChek_Yellow_Pads!![0]} (${AquaChek_Yellow_Units!![0]})"
            lbl_Title_Pad_2!!.text = "${AquaChek_Yellow_Pads!![1]} (${AquaChek_Yellow_Units!![1]})"
            lbl_Title_Pad_3!!.text = "${AquaChek_Yellow_Pads!![2]} (${AquaChek_Yellow_Units!![2]})"
            lbl_Title_Pad_4!!.text = "${AquaChek_Yellow_Pads!![3]} (${AquaChek_Yellow_Units!![3]})"

            lbl_Title_1_ME!!.text = "${AquaChek_Yellow_Pads!![0]} (${AquaChek_Yellow_Units!![0]})"
            lbl_Title_2_ME!!.text = "${AquaChek_Yellow_Pads!![1]} (${AquaChek_Yellow_Units!![1]})"
            lbl_Title_3_ME!!.text = "${AquaChek_Yellow_Pads!![2]} (${AquaChek_Yellow_Units!![2]})"
            lbl_Title_4_ME!!.text = "${AquaChek_Yellow_Pads!![3]} (${AquaChek_Yellow_Units!![3]})"

            // Salt reuses the Yellow layout but overwrites the labels; index 4 feeds the seventh
            // visual row and the fifth manual row.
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

            // The first visual pads start at the lowest colour of their scale, index 0 of each
            // values and colour array.
            txt_Select_Pad1!!.text = pH_Values[0]
            txt_Select_Pad1!!.setBackgroundColor(pH_ColorCodes[0])

            txt_Select_Pad2!!.text = FC_Values[0]
            txt_Select_Pad2!!.setBackgroundColor(FC_ColorCodes[0])

            txt_Select_Pad3!!.text = TA_Values[0]
            txt_Select_Pad3!!.setBackgroundColor(TA_ColorCodes[0])

            txt_Select_Pad4!!.text = CYA_Values[0]
            txt_Select_Pad4!!.setBackgroundColor(CYA_ColorCodes[0])

            // Salt shows one more row than Yellow; these lines undo the GONE settings applied
            // above for that row.
            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) {
                lay_Title_7_VE!!.visibility = View.VISIBLE
                lay_Title_5_ME!!.visibility = View.VISIBLE
                lbl_Title_Pad_7!!.visibility = View.VISIBLE
                edt_5!!.visibility = View.VISIBLE
                view_4!!.visibility = View.VISIBLE
                edt_5!!.inputType = InputType.TYPE_CLASS_NUMBER
            }


        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed)) {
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

            // Pad order depends on chemical mode: chlorine shows six rows (TC, FC, pH, TA, CYA
            // after TH), bromine five (TB, pH, TA, CYA after TH).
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
                // Bromine needs one row fewer, so the sixth row and its divider hidden here
                // override the VISIBLE settings above.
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
            // Pad 1 is set after the mode branch because both modes use TH for it.
            txt_Select_Pad1!!.text = TH_Values[0]
            txt_Select_Pad1!!.setBackgroundColor(TH_ColorCodes[0])


        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide)) {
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
                // MPS replaces the first manual text field with a spinner row, because its value
                // is chosen from fixed steps.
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

                // The spinner choice resets to the first step whenever the MPS strip is shown.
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

            // Pads 2 and 3 are pH and TA for all four products in this group.
            txt_Select_Pad2!!.text = pH_Values[0]
            txt_Select_Pad2!!.setBackgroundColor(pH_ColorCodes[0])

            txt_Select_Pad3!!.text = TA_Values[0]
            txt_Select_Pad3!!.setBackgroundColor(TA_ColorCodes[0])

        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa)) {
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

            // Chlorine spa uses five rows with TC first; bromine hides the fifth row and starts
            // with TB.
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
            // The TruTest products have no visual rows at all; entry happens only through the
            // three manual fields.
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

            Toast.makeText(this, getString(R.string.toastAquaChekTruTest), Toast.LENGTH_LONG).apply {
                setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
                show()
            }

            // Here inputType is assigned with the decimal flag combined, unlike the
            // setRawInputType calls used elsewhere.
            edt_1!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            edt_2!!.inputType = InputType.TYPE_CLASS_NUMBER
            edt_3!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            // Only chlorine mode sets labels and starting pads; in other modes the three visible
            // rows keep whatever text the layout holds.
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
            // ShockChek shows two visual pads and no manual rows, so only visual entry can supply
            // its values.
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

                // Shock pads use their own value and colour scales, with a fixed light text
                // colour.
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
            // TruTest products have no visual rows, so manual entry is forced and the visual
            // option is disabled; ShockChek has no manual rows, so the reverse applies.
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
            // When manual entry is the chosen mode, stored chemical values are loaded into the
            // fields at once.
            rbtn_ManualEntry!!.isChecked = true
            lay_VisualEntry!!.visibility = View.GONE
            lay_ManualEntry!!.visibility = View.VISIBLE
            setChemicalData()

        }

        /****************************** Edit Field Focus **************************************/

        edt_1!!.onFocusChangeListener = this
        edt_2!!.onFocusChangeListener = this
        edt_3!!.onFocusChangeListener = this
        edt_4!!.onFocusChangeListener = this
        edt_5!!.onFocusChangeListener = this
        edt_6!!.onFocusChangeListener = this
    }

}
