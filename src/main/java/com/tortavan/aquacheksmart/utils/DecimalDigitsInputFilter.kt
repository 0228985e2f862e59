package com.tortavan.aquacheksmart.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Refuses an edit whose resulting text would hold more than digitsBeforeZero digits before the
 * decimal point or more than digitsAfterZero after it. With (9, 2), "123456789.12" is accepted,
 * while a 10th whole digit or a 3rd decimal is dropped. Grouping commas, as in the slider total
 * "2,400" put in the field, are not counted.
 */
class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
    /**
     * The pattern also matches "", "." and "12.", so the field can be emptied and a decimal point
     * typed before its digits. A minus sign never matches.
     */
    private val mPattern = Regex("[0-9]{0,$digitsBeforeZero}(\\.[0-9]{0,$digitsAfterZero})?")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The text as it would read after the edit: the kept start, the new characters, then the
        // kept end.
        val result = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)).replace(",", "")
        // null keeps the edit as typed; "" replaces the typed text with nothing.
        return if (mPattern.matches(result)) null else ""
    }
}
