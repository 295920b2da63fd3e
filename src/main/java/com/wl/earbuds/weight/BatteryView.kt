/*
 * onDraw draws from two fields, and each setter invalidates the view so it redraws. The outline
 * and the cap share one colour, then the same paint switches to the fill colour for the level bar.
 * Every size scales from the view's own width and height.
 */
package com.wl.earbuds.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * A battery: its outline, a cap, and a bar filled to the level (0 to 100), green while charging,
 * red at 20 or below.
 */
class BatteryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mBattery = 0
    private var mCharge = false
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()

    fun updateBattery(battery: Int) {
        // Out-of-range levels are clamped, so 130 draws full and -5 draws empty.
        mBattery = battery.coerceIn(0, 100)
        invalidate()
    }

    fun setCharge(charge: Boolean) {
        mCharge = charge
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // On a 120×40 view the stroke is 4 and the cap is 10, which leaves a body of 110.
        val stroke = height / 10f
        val capWidth = width / 12f
        val body = width - capWidth
        mPaint.color = ContextCompat.getColor(context, com.wl.resource.R.color.text_secondary)
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = stroke
        mRect.set(stroke / 2, stroke / 2, body - stroke / 2, height - stroke / 2)
        canvas.drawRoundRect(mRect, stroke, stroke, mPaint)
        mPaint.style = Paint.Style.FILL
        canvas.drawRect(body, height / 3f, width.toFloat(), height * 2 / 3f, mPaint)
        mPaint.color = when {
            mCharge -> ContextCompat.getColor(context, com.wl.resource.R.color.color_primary)
            mBattery <= 20 -> ContextCompat.getColor(context, com.wl.resource.R.color.text_error)
            else -> ContextCompat.getColor(context, com.wl.resource.R.color.black)
        }
        val inset = stroke * 1.5f
        // The bar sits 1.5 strokes inside the outline and its width scales with the level. With
        // body 110, inset 6 and level 50, the right edge is 6 + 98 × 0.5 = 55.
        mRect.set(inset, inset, inset + (body - 2 * inset) * mBattery / 100f, height - inset)
        canvas.drawRect(mRect, mPaint)
    }
}
