// Replacement of the watch SDK's dial drawing (called members only): where the clock sits on a dial,
// and the images fitted to the dial's sizes.
package com.pritezo.fitcloud.sdk.v2.utils.dial

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object DialDrawer {
    enum class Position { TOP }

    /** The bitmap at width x height: scaled when autoScale, else it must have that size. */
    internal fun fit(bitmap: Bitmap, width: Int, height: Int, autoScale: Boolean): Bitmap {
        if (bitmap.width == width && bitmap.height == height) {
            return bitmap
        }
        require(autoScale) { "image of ${bitmap.width}x${bitmap.height}, the dial takes ${width}x$height" }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    internal fun png(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
