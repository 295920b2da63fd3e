// Replacement of the watch SDK's dial writer (called members only): writes a background and a preview
// into a dial file made for the case (the format standin.CaseDevice reads) under a dial number.
package com.pritezo.fitcloud.sdk.v2.utils.dial

import android.graphics.Bitmap
import java.io.File
import java.io.IOException
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

class DialWriter(
    private val dialFile: File,
    private val background: Bitmap,
    private val preview: Bitmap,
    private val clockPosition: DialDrawer.Position,
    private val showClock: Boolean
) {
    /** Where the dial is written; null: over dialFile. */
    var copyFile: File? = null
    var autoScaleBackground = false
    var autoScalePreview = false
    /** The written dial's number; null: the number dialFile has. */
    var customDialNum: Int? = null

    fun execute(): File {
        val source = ByteBuffer.wrap(dialFile.readBytes())
        val magic = ByteArray(4)
        val number: Int
        val sizes = ShortArray(4)
        try {
            source.get(magic)
            number = source.getInt()
            for (i in sizes.indices) sizes[i] = source.getShort()
        } catch (e: BufferUnderflowException) {
            throw IOException("$dialFile is not a dial file")
        }
        if (String(magic, Charsets.US_ASCII) != "DIAL") throw IOException("$dialFile is not a dial file")
        val back = DialDrawer.png(DialDrawer.fit(background, sizes[0].toInt(), sizes[1].toInt(), autoScaleBackground))
        val front = DialDrawer.png(DialDrawer.fit(preview, sizes[2].toInt(), sizes[3].toInt(), autoScalePreview))
        val out = ByteBuffer.allocate(4 + 4 + 8 + 1 + 4 + back.size + 4 + front.size)
            .put(magic).putInt(customDialNum ?: number)
        sizes.forEach { out.putShort(it) }
        out.put(if (showClock) (clockPosition.ordinal + 1).toByte() else 0)
            .putInt(back.size).put(back).putInt(front.size).put(front)
        val target = copyFile ?: dialFile
        target.writeBytes(out.array())
        return target
    }
}
