/*
 * Shows at most one child at a time and animates the switch from one child to another. setView
 * picks a child by index, and expand or collapse then runs two animations together: a
 * SlideAnimation on the layout that moves its height to the child's measured height (or to 0), and
 * an AlphaAnimation on the child that fades it in or out. mVisibleIndex is the shared state.
 * initView rereads it on every size or visibility change and sets every other child to GONE, so it
 * must be updated in the same call that starts the animations.
 */
package com.wl.earbuds.weight.expandable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.children
import com.wl.earbuds.utils.ext.mlog

/**
 * 可展开布局
 */

class ExpandableLayout : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mlog("constructor${mVisibleIndex}${","}${mTargetIndex}")
    }

    /**
     * Kept so that a new fade or slide can cancel the one still running before it starts.
     */
    private var mAlphaAnimation: Animation? = null
    private var mSlideAnimation: Animation? = null

    private var mVisibleIndex = -1//已处于可视状态的子view的下表

    private var mTargetIndex = -1

    /**
     * True once this view or an ancestor is no longer VISIBLE; passed on to initView.
     */
    private var isGone = false

    private var mHeight = -1

    /**
     * 在显示/隐藏可展开布局时
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        mlog("onVisibilityChanged")
        // Any value other than VISIBLE, so both INVISIBLE and GONE, counts as gone.
        isGone =
            if (visibility == VISIBLE) {
                false
            } else {
                true
            }

        initView(isGone)
    }

    /**
     * 初始化子view的可视状态
     */
    fun initView(isGone: Boolean) {
        // Only the child at mVisibleIndex is made VISIBLE; with mVisibleIndex at -1 every child
        // becomes GONE.
        for ((index, v) in this.children.withIndex()) {
            if (index == mVisibleIndex) {
                v.visibility = VISIBLE
            } else {
                v.visibility = View.GONE
            }
        }
        if (isGone) {
            setIndex(mVisibleIndex)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.children.forEachIndexed { index, view ->
            measureChild(view, widthMeasureSpec, 0)
            // Children are measured with a zero (UNSPECIFIED) height spec, so each reports its
            // natural height, which expand slides to. mHeight keeps only the last child's value.
            mHeight = view.measuredHeight
            mlog("onVisibilityChanged ${index}")
        }
    }

    /**
     * 更新展开布局尺寸时
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs on every size change, so any child left visible that is not at mVisibleIndex is
        // hidden again here.
        initView(isGone)
    }

    /**
     * 传view进行展开
     */
    fun setView(view: View?) {
        // indexOf gives -1 for null or for a view that is not a direct child, which collapses the
        // current child; passing the third child gives 2 and expands it.
        setIndex(this.children.indexOf(view))
    }

    /**
     * 根据所传index值，对对应子view进行展开/收缩
     */
    private fun setIndex(index: Int) {
        mlog("index: $index   mVisibleIndex: $mVisibleIndex")
        // Asking for the index that is already visible does nothing, so repeated calls do not
        // restart the animations.
        if (mVisibleIndex != index) {
            if (index == -1) {
                collapse(mVisibleIndex)
            } else {
                expand(index)
            }
        }
    }

    private fun collapse(index: Int) {
        // An index of -1 or one past the last child is ignored, and mVisibleIndex stays unchanged.
        if (index != -1 && index < childCount) {
            startSlideAnimation(0)
            // The fade reads mVisibleIndex as its old index, so it must start before mVisibleIndex
            // is cleared on the next line.
            startAlphaAnimation(2, index) // 淡出
            mVisibleIndex = -1
        }
    }

    private fun expand(index: Int) {
        if (index != -1 && index < childCount) {
            // Slides from the current height to the child's height as last measured in onMeasure;
            // a child that has never been measured reports 0.
            startSlideAnimation(getChildAt(index).measuredHeight)
            startAlphaAnimation(1, index) // 淡入
            mVisibleIndex = index
        }
    }

    private fun startSlideAnimation(toHeight: Int) {
        // Cancelling first keeps a single slide running, and the new one starts from the current
        // height, which may be partway through the previous slide.
        mSlideAnimation?.cancel()
        mSlideAnimation = getSlideAnimation(toHeight)
        startAnimation(mSlideAnimation)
    }

    private fun getSlideAnimation(toHeight: Int): Animation {
        return SlideAnimation(this, height, toHeight).apply {
            interpolator = PathInterpolatorCompat.create(0.4f, 0.6f, 0f, 1f)
            duration = 400
        }
    }

    //透明度动画，type: 1 淡入，其他值淡出
    private fun startAlphaAnimation(type: Int, index: Int) {
        // Captured before expand or collapse reassigns mVisibleIndex, so during a switch it still
        // names the child that is being replaced.
        val oldIndex = this.mVisibleIndex
        mAlphaAnimation?.cancel()
        mAlphaAnimation = getAlphaAnimation(type)
        mAlphaAnimation!!.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // On a fade-in the previous child is hidden and the new one shown in the same
                    // step, so the two are never visible together.
                    if (type == 1) {
                        if (oldIndex != -1 && oldIndex != index) {
                            getChildAt(oldIndex)?.visibility = View.GONE
                        }
                        getChildAt(index)?.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // A fading-out child becomes GONE only after the fade ends, so it stays in
                    // place while its alpha drops.
                    if (type != 1) {
                        getChildAt(index)?.visibility = View.GONE
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            }
        )
        // expand or collapse has already range-checked index, so getChildAt returns a child here.
        getChildAt(index).startAnimation(mAlphaAnimation)
    }

    //透明度动画
    private fun getAlphaAnimation(type: Int): AlphaAnimation {
        var fromAlpha = 0f
        var toAlpha = 0f
        var duration: Long = 0
        var offset: Long = 0
        if (type == 1) {
            fromAlpha = 0f
            toAlpha = 1f;
            duration = 200
            offset = 100
        } else {
            fromAlpha = 1f
            toAlpha = 0f
            duration = 100
            offset = 0
        }
        // A fade-in runs from 0 to 1 over 200 ms after a 100 ms delay and ends at 300 ms. A
        // fade-out runs from 1 to 0 over 100 ms with no delay. Both end inside the 400 ms slide.
        // Control points (0,0) and (1,1) make the curve linear.
        return AlphaAnimation(fromAlpha, toAlpha).apply {
            this.duration = duration
            startOffset = offset
            interpolator = PathInterpolatorCompat.create(0f, 0f, 1f, 1f)
        }
    }
}
