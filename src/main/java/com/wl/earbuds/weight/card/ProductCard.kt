/*
 * Shows the home screen's product image card, choosing an image resource from the current device
 * name each time updateUI runs. The constructor inflates the layout, binds the image view and then
 * calls updateUI, so the image is set from the start.
 */
package com.wl.earbuds.weight.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.wl.earbuds.R
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager

/**
 * 主页上的耳机卡片
 */
class ProductCard : FrameLayout, Card {
    /**
     * Bound in the constructor before updateUI runs, since updateUI writes to it.
     */
    lateinit var ivProduct: ImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_product, this)

        ivProduct = findViewById(R.id.iv_product)

        updateUI()
    }


    /**
     * Names are matched exactly. A name matching no branch leaves the image view unchanged, still
     * showing the layout's default or the last image set. Calling this again after the device
     * changes swaps the picture.
     */
    override fun updateUI() {
        if (CurrentDeviceManager.devName == "DRATANEX HiTune T6") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune T6s") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune H5") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_h5)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune S5") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_s5)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune H6 Pro") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_h6pro)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune T3 Pro") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_t3pro)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune P3") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_p3)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_max5)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max5c") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_max5c)
        } else if (CurrentDeviceManager.devName == "DRATANEX HiTune Max2") {
            // This branch and the next load the same resource, as do the first two branches, so
            // each of those pairs of names shows one picture.
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_max2)
        } else if (CurrentDeviceManager.devName == "DRATANEX Studio Max2") {
            ivProduct.setImageResource(com.wl.resource.R.mipmap.img_product_max2)
        }
    }
}
