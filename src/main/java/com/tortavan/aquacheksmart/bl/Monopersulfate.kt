/*
 * Maps a monopersulfate reading, given as text, to one of three messages by matching it against
 * three string resources. getPrescription works out a fixed dose from the companion constants:
 * DirectedAmount 8.0 per waterVolume 5000.0, passed to getAmount with a multiplier of 1.0. Only
 * the low message uses that dose. A reading that matches none of the three resources returns the
 * previous Final_Prescription, which is null on the first call.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.R

class Monopersulfate(private val mContext: Context) {
    private var obtained_MPS: String? = null
    private var Final_Prescription: String? = null

    /**
     * Every new instance rewrites these shared companion fields from the current context's
     * resources.
     */
    init {
        BrandName = mContext.getString(R.string.PowderMPS)
        MeasuringUnits = mContext.getString(R.string.ounce)
    }

    private fun getPrescription_HIGH(): String {
        return mContext.getString(R.string.YourValueIs) + obtained_MPS + "." + "<br>" + mContext.getString(
            R.string.RecConsult
        )
    }

    private fun getPrescription_OK(): String {
        return mContext.getString(R.string.YourValueIs) + obtained_MPS + "."
    }

    fun getPrescription(valMPS: String): String? {
        obtained_MPS = valMPS
        val Rate_Value = PrecriptionCalculations.getRateValue_Direct(
            DirectedAmount,
            waterVolume
        )
        // Worked out on every call, even though only the low branch uses it.
        val amount = PrecriptionCalculations.getAmount(mContext, 1.0, Rate_Value, MeasuringUnits)
        // Plain string equality, so the reading must match the resource text exactly, including
        // its formatting.
        if (obtained_MPS == mContext.getString(R.string.mps_1_value)) {
            Final_Prescription = getPrescription_LOW(amount)
        } else {
            if (obtained_MPS == mContext.getString(R.string.mps_3_value)) {
                Final_Prescription = getPrescription_OK()
            } else {
                if (obtained_MPS == mContext.getString(R.string.mps_5_value)) {
                    Final_Prescription = getPrescription_HIGH()
                }
            }
        }
        return Final_Prescription
    }

    private fun getPrescription_LOW(amount: String?): String {
        val tempMessage = "<br>" + mContext.getString(R.string.RecomendationAdd) + amount + " " + BrandName + mContext.getString(
            R.string.toRaiseMonopersulfate
        )
        return mContext.getString(R.string.YourValueIs) + obtained_MPS + "." + tempMessage
    }

    companion object {
        /**
         * Companion fields shared by every Monopersulfate instance.
         */
        private var DirectedAmount = 8.0
        private var waterVolume = 5000.0
        private var MeasuringUnits: String = ""
        private var BrandName: String = ""
    }
}
