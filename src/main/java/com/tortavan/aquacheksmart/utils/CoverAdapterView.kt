package com.tortavan.aquacheksmart.utils

import android.view.View
import android.widget.Adapter

/**
 * The view a CoverFlow hands to its listener. CoverFlow is a Gallery and implements this, so
 * parent in the callbacks is the CoverFlow itself.
 */
interface CoverAdapterView<T : Adapter> {

    /**
     * Told each time the centred item changes; position indexes the adapter.
     */
    interface OnItemSelectedListener {
        /**
         * l is the item id Gallery passes along.
         */
        fun onItemSelected(parent: CoverAdapterView<*>, view: View, position: Int, l: Long)

        /**
         * Called when the selection becomes empty.
         */
        fun onNothingSelected(parent: CoverAdapterView<*>)
    }
}
