/*
 * Reads an upgrade file in fixed-size chunks on a background thread and hands each chunk to a
 * listener through a main-looper handler. After skipping the start offset it posts prepare, then
 * posts onDataAvailable for each read. While pause is set it blocks in onPause until resumeThread
 * is called, so the consumer paces the reads. End of file, a read error or a file that never
 * opened all post onDataFinish. Set the listener and offset before start().
 */
package com.wl.earbuds.bluetooth.ota

import android.os.Handler
import android.os.Looper
import android.os.Message

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.security.InvalidParameterException

class OtaInputThread(filePath: String, private val bufferSize: Int) : Thread() {

    val TAG = "OtaInputThread"

    val ON_DATA_READ = 1
    val ON_DATA_SKIP = 2

    val ON_READ_FINISH = 10

    private val lock = Object()

    /**
     * Starts true and nothing here sets it false, so run() waits for a resumeThread after every
     * chunk.
     */
    private var pause = true

    /** Set by resumeThread and taken by onPause, so a resume that comes before the wait is kept. */
    private var resumed = false

    /**
     * Bound to the main looper, so listener calls arrive there in the order run() posted them.
     */
    private var mHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                ON_DATA_READ -> {
                    val length = msg.obj as Int
                    // The buffer is cloned only when this message is handled, and length tells how
                    // many leading bytes are valid, e.g. 904 of a 4096-byte buffer on a short
                    // final read.
                    mListener?.onDataAvailable(mBuffer.clone(), length)
                }
                ON_DATA_SKIP -> {
                    mListener?.prepare()
                }
                ON_READ_FINISH -> {
                    // True when the last successful read filled the buffer. With bufferSize 4096,
                    // an 8192-byte file gives true and a 5000-byte file (last read 904) gives
                    // false. A file that never opened gives false, since lastReadLength stays 0.
                    mListener?.onDataFinish(lastReadLength == bufferSize)
                }
            }
        }
    }
    private var mFileInputStream: FileInputStream? = null
    private var mListener: OnDataListener? = null
    private var mBuffer: ByteArray = ByteArray(bufferSize)
    private var mOffset: Long = 0
    private var mBlockSize = 0
    private var lastReadLength: Int = 0

    init {
        try {
            // A missing file is logged, and the stream stays null: run() then reports the end.
            mFileInputStream = FileInputStream(filePath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    fun setDataListener(listener: OnDataListener?) {
        mListener = listener
    }

    /**
     * 设置偏移量
     */
    fun setSkipOffset(offset: Long, blocksize: Int) {
        if (offset < 0) {
            throw InvalidParameterException("offset must >= 0")
        }

        mOffset = offset
        mBlockSize = blocksize
    }

    fun pauseThread() {
        pause = true;
    }

    fun resumeThread() {
        synchronized(lock) {
            resumed = true
            lock.notify();
        }
    }

    fun onPause() {
        synchronized(lock) {
            // Several resumes before one wait count as one. An interrupt ends the wait without
            // clearing resumed, and run() goes on to the next read.
            try {
                while (!resumed) lock.wait();
                resumed = false
            } catch (e: InterruptedException) {
                e.printStackTrace();
            }

        }
    }

    override fun run() {
        super.run()
        if (mFileInputStream == null) {
            mHandler!!.sendEmptyMessage(ON_READ_FINISH)
            return
        }
        mFileInputStream!!.skip(mOffset)

        var message: Message = mHandler!!.obtainMessage(ON_DATA_SKIP)
        mHandler!!.sendMessage(message)

        while (true) {
            try {
                val len =
                    mFileInputStream!!.read(mBuffer)
                if (len != -1) {
                    lastReadLength=len
                    message = mHandler!!.obtainMessage(ON_DATA_READ)
                    message.obj = len
                    mHandler!!.sendMessage(message)
                } else {

                    message = mHandler!!.obtainMessage(ON_READ_FINISH)
                    mHandler!!.sendMessage(message)

                    mFileInputStream!!.close()
                    break
                }
            } catch (e: IOException) {
                // A failed read ends the file as its end does; the device's check then fails it.
                mHandler!!.sendEmptyMessage(ON_READ_FINISH)
                try {
                    mFileInputStream!!.close()

                } catch (e1: IOException) {
                }
                break
            }

            // The check follows the post, so the first chunk goes out with no resume and each
            // later chunk needs one.
            if (pause) {
                onPause();
            }
        }


    }

    interface OnDataListener {
        fun prepare()

        fun onDataAvailable(data: ByteArray, length: Int)

        fun onDataFinish(lastBufferFull: Boolean)
    }
}
