package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup

class ColorSelectionActivity : Activity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Starts at 6.2, the lower pH bound, so an untouched pH passes the range check in
     * fieldValidations.
     */
    private var val_pH: String = "6.2"
    /**
     * These readings must be assigned before fieldValidations runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var val_freeChlorine: String
    private lateinit var val_totalChlorine: String
    private lateinit var val_totalAlkalanity: String
    private lateinit var val_cynauricAcid: String
    private lateinit var val_totalBromine: String
    private lateinit var val_totalHardness: String
    private lateinit var val_Salt: String
    private lateinit var val_CopperIon: String
    private lateinit var val_Biguanide: String
    private lateinit var val_Peroxide: String

    // Checks each reading in turn and reports the first one that is empty or out of range.
    private fun fieldValidations(): Boolean {
        // The order of these checks decides which hint appears: only the first failing reading is
        // reported, and the later ones are not checked.
        if (val_freeChlorine.length == 0 || val_freeChlorine.toDouble() > 10) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintFC))
            return false
        } else if (val_totalChlorine.length == 0 || val_totalChlorine.toDouble() > 10) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTC))
            return false
        } else if ((val_pH.length == 0 || val_pH.toDouble() < 6.2 || val_pH.toDouble() > 8.4)) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintPH))
            return false
        } else if (val_totalAlkalanity.length == 0 || val_totalAlkalanity.toInt() > 240) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTA))
            return false
        } else if (val_cynauricAcid.length == 0 || val_cynauricAcid.toInt() > 300) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintCA))
            return false
        } else if (val_totalBromine.length == 0 || val_totalBromine.toInt() > 20) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTB))
            return false
        } else if (val_totalHardness.length == 0 || val_totalHardness.toInt() > 1000) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintTH))
            return false
        } else if (val_Salt.length == 0 || val_Salt.toInt() < 1500 || val_Salt.toInt() > 7000) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintSalt))
            return false
        } else if (val_CopperIon.length == 0 || val_CopperIon.toDouble() > 3) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintCopperIon))
            return false
        } else if (val_Biguanide.length == 0 || val_Biguanide.toInt() > 60) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintBiguanide))
            return false
        } else if (val_Peroxide.length == 0 || val_Peroxide.toInt() > 90) {
            alertbox(getString(R.string.ValueOutOfRange), getString(R.string.hintPeroxide))
            return false
        }
        return true
    }

    /**
     * The OK button has an empty handler, so tapping it only closes the dialog. Tapping outside
     * also closes it because the dialog is cancelable.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        { _, _ -> })
                .show()
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
     */
    private fun hideKeyboard(v: View) {
        (this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {

    }

    override fun onClick(v: View) {

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

    }
}
