/*
 * A compound tab for the home bar. It inflates vw_tab into itself and keeps the icon, title and
 * dot views. initTab with icons stores both drawables and starts the tab unselected. setonSelected
 * then swaps the icon and the title colour, and flag toggles the dot.
 */
package com.zalratec.vmnovel.ui.activity.main.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.vmnovel.R

/**
 * A tab of the home screen: its icon, which changes when selected, its title and a red dot.
 */
class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val ivIcon: ImageView
    private val tvTitle: TextView
    private val vDot: View
    /**
     * Drawable resource ids. The value 0 means no icon was given, and setonSelected then leaves
     * the image untouched.
     */
    private var icon = 0
    private var checkedIcon = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.vw_tab, this, true)
        ivIcon = findViewById(R.id.iv_tab_icon)
        tvTitle = findViewById(R.id.tv_tab_title)
        vDot = findViewById(R.id.v_tab_dot)
    }

    /** Shows the red dot. */
    var flag: Boolean = false
        set(value) {
            field = value
            vDot.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun initTab(title: String, icon: Int, checkedIcon: Int) {
        this.icon = icon
        this.checkedIcon = checkedIcon
        // Sets the title through the one-argument overload, which tabs without icons call
        // directly.
        initTab(title)
        ivIcon.visibility = View.VISIBLE
        // Starts every iconed tab in the unselected look, so callers must select the active tab
        // afterwards.
        setonSelected(false)
    }

    fun initTab(title: String) {
        tvTitle.text = title
    }

    fun getTabTitle() = tvTitle.text.toString()

    fun setonSelected(selected: Boolean) {
        // Also sets the view's selected state, so selector drawables in the layout follow the same
        // flag.
        isSelected = selected
        if (icon != 0) ivIcon.setImageResource(if (selected) checkedIcon else icon)
        tvTitle.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.common_h3))
    }
}
