/*
 * Turns a total bromine reading into a prescription message, using pool or spa bounds from
 * TestStandradValues depending on HACH_ACSmart.waterBodyMode. getPrescription copies the chosen
 * bounds into instance fields and computes a DCID and an amount through PrecriptionCalculations.
 * It then hands off to one of three private builders that read those fields. Only the below-range
 * message includes the amount, while an above-range reading gets a re-entry recommendation
 * instead.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context

import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R

/*
 * Class to analyse the prescription of Total Bromine(TB).
 */
class TotalBromine(private val mContext: Context)
{
    /**
     * The reading is parsed as a Double, so the messages show a reading of 2 as 2.0.
     */
    private var obtained_TB_Value: Double = 0.toDouble()
    private var obtained_TB: String? = null
    /**
     * These four bounds are refilled from pool or spa values on each call. The builders read them,
     * so they must be set before any builder runs.
     */
    private var TB_Max: Int = 0
    private var TB_IdealMax: Int = 0
    private var TB_IdealMin: Int = 0
    private var TB_Min: Int = 0
    private var Final_Prescription: String? = null

    init
    {
        BrandName = mContext.getString(R.string.GenericBCDMH)
        MeasuringUnits = mContext.getString(R.string.ounce)
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    private fun getPrecriptionAboveRange(): String
    {
        val msg1 = mContext.getString(R.string.YourValueIs) + obtained_TB_Value + ChemicalUnits + mContext.getString(R.string.AboveRange) + TB_IdealMin + mContext.getString(R.string.to) + TB_IdealMax + " " + ChemicalUnits + ".<br>"
        val msg2 = mContext.getString(R.string.RecReentry)
        return msg1 + msg2
    }

    private fun getPrecriptionBelowRange(amt: String): String
    {
        val msg1 = mContext.getString(R.string.YourValueIs) + obtained_TB_Value + ChemicalUnits + mContext.getString(R.string.LowRange) + TB_IdealMin + mContext.getString(R.string.to) + TB_IdealMax + " " + ChemicalUnits + ".<br>"
        val msg2 = mContext.getString(R.string.RecomendationAdd) + amt + " " + BrandName + mContext.getString(R.string.toRaisTB)
        return msg1 + msg2
    }

    private fun getPrecriptionInRange(): String
    {
        return mContext.getString(R.string.YourValueIs) + obtained_TB_Value + ChemicalUnits + mContext.getString(R.string.InRange) + TB_IdealMin + mContext.getString(R.string.to) + TB_IdealMax + " " + ChemicalUnits + "."
    }

    /*returns prescription for the TB value given by the user.*/
    fun getPrescription(valTB: String): String?
    {
        obtained_TB = valTB
        // parseDouble throws NumberFormatException for blank or non-numeric text. "NaN" parses but
        // fails every comparison below, so the previous Final_Prescription is returned, or null on
        // the first call.
        obtained_TB_Value = java.lang.Double.parseDouble(valTB)

        // pool mode check

        if (HACH_ACSmart.waterBodyMode)
        {
            // When the flag is true, the pool bounds are used: 1, 2, 3 and 8 for min, ideal min,
            // ideal max and max.
            TB_Max = TestStandradValues.TB_Max_Pool
            TB_IdealMax = TestStandradValues.TB_IdealMax_Pool
            TB_IdealMin = TestStandradValues.TB_IdealMin_Pool
            TB_Min = TestStandradValues.TB_Min_Pool

        }
        else
        {
            // The spa bounds are 2, 2, 4 and 8, so here the minimum and the ideal minimum
            // coincide.
            TB_Max = TestStandradValues.TB_Max_Spa
            TB_IdealMax = TestStandradValues.TB_IdealMax_Spa
            TB_IdealMin = TestStandradValues.TB_IdealMin_Spa
            TB_Min = TestStandradValues.TB_Min_Spa
        }

        var DCID: Double

        // Below TB_Min the literal 3 is passed as the target. Otherwise the ideal band goes to
        // getDCID.
        if (obtained_TB_Value < TB_Min)
        {
            /* below minimum range*/
            DCID = PrecriptionCalculations.getDCIDIdealRange(3, obtained_TB_Value)
        }
        else
        {
            DCID = PrecriptionCalculations.getDCID(TB_IdealMin, TB_IdealMax, obtained_TB_Value)
        }
        // The amount is computed for every reading from DirectedAmount 5.0, ChangeinConcentration
        // 1.0 and waterVolume 50000.0, but only the below-range branch puts it into the message.
        val MultipleFactor = PrecriptionCalculations.getRateValue(DirectedAmount, ChangeinConcentration, waterVolume)

        val amt = PrecriptionCalculations.getAmount(mContext, DCID, MultipleFactor, MeasuringUnits)

        // The in-range test spans TB_Min..TB_Max inclusive. In pool mode 1.5 falls here, while in
        // spa mode 1.5 is below 2 and gets the dosing message, and 9 is above 8 in either mode.
        if (obtained_TB_Value >= TB_Min && obtained_TB_Value <= TB_Max)
        {
            Final_Prescription = getPrecriptionInRange()
        }
        else if (obtained_TB_Value < TB_Min)
        {
            Final_Prescription = getPrecriptionBelowRange(amt)
        }
        else if (obtained_TB_Value > TB_Max)
        {
            Final_Prescription = getPrecriptionAboveRange()
        }
        return Final_Prescription
    }

    companion object
    {
        // All instances share these values, and each new instance reloads the strings from its own
        // Context.
        private var BrandName = ""
        private var MeasuringUnits = ""
        private var ChemicalUnits = ""
        private var DirectedAmount = 5.0
        private var waterVolume = 50000.0
        private var ChangeinConcentration = 1.0
    }
}
