/*
 * Supplies a list of drawable resource ids to an adapter-backed view as ImageViews, one item per
 * id. The constructor records the display size with the width always the shorter side. getScale
 * gives a size factor that halves for each unit of offset.
 */
package com.tortavan.aquacheksmart.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ImageView

class ImageAdapter(private val mContext: Context, wm: WindowManager, productImages: ArrayList<Int>) : BaseAdapter() {
    var ProductImages: ArrayList<Int> = productImages
    private var deviceWidth: Int = 0
    private var deviceHeight: Int = 0
    internal var mGalleryItemBackground: Int = 0
    init {
        var orientationWidth = wm.defaultDisplay.width
        var orientationHeight = wm.defaultDisplay.height

        // In landscape the two sides are swapped, so the stored values match portrait.
        if (orientationWidth > orientationHeight) {
            deviceWidth = orientationHeight
            deviceHeight = orientationWidth
        } else {
            deviceWidth = orientationWidth
            deviceHeight = orientationHeight
        }
    }

    override fun getCount(): Int {
        return ProductImages.size
    }

    /**
     * Returns the position itself, not the resource id at that position.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Builds a fresh ImageView on each call and shows the resource at that position unscaled
        // by fit rules.
        var imageView = ImageView(mContext)

        imageView.setImageResource(ProductImages[position])
        imageView.scaleType = ImageView.ScaleType.MATRIX

        return imageView
    }

    fun getScale(focused: Boolean, offset: Int): Float {
        // Computes 1 / 2^|offset|: offset 0 gives 1, ±1 gives 0.5, ±2 gives 0.25.
        return Math.max(0f, 1.0f / Math.pow(2.0, Math.abs(offset).toDouble()).toFloat())
    }

}
