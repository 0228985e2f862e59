package com.tortavan.aquacheksmart.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Transformation
import android.widget.AdapterView
import android.widget.Gallery
import android.widget.SpinnerAdapter

/**
 * A horizontal strip of the ImageAdapter's images that the user flings or taps through; Gallery
 * does the scrolling and keeps the centred item selected. Each item is drawn at
 * ImageAdapter.getScale of its distance from the selected one, so the selected strip is full size
 * and its neighbours shrink.
 */
class CoverFlow(context: Context, attrs: AttributeSet) : Gallery(context, attrs), CoverAdapterView<SpinnerAdapter> {

    fun setOnItemSelectedListener(listener: CoverAdapterView.OnItemSelectedListener) {
        super.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Throws if Gallery reports a selection without a view.
                listener.onItemSelected(this@CoverFlow, view!!, position, id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                listener.onNothingSelected(this@CoverFlow)
            }
        })
    }

    /**
     * t.clear drops the previous transform before this child's scale is set; returning true
     * applies the matrix.
     */
    override fun getChildStaticTransformation(child: View, t: Transformation): Boolean {
        val offset = getPositionForView(child) - selectedItemPosition
        // Throws ClassCastException unless the adapter is an ImageAdapter. offset is negative left
        // of the selected item and positive right of it.
        val scale = (adapter as ImageAdapter).getScale(child === selectedView, offset)
        t.clear()
        // Pivot at the child's centre, so it shrinks in place rather than toward its corner.
        t.matrix.setScale(scale, scale, child.width / 2f, child.height / 2f)
        return true
    }
}
