package com.tortavan.aquacheksmart.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioGroup

/**
 * The segmented control the screens put their RadioButtons in: a RadioGroup that always lays its
 * buttons out side by side. check and setOnCheckedChangeListener are RadioGroup's own.
 */
class SegmentedRadioGroup(context: Context, attrs: AttributeSet) : RadioGroup(context, attrs) {
    init {
        // Set after RadioGroup has read its XML attributes, so it overrides any orientation given
        // in layout.
        orientation = LinearLayout.HORIZONTAL
    }
}
