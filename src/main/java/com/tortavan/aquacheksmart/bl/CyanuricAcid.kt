/*
 * Builds localized, HTML-formatted advice for a cyanuric acid reading. getPrescription parses the
 * reading, computes a dose amount through PrecriptionCalculations, and chooses the in-range,
 * below-range or above-range message from TestStandradValues.CA_Min and CA_Max. Every message
 * starts with the reading and then branches on the shared HACH_ACSmart.waterBodyMode flag. When
 * the flag is true, the ideal range and advice follow; otherwise only the RecCANot text does.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context

import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R

class CyanuricAcid(private val mContext: Context) {
    private var Final_Prescription: String? = null

    private var obtained_CA_Value: Int = 0

    private val prescriptionAboveRange: String
        get() {
            var prescription = ""
            var recommendation = ""
            prescription = mContext.getString(R.string.YourValueIs) + obtained_CA_Value + ChemicalUnits
            // The flag is read on each call, so the message follows its value at the moment
            // getPrescription runs.
            if (HACH_ACSmart.waterBodyMode) {
                prescription += (mContext.getString(R.string.AboveRange) + TestStandradValues.CA_IdealMin + mContext.getString(R.string.to)
                        + TestStandradValues.CA_IdealMax + " " + ChemicalUnits + ".")
                recommendation = "<br>" + mContext.getString(R.string.RecomProfe)
                prescription += recommendation
            } else {
                // Without water body mode no range is quoted, and the leading "." closes the value
                // sentence before the line break.
                recommendation = ".<br>" + mContext.getString(R.string.RecCANot)
                prescription += recommendation
            }
            return prescription
        }

    private val prescriptionInRange: String
        get() {
            var prescription = ""
            var recommendation = ""
            prescription = mContext.getString(R.string.YourValueIs) + obtained_CA_Value + ChemicalUnits
            if (HACH_ACSmart.waterBodyMode) {
                prescription += mContext.getString(R.string.InRange) + TestStandradValues.CA_IdealMin + mContext.getString(R.string.to) + TestStandradValues.CA_IdealMax + " " + ChemicalUnits + "."
                // In range with water body mode there is no advice, so nothing follows the range
                // sentence.
                recommendation = ""
                prescription += recommendation
            } else {
                recommendation = ".<br>" + mContext.getString(R.string.RecCANot)
                prescription += recommendation
            }
            return prescription
        }

    init {
        BrandName = mContext.getString(R.string.GenericCyanuricAcid)
        MeasuringUnits = mContext.getString(R.string.pound)
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    fun getPrescription(valCA: String): String? {
        obtained_CA_Value = Integer.parseInt(valCA)
        var dcid = 0.0
        // Below CA_Min the dose target is CA_IdealMinValue, which is 30, through
        // getDCIDIdealRange. Otherwise getDCID gets both ideal bounds, and the result feeds
        // getAmount even when the chosen message does not use it.
        if (obtained_CA_Value < TestStandradValues.CA_Min) {
            dcid = PrecriptionCalculations.getDCIDIdealRange(CA_IdealMinValue, obtained_CA_Value)
        } else {
            dcid = PrecriptionCalculations.getDCID(TestStandradValues.CA_IdealMin, TestStandradValues.CA_IdealMax, obtained_CA_Value)
        }
        // Always getRateValue(4.0, 10.0, 50000.0) from the companion constants, with
        // MeasuringUnits being the pound string.
        val rateValue = PrecriptionCalculations.getRateValue(DirectedAmount, ChangeinConcentration, waterVolume)
        val amt = PrecriptionCalculations.getAmount(mContext, dcid, rateValue, MeasuringUnits)
        // The in-range case is checked first. Because the reading is an Int, one branch always
        // assigns, so a parsed reading never returns null.
        if (obtained_CA_Value >= TestStandradValues.CA_Min && obtained_CA_Value <= TestStandradValues.CA_Max) {
            Final_Prescription = prescriptionInRange
        } else {
            if (obtained_CA_Value < TestStandradValues.CA_Min) {
                Final_Prescription = getPrecriptionBelowRange(amt)
            } else if (obtained_CA_Value > TestStandradValues.CA_Max) {
                Final_Prescription = prescriptionAboveRange
            }
        }
        return Final_Prescription
    }

    private fun getPrecriptionBelowRange(amt: String): String {
        var prescription = ""
        var recommendation = ""
        prescription = mContext.getString(R.string.YourValueIs) + obtained_CA_Value + ChemicalUnits
        if (HACH_ACSmart.waterBodyMode) {
            prescription += mContext.getString(R.string.LowRange) + TestStandradValues.CA_IdealMin + mContext.getString(R.string.to) + TestStandradValues.CA_IdealMax + " " + ChemicalUnits + "."
            // Only water body mode includes amt, placed between RecomendationAdd and the brand
            // name.
            recommendation = "<br>" + mContext.getString(R.string.RecomendationAdd) + amt + " " +
                    BrandName + mContext.getString(R.string.ToRaiseCALev)
            prescription += recommendation
        } else {
            recommendation = ".<br>" + mContext.getString(R.string.RecCANot)
            prescription += recommendation
        }

        return prescription
    }

    companion object {
        /**
         * Shared by all instances and reset by each constructor from its Context.
         */
        private var BrandName: String = ""
        private var MeasuringUnits: String = ""
        private var ChemicalUnits: String = ""
        private val DirectedAmount = 4.0
        private val CA_IdealMinValue = 30
        private val waterVolume = 50000.0
        private val ChangeinConcentration = 10.0
    }
}
