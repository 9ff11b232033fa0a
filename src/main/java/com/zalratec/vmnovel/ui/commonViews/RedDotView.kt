/*
 * Draws a filled red circle only while showRedDot(true) is in effect. The circle is centred and as
 * wide as the view's shorter side. isDotShown reports the flag.
 */
package com.zalratec.vmnovel.ui.commonViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A red dot that tells of something new.
 */
class RedDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF3B30.toInt() }
    private var shown = false

    fun showRedDot(show: Boolean) {
        shown = show
        // Redraws at once, so the dot appears or disappears without waiting for another cause to
        // redraw.
        invalidate()
    }

    val isDotShown get() = shown

    override fun onDraw(canvas: Canvas) {
        if (shown) canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
