/*
 * Turns a pH reading and a total alkalinity (TA) reading into an HTML-formatted advice string,
 * built from localized resource strings and the limits in TestStandradValues. getPrescription
 * parses both readings into fields and picks a case. When a dose is needed, it fills DCID,
 * RateValue and Amount through PrecriptionCalculations, and one of the private builders then reads
 * those fields into text. Brand, unit and dosing constants live in the companion, so every PH
 * instance shares them and each constructor call rewrites them. When TA lies outside its limits no
 * dose is worked out, and the text only adds the RecRetPH advice.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R

class PH ( private val mContext: Context) {

    /**
     * Companion values are shared across all instances; the strings start empty and hold real text
     * only after at least one PH has been constructed.
     */
    companion object {
        private var BrandName_pHUp = ""
        private var BrandName_pHDown = ""
        private var MeasuringUnits = ""
        private var ChemicalUnits = ""

        /**
         * A directed amount is the product quantity per ChangeinConcentration of pH per
         * waterVolume; with 2.5, 0.2 and 50000, getRateValue yields 2.5 / (50000 * 0.2) = 0.00025.
         */
        private var DirectedAmount_pHUp = 2.5
        private var DirectedAmount_pHDown_Chlorine = 3.0
        private var DirectedAmount_pHDown = 2.5

        //Water Volume
        private var waterVolume = 50000.0
        /**
         * waterVolume and ChangeinConcentration only feed getRateValue; the pool size that scales
         * the final dose is HACH_ACSmart.waterVolume, read inside getAmount.
         */
        private var ChangeinConcentration = 0.2
    }

    /**
     * The names are read through the given Context, so they follow its locale, and a later
     * instance overwrites these shared values.
     */
    init {
        BrandName_pHUp = mContext.getString(R.string.GenericpHUp)
        BrandName_pHDown = mContext.getString(R.string.GenericDryAcid)
        MeasuringUnits = mContext.getString(R.string.pound)
        ChemicalUnits = mContext.getString(R.string.pH)
    }

    private var Final_Prescription: String? = null
    private var obtained_pH_Value: Double = 0.0
    private var obtained_TA_Value: Int = 0
    private var RateValue: Double = 0.0
    /**
     * Distance between the reading and the target pH, in pH units.
     */
    private var DCID: Double = 0.0
    /**
     * getPrescription must set Amount before the below-range or above-range builder runs, because
     * those builders concatenate it into the text.
     */
    private  var Amount: String? = null

    /**
     * The printed range is PH_IdealMin to PH_IdealMax, while getPrescription classifies against
     * PH_Min and PH_Max.
     */
    private fun getPrecriptionInRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_pH_Value
                + ChemicalUnits + mContext.getString(R.string.InRange)
                + TestStandradValues.PH_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PH_IdealMax + " " + ChemicalUnits + ".")
    }

    private fun getPrecriptionAboveRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_pH_Value
                + ChemicalUnits + mContext.getString(R.string.AboveRange)
                + TestStandradValues.PH_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PH_IdealMax + " " + ChemicalUnits + ".<br>"
                + mContext.getString(R.string.RecomendationAdd)
                + Amount + mContext.getString(R.string.of)
                + BrandName_pHDown + mContext.getString(R.string.toLowPh))
    }

    private fun getPrecriptionBelowRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_pH_Value
                + ChemicalUnits + mContext.getString(R.string.LowRange)
                + TestStandradValues.PH_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PH_IdealMax + " " + ChemicalUnits + ".<br>"
                + mContext.getString(R.string.RecomendationAdd) + Amount
                + mContext.getString(R.string.of) + BrandName_pHUp
                + mContext.getString(R.string.toRaisPh))
    }

    /**
     * The three TA_ builders add RecRetPH and never a dose; getPrescription picks them only when
     * TA is outside its limits.
     */
    private fun getPrecriptionTA_pHAboveRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_pH_Value
                + ChemicalUnits + mContext.getString(R.string.AboveRange)
                + TestStandradValues.PH_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PH_IdealMax + " " + ChemicalUnits + ".<br>"
                + mContext.getString(R.string.RecRetPH))
    }

    private fun getPrecriptionTA_pHBelowRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_pH_Value
                + ChemicalUnits + mContext.getString(R.string.LowRange)
                + TestStandradValues.PH_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PH_IdealMax + " " + ChemicalUnits + ".<br>"
                + mContext.getString(R.string.RecRetPH))
    }

    private fun getPrecriptionTA_pHInRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_pH_Value
                + ChemicalUnits + mContext.getString(R.string.InRange)
                + TestStandradValues.PH_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PH_IdealMax + " " + ChemicalUnits + ".<br>"
                + mContext.getString(R.string.RecRetPH))
    }

    fun getPrescription(val_pH: String, valTA: String): String? {
        // parseDouble and parseInt throw NumberFormatException on text they cannot parse; for
        // example, a TA of "80.5" fails parseInt.
        obtained_pH_Value = java.lang.Double.parseDouble(val_pH)
        obtained_TA_Value = Integer.parseInt(valTA)
        // TA bounds are inclusive, and a pH dose is computed only inside them.
        if (obtained_TA_Value in TestStandradValues.TA_Min..TestStandradValues.TA_Max) {
            when {
                // A pH in PH_Min..PH_Max, bounds included, counts as in range, so no amount is
                // calculated.
                obtained_pH_Value in TestStandradValues.PH_Min..TestStandradValues.PH_Max -> Final_Prescription =
                    getPrecriptionInRange()
                obtained_pH_Value < TestStandradValues.PH_Min -> {
                    // Raising measures the gap up to PH_Min. Example: with PH_Min at 7.2 and a
                    // reading of 6.8, DCID is 0.4. With rate 0.00025 and a pool volume of 20000,
                    // getAmount gets 0.4 * 20000 * 0.00025 = 2.0.
                    DCID = PrecriptionCalculations.getDCIDIdealRange(
                        TestStandradValues.PH_Min,
                        obtained_pH_Value
                    )
                    RateValue = PrecriptionCalculations.getRateValue(
                        DirectedAmount_pHUp, ChangeinConcentration, waterVolume
                    )
                    Amount = PrecriptionCalculations.getAmount(
                        mContext, DCID, RateValue,
                        MeasuringUnits
                    )
                    Final_Prescription = getPrecriptionBelowRange()
                }
                obtained_pH_Value > TestStandradValues.PH_Max -> {
                    // Lowering measures the gap down to PH_IdealMax, not to PH_Max.
                    DCID = PrecriptionCalculations.getDCIDIdealRange(
                        TestStandradValues.PH_IdealMax,
                        obtained_pH_Value
                    )
                    // Chlorine mode (0) takes the chlorine dose for this call only; the shared
                    // DirectedAmount_pHDown stays as it is for the other modes.
                    RateValue = PrecriptionCalculations.getRateValue(
                        if (HACH_ACSmart.chemicalMode == 0) DirectedAmount_pHDown_Chlorine else DirectedAmount_pHDown,
                        ChangeinConcentration, waterVolume
                    )
                    Amount = PrecriptionCalculations.getAmount(
                        mContext, DCID, RateValue,
                        MeasuringUnits
                    )
                    Final_Prescription = getPrecriptionAboveRange()
                }
            }
        } else {
            // Same three-way pH split against PH_Min and PH_Max, but no amount is calculated.
            if (obtained_pH_Value < TestStandradValues.PH_Min) {
                Final_Prescription = getPrecriptionTA_pHBelowRange()
            } else if (obtained_pH_Value > TestStandradValues.PH_Max) {
                Final_Prescription = getPrecriptionTA_pHAboveRange()
            } else {
                Final_Prescription = getPrecriptionTA_pHInRange()
            }
        }
        // Final_Prescription stays on the instance between calls and is returned here for the case
        // just chosen.
        return Final_Prescription
    }
}
