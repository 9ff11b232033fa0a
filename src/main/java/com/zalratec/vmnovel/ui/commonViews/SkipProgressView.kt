/*
 * Draws the text as a normal TextView does, then draws a stroked arc over it. The arc starts at
 * the top and sweeps clockwise by 360 × progress degrees, and it is redrawn whenever progress is
 * set.
 */
package com.zalratec.vmnovel.ui.commonViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * The splash screen's skip button: a ring around its text fills as the countdown runs.
 */
class SkipProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = 0xFFF2603A.toInt()
    }
    private val ring = RectF()

    /** From 0 to 1. */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring is inset by 2px, half the 4px stroke, so it is not clipped at the view's edge.
        // For example, progress 0.25 sweeps 90°.
        ring.set(2f, 2f, width - 2f, height - 2f)
        canvas.drawArc(ring, -90f, 360 * progress, false, paint)
    }
}
