/*
 * Supplies one shared dialog click listener that ignores every button.
 */
package com.tortavan.aquacheksmart

import android.content.DialogInterface

/**
 * Declared as an object, so all dialogs can share one instance.
 */
internal object AlertDismissListener : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) {}
}
