/*
 * Feeds a list or grid view one colored pad per entry, pairing each label in values with the color
 * at the same index in colorCodes. Rows are inflated from the colorpad layout once, then recycled
 * through a holder kept in the view's tag.
 */
package com.tortavan.aquacheksmart.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R

class ColorPadsAdapter(mContext: Context, value: Array<String?>, colorCodes: IntArray) : BaseAdapter() {
    private val values: Array<String?> = value
    private val colorCodes: IntArray = colorCodes
    private val mContext: Context = mContext
    private val inflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    /**
     * Row count comes from values alone, so colorCodes must hold at least as many entries or
     * getView throws for the later rows.
     */
    override fun getCount(): Int {
        return values.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        val v: View
        val holder: ColorPadsViewHolder
        when (convertView) {
            null -> {
                v = inflater.inflate(R.layout.colorpad, parent, false)
                holder = ColorPadsViewHolder()
                holder.colorpad = v.findViewById<View>(R.id.txt_colorpad) as TextView

                v.tag = holder
            }
            else -> {
                v = convertView
                // Recycled views carry the holder set at inflation above, so convertView must be
                // one this adapter created.
                holder = convertView.tag as ColorPadsViewHolder
            }
        }
        if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == mContext.getString(R.string.AquaChekShockChek))
        {
            holder.colorpad!!.setBackgroundColor(colorCodes[position])
            // Text is cleared, not just left alone, because a recycled TextView may still show
            // another row's label.
            holder.colorpad!!.text = ""
        }
        else {
            holder.colorpad!!.text = values[position]
            holder.colorpad!!.setBackgroundColor(colorCodes[position])
        }


        return v
    }

    class ColorPadsViewHolder {
        var colorpad: TextView? = null
    }
}
