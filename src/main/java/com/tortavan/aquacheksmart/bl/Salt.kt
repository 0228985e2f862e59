/*
 * Turns an integer salt reading in ppm into an HTML-formatted message comparing it with
 * Salt_Ideal_Point and Salt_Ok. For readings below the ideal point, a banded lookup picks a
 * directed amount and getRateValue_Direct divides it by the companion waterVolume. getAmount,
 * called with a DCID of 1.0, then scales that rate by the pool volume in HACH_ACSmart and formats
 * it. Readings above Salt_Ok get manufacturer advice, and readings between the two bounds get only
 * the range statement. Brand, units and volume sit in the companion and are shared by all
 * instances.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.R

class Salt
(private val mContext: Context) {
    private var Final_Prescription: String? = null
    private var obtained_Salt_Value: Int = 0
    // Set by the band lookup in getPrescription just before the rate is computed from it.
    private var DirectedAmount: Double = 0.toDouble()

    private fun getPrescriptionInRange(): String {
        return mContext.getString(R.string.YourValueIs) + obtained_Salt_Value +
                ChemicalUnits + mContext.getString(R.string.InRange) +
                TestStandradValues.Salt_Ideal_Point + " " +
                ChemicalUnits + mContext.getString(R.string.to) +
                TestStandradValues.Salt_Ok + " " +
                ChemicalUnits + mContext.getString(R.string.ConsultEquipManu)
    }

    private fun getPrescriptionAboveRange(): String {
        return mContext.getString(R.string.YourValueIs) + obtained_Salt_Value +
                ChemicalUnits + mContext.getString(R.string.ResInHigh) +
                TestStandradValues.Salt_Ideal_Point + " " +
                ChemicalUnits + mContext.getString(R.string.to) +
                TestStandradValues.Salt_Ok + " " +
                ChemicalUnits + mContext.getString(R.string.ConsultEquipManu) + "<br>" +
                mContext.getString(R.string.RecConManf)
    }

    // Amt is the formatted quantity returned by getAmount, placed before the brand name.
    private fun getPrescriptionBelowRange(Amt: String): String {
        return mContext.getString(R.string.YourValueIs) + obtained_Salt_Value +
                ChemicalUnits + mContext.getString(R.string.LowRange) +
                TestStandradValues.Salt_Ideal_Point + " " +
                ChemicalUnits + mContext.getString(R.string.to) +
                TestStandradValues.Salt_Ok + " " +
                ChemicalUnits + mContext.getString(R.string.ConsultEquipManu) + "<br>" +
                mContext.getString(R.string.RecomendationAdd) +
                Amt + " " + BrandName + mContext.getString(R.string.toRaiseSalt)
    }

    /****************************************************************************
     * This function determine Prescriptions for Salt, if salt value is acceptable,below
     * or above salt ideal point
     * @param val_Salt
     * @return Final_Prescription
     */
    fun getPrescription(val_Salt: String): String? {
        var Amt: String? = null
        // parseInt throws NumberFormatException on decimal or non-numeric text.
        obtained_Salt_Value = Integer.parseInt(val_Salt)
        when {
            obtained_Salt_Value < TestStandradValues.Salt_Ideal_Point -> {
                when {
                    (obtained_Salt_Value in 1401..1599) -> DirectedAmount = 120.0
                    (obtained_Salt_Value in 1600..1799) -> DirectedAmount = 107.0
                    (obtained_Salt_Value in 1800..1999) -> DirectedAmount = 93.0
                    (obtained_Salt_Value in 2000..2199) -> DirectedAmount = 80.0
                    (obtained_Salt_Value in 2200..2399) -> DirectedAmount = 67.0
                    (obtained_Salt_Value in 2400..2599) -> DirectedAmount = 53.0
                    (obtained_Salt_Value in 2600..2799) -> DirectedAmount = 40.0
                    (obtained_Salt_Value in 2800..2999) -> DirectedAmount = 27.0
                    (obtained_Salt_Value in 3000..3199) -> DirectedAmount = 13.0
                }
                // With 8000 as the reference volume, 80 gives a rate of 0.01. Because the DCID is
                // 1.0, getAmount returns rate times pool volume, so a 16000 pool gets 160, printed
                // as 160 lbs when unitsMode is true.
                val temp = PrecriptionCalculations.getRateValue_Direct(DirectedAmount, waterVolume)
                Amt = PrecriptionCalculations.getAmount(mContext, 1.0, temp, MeasuringUnits)
                Final_Prescription = getPrescriptionBelowRange(Amt)
            }

            obtained_Salt_Value > TestStandradValues.Salt_Ok ->
                Final_Prescription = getPrescriptionAboveRange()

            // Both bounds are inclusive, so a reading equal to Salt_Ideal_Point or Salt_Ok counts
            // as in range.
            obtained_Salt_Value in TestStandradValues.Salt_Ideal_Point..TestStandradValues.Salt_Ok ->
                Final_Prescription = getPrescriptionInRange()
        }
        return Final_Prescription
    }

    companion object {
        private var BrandName = ""
        private var ChemicalUnits = ""
        private var MeasuringUnits = ""

        /**
         * Reference volume that the directed amounts are divided by; the actual pool size comes
         * from HACH_ACSmart.waterVolume inside getAmount.
         */
        private var waterVolume: Double = 8000.0
    }

    // Reads through the given Context, so the shared strings follow its locale and replace those
    // set by any earlier instance.
    init {

        BrandName = mContext.getString(R.string.GenericSodiumChloride)
        MeasuringUnits = mContext.getString(R.string.pound)
        ChemicalUnits = mContext.getString(R.string.ppm)

    }

}
