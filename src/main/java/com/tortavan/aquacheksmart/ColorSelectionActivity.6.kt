package com.tortavan.aquacheksmart

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup

/**
 * Suppresses deprecation warnings for the whole class.
 */
@Suppress("DEPRECATION")
class ColorSelectionActivity: Activity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Each field is checked against a range that depends on the selected product and on
     * HACH_ACSmart.chemicalMode, so the same box can hold different readings.
     */
    private var edt_1: EditText? = null
    private var edt_2: EditText? = null
    private var edt_3: EditText? = null
    private var edt_4: EditText? = null
    private var edt_5: EditText? = null
    private var edt_6: EditText? = null

    // An empty (blank) field counts as out of range as well.
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Fields are checked by identity (===), so only the view that fired the event is checked.
        // Checks run only when a field loses focus, never while typing.
        when {
            // If no branch below matches the current product, leaving edt_1 shows no alert.
            v === edt_1 -> if (!hasFocus) {
                // Products are matched by comparing the selected list entry with localized
                // resource strings. The entries in productsList must come from the same getString
                // values, or no branch will match. The first matching branch wins.
                when {
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekYellow) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSalt) -> // Yellow/ Salt
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() < 6.2 || edt_1!!.text.toString().toDouble() > 8.4) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            // pH passes only when it is between 6.2 and 8.4 inclusive. For
                            // example, 6.2 and 8.4 pass, while 6.1 and 8.5 show the pH hint.
                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekRed) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSelect7in1) -> // Red/ Select
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 1000) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTH)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // TC
                            // The blank test comes first and short-circuits, so parsing is never
                            // tried on an empty field. There is no lower bound here, so 0 passes
                            // and 10.0 passes, but 10.1 does not.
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
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekCopper) -> // Copper
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() > 3) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintCopperIon)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekBlue) -> // Blue
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 60) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintBiguanide)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekPeroxide) -> // Peroxide
                        if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toInt() > 90) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPeroxide)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekTruTest) -> // TruTest
                        if (HACH_ACSmart.chemicalMode == 0) { // FC
                            // For TruTest, edt_1 is only checked when chemicalMode is 0. Any other
                            // mode shows no alert for this field.
                            if (edt_1!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_1!!.text.toString().toDouble() > 10) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintFC)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekTruTestSpa) -> // TruTest Spa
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
            // With Red, edt_2 holds the TB reading (hintTB1). With Select it holds TC or TB,
            // depending on the mode.
            v === edt_2 -> if (!hasFocus) {
                when {
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekYellow) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSalt) -> // Yellow/ Salt
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toDouble() > 10) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintFC)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekRed) -> // Red
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toInt() > 20) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTB1)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSelect7in1) -> // Select
                        if (HACH_ACSmart.chemicalMode == 0) {
                            // chemicalMode values other than 0 and 1 skip this check entirely.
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
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSpa) -> // Spa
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
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekCopper) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekBlue) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekPeroxide) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekMPS) ->// Copper/ Blue/ Peroxide/ Multi Purpose Sanitiser
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toDouble() < 6.2 || edt_2!!.text.toString().toDouble() > 8.4) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekTruTestSpa) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekTruTest) ->// TruTest/ TruTest Spa
                        if (edt_2!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_2!!.text.toString().toInt() > 240) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTA)

                            alertbox(alertTitle, alertMessage)
                        }
                }
            }
            // For Select and Spa, the meaning of edt_3 swaps with chemicalMode (FC/pH and TA/pH).
            // For TruTest products it is always pH.
            v === edt_3 -> if (!hasFocus) {
                when {
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSelect7in1) -> // Select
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
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSpa) -> // Spa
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
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekTruTestSpa) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekTruTest) ->// TruTest/ TruTest Spa
                        if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toDouble() < 6.2 || edt_3!!.text.toString().toDouble() > 8.4) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            alertbox(alertTitle, alertMessage)
                        }
                    else ->
                        if (edt_3!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_3!!.text.toString().toInt() > 240) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintTA)

                            alertbox(alertTitle, alertMessage)
                        }
                }
            }
            // For Yellow and Salt, edt_4 is calcium (0 to 300). For Select and Spa, its meaning
            // depends on the mode. Every other product falls through to the pH check at the end of
            // this block.
            v === edt_4 -> if (!hasFocus) {
                when {
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekYellow) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSalt) -> // Yellow/ Salt
                        if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toInt() > 300) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintCA)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSelect7in1) -> // Select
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
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // pH
                            if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toDouble() < 6.2 || edt_4!!.text.toString().toDouble() > 8.4) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintPH)

                                alertbox(alertTitle, alertMessage)
                            }
                        } else if (HACH_ACSmart.chemicalMode == 1) { // TH
                            // Total hardness allows values up to 1000 inclusive.
                            if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toInt() > 1000) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTH)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                    else ->
                        if (edt_4!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_4!!.text.toString().toDouble() < 6.2 || edt_4!!.text.toString().toDouble() > 8.4) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintPH)

                            alertbox(alertTitle, alertMessage)
                        }
                }
            }
            // edt_5 is only checked for Salt, Select and Spa. For Spa it is only checked in mode
            // 0, so Spa in mode 1 and all other products show no alert.
            v === edt_5 -> if (!hasFocus) {
                when {
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSalt) -> // Salt
                        if (edt_5!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_5!!.text.toString().toInt() < 1500 || edt_5!!.text.toString().toInt() > 7000) {
                            val alertTitle = getString(R.string.ValueOutOfRange)
                            val alertMessage = getString(R.string.hintSalt)

                            alertbox(alertTitle, alertMessage)
                        }
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSelect7in1) -> // Select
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
                    (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] as String) == getString(R.string.AquaChekSpa) -> // Spa
                        if (HACH_ACSmart.chemicalMode == 0) { // TH
                            if (edt_5!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_5!!.text.toString().toInt() > 1000) {
                                val alertTitle = getString(R.string.ValueOutOfRange)
                                val alertMessage = getString(R.string.hintTH)

                                alertbox(alertTitle, alertMessage)
                            }
                        }
                }
            }
            // edt_6 is checked without looking at the selected product. Only chemicalMode decides
            // whether the CA check runs.
            v === edt_6 -> if (!hasFocus) {
                if (HACH_ACSmart.chemicalMode == 0) { // CA
                    // The CA limit of 300 is inclusive and matches the CA checks on edt_4 and
                    // edt_5.
                    if (edt_6!!.text.toString().trim { it <= ' ' }.isEmpty() || edt_6!!.text.toString().toInt() > 300) {
                        val alertTitle = getString(R.string.ValueOutOfRange)
                        val alertMessage = getString(R.string.hintCA)

                        alertbox(alertTitle, alertMessage)
                    }
                }
            }
        }
    }
}
