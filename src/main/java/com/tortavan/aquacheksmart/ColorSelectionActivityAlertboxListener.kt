/*
 * A dialog click listener whose onClick ignores the dialog and button.
 */
package com.tortavan.aquacheksmart

import android.content.DialogInterface

class ColorSelectionActivityAlertboxListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
    }
}
