/*
 * Writes a byte array into a new temporary file in the app's cache directory and returns a
 * file-scheme Uri pointing at it. Each call creates a separate file, and this object deletes it
 * only when writing fails.
 */
package com.melbevex.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ByteArrayToUriConverter {
  fun byteArrayToUri(context: Context, byteArray: ByteArray): Uri {
    val cacheDir = context.cacheDir
    val file = createTempFile(cacheDir)
    return try {
      writeByteArrayToFile(file, byteArray)
      getFileUri(context, file)
    } catch (e: IOException) {
      // Removes the partly written file before the error is rethrown as a RuntimeException, so a
      // failed call leaves no file behind.
      file.delete()
      throw RuntimeException("Failed to convert byteArray to Uri", e)
    }
  }

  private fun createTempFile(directory: File): File {
    // The file name gets generated characters between the prefix and suffix. An IOException thrown
    // here happens before the try block in byteArrayToUri, so it propagates unwrapped.
    return File.createTempFile("temp_", ".bin", directory)
  }

  private fun writeByteArrayToFile(file: File, byteArray: ByteArray) {
    // use closes the stream even when write throws.
    FileOutputStream(file).use { outputStream -> outputStream.write(byteArray) }
  }

  private fun getFileUri(context: Context, file: File): Uri {
    return Uri.fromFile(file)
  }
}
