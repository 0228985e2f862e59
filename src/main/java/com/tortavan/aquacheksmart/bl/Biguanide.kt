/*
 * Builds a localized, HTML-formatted advice string for a biguanide reading. getPrescription parses
 * the reading and asks PrecriptionCalculations for a dose amount string. It then picks one of
 * three message builders by comparing the reading with TestStandradValues.BG_Min and BG_Max, and
 * only the below-range message uses the amount.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context

import com.tortavan.aquacheksmart.R

class Biguanide(private val mContext: Context) {
    /**
     * Set by getPrescription before any message builder runs, because every builder reads it.
     */
    private var obtained_BG_Value: Int = 0
    private lateinit var Final_Prescription: String

    init {
        BrandName = mContext.getString(R.string.BiguanideBrandName)
        MeasuringUnits = mContext.getString(R.string.ounce)
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    private val prescriptionInRange: String
        get() {
            var prescription: String
            var recommendation: String
            prescription = mContext.getString(R.string.YourValueIs) + obtained_BG_Value + ChemicalUnits + mContext.getString(R.string.InRange) + TestStandradValues.BG_IdealMin + mContext.getString(R.string.to) + TestStandradValues.BG_IdealMax + " " + ChemicalUnits + "."
            recommendation = "<br>" + mContext.getString(R.string.Recomendation)
            prescription = prescription + recommendation
            return prescription
        }

    private val prescriptionAboveRange: String
        get() {
            var prescription: String
            var recommendation: String
            prescription = mContext.getString(R.string.YourValueIs) + obtained_BG_Value + ChemicalUnits + mContext.getString(R.string.AboveRange) + TestStandradValues.BG_IdealMin + mContext.getString(R.string.to) + TestStandradValues.BG_IdealMax + " " + ChemicalUnits + "."
            recommendation = "<br>" + mContext.getString(R.string.Recomendation)
            prescription = prescription + recommendation
            return prescription
        }

    fun getPrescription(valBG: String): String {
        // Integer.parseInt throws NumberFormatException for empty, decimal or non-numeric text, so
        // "45" works but "4.5" does not.
        obtained_BG_Value = Integer.parseInt(valBG)
        val dcid = PrecriptionCalculations.getDCID(TestStandradValues.BG_IdealMin, TestStandradValues.BG_IdealMax, obtained_BG_Value)
        // Always called as getRateValue(16.0, 10.0, 10000.0), since all three arguments are
        // companion constants.
        val rateValue = PrecriptionCalculations.getRateValue(DirectedAmount, ChangeinConcentration, waterVolume)
        val amount = PrecriptionCalculations.getAmount(mContext, dcid, rateValue, MeasuringUnits)
        // The bounds checked here are BG_Min and BG_Max, while the messages quote BG_IdealMin to
        // BG_IdealMax. Because the reading is an Int, one branch always matches, so the lateinit
        // field is set before it is read.
        if (obtained_BG_Value < TestStandradValues.BG_Min) {
            Final_Prescription = prescriptionBelowRange(amount)
        } else if (obtained_BG_Value > TestStandradValues.BG_Max) {
            Final_Prescription = prescriptionAboveRange
        } else if (obtained_BG_Value >= TestStandradValues.BG_Min && obtained_BG_Value <= TestStandradValues.BG_Max) {
            Final_Prescription = prescriptionInRange
        }
        return Final_Prescription
    }

    private fun prescriptionBelowRange(amt: String): String {
        var prescription: String
        var recommendation: String
        prescription = mContext.getString(R.string.YourValueIs) + obtained_BG_Value + ChemicalUnits + mContext.getString(R.string.LowRange) + TestStandradValues.BG_IdealMin + mContext.getString(R.string.to) + TestStandradValues.BG_IdealMax + " " + ChemicalUnits + "."
        // The "<br>" tag starts the advice on a new line when the text is shown as HTML, and amt
        // goes in unchanged before the "of" string.
        recommendation = "<br>" + mContext.getString(R.string.RecomendationAdd) + amt + mContext.getString(R.string.of) + BrandName + mContext.getString(R.string.RecomendationBiguanide)
        prescription = prescription + recommendation
        return prescription
    }

    companion object {
        /**
         * Companion fields are shared by every Biguanide, and each constructor call rewrites the
         * three strings from its own Context.
         */
        private var BrandName: String = ""
        private var MeasuringUnits: String = ""
        private var ChemicalUnits: String = ""
        private val DirectedAmount = 16.0
        private val waterVolume = 10000.0
        private val ChangeinConcentration = 10.0
    }
}
