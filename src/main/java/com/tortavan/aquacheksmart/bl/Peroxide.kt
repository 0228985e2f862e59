/*
 * Classifies an integer peroxide reading in ppm against the limits in TestStandradValues and
 * returns an HTML-formatted message built from localized strings. getPrescription parses the
 * reading into a field that the three private builders read, so that field must be set before any
 * builder runs. Low and high readings add the RecPeroxide advice, and in-range readings get only
 * the range statement.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.R

class Peroxide (private val mContext: Context) {

    private var Final_Prescription: String? = null
    private var obtained_PO_Value: Int = 0

    /**
     * Shared by all instances and overwritten by each constructor with the ppm label from the
     * current Context.
     */
    companion object {
        private var ChemicalUnits = ""
    }


    init {
        ChemicalUnits = mContext.getString(R.string.ppm)
    }

    /**
     * The printed range is PO_IdealMin to PO_IdealMax, which are separate constants from the
     * PO_Min and PO_Max limits used for classification.
     */
    private fun getPrescriptionBelowRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_PO_Value
                + ChemicalUnits + mContext.getString(R.string.LowRange)
                + TestStandradValues.PO_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PO_IdealMax + " " + ChemicalUnits + "." + "<br>"
                + mContext.getString(R.string.RecPeroxide))
    }

    private fun getPrescriptionAboveRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_PO_Value
                + ChemicalUnits + mContext.getString(R.string.AboveRange)
                + TestStandradValues.PO_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PO_IdealMax + " " + ChemicalUnits + "." + "<br>"
                + mContext.getString(R.string.RecPeroxide))
    }

    private fun getPrescriptionInRange(): String {
        return (mContext.getString(R.string.YourValueIs) + obtained_PO_Value
                + ChemicalUnits + mContext.getString(R.string.InRange)
                + TestStandradValues.PO_IdealMin + mContext.getString(R.string.to)
                + TestStandradValues.PO_IdealMax + " " + ChemicalUnits + ".")
    }

    // **********************************************************************************************
    // This function determines the prescription scenarios for Peroxide
    // **********************************************************************************************
    fun getPrescription(valPB: String): String? {
        // parseInt rejects decimal or non-numeric text, such as "1.5", with NumberFormatException.
        obtained_PO_Value = Integer.parseInt(valPB)
        when {
            // Readings under PO_Min or over PO_Max get the recommendation text; the third branch
            // yields the plain in-range message.
            obtained_PO_Value < TestStandradValues.PO_Min ->
                Final_Prescription = getPrescriptionBelowRange()
            obtained_PO_Value > TestStandradValues.PO_Max ->
                Final_Prescription = getPrescriptionAboveRange()
            obtained_PO_Value in TestStandradValues.BG_Min..TestStandradValues.PO_Max ->
                Final_Prescription = getPrescriptionInRange()
        }
        return Final_Prescription
    }

}
