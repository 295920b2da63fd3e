/*
 * Animates a view's height by rewriting its layout height on every frame and asking for a new
 * layout.
 */
package com.wl.earbuds.weight.expandable

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Slides a view's height from fromHeight to toHeight.
 */
class SlideAnimation(private val view: View, private val fromHeight: Int, private val toHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // From 0 to 200 at interpolatedTime 0.25 the height is 50; toInt drops any fraction.
        view.layoutParams.height = (fromHeight + (toHeight - fromHeight) * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
