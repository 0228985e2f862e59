/*
 * Builds a chlorine advice message, with `<br>` line breaks, from total and free chlorine
 * readings. The two-argument `getPrescription` parses both readings and takes combined chlorine as
 * their difference. It stores that difference as text and picks a message builder by comparing it
 * with the `TestStandradValues` combined-chlorine ideal bounds. The one-argument form only
 * restates the total value with an instructions line. The builders read fields that
 * `getPrescription` assigns, so they only give correct text after those assignments.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R

class TotalChlorine(private val mContext: Context) {
    private var Final_Prescription: String? = null
    private var obtained_TC: String? = null
    private var obtained_CC: String? = null
    private var obtained_TC_Value: Double = 0.toDouble()
    private var obtained_FC_Value: Double = 0.toDouble()

    init {
        // `ChemicalUnits` lives in the companion, so every construction rewrites one value shared
        // by all instances.
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    private fun getPrecriptionAboveRange(): String {
        var prescription = mContext.getString(R.string.YourValueIs) + obtained_TC_Value + ChemicalUnits + ".<br>"
        prescription = prescription + mContext.getString(R.string.ComCh) + obtained_CC + ChemicalUnits + mContext.getString(R.string.ResHigh)
        prescription = prescription + "<br>" + mContext.getString(R.string.RecComChl)

        // When the selected product is the ShockChek one, the message is emptied, so the caller
        // gets "" rather than null.
        if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
            prescription = ""
        }

        return prescription
    }

    private fun getPrecriptionInRange(): String {
        var prescription = mContext.getString(R.string.YourValueIs) + obtained_TC_Value + ChemicalUnits + ".<br>"
        prescription = prescription + mContext.getString(R.string.ComCh) + obtained_CC + ChemicalUnits + mContext.getString(R.string.ResOK)

        if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
            prescription = ""
        }
        return prescription
    }

    private fun getPrecriptionInRangeForTrueTestSpa(): String {
        var prescription = mContext.getString(R.string.YourValueIs) + obtained_TC_Value + ChemicalUnits + "."
        prescription = prescription + "<br>" + mContext.getString(R.string.RecPlsFolIns)
        return prescription
    }

    fun getPrescription(valTC: String, valFC: String): String? {
        obtained_TC = valTC
        // `valueOf` throws `NumberFormatException` on non-numeric text; `obtained_TC` has already
        // been overwritten by then.
        obtained_TC_Value = java.lang.Double.valueOf(valTC)
        obtained_FC_Value = java.lang.Double.valueOf(valFC)

        // Combined chlorine is total minus free, e.g. TC 3.0 and FC 1.0 give 2.0.
        var finalccValue = obtained_TC_Value - obtained_FC_Value
        if (finalccValue > 0) {
            // Rounded to 2 decimals, so 1.3 - 1.0 shows as 0.3 and not with a binary rounding tail.
            obtained_CC = (Math.round(finalccValue * 100) / 100.0).toString()
        } else if (finalccValue <= 0) {
            // A zero or negative difference, e.g. FC above TC, is shown as the zero string
            // resource, not as a negative number.
            obtained_CC = mContext.getString(R.string.zero)
        }

        // Readings below the ideal minimum also use the in-range builder, so only a value above
        // the ideal maximum yields the high-combined-chlorine message.
        if (finalccValue >= TestStandradValues.CC_IdealMin && finalccValue <= TestStandradValues.CC_IdealMax) {
            Final_Prescription = getPrecriptionInRange()
        } else if (finalccValue > TestStandradValues.CC_IdealMax) {
            Final_Prescription = getPrecriptionAboveRange()
        } else if (finalccValue < TestStandradValues.CC_IdealMin) {
            Final_Prescription = getPrecriptionInRange()
        }
        // If no branch matches, which happens when a reading parses as NaN, the result of the
        // previous call, or null on the first call, is returned.
        return Final_Prescription
    }

    fun getPrescription(valTC: String): String {
        obtained_TC = valTC
        obtained_TC_Value = java.lang.Double.valueOf(valTC)
        // `also` stores the built text in `Final_Prescription` and returns the same string.
        return getPrecriptionInRangeForTrueTestSpa().also { Final_Prescription = it }
    }

    companion object {
        private var ChemicalUnits = ""
    }
}
