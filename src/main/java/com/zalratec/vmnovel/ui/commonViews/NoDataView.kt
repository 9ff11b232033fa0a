/*
 * A FrameLayout that inflates a layout holding one TextView and shows a message in it; the text
 * comes from the NoDataView styleable in XML or from setText at runtime.
 */
package com.zalratec.vmnovel.ui.commonViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zalratec.vmnovel.R

class NoDataView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    val mNoDataTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.vw_no_data, this, true)
        mNoDataTv = findViewById(R.id.tv_no_data)
        if (attrs != null) {
            val ta = context?.obtainStyledAttributes(attrs, R.styleable.NoDataView)
            if(ta!=null) {
                // Only an attribute set in XML replaces the text inflated from the layout.
                if (ta.hasValue(0)) {
                    val content = ta.getString(0)
                    setText(content)
                }
            }
            ta?.recycle()
        }

    }

    fun setText(text:String) {
        mNoDataTv.text = text
    }

}
