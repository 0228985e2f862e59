/*
 * Turns a total hardness reading into advice text, using pool or spa bounds chosen by
 * `HACH_ACSmart.waterBodyMode`. `getPrescription` loads four bounds into fields and gets a desired
 * increase and a rate from `PrecriptionCalculations`. It turns these into an amount string, then
 * picks the in-range, below or above builder. The value is classified by the outer
 * `TH_Min`/`TH_Max` bounds, while the message text quotes the ideal range. Brand, unit strings and
 * dosing constants sit in the companion and are shared by all instances.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R

class TotalHardness(private val mContext: Context) {
    /**
     * These four bounds are reassigned on every `getPrescription` call, and the private builders
     * read them afterwards.
     */
    private var TH_Max: Int = 0
    private var TH_Min: Int = 0
    private var TH_IdealMax: Int = 0
    private var TH_IdealMin: Int = 0
    private var obtained_TH_Value: Int = 0
    private var Final_Prescription: String? = null

    init {
        BrandName = mContext.getString(R.string.GenericCalciumChloride)
        MeasuringUnits = mContext.getString(R.string.pound)
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    private fun getPrecriptionAboveRange(): String {
        var prescription = mContext.getString(R.string.YourValueIs) + obtained_TH_Value + ChemicalUnits + mContext.getString(R.string.AboveRange)
        prescription = prescription + TH_IdealMin + mContext.getString(R.string.to) + TH_IdealMax + " " + ChemicalUnits + ".<br>"

        prescription = prescription + mContext.getString(R.string.RecomProfe)
        return prescription
    }

    private fun getPrecriptionInRange(): String {
        return mContext.getString(R.string.YourValueIs) + obtained_TH_Value + ChemicalUnits + mContext.getString(R.string.InRange) + TH_IdealMin + mContext.getString(R.string.to) + TH_IdealMax + " " + ChemicalUnits + "."
    }

    fun getPrescription(valTH: String): String? {
        // `parseInt` accepts only whole numbers, so text such as "250.0" throws
        // `NumberFormatException`.
        obtained_TH_Value = Integer.parseInt(valTH)
        if (HACH_ACSmart.waterBodyMode) {
            //pool mode
            TH_Max = TestStandradValues.TH_Max_Pool
            TH_IdealMax = TestStandradValues.TH_IdealMax_Pool
            TH_IdealMin = TestStandradValues.TH_IdealMin_Pool
            TH_Min = TestStandradValues.TH_Min_Pool

        } else {
            //spa mode
            TH_Max = TestStandradValues.TH_Max_Spa
            TH_IdealMax = TestStandradValues.TH_IdealMax_Spa
            TH_IdealMin = TestStandradValues.TH_IdealMin_Spa
            TH_Min = TestStandradValues.TH_Min_Spa
        }
        var desiredConcentrationIncrease: Double
        if (obtained_TH_Value < TH_Min) {
            // Below the minimum, the increase is computed against a fixed 200, not against
            // `TH_IdealMin`.
            desiredConcentrationIncrease = PrecriptionCalculations.getDCIDIdealRange(200, obtained_TH_Value)
        } else {
            desiredConcentrationIncrease = PrecriptionCalculations.getDCID(TH_IdealMin, TH_IdealMax, obtained_TH_Value)
        }
        // The rate depends only on the companion constants (6.25, 10.0, 50000.0), so it is the
        // same for every reading.
        val rate = PrecriptionCalculations.getRateValue(DirectedAmount, ChangeinConcentration, waterVolume)
        // The amount is computed for every reading, but only the below-range message uses it.
        val prescriptionAmount = PrecriptionCalculations.getAmount(mContext, desiredConcentrationIncrease, rate, MeasuringUnits)
        // Both bounds are inclusive, so a reading equal to `TH_Min` or `TH_Max` counts as in
        // range.
        if (obtained_TH_Value >= TH_Min && obtained_TH_Value <= TH_Max) {
            Final_Prescription = getPrecriptionInRange()
        } else if (obtained_TH_Value < TH_Min) {
            Final_Prescription = getPrecriptionBelowRange(prescriptionAmount)
        } else if (obtained_TH_Value > TH_Max) {
            Final_Prescription = getPrecriptionAboveRange()
        }

        return Final_Prescription
    }

    private fun getPrecriptionBelowRange(amt: String): String {

        var prescription = mContext.getString(R.string.YourValueIs) + obtained_TH_Value + ChemicalUnits + mContext.getString(R.string.LowRange) + TH_IdealMin + mContext.getString(R.string.to) + TH_IdealMax
        prescription = "$prescription $ChemicalUnits."
        prescription = prescription + "<br>" + mContext.getString(R.string.RecomendationAdd) + amt + " " + BrandName + mContext.getString(R.string.toraiseTH)

        // When the amount text begins with the zero resource, the sentence is rebuilt without the
        // add-chemical recommendation, leaving only the low-range statement.
        if (amt.startsWith(mContext.getString(R.string.zero))) {
            prescription = mContext.getString(R.string.YourValueIs) + obtained_TH_Value + ChemicalUnits + mContext.getString(R.string.LowRange) + TH_IdealMin + mContext.getString(R.string.to) + TH_IdealMax
            prescription = "$prescription $ChemicalUnits."
        }

        return prescription
    }

    companion object {

        private var BrandName = ""
        private var MeasuringUnits = ""
        private var ChemicalUnits = ""
        /**
         * `DirectedAmount`, `ChangeinConcentration` and `waterVolume` are private vars that
         * nothing in this class reassigns; their only use is the rate calculation.
         */
        private var DirectedAmount = 6.25
        private var waterVolume = 50000.0
        private var ChangeinConcentration = 10.0
    }


}
