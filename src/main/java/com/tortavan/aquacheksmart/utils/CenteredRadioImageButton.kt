/*
 * A radio button that hides the standard indicator and draws a drawable from the `CompoundButton`
 * styleable centered in the view. An image larger than the view in either dimension is shrunk to
 * fit, keeping its aspect ratio; a smaller one is drawn at 1.5 times its intrinsic size. The image
 * is drawn after `super.onDraw`, so it sits on top of any text.
 */
package com.tortavan.aquacheksmart.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RadioButton
import com.tortavan.aquacheksmart.R

class CenteredRadioImageButton(context: Context, attrs: AttributeSet) : RadioButton(context, attrs) {
    internal var image: Drawable? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton, 0, 0)
        // Reads index 0 of the `CompoundButton` styleable array; this is null when the attribute
        // is absent, and then `onDraw` draws nothing extra.
        image = array.getDrawable(0)
        // A transparent button drawable keeps the platform indicator from being drawn under the
        // custom image.
        setButtonDrawable(android.R.color.transparent)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (image != null) {
            // Copying `drawableState` lets a state-list drawable show its checked or pressed
            // variant.
            image!!.state = drawableState
            val imageHeight = image!!.intrinsicHeight
            val imageWidth = image!!.intrinsicWidth

            val w = width
            val h = height
            val scale: Float
            // Example: a 200x100 image in a 100x100 view gives SX 0.5 and SY 1.0, so scale 0.5 and
            // a 100x50 result.
            if (imageWidth > w || imageHeight > h) {
                val SX = w.toFloat() / imageWidth.toFloat()
                val SY = h.toFloat() / imageHeight.toFloat()
                scale = Math.min(SX, SY)
            } else {
                scale = 1.5f
            }

            val rX = imageWidth * scale
            val rY = imageHeight * scale
            // Adding 0.5 before truncating rounds to the nearest pixel, e.g. (100 - 50) * 0.5 +
            // 0.5 = 25.5 becomes 25.
            val dX = ((w - rX) * 0.5f + 0.5f).toInt()
            val dY = ((h - rY) * 0.5f + 0.5f).toInt()
            image!!.setBounds(dX, dY, (dX + rX).toInt(), (dY + rY).toInt())
            image!!.draw(canvas)
        }
    }
}
