package com.tortavan.aquacheksmart

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.tortavan.aquacheksmart.utils.SegmentedRadioGroup

/**
 * The activity acts as its own listener for radio group changes, clicks and focus changes, so all
 * of those handlers share the fields declared below.
 */
class ColorSelectionActivity() : Activity(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener, View.OnFocusChangeListener {
    private lateinit var lay_Title_MPS: RelativeLayout
    private lateinit var spn_value_MPS: Spinner
    private lateinit var txt_progress_Salt: TextView
    private lateinit var segment_StripSlecetion: SegmentedRadioGroup
    private lateinit var rbtn_VisualEntry: RadioButton
    private lateinit var rbtn_ManualEntry: RadioButton
    /**
     * Starts as true; the two radio buttons above suggest it tracks visual versus manual entry.
     */
    private var EntryMode: Boolean = true

    private lateinit var lay_Title_1_VE: RelativeLayout
    private lateinit var lay_Title_2_VE: RelativeLayout
    private lateinit var lay_Title_3_VE: RelativeLayout
    private lateinit var lay_Title_4_VE: RelativeLayout
    private lateinit var lay_Title_5_VE: RelativeLayout
    private lateinit var lay_Title_6_VE: RelativeLayout

    private lateinit var lay_Title_1_ME: RelativeLayout
    private lateinit var lay_Title_2_ME: RelativeLayout
    private lateinit var lay_Title_3_ME: RelativeLayout
    private lateinit var lay_Title_4_ME: RelativeLayout
    private lateinit var lay_Title_5_ME: RelativeLayout
    private lateinit var lay_Title_6_ME: RelativeLayout
    private lateinit var lay_Title_7_VE: RelativeLayout
    private lateinit var txt_Select_Pad1: TextView
    private lateinit var txt_Select_Pad2: TextView
    private lateinit var txt_Select_Pad3: TextView
    private lateinit var txt_Select_Pad4: TextView
    private lateinit var txt_Select_Pad5: TextView
    private lateinit var txt_Select_Pad6: TextView
    private lateinit var lbl_Title_1_ME: TextView
    private lateinit var lbl_Title_2_ME: TextView
    private lateinit var lbl_Title_3_ME: TextView
    private lateinit var lbl_Title_4_ME: TextView
    private lateinit var lbl_Title_5_ME: TextView
    private lateinit var lbl_Title_6_ME: TextView
    private lateinit var lbl_Title_Pad_1: TextView
    private lateinit var lbl_Title_Pad_2: TextView
    private lateinit var lbl_Title_Pad_3: TextView
    private lateinit var lbl_Title_Pad_4: TextView
    private lateinit var lbl_Title_Pad_5: TextView
    private lateinit var lbl_Title_Pad_6: TextView
    private lateinit var lbl_Title_Pad_7: TextView
    private lateinit var lay_ManualEntry: LinearLayout
    private lateinit var lay_VisualEntry: LinearLayout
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

    private lateinit var btn_Help: Button
    private lateinit var btn_ColorNext: Button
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
    private lateinit var AquaChek_MPS_Values: Array<String>
    private lateinit var AquaChek_ChlorineShock_Units_Chlorine: Array<String>
    private lateinit var AquaChek_ChlorineShock_Pads_Chlorine: Array<String>
    /**
     * Index into the MPS selection, starting at 0 so the first entry is selected by default.
     */
    private var selectedMPS: Int = 0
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
     */
    private var val_pH: String = "6.2"
    private lateinit var val_totalAlkalanity: String
    private lateinit var val_totalHardness: String


    /**
     * Each ColorCodes array is read with the Values array of the same prefix, so both must keep
     * the same length and order for a color index to map to its value.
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
     */
    private lateinit var FC_ColorCodes_shock: IntArray
    private lateinit var TC_ColorCodes_shock: IntArray
    /**
     * Entries are nullable, so code reading them has to handle null elements.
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

    private lateinit var chlorine_StripNames: Array<String>
    private lateinit var bromine_StripNames: Array<String>
    private lateinit var other_StripNames: Array<String>
    private lateinit var common_Chlorine_Bromine_StripNames: Array<String>

    private lateinit var color_selection_layout: LinearLayout
    private lateinit var selStrip_name: TextView

    /**
     * Runs before the activity may be destroyed, e.g. on a configuration change, so the bundle is
     * what a recreated instance gets back in onCreate or onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The base call is made first so the framework saves view hierarchy state before the extra
        // keys are added.
        super.onSaveInstanceState(outState)
        // The flag is written as true on every save, whatever changed; a recreated instance that
        // sees the key can only tell that a save happened, not why.
        outState.putBoolean("isLanguageChanged", true)
        // Puts the shared product list into the bundle so it can be restored if the process is
        // killed and HACH_ACSmart.productsList no longer holds it. The list must fit Bundle size
        // limits, and putStringArrayList takes an ArrayList<String>, so the type of
        // HACH_ACSmart.productsList has to stay compatible.
        outState.putStringArrayList(
                "productsList",
                HACH_ACSmart.productsList
        )
    }
}
