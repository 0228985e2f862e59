package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.res.TypedArray
import android.view.View
import android.widget.RadioGroup

/**
 * Dozens of lateinit arrays are declared here and all are filled by getData; reading any of them
 * before getData runs throws UninitializedPropertyAccessException.
 */
class ColorSelectionActivity : Activity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Each colour code table and its matching values array are loaded from resources of the same
     * prefix, so entry i of one is meant to pair with entry i of the other; the code does not
     * check that their lengths agree.
     */
    private lateinit var CI_ColorCodes: IntArray
    private lateinit var CI_Values: Array<String>
    private lateinit var CYA_ColorCodes: IntArray
    private lateinit var CYA_Values: Array<String>
    private lateinit var FC_ColorCodes: IntArray
    /**
     * The shock tables for FC and TC are kept apart from the regular FC and TC tables and are
     * loaded from their own resources.
     */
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
    private lateinit var BG_ColorCodes: IntArray
    private lateinit var BG_Values: Array<String>
    private lateinit var AquaChek_Biguanide_Pads: Array<String>
    private lateinit var AquaChek_Biguanide_Units: Array<String>
    private lateinit var AquaChek_Peroxide_Pads: Array<String>
    private lateinit var AquaChek_Peroxide_Units: Array<String>

    private lateinit var AquaChek_CopperIon_Pads: Array<String>
    private lateinit var AquaChek_CopperIon_Units: Array<String>
    private lateinit var AquaChek_MPS_Pads: Array<String>
    private lateinit var AquaChek_MPS_Units: Array<String>
    private lateinit var AquaChek_MPS_Values: Array<String>

    private lateinit var AquaChek_Select_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_Select_Units_Chlorine: Array<String>
    private lateinit var AquaChek_Select_Pads_Bromine: Array<String>
    private lateinit var AquaChek_Select_Units_Bromine: Array<String>
    private lateinit var AquaChek_Spa_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_Spa_Units_Chlorine: Array<String>
    private lateinit var AquaChek_Spa_Pads_Bromine: Array<String>
    private lateinit var AquaChek_Spa_Units_Bromine: Array<String>
    private lateinit var AquaChek_TrueTestSpa_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_TrueTestSpa_Units_Chlorine: Array<String>
    private lateinit var AquaChek_TrueTestSpa_Pads_Bromine: Array<String>
    private lateinit var AquaChek_TrueTestSpa_Units_Bromine: Array<String>
    private lateinit var AquaChek_TrueTest_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_TrueTest_Units_Chlorine: Array<String>
    private lateinit var AquaChek_ChlorineShock_Pads_Chlorine: Array<String>
    private lateinit var AquaChek_ChlorineShock_Units_Chlorine: Array<String>

    private lateinit var AquaChek_Salt_Units: Array<String>
    private lateinit var chlorine_StripNames: Array<String>
    private lateinit var bromine_StripNames: Array<String>
    private lateinit var other_StripNames: Array<String>
    private lateinit var common_Chlorine_Bromine_StripNames: Array<String>

    private lateinit var AquaChek_Yellow_Pads: Array<String>
    private lateinit var AquaChek_Yellow_Units: Array<String>

    private lateinit var AquaChek_Red_Pads: Array<String>
    private lateinit var AquaChek_Red_Units: Array<String>

    private lateinit var AquaChek_Salt_Pads: Array<String>

    // Loads the strip names, pad and unit arrays, value arrays and colour code tables from resources.
    private fun getData() {
        // Strip names are split into chlorine, bromine, other and a shared group; a strip listed
        // in the shared group may also appear in the chlorine or bromine lists.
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
        // MPS has both AquaChek_MPS_Values and a separate MPS_Values array loaded from different
        // resources.
        AquaChek_MPS_Values = resources.getStringArray(R.array.AquaChek_MPS_Values)


        // Each product has a pads array and a units array loaded in pairs; pad i is meant to be
        // shown with unit i.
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

        //region DisSt Values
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
        // Returns an empty array, never null, when the resource has no entries, so callers can
        // test size instead of null.
        var colorCodes = IntArray(0)
        var returnType: TypedArray? = null
        // obtainTypedArray throws Resources.NotFoundException for an unknown id rather than
        // returning null, so the null test never triggers for a missing resource.
        returnType = resources.obtainTypedArray(resID)
        // The length check keeps an empty resource from producing a zero-sized loop and leaves the
        // default empty array in place.
        if (returnType != null && returnType.length() > 0) {
            colorCodes = IntArray(returnType.length())
            for (i in colorCodes.indices) {
                // An entry that is not a colour reads as 0, which is fully transparent black,
                // rather than throwing, so a bad resource entry stays silent.
                colorCodes[i] = returnType.getColor(i, 0)
            }
            // The TypedArray is released only inside this branch, after every colour has been
            // copied out; reading from it after recycle is not allowed.
            returnType.recycle()
        }
        return colorCodes
    }
}
