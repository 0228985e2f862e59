/*
 * Tapping a color pad in a list fills two text views with a label, a background color and a fixed
 * text color, then dismisses the dialog. The constructor stores the views, the parallel arrays and
 * the dialog, and onItemClick reads the arrays by the tapped position.
 */
package com.tortavan.aquacheksmart

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class ColorSelectionActivityShowColorPadsListener : AdapterView.OnItemClickListener {
    /**
     * Read by the same position as colorCodes, so both need entries 0 to 2.
     */
    internal var value: Array<String>
    internal var colorCodes: IntArray
    internal var ptv: TextView?
    internal var stv: TextView?
    internal var dialog: Dialog

    constructor(
        pColorValues: TextView?, strColorValues: Array<String>, iColorCodes: IntArray,
        strColorValues1: TextView?, dialog: Dialog
    ) {
        ptv = pColorValues
        value = strColorValues
        colorCodes = iColorCodes
        stv = strColorValues1
        this.dialog = dialog
    }

    override fun onItemClick(
        parent: AdapterView<*>, v: View, position: Int,
        id: Long
    ) {
        // Position 0 gives both views entry 0. Position 1 gives ptv entry 1 and stv entry 0.
        // Position 2 gives both entry 2.
        if (position == 0) {
            ptv!!.setTextColor(Color.parseColor("#F7E1A8"))
            ptv!!.text = value[position]
            ptv!!.setBackgroundColor(colorCodes[position])
            stv!!.setTextColor(Color.parseColor("#F7E1A8"))
            stv!!.text = value[position]
            stv!!.setBackgroundColor(colorCodes[position])
        }
        if (position == 1) {
            ptv!!.setTextColor(Color.parseColor("#AE648B"))
            ptv!!.text = value[position]
            ptv!!.setBackgroundColor(colorCodes[position])
            stv!!.setTextColor(Color.parseColor("#F7E1A8"))
            stv!!.text = value[position - 1]
            stv!!.setBackgroundColor(colorCodes[position - 1])
        }
        if (position == 2) {
            ptv!!.setTextColor(Color.parseColor("#AE648B"))
            ptv!!.text = value[position]
            ptv!!.setBackgroundColor(colorCodes[position])
            stv!!.setTextColor(Color.parseColor("#AE648B"))
            stv!!.text = value[position]
            stv!!.setBackgroundColor(colorCodes[position])
        }

        // Runs for every position, including ones above 2 that change neither view.
        dialog.dismiss()
    }
}
