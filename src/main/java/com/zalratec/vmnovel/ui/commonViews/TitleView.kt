/*
 * Inflates vw_title into itself and keeps references to the left image, the title and the right
 * text. It fills the two texts from the TitleView styleable attributes. Screens then attach click
 * listeners and change the title, icon, visibility and colour through the setters. The listeners
 * are single-method fun interfaces, so Kotlin lambdas can be passed for them.
 */
package com.zalratec.vmnovel.ui.commonViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalratec.vmnovel.R

/**
 * A screen's title bar: a left button (usually back), the title, and an optional right text button.
 * The title and right text come from the layout's titleText and rightText attributes.
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    fun interface OnClickLeftListener {
        fun onClick()
    }

    fun interface OnClickRightListener {
        fun onClick()
    }

    private val ivLeft: ImageView
    private val tvTitle: TextView
    private val tvRight: TextView

    init {
        // attachToRoot is true, so the layout's views go inside this RelativeLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.vw_title, this, true)
        ivLeft = findViewById(R.id.iv_title_left)
        tvTitle = findViewById(R.id.tv_title)
        tvRight = findViewById(R.id.tv_title_right)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        tvTitle.text = ta.getString(R.styleable.TitleView_titleText)
        tvRight.text = ta.getString(R.styleable.TitleView_rightText)
        // A missing attribute leaves its text null, which shows as empty. The typed array must be
        // recycled once it has been read.
        ta.recycle()
    }

    fun setOnClickLeftListener(listener: OnClickLeftListener) {
        ivLeft.setOnClickListener { listener.onClick() }
    }

    fun setOnClickRightListener(listener: OnClickRightListener) {
        tvRight.setOnClickListener { listener.onClick() }
    }

    fun setTitle(text: CharSequence) {
        tvTitle.text = text
    }

    fun setLeftSrc(resId: Int) {
        ivLeft.setImageResource(resId)
    }

    fun setRightVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes no space.
        tvRight.visibility = if (visible) VISIBLE else GONE
    }

    fun setRightTextColor(color: Int) {
        tvRight.setTextColor(color)
    }
}
