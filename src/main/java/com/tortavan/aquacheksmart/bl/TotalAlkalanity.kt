/*
 * Turns a total alkalinity reading into a prescription message whose two parts are split by an
 * HTML line break. getPrescription parses the reading and picks a DCID from the TestStandradValues
 * alkalinity bounds. For readings outside TA_Min..TA_Max it also turns that DCID into an amount
 * through PrecriptionCalculations, and then one of three private builders formats the text. The
 * builders read the instance fields obtained_TA_Value and Amount rather than parameters, so those
 * must be set before a builder runs.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context

import com.tortavan.aquacheksmart.R

/*
 * Class which analyse TA value & hence displays prescription accordingly
 */
class TotalAlkalanity(private val mContext: Context)
{
    private var obtained_TA_Value: Int = 0

    private var Final_Prescription: String? = null
    private var DCID = 0.0
    /**
     * Only written on the below-range and above-range paths, since the in-range message has no
     * amount in it.
     */
    private var Amount: String? = null

    init
    {
        // These overwrite companion values shared by every instance, so the Context of the most
        // recently constructed instance decides the text for all of them.
        BrandName_AlkalinityUp = mContext.getString(R.string.GenericSodiumBicarbonate)
        BrandName_AlkalinityDown = mContext.getString(R.string.GenericDryAcid)
        MeasuringUnits = mContext.getString(R.string.pound)
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    private fun getPrecriptionAboveRange(): String
    {
        val msg1 = mContext.getString(R.string.YourValueIs) + obtained_TA_Value + ChemicalUnits + mContext.getString(R.string.AboveRange) + TestStandradValues.TA_IdealMin + mContext.getString(R.string.to) + TestStandradValues.TA_IdealMax + " " + ChemicalUnits + ".<br>"
        val msg2 = mContext.getString(R.string.RecomendationAdd) + Amount + " " + BrandName_AlkalinityDown + mContext.getString(R.string.tolowTA)
        return msg1 + msg2
    }

    private fun getPrecriptionBelowRange(): String
    {
        val msg1 = mContext.getString(R.string.YourValueIs) + obtained_TA_Value + ChemicalUnits + mContext.getString(R.string.LowRange) + TestStandradValues.TA_IdealMin + mContext.getString(R.string.to) + TestStandradValues.TA_IdealMax + " " + ChemicalUnits + ".<br>"
        val msg2 = mContext.getString(R.string.RecomendationAdd) + Amount + " " + BrandName_AlkalinityUp + mContext.getString(R.string.toRaisTA)
        return msg1 + msg2
    }

    private fun getPrecriptionInRange(): String
    {
        return mContext.getString(R.string.YourValueIs) + obtained_TA_Value + ChemicalUnits + mContext.getString(R.string.InRange) + TestStandradValues.TA_IdealMin + mContext.getString(R.string.to) + TestStandradValues.TA_IdealMax + " " + ChemicalUnits + "."
    }

    /*returns prescription for the TA value given by the user.*/
    fun getPrescription(valTA: String): String?
    {
        // toInt throws NumberFormatException for blank or decimal input such as "95.5".
        obtained_TA_Value = valTA.toInt()
        // Below TA_Min (60) the target passed is a literal 100.0, and above TA_Max (180) it is
        // TA_IdealMax (120). Otherwise the ideal band 80..120 goes to getDCID.
        if (obtained_TA_Value < TestStandradValues.TA_Min)
        {
            DCID = PrecriptionCalculations.getDCIDIdealRange(100.0, obtained_TA_Value)
        }
        else if (obtained_TA_Value > TestStandradValues.TA_Max)
        {
            DCID = PrecriptionCalculations.getDCIDIdealRange(TestStandradValues.TA_IdealMax, obtained_TA_Value)
        }
        else
        {
            DCID = PrecriptionCalculations.getDCID(TestStandradValues.TA_IdealMin, TestStandradValues.TA_IdealMax, obtained_TA_Value)
        }

        // The in-range message covers the whole inclusive TA_Min..TA_Max span, not only the ideal
        // band, so a reading of 70 or 150 gets it with no amount.
        if (obtained_TA_Value >= TestStandradValues.TA_Min && obtained_TA_Value <= TestStandradValues.TA_Max)
        {
            Final_Prescription = getPrecriptionInRange()
        }
        else if (obtained_TA_Value < TestStandradValues.TA_Min)
        {
            // For a reading of 50, the rate is getRateValue(7.5, 10.0, 50000.0) with the
            // alkalinity-up dose. Amount has to be assigned here before getPrecriptionBelowRange
            // reads it.
            val MultipleFactor = PrecriptionCalculations.getRateValue(DirectedAmount_AlkalinityUp, ChangeinConcentration, waterVolume)
            Amount = PrecriptionCalculations.getAmount(mContext, DCID, MultipleFactor, MeasuringUnits)
            Final_Prescription = getPrecriptionBelowRange()
        }
        else if (obtained_TA_Value > TestStandradValues.TA_Max)
        {
            // A reading of 200 takes this path, with the 8.0 alkalinity-down dose and TA_IdealMax
            // as the target.
            val MultipleFactor = PrecriptionCalculations.getRateValue(DirectedAmount_AlkalinityDown, ChangeinConcentration, waterVolume)
            Amount = PrecriptionCalculations.getAmount(mContext, DCID, MultipleFactor, MeasuringUnits)
            Final_Prescription = getPrecriptionAboveRange()
        }
        return Final_Prescription
    }

    /**
     * All instances share these values. The directed amounts, ChangeinConcentration and
     * waterVolume are the three inputs passed to getRateValue.
     */
    companion object
    {
        private var BrandName_AlkalinityUp = ""
        private var BrandName_AlkalinityDown = ""
        private var MeasuringUnits = ""
        private var ChemicalUnits = ""
        private var DirectedAmount_AlkalinityUp = 7.5
        private var DirectedAmount_AlkalinityDown = 8.0
        private var waterVolume = 50000.0
        private var ChangeinConcentration = 10.0
    }
}
