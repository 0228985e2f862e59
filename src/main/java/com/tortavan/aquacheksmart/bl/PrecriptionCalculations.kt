/*
 * Provides shared arithmetic for the chemical prescriptions: the distance from a target (DCID), a
 * dose rate per unit change per volume, and the conversion of a raw amount into a localized
 * quantity string. Callers first build a rate with getRateValue or getRateValue_Direct. They then
 * pass it with a DCID to getAmount, which multiplies by the pool volume held in HACH_ACSmart and
 * formats the result according to HACH_ACSmart.unitsMode.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

object PrecriptionCalculations {

    /**
     * Truncates toward zero, then looks at the fraction: 5.5 gives 5 and 5.6 gives 6.
     */
    fun roundingFloatValue(Amount:Double):Int {
        val i = (Amount).toInt()
        val temp = Amount - i
        // Fractions up to and including .5 round down, larger ones round up
        if (temp <= 0.5) {
            return i
        }
        return if (temp > 0.5) i + 1 else i
    }
    fun getDCIDIdealRange (DesiredValue: Number, ObtainedValue: Number): Double {
        return abs(DesiredValue.toDouble() - ObtainedValue.toDouble())
    }

    /**
     * Measures from the midpoint of two targets: 7.2 and 7.6 give a midpoint of 7.4, so a reading
     * of 7.0 gives 0.4.
     */
    fun getDCID (DesiredValue1: Number, DesiredValue2: Number, ObtainedValue: Number): Double {
        val desiredAvg = (DesiredValue1.toDouble() + DesiredValue2.toDouble()) / 2
        return abs(desiredAvg - ObtainedValue.toDouble())
    }

    fun getAmount(mContext: Context, DCID: Double, RateValue: Double,
                  MeasuringUnits: String): String {
        val waterVolume = HACH_ACSmart.waterVolume
        val amountText: String
        var convertedValue: Int
        var remainingValue: Double
        var dictVal: String? = null
        var dictValKey: String? = null
        // Example: DCID 0.4, pool volume 20000 and rate 0.00025 give 2.0.
        var Amt = DCID * waterVolume * RateValue
        var DecimalFactor = 0.0
        Amt = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
            .format((Amt)).toDouble()

        // MeasuringUnits is compared with resource strings, so it must come from the same
        // Context's resources. A value matching none of the pound, ounce, quart or gallon strings
        // leaves dictVal and dictValKey null, and the !! below throws.
        if (MeasuringUnits == mContext.getString(R.string.pound)) {
            if (HACH_ACSmart.unitsMode == true) {
                dictValKey = mContext.getString(R.string.lbs)
                dictVal = mContext.getString(R.string.oz)
                DecimalFactor = 16.0
            } else {
                Amt *= 0.453592
                dictValKey = mContext.getString(R.string.Kgs)
                dictVal = mContext.getString(R.string.gms)
                DecimalFactor = 1000.0
            }
        } else {
            // Ounce amounts return early in a single unit: under 0.5 with one decimal, otherwise
            // rounded to a whole number. For example, 0.3 oz with unitsMode false becomes 8.50485
            // g and prints as 9.
            if (MeasuringUnits == mContext.getString(R.string.ounce)) {
                if (!HACH_ACSmart.unitsMode) {
                    Amt *= 28.3495
                    dictValKey = mContext.getString(R.string.gms)
                    return if (Amt < 0.5) {
                        DecimalFormat("##.#").format((Amt)) + dictValKey
                    } else {
                        DecimalFormat("##").format(roundingFloatValue(Amt)) + dictValKey
                    }
                } else {
                    dictValKey = mContext.getString(R.string.oz)
                    return if (Amt < 0.5) {
                        DecimalFormat("##.#").format((Amt)) + dictValKey
                    } else {
                        DecimalFormat("##").format(roundingFloatValue(Amt)) + dictValKey
                    }
                }
            } else if (MeasuringUnits == mContext.getString(R.string.quart)) {
                if (HACH_ACSmart.unitsMode) {
                    dictValKey = mContext.getString(R.string.qt)
                    dictVal = mContext.getString(R.string.pt)
                    DecimalFactor = 2.0
                } else {
                    Amt *= 0.946
                    dictValKey = mContext.getString(R.string.L)
                    dictVal = mContext.getString(R.string.mL)
                    DecimalFactor = 1000.0
                }
            } else if (MeasuringUnits == mContext.getString(R.string.gallon)) {
                if (HACH_ACSmart.unitsMode) {
                    dictValKey = mContext.getString(R.string.gls)
                    dictVal = mContext.getString(R.string.fl_oz)
                    DecimalFactor = 128.0
                } else {
                    Amt *= 3.78541
                    dictValKey = mContext.getString(R.string.L)
                    dictVal = mContext.getString(R.string.mL)
                    DecimalFactor = 1000.0
                }
            }
        }

        // Splits the amount into whole large units and a remainder in small units. Example for
        // pounds with unitsMode true: 2.35 gives 2, and 0.35 * 16 = 5.6 rounds to 6, so the text
        // is 2 lbs, a space, then 6 oz.
        convertedValue = Amt.toInt()
        remainingValue = Amt - convertedValue
        remainingValue *= DecimalFactor
        when {
            // Below one whole unit, only the small unit is shown; for example, 0.4 lb gives 6.4,
            // rounded to 6 oz.
            convertedValue <= 0 -> return DecimalFormat("##").format(
                roundingFloatValue(remainingValue)
            ) + dictVal!!
            // A remainder under 0.1 small units is dropped, and only the whole units are printed.
            remainingValue < 0.1 -> return DecimalFormat("##").format(convertedValue) + dictValKey!!
            else -> {
                amountText = (DecimalFormat("##").format((convertedValue))
                        + dictValKey + " " + DecimalFormat("##").format(
                    roundingFloatValue(
                        remainingValue
                    )
                ) + dictVal)
            }

        }
        return amountText
    }

    fun getRateValue(DirectedAmount: Double, ChangeinConcentration: Double,
                     waterVolume: Double): Double {
        return DirectedAmount / (waterVolume * ChangeinConcentration)
    }

    /**
     * Rate for a directed amount already meant for the whole change; for example, 120 / 8000 =
     * 0.015.
     */
    fun getRateValue_Direct(DirectedAmount: Double, waterVolume: Double): Double {
        return DirectedAmount / waterVolume
    }
}
