package com.tortavan.aquacheksmart.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A round dial: a ring with a thumb the user drags around it. Progress runs clockwise from 0 at
 * the top to maxProgress once round; 550 lets the salt dialog reach 1500 + 10 x 550 = 7000 ppm.
 */
class CircularSeekBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * One full turn is 550 steps, about 0.65 degrees each.
     */
    private val maxProgress = 550
    private var progress = 0
    private var mListener: OnSeekChangeListener? = null
    private val density = resources.displayMetrics.density
    private val thumbRadius = 12 * density
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    interface OnSeekChangeListener {
        fun onProgressChange(view: CircularSeekBar, newProgress: Int)
    }

    init {
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = 6 * density
        ringPaint.color = Color.LTGRAY
        thumbPaint.color = Color.rgb(0, 120, 200)
    }

    fun setSeekBarChangeListener(listener: OnSeekChangeListener) {
        mListener = listener
    }

    /**
     * Square, on the smaller side the layout allows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // When the height measures 0, the width alone sets the side.
        val size = if (measuredHeight == 0) measuredWidth else Math.min(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Inset by the thumb radius so the thumb stays inside the view at every angle.
        val radius = Math.min(cx, cy) - thumbRadius
        canvas.drawCircle(cx, cy, radius, ringPaint)
        // Angle measured from the top, clockwise.
        val angle = Math.toRadians(progress * 360.0 / maxProgress - 90)
        canvas.drawCircle(cx + radius * Math.cos(angle).toFloat(), cy + radius * Math.sin(angle).toFloat(), thumbRadius, thumbPaint)
    }

    /**
     * A touch or drag anywhere moves the thumb to the touch's angle around the centre.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // atan2 is 0 at the right and grows clockwise, because y grows downward. Adding 450
            // (90 + 360) puts 0 at the top and keeps the value positive before % 360. For example,
            // a touch at the right edge, half height, gives 90 degrees, then 90 x 550 / 360 =
            // 137.5, which rounds to 138; the salt dial shows 1500 + 10 x 138 = 2880.
            val degrees = (Math.toDegrees(Math.atan2((event.y - height / 2f).toDouble(), (event.x - width / 2f).toDouble())) + 450) % 360
            // Just left of the top, degrees near 360 round to 550, so progress runs 0 to 550
            // inclusive.
            progress = Math.round(degrees * maxProgress / 360).toInt()
            mListener?.onProgressChange(this, progress)
            invalidate()
        }
        // Returning true for every event keeps the ACTION_MOVE events coming after ACTION_DOWN.
        return true
    }
}
