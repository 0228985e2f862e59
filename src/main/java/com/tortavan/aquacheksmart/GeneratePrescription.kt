/*
 * Turns the readings given to the constructor into one advice text. doInBackground finds the strip
 * name at HACH_ACSmart.selectedProduct and, for most strips, checks HACH_ACSmart.chemicalMode to
 * choose which readings apply. It asks one bl class per reading for its text, in a fixed order.
 * onPostExecute runs only after that text is stored, so the screen it opens always finds the
 * finished advice. The readings stay strings throughout and are passed on unchanged.
 */
package com.tortavan.aquacheksmart

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import com.tortavan.aquacheksmart.bl.Biguanide
import com.tortavan.aquacheksmart.bl.CopperIon
import com.tortavan.aquacheksmart.bl.CyanuricAcid
import com.tortavan.aquacheksmart.bl.FreeChlorine
import com.tortavan.aquacheksmart.bl.Monopersulfate
import com.tortavan.aquacheksmart.bl.PH
import com.tortavan.aquacheksmart.bl.Peroxide
import com.tortavan.aquacheksmart.bl.Salt
import com.tortavan.aquacheksmart.bl.TotalAlkalanity
import com.tortavan.aquacheksmart.bl.TotalBromine
import com.tortavan.aquacheksmart.bl.TotalChlorine
import com.tortavan.aquacheksmart.bl.TotalHardness

/**
 * Builds the treatment prescription for the readings of the selected strip, in its pad order,
 * stores it in HACH_ACSmart.treatmentPrescription and opens the prescription screen.
 */
class GeneratePrescription : AsyncTask<String, String, String> {

    /**
     * Used to resolve every strip name through getString, to build each bl class and to start the
     * next screen.
     */
    lateinit var mContext: Context
    /**
     * Each reading is set once by the constructor. doInBackground reads only those the selected
     * strip covers; for example, val_Salt is read only for AquaChekSalt.
     */
    lateinit var val_freeChlorine: String
    lateinit var val_cynauricAcid: String
    lateinit var val_totalBromine: String
    lateinit var val_totalHardness: String
    lateinit var val_pH: String
    lateinit var val_totalAlkalanity: String
    lateinit var val_totalChlorine: String
    lateinit var val_Salt: String
    lateinit var val_CopperIon: String
    lateinit var val_MPS: String
    lateinit var val_Biguanide: String
    lateinit var val_Peroxide: String

    /**
     * All twelve readings are positional Strings. Swapping two arguments still compiles but hands
     * a reading to the wrong bl class.
     */
    constructor(
            context: Context, freeChlorine: String, cynauricAcid: String, totalBromine: String,
            totalHardness: String, pH: String, totalAlkalanity: String, totalChlorine: String,
            salt: String, copperIon: String, mps: String, biguanide: String, peroxide: String
    ) : super() {
        mContext = context
        val_freeChlorine = freeChlorine
        val_cynauricAcid = cynauricAcid
        val_totalBromine = totalBromine
        val_totalHardness = totalHardness
        val_pH = pH
        val_totalAlkalanity = totalAlkalanity
        val_totalChlorine = totalChlorine
        val_Salt = salt
        val_CopperIon = copperIon
        val_MPS = mps
        val_Biguanide = biguanide
        val_Peroxide = peroxide
    }

    /**
     * The vararg params are not read. Every input comes from the constructor fields and
     * HACH_ACSmart, and the result is left in HACH_ACSmart.treatmentPrescription rather than
     * returned.
     */
    override fun doInBackground(vararg params: String): String? {

        // The name is compared with localized getString values, so a strip matches only if
        // productsList holds those same strings. When no branch matches, the advice ends up empty.
        val product = HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct]
        // Entries may be null; the join below drops null and empty ones. For example, ["A", "",
        // "B"] becomes "A<br><br>B<br><br>".
        val prescriptions = ArrayList<String?>()

        // Same reading sets and pad order as ColorSelectionActivity.getPadsData and onClick.
        if (product == mContext.getString(R.string.AquaChekYellow) || product == mContext.getString(R.string.AquaChekSalt)) {
            // The pH advice is given total alkalinity as well as pH.
            prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
            prescriptions.add(FreeChlorine(mContext).getPrescription(val_freeChlorine, val_totalChlorine))
            prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
            prescriptions.add(CyanuricAcid(mContext).getPrescription(val_cynauricAcid))
            // Salt is added last, so on the salt strip its advice is always the final paragraph.
            if (product == mContext.getString(R.string.AquaChekSalt)) prescriptions.add(Salt(mContext).getPrescription(val_Salt))
        } else if (product == mContext.getString(R.string.AquaChekRed)) {
            prescriptions.add(TotalHardness(mContext).getPrescription(val_totalHardness))
            prescriptions.add(TotalBromine(mContext).getPrescription(val_totalBromine))
            prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
            prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
        } else if (product == mContext.getString(R.string.AquaChekSelect7in1)) {
            prescriptions.add(TotalHardness(mContext).getPrescription(val_totalHardness))
            // Any chemicalMode other than 0 or 1 leaves only the hardness advice for this strip.
            if (HACH_ACSmart.chemicalMode == 0) {
                // TotalChlorine takes (total, free) while FreeChlorine takes (free, total), so the
                // two calls pass the same readings in opposite order.
                prescriptions.add(TotalChlorine(mContext).getPrescription(val_totalChlorine, val_freeChlorine))
                prescriptions.add(FreeChlorine(mContext).getPrescription(val_freeChlorine, val_totalChlorine))
                prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
                prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
                prescriptions.add(CyanuricAcid(mContext).getPrescription(val_cynauricAcid))
            } else if (HACH_ACSmart.chemicalMode == 1) {
                prescriptions.add(TotalBromine(mContext).getPrescription(val_totalBromine))
                prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
                prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
                prescriptions.add(CyanuricAcid(mContext).getPrescription(val_cynauricAcid))
            }
        } else if (product == mContext.getString(R.string.AquaChekSpa)) {
            // With a mode other than 0 or 1 the Spa strip adds nothing, and the stored advice is
            // an empty string.
            if (HACH_ACSmart.chemicalMode == 0) {
                prescriptions.add(TotalChlorine(mContext).getPrescription(val_totalChlorine, val_freeChlorine))
                prescriptions.add(FreeChlorine(mContext).getPrescription(val_freeChlorine, val_totalChlorine))
                prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
                prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
                prescriptions.add(TotalHardness(mContext).getPrescription(val_totalHardness))
            } else if (HACH_ACSmart.chemicalMode == 1) {
                prescriptions.add(TotalBromine(mContext).getPrescription(val_totalBromine))
                prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
                prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
                prescriptions.add(TotalHardness(mContext).getPrescription(val_totalHardness))
            }
        } else if (product == mContext.getString(R.string.AquaChekShockChek)) {
            // Only mode 0 gives ShockChek advice.
            if (HACH_ACSmart.chemicalMode == 0) {
                prescriptions.add(TotalChlorine(mContext).getPrescription(val_totalChlorine, val_freeChlorine))
                prescriptions.add(FreeChlorine(mContext).getPrescription(val_freeChlorine, val_totalChlorine))
            }
        } else if (product == mContext.getString(R.string.AquaChekCopper) || product == mContext.getString(R.string.AquaChekMPS) || product == mContext.getString(R.string.AquaChekBlue) || product == mContext.getString(R.string.AquaChekPeroxide)) {
            // Exactly one of these four sanitizer advices comes first, followed by pH and
            // alkalinity. This branch ignores chemicalMode.
            if (product == mContext.getString(R.string.AquaChekCopper))
                prescriptions.add(CopperIon(mContext).getPrescription(val_CopperIon))
            else if (product == mContext.getString(R.string.AquaChekMPS))
                prescriptions.add(Monopersulfate(mContext).getPrescription(val_MPS))
            else if (product == mContext.getString(R.string.AquaChekBlue))
                prescriptions.add(Biguanide(mContext).getPrescription(val_Biguanide))
            else if (product == mContext.getString(R.string.AquaChekPeroxide))
                prescriptions.add(Peroxide(mContext).getPrescription(val_Peroxide))
            prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
            prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
        } else if (product == mContext.getString(R.string.AquaChekTruTest)) {
            // TruTest gives advice only in mode 0.
            if (HACH_ACSmart.chemicalMode == 0) {
                prescriptions.add(FreeChlorine(mContext).getPrescription(val_freeChlorine, val_totalChlorine))
                prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
                prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
            }
        } else if (product == mContext.getString(R.string.AquaChekTruTestSpa)) {
            // TruTest Spa gives total chlorine only, so the one-argument form is used.
            if (HACH_ACSmart.chemicalMode == 0) {
                prescriptions.add(TotalChlorine(mContext).getPrescription(val_totalChlorine))
                prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
                prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
            } else if (HACH_ACSmart.chemicalMode == 1) {
                // In bromine mode TruTest Spa gives bromine, alkalinity and pH, in the same order
                // as mode 0.
                prescriptions.add(TotalBromine(mContext).getPrescription(val_totalBromine))
                prescriptions.add(TotalAlkalanity(mContext).getPrescription(val_totalAlkalanity))
                prescriptions.add(PH(mContext).getPrescription(val_pH, val_totalAlkalanity))
            }
        }

        // Empty texts (e.g. total chlorine on ShockChek) are left out; each advice ends with a
        // blank line, so the Note the screens append starts on its own line.
        HACH_ACSmart.treatmentPrescription = prescriptions.filter { !it.isNullOrEmpty() }.joinToString("") { it + "<br><br>" }

        // onPostExecute ignores this value.
        return null
    }

    /**
     * Runs on the main thread after doInBackground returns, so the prescription screen starts only
     * once the text is in place.
     */
    override fun onPostExecute(result: String?) {

        // The Intent carries no extras; the advice is handed over through
        // HACH_ACSmart.treatmentPrescription, set above.
        val intent = Intent(mContext, PrescriptionActivity::class.java)
        mContext.startActivity(intent)

    }
}
