/*
 * Turns a copper ion reading into a localized, HTML-formatted message. getPrescription parses the
 * text as a Double, stores it, and picks the below, above or in-range message by comparing it with
 * TestStandradValues.CI_Min and CI_Max. Each message quotes a range from the zero string to
 * CI_Max, and only the above-range message adds a recommendation.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context

import com.tortavan.aquacheksmart.R

class CopperIon(private val mContext: Context) {
    private var obtained_CI_Value: Double = 0.toDouble()
    private var Final_Prescription: String? = null

    private val prescriptionBelowRange: String
        get() {
            var prescription = ""
            prescription = (mContext.getString(R.string.YourValueIs) + obtained_CI_Value + ChemicalUnits + mContext.getString(R.string.LowRange)
                    + mContext.getString(R.string.zero) + mContext.getString(R.string.to)
                    + TestStandradValues.CI_Max + " " + ChemicalUnits + ".")

            return prescription
        }

    private val prescriptionAboveRange: String
        get() {
            var prescription = ""
            var recommendation = ""
            prescription = (mContext.getString(R.string.YourValueIs) + obtained_CI_Value + ChemicalUnits + mContext.getString(R.string.AboveRange)
                    + mContext.getString(R.string.zero) + mContext.getString(R.string.to)
                    + TestStandradValues.CI_Max + " " + ChemicalUnits + ".")
            // Only this message gets a "<br>" line break followed by the copper ion
            // recommendation.
            recommendation = "<br>" + mContext.getString(R.string.RecomendationCopperion)
            prescription += recommendation

            return prescription
        }

    private val prescriptionInRange: String
        get() {
            var prescription = ""
            prescription = (mContext.getString(R.string.YourValueIs) + obtained_CI_Value + ChemicalUnits + mContext.getString(R.string.InRange)
                    + mContext.getString(R.string.zero) + mContext.getString(R.string.to)
                    + TestStandradValues.CI_Max + " " + ChemicalUnits + ".")
            return prescription
        }

    init {
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    fun getPrescription(valCI: String): String? {
        // Decimal text such as "0.4" is accepted, and unparsable text throws
        // NumberFormatException. "NaN" parses but fails all three comparisons, so the value
        // returned is whatever was stored before, which is null on the first call.
        obtained_CI_Value = java.lang.Double.parseDouble(valCI)
        if (obtained_CI_Value < TestStandradValues.CI_Min) {
            Final_Prescription = prescriptionBelowRange
        } else if (obtained_CI_Value > TestStandradValues.CI_Max) {
            Final_Prescription = prescriptionAboveRange
        } else if (obtained_CI_Value >= TestStandradValues.CI_Min && obtained_CI_Value <= TestStandradValues.CI_Max) {
            Final_Prescription = prescriptionInRange
        }
        return Final_Prescription
    }

    companion object {
        /**
         * Shared by all instances and overwritten by each constructor.
         */
        private var ChemicalUnits: String = ""
    }


}
