package com.tortavan.aquacheksmart

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner

class ColorSelectionActivity : Activity(), View.OnFocusChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Reading any of these lateinit values before it is assigned throws
     * UninitializedPropertyAccessException; only val_pH has a default, so it alone never throws.
     */
    private lateinit var val_Salt: String
    private lateinit var val_CopperIon: String
    private lateinit var val_cynauricAcid: String
    private lateinit var val_totalHardness: String
    private lateinit var val_totalAlkalanity: String
    private lateinit var val_freeChlorine: String
    private lateinit var val_Biguanide: String
    private lateinit var val_Peroxide: String
    private var val_pH = "6.2"
    private lateinit var val_totalChlorine: String
    private lateinit var val_totalBromine: String
    private var spn_value_MPS: Spinner? = null
    /**
     * These fields must be bound before setChemicalData runs, because every use there goes through
     * !! and a null throws NullPointerException.
     */
    private var edt_1: EditText? = null
    private var edt_2: EditText? = null
    private var edt_3: EditText? = null
    private var edt_4: EditText? = null
    private var edt_5: EditText? = null
    private var edt_6: EditText? = null
    private var selectedMPS = 0

    /**
     * Fills the chemical test entry fields for the selected product and chemical mode.
     */
    private fun setChemicalData() {
        // Products are matched by comparing the list entry with string resources, so a name that
        // matches none of these leaves every field untouched.
        if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow) || HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) {
            edt_1!!.setText(val_pH)
            edt_2!!.setText(val_freeChlorine)
            edt_3!!.setText(val_totalAlkalanity)
            edt_4!!.setText(val_cynauricAcid)
            // Salt uses the same four fields as Yellow and adds salt in edt_5.
            if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) edt_5!!.setText(val_Salt)
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed)) {
            edt_1!!.setText(val_totalHardness)
            edt_2!!.setText(val_totalBromine)
            edt_3!!.setText(val_totalAlkalanity)
            edt_4!!.setText(val_pH)
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1)) {
            edt_1!!.setText(val_totalHardness)
            // A chemicalMode other than 0 or 1 fills only edt_1 here. Mode 1 leaves edt_6 as it
            // was.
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
                // This maps five MPS choices onto three spinner rows: 0 and 1 go to row 0, 2 and 3
                // to row 1, and 4 to row 2. Any other value leaves the spinner where it was.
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
            // Copper, MPS, Blue and Peroxide all put pH in edt_2 and alkalinity in edt_3. MPS
            // fills no edt_1 here.
            edt_2!!.setText(val_pH)
            edt_3!!.setText(val_totalAlkalanity)
        } else if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa)) {
            // Which field holds which reading depends on the product and the mode. For example, pH
            // lands in edt_4 for mode 0 but in edt_3 for mode 1.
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
            // Only mode 0 fills fields for this product, so any other mode leaves all of them
            // unchanged.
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
}
