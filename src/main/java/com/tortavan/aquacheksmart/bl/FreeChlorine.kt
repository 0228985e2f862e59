/*
 * Turns a free-chlorine and total-chlorine reading into an advice string, built from string
 * resources and marked up with <br> tags. getPrescription stores both readings, picks dosing
 * constants for the selected chlorine product, picks the pool or spa limits, asks
 * PrecriptionCalculations for a dose amount, and uses TC minus FC to decide whether shock advice
 * applies. It then calls one of three private builders, chosen by where FC falls against the ideal
 * band. Those builders read the fields getPrescription has just filled, so they must run only
 * after it. The selection state comes from static HACH_ACSmart fields, and the unit and brand text
 * sit in companion fields shared by all instances.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R

class FreeChlorine(private val mContext: Context) {
    private var obtained_FC: String? = null
    private var obtained_FC_Value = 0.0
    private var obtained_TC_Value = 0.0
    private var Final_Prescription: String? = null
    private var ShockTreatment: String? = null
    private var treatmentCC = false
    private var Note = ""
    private var FC_Max = 0
    private var FC_IdealMax = 0
    private var FC_IdealMin = 0
    private var FC_Min = 0
    /**
     * Loaded once at construction and indexed by HACH_ACSmart.selectedChlorineType, so an index
     * outside the resource array throws.
     */
    private val chlorineTypes: Array<String> = mContext.resources.getStringArray(R.array.chlorineTypes)
    private fun getPrecriptionAboveRange(): String {
        // The header ends in <br> so that any advice appended below starts on a new line.
        var sMsg: String =
            (mContext.getString(R.string.YourValueIs) + java.lang.Double.toString(obtained_FC_Value) + ChemicalUnits
                    + mContext.getString(R.string.AboveRange) + FC_IdealMin + mContext.getString(R.string.to) + FC_IdealMax + " " + ChemicalUnits + ".<br>")
        // treatmentCC is set to true only after ShockTreatment has been assigned, which is why the
        // !! dereferences in this branch hold.
        if (treatmentCC) {
            if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericTrichlor)) {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    // This assignment replaces the value-and-range header rather than appending to
                    // it.
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    // Exact Double equality: only a reading that parses to exactly 4.0, such as
                    // "4" or "4.0", gets the timed variant.
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                } else {
                    sMsg += ShockTreatment!!
                }
            } else {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                } else {
                    sMsg += ShockTreatment!!
                }
            }
        } else {
            // Both chlorine-type branches append the same re-entry text.
            if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericTrichlor)) {
                sMsg += mContext.getString(R.string.RecReentry)
            } else {
                sMsg += mContext.getString(R.string.RecReentry)
            }
        }
        return sMsg
    }

    private fun getPrecriptionInRange(): String {
        // Unlike the other two headers, this one has no trailing <br>, so the appended shock text
        // adds its own.
        var sMsg = (mContext.getString(R.string.YourValueIs) + java.lang.Double.toString(obtained_FC_Value) + ChemicalUnits
                + mContext.getString(R.string.InRange) + FC_IdealMin + mContext.getString(R.string.to) + FC_IdealMax + " " + ChemicalUnits + ".")
        if (treatmentCC) {
            if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericTrichlor)) {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                } else {
                    sMsg += "<br>" + ShockTreatment
                }
            } else {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                } else {
                    sMsg += "<br>" + ShockTreatment
                }
            }
        } else {
            // With no combined-chlorine treatment and a product other than ShockChek, the in-range
            // message stays as the header alone.
            if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericTrichlor)) {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                }
            } else {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                }
            }
        }
        return sMsg
    }

    fun getPrescription(valFC: String, valTC: String): String? {
        obtained_FC = valFC
        obtained_FC_Value = valFC.toDouble()
        obtained_TC_Value = valTC.toDouble()
        // Written to the shared companion field, which getPrecriptionBelowRange later puts into
        // the dose sentence.
        BrandName = chlorineTypes[HACH_ACSmart.selectedChlorineType]
        var Product_Weight = 0.0
        var Product_Factor = 0.0
        var Water_Volume = 0.0
        var MeasuringUnits: String = mContext.getString(R.string.ounce)
        // No matching product leaves weight, factor and volume at 0.0 with ounce units, and these
        // zeros go to getRateValue unchanged.
        if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericDichlor)) {
            Product_Factor = 1.0
            Product_Weight = 11.0
            MeasuringUnits = mContext.getString(R.string.ounce)
            Water_Volume = 50000.0
        } else if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericLiquidChlorine)) {
            Product_Factor = 10.0
            Product_Weight = 0.81
            MeasuringUnits = mContext.getString(R.string.gallon)
            Water_Volume = 50000.0
        } else if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericLithiumHypochlorite)) {
            Product_Factor = 1.0
            Product_Weight = 20.0
            MeasuringUnits = mContext.getString(R.string.ounce)
            Water_Volume = 50000.0
        } else if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericCalciumHypochlorite)) {
            Product_Factor = 1.0
            Product_Weight = 5.1
            MeasuringUnits = mContext.getString(R.string.ounce)
            Water_Volume = 10000.0
        } else if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericTrichlor)) {
            Product_Factor = 1.0
            Product_Weight = 1.5
            MeasuringUnits = mContext.getString(R.string.ounce)
            Water_Volume = 10000.0
        } else if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericDichlor1)) {
            Product_Factor = 1.0
            Product_Weight = 2.1
            MeasuringUnits = mContext.getString(R.string.ounce)
            Water_Volume = 10000.0
        }
        // waterBodyMode true selects the pool limits, and false selects the spa limits.
        if (HACH_ACSmart.waterBodyMode) {
            FC_Max = TestStandradValues.FC_Max_Pool
            FC_IdealMax = TestStandradValues.FC_IdealMax_Pool
            FC_IdealMin = TestStandradValues.FC_IdealMin_Pool
            FC_Min = TestStandradValues.FC_Min_Pool
        } else {
            FC_Max = TestStandradValues.FC_Max_Spa
            FC_IdealMax = TestStandradValues.FC_IdealMax_Spa
            FC_IdealMin = TestStandradValues.FC_IdealMin_Spa
            FC_Min = TestStandradValues.FC_Min_Spa
        }
        val DCID: Double = if (obtained_FC_Value < FC_Min) {
            PrecriptionCalculations.getDCIDIdealRange(
                3,
                obtained_FC_Value
            )
        } else {
            PrecriptionCalculations.getDCID(
                FC_IdealMin, FC_IdealMax, obtained_FC_Value
            )
        }
        val Rate_Value = PrecriptionCalculations.getRateValue(
            Product_Weight,
            Product_Factor,
            Water_Volume
        )
        val amount =
            PrecriptionCalculations.getAmount(mContext, DCID, Rate_Value, MeasuringUnits)
        // Combined chlorine is total minus free; for example, TC 3.0 and FC 1.0 give CC_Value 2.0.
        val CC_Value = obtained_TC_Value - obtained_FC_Value
        // && binds tighter than ||, so this is three alternatives, and each one requires
        // chemicalMode 0.
        if (HACH_ACSmart.chemicalMode == 0 && HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(
                R.string.AquaChekSelect7in1
            ) || HACH_ACSmart.chemicalMode == 0 && HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(
                R.string.AquaChekSpa
            ) || HACH_ACSmart.chemicalMode == 0 && chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(
                R.string.ShockChek
            )
        ) {
            // Only a strictly greater CC_Value triggers treatment, so a value equal to CC_Max does
            // not.
            if (CC_Value > TestStandradValues.CC_Max) {
                treatmentCC = true
                ShockTreatment =
                    mContext.getString(R.string.RecommendationRetest)

            }
        }
        // Readings in the ideal band are in range; below it the dose above is advised (toward 3
        // under FC_Min, toward the band's middle from FC_Min up), above it the reduction advice.
        if (obtained_FC_Value >= FC_IdealMin && obtained_FC_Value <= FC_IdealMax) {
            Final_Prescription = getPrecriptionInRange()
        } else {
            if (obtained_FC_Value < FC_IdealMin) {
                Final_Prescription = getPrecriptionBelowRange(amount)
            } else {
                if (obtained_FC_Value > FC_IdealMax) {
                    Final_Prescription = getPrecriptionAboveRange()
                }
            }
        }
        // Whenever FC falls outside the band, one of the branches above assigns a fresh message
        // before this return.
        return Final_Prescription
    }

    /**
     * amount is the formatted dose from getAmount, and it may be null.
     */
    private fun getPrecriptionBelowRange(amount: String?): String {
        var sMsg =
            (mContext.getString(R.string.YourValueIs) + java.lang.Double.toString(obtained_FC_Value) + ChemicalUnits
                    + mContext.getString(R.string.LowRange) + FC_IdealMin + mContext.getString(R.string.to) + FC_IdealMax + " " + ChemicalUnits + ".<br>")
        if (treatmentCC) {
            if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericTrichlor)) {
                sMsg += ShockTreatment!!
            } else {
                sMsg += ShockTreatment!!
            }
        } else {
            // Built before the product check, but used only in the non-ShockChek paths.
            val tempMessage =
                (mContext.getString(R.string.RecomendationAdd) + amount + " " + BrandName
                        + mContext.getString(R.string.toRaiseFC))
            if (chlorineTypes[HACH_ACSmart.selectedChlorineType] == mContext.getString(R.string.GenericTrichlor)) {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                } else {
                    // When no amount could be formatted, only the note follows the header.
                    if (amount != null) {
                        sMsg += tempMessage + "<br>" + Note
                    } else {
                        sMsg += "<br>" + Note
                    }
                }
            } else {
                if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek)) {
                    sMsg = "<br>" + mContext.getString(R.string.RecShockTreat)
                    val sMsg1 =
                        "<br>" + mContext.getString(R.string.RecShockTreatatTime)
                    if (obtained_FC_Value == 4.0) {
                        sMsg = sMsg1
                    }
                } else {
                    sMsg += tempMessage
                }
            }
        }
        return sMsg
    }

    /**
     * Runs after the property initializers above, so chlorineTypes is already loaded. Every new
     * instance overwrites the shared ChemicalUnits.
     */
    init {
        Note = ""
        ChemicalUnits = mContext.getString(R.string.ppm)
        // Appended only on the trichlor below-range path.
        Note =
            (mContext.getString(R.string.Note) + " " + mContext.getString(R.string.NoteFC))
    }

    companion object {
        /**
         * Companion fields are shared by every FreeChlorine instance, so the most recent
         * construction or getPrescription call decides their text.
         */
        private var ChemicalUnits = ""
        private var BrandName: String? = null
    }
}
