/*
 * Runs a firmware upgrade of an earbud over a Bluetooth SPP link as a chain of request and reply
 * steps. The steps are connect, read version, select side, resume check, start, config, streaming
 * the file in packets with a CRC check per block, then result and apply. Each request arms a
 * three-second timeout message on a main-looper handler, and the matching reply removes it before
 * the next request goes out. Replies reach parseResponse through acceptCallBack, which writeData
 * installs on the shared BluetoothSpp instance before every write. File chunks come from an
 * OtaInputThread that is resumed after each acknowledged packet, while mOtaState gates replies and
 * keeps failure reporting to one callback per attempt.
 */
package com.wl.earbuds.bluetooth.ota.maxlite

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.wl.earbuds.app.settings.SettingsUtils
import com.wl.earbuds.bluetooth.ota.IOtaManager
import com.wl.earbuds.bluetooth.ota.OtaConstants
import com.wl.earbuds.bluetooth.ota.OtaInputThread
import com.wl.earbuds.bluetooth.utils.ArrayUtil
import com.wl.earbuds.bluetooth.utils.BytesUtils
import com.wl.earbuds.bluetooth.utils.getFileCrc32
import com.wl.earbuds.data.model.entity.OtaBean
import com.wl.earbuds.utils.ext.mlog
import per.zhou.bluespp.BluetoothSpp
import java.io.File
import java.io.IOException
import java.util.zip.CRC32

/**
 * Per-attempt state lives in the fields below; realStart clears it through resetUpgrade before
 * each new run.
 */
class MaxLiteOtaImpl : IOtaManager {

    /**
     * Counts bytes reported as sent, including the resumed startOffset added in prepare(). It
     * drives progress and the block-boundary check in parseDataPacketStatus.
     */
    private var transmitSize: Long = 0
    private var mOtaInputThread: OtaInputThread? = null
    /**
     * Running CRC of the chunks sent since the last segment verify. It is created on the first
     * chunk, reset after each verify request, and set to null by resetUpgrade.
     */
    private var mCrc32: CRC32? = null
    private var mFilePath: String? = null
    /**
     * CRC of the whole firmware file, sent in the start request.
     */
    private var mFileCrc32Value: Long = 0
    private var mOtaFileSize: Long = 0
    private var mOtaBean: OtaBean?=null
    var otaCallback: MaxLiteOtaCallback?=null
    // 0 空闲, 1 升级中, 2 升级失败, 3 超时
    private var mOtaState:Int = OtaConstants.OTA_IDLE
    companion object{
        const val DATA_PACKET_DELAY = 30L
        /**
         * Handler message codes, one per request kind; a pending message means that request still
         * awaits its reply.
         */
        const val CODE_RESUME = 100
        const val CODE_CONFIG = 101
        const val CODE_DATA = 102
        const val CODE_VERIFY = 103
        const val CODE_RESULT = 104
        const val CODE_APPLY = 105
        const val CODE_START = 106
        const val CODE_USER = 107
        const val CODE_SIDE = 108
        const val CODE_VERSION = 109

        /**
         * Milliseconds allowed for each reply before the upgrade times out.
         */
        const val TIME_OUT = 3000L
        /**
         * Written at byte 5 of the config request and at byte 4 of the CRC input for that request.
         */
        const val OFFSET: Long = 0x18000

    }
    /**
     * Set by cancelUpgrade and cleared in realStart. It is checked on each packet acknowledgement
     * and before the read thread is resumed.
     */
    private var mUploadStopFlag: Boolean = false //升级时关闭App 等事件暂停升级

    /**
     * Four ASCII bytes placed right after the command byte in the version, resume, start, apply
     * and segment-verify requests.
     */
    private val magicCode = byteArrayOf(
        'B'.code.toByte(),
        'E'.code.toByte(),
        'S'.code.toByte(),
        'T'.code.toByte()
    )
    /**
     * Bytes per data packet: 256 or 512, chosen from the start reply, or restored from settings
     * when the device reports a resume offset.
     */
    private var transferSize: Int = 0
    /**
     * 0x10000 is 65536 bytes, so with 256-byte packets a segment verify follows every 256th
     * acknowledged packet.
     */
    private var blockSize: Int = 0x10000
    /**
     * Offset reported by the device in the resume reply. It is passed to the read thread as its
     * skip offset and advanced by every chunk sent.
     */
    private var startOffset: Long = 0

    private fun updateState(newState:  Int) {
        mOtaState = newState
    }

    /**
     * Reinstalling the callback first makes the reply to this write reach parseResponse, even if
     * another user of the shared BluetoothSpp replaced it.
     */
    private fun writeData(data: ByteArray) {
        indicateAll()
        BluetoothSpp.getInstance().write(data)
    }

    private fun indicateAll() {
        val acceptCallBack = BluetoothSpp.getInstance().acceptCallBack
        if (acceptCallBack != this.acceptCallBack) {
            BluetoothSpp.getInstance().acceptCallBack = this.acceptCallBack
        }
    }

    /**
     * Accepts a BluetoothDevice or a MAC string; any other value, or a MAC that yields no device,
     * calls disConnected at once without trying to connect.
     */
    fun connect(remote:Any, connectSuccess:()->Unit, disConnected:()->Unit, connectedFail:()->Unit) {
        val device = when(remote) {
            is BluetoothDevice -> {
                remote
            }
            is String -> {
                BluetoothSpp.getInstance().attachDeviceFromMac(remote)
            }
            else -> {
                null
            }
        }
        if (device == null) {
            disConnected()
            return
        }
        val connectCallBack =   object :  BluetoothSpp.ConnectCallBack{
            override fun onConnecting(bluetoothDevice: BluetoothDevice?) {
            }
            override fun onConnected(bluetoothDevice: BluetoothDevice?) {
                connectSuccess.invoke()
            }

            override fun onNotConnected(bluetoothDevice: BluetoothDevice?) {
                // Disconnect and failure events are matched by address so events for other devices
                // are ignored; onConnected is not filtered.
                if (bluetoothDevice?.address == device.address) {
                    disConnected.invoke()
                }
            }

            override fun onConnectFail(bluetoothDevice: BluetoothDevice?) {
                if (bluetoothDevice?.address == device.address) {
                    connectedFail.invoke()
                }
            }

            override fun onStartConnected(bluetoothDevice: BluetoothDevice?) {
            }
        }
            BluetoothSpp.getInstance().connectDevice(device,connectCallBack)
    }

    /**
     * Every message this handler gets is an expired reply timer, so each code ends the upgrade
     * through upgradeTimeout. It runs on the main looper.
     */
    private val mHandler: Handler by lazy {
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    CODE_RESUME -> {
                        mlog(this,  "CODE_RESUME timeout")
                        upgradeTimeout()
                    }
                    CODE_CONFIG -> {
                        mlog(this,  "CODE_CONFIG timeout")
                        upgradeTimeout()
                    }

                    CODE_DATA -> {
                        mlog(this,  "CODE_DATA")
                        upgradeTimeout()
                    }
                    CODE_VERIFY -> {
                        mlog(this,  "CODE_VERIFY timeout")
                        upgradeTimeout()

                    }
                    CODE_RESULT -> {
                        mlog(this,  "CODE_RESULT timeout")
                        upgradeTimeout()
                    }
                    CODE_APPLY -> {
                        mlog(this,  "CODE_APPLY timeout")
                        upgradeTimeout()
                    }
                    CODE_START -> {
                        mlog(this,  "CODE_START timeout")
                        upgradeTimeout()
                    }
                    CODE_USER -> {
                        mlog(this,  "CODE_USER timeout")
                        upgradeTimeout()
                    }

                    CODE_SIDE -> {
                        mlog(this,  "CODE_SIDE timeout")
                        upgradeTimeout()
                    }

                    CODE_VERSION -> {
                        mlog(this,  "CODE_VERSION timeout")
                        upgradeTimeout()
                    }


                }
            }
        }
    }

    private val acceptCallBack = object : BluetoothSpp.AcceptCallBack {
        override fun onAccept(data: ByteArray) {
            // Empty payloads are dropped because parseResponse reads byte 0 unconditionally.
            if (data.isEmpty()) {
                return
            }
            parseResponse(data)

        }
    }


    override fun onDisconnected() {
        onDeviceDisconnected()
    }

    override fun isUpgrading(): Boolean {
        return mOtaState == OtaConstants.OTA_UPGRADING
    }

    override fun startOta(otaBean: OtaBean, bluetoothDevice: BluetoothDevice?) {
        // A second start while upgrading is ignored.
        if (isUpgrading()) {
            return
        }
        mOtaBean  =  otaBean
        // The OTA UUID must be set before connect so the SPP socket opens on the upgrade service.
        BluetoothSpp.getInstance().setUUID(
            OtaConstants.SPP_MAX_LITE_OTA_UUID,
            OtaConstants.SPP_MAX_LITE_OTA_UUID
        )
        // bluetoothDevice must be non-null here, or the call throws. realStart runs only after the
        // link reports connected.
        connect(bluetoothDevice!!,{
            realStart()
        },{
        },{
            mlog(this,"upgradeFail")
            upgradeFail()
        })
    }

    /**
     * Order matters: the state must be OTA_UPGRADING before sendGetVersion, since parseResponse
     * drops replies otherwise. It must also be set before the CRC read, so upgradeFail in the
     * catch still reports.
     */
    private fun realStart() {
        val otaBean = mOtaBean
        if(otaBean == null) return
        resetUpgrade() //先重置
        onStartUpgrade()
        updateState(OtaConstants.OTA_UPGRADING)
        mUploadStopFlag = false
        val otaFile = File(otaBean.filePath)
        mFileCrc32Value = try {
            getFileCrc32(otaFile)
        } catch (e: IOException) {
            // A firmware file that is gone or can't be read fails the upgrade before any request.
            upgradeFail()
            return
        }
        mFilePath = otaBean.filePath
        // The file size feeds the resume, start and progress calculations, so it must be set
        // before the first request.
        mOtaFileSize = otaFile.length()
        // A file with a different MD5 clears the saved random code, so the resume request does not
        // carry a code saved for another file.
        checkRandomCode(otaBean)
        mlog(this,"mFileCrc32Value: $mFileCrc32Value")
        sendGetVersion()
    }

    /**
     * Timers are stopped and the stop flag set before the failure is reported, then the SPP link
     * is closed.
     */
    private fun onDeviceDisconnected() {
        cancelUpgrade()
        upgradeFail()
        BluetoothSpp.getInstance().disConnect()
    }

    private  fun cancelUpgrade() {
        mUploadStopFlag = true
        // A pending request's timeout is dropped with the upgrade.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun cancelOtaUpgrade() {
        onDeviceDisconnected()
    }
    override fun onConnected() {
    }

    override fun parseOtaResponse(data: ByteArray) {
    }

    private  fun checkRandomCode(otaBean:OtaBean) {
        if(otaBean.fileMd5 != SettingsUtils.lastFileMd5){
            SettingsUtils.lastFileMd5 = otaBean.fileMd5
            SettingsUtils.lastRandomCode = ""
        }
    }
    /**
     * The listener is detached before interrupting, so a read thread that is still running
     * delivers no more chunks into the new attempt. State and mUploadStopFlag are not touched
     * here; realStart sets them.
     */
    fun  resetUpgrade() {
        transmitSize = 0
        transferSize = 0
        mOtaFileSize = 0
        startOffset = 0
        mCrc32 = null
        mOtaInputThread?.setDataListener(null)
        mOtaInputThread?.interrupt()
    }

    /**
     * 获取当前升级版本
     */
    private fun sendGetVersion() {
        // Five bytes: the command at index 0, then the magic code at 1..4.
        val data = ByteArray(1+4)
        data[0] = OtaConstants.COMMAND_CURRENT_VERSION.toByte()
        BytesUtils.copyArray(magicCode, data, 1)
        mHandler.sendEmptyMessageDelayed(CODE_VERSION, TIME_OUT)
        writeData(data)
    }


    private fun sendSetUserReq() {
        // Two bytes: the command, then the value 1 as an unsigned byte.
        val data = ByteArray(2)
        data[0] = OtaConstants.COMMAND_SET_USER.toByte()
        BytesUtils.setUINT8(1, data, 1)
        mHandler.sendEmptyMessageDelayed(CODE_USER, TIME_OUT)
        writeData(data)
    }

    /**
     * 选择向那一边更新
     */
    private fun sendSelectSideReq() {
        // Side 0 is always requested.
        val selectSide = 0
        val data = ByteArray(2)
        data[0] = OtaConstants.COMMAND_SELECT_SIDE.toByte()
        BytesUtils.setUINT8(selectSide, data, 1)
        mHandler.sendEmptyMessageDelayed(CODE_SIDE, TIME_OUT)
        writeData(data)
    }

    /**
     * 恢复 验证
     */
    private fun sendResumeVerifyReq() {
        // 45 bytes: command at 0, magic at 1..4, random code at 5..36, file size little-endian at
        // 37..40, and the CRC32 of random code plus size at 41..44.
        val data = ByteArray(1 + 4 + 32+8)
        data[0] = OtaConstants.COMMAND_RESUME_VERIFY.toByte()
        BytesUtils.copyArray(magicCode, data, 1)
        val randomArray: ByteArray
        var randomCode = SettingsUtils.lastRandomCode
        // A saved code is used only when it has exactly 64 hex characters, which is 32 bytes;
        // otherwise a new 32-byte array is sent.
        if (randomCode.isNullOrEmpty() || randomCode.length != 64) {
            randomArray = ByteArray(32)
        } else {
            randomArray = ArrayUtil.hexStringToByte(randomCode)
        }
        BytesUtils.copyArray(randomArray, data, 5)
        BytesUtils.setUINT32Little(mOtaFileSize, data, 37)
        // The CRC covers the same 36 bytes written at 5..40, so it matches what the request
        // carries.
        val crcData= ByteArray(32+4)
        BytesUtils.copyArray(randomArray, crcData, 0)
        BytesUtils.setUINT32Little(mOtaFileSize, crcData,32)
        val crc= CRC32()
        crc.update(crcData)
        val crcCode = crc.value
        BytesUtils.setUINT32Little(crcCode, data,41)
        mHandler.sendEmptyMessageDelayed(CODE_RESUME, TIME_OUT)
        writeData(data)
    }

    /**
     * 开启OTA升级
     */
    private fun sendStartOta() {
        // Thirteen bytes: command, magic, file size little-endian at 5, and whole-file CRC32
        // little-endian at 9.
        val data = ByteArray(1 + 4 + 4+4)
        data[0] = OtaConstants.COMMAND_START_OTA.toByte()
        BytesUtils.copyArray(magicCode, data, 1)
        BytesUtils.setUINT32Little(mOtaFileSize, data, 5)
        BytesUtils.setUINT32Little(mFileCrc32Value, data, 9)
        mHandler.sendEmptyMessageDelayed(CODE_START, TIME_OUT)
        writeData(data)
    }

    /**
     * 发送配置信息/升级文件
     */
    private fun sendConfigReq() {
        val length = ArrayUtil.intToBytesLittle(mOtaFileSize.toInt())
        // 93 bytes: the command, an 88-byte body, and the CRC of that body at 89. Only the body's
        // first 8 bytes are set, with the rest left zero in both arrays, so the CRC matches the
        // body sent.
        val data = ByteArray(1+88+4)
        data[0] = OtaConstants.COMMAND_CONFIG.toByte()
        val crcArray= ByteArray(88)
        BytesUtils.setUINT32Little(88L, data, 1)
        BytesUtils.setUINT32Little(OFFSET, data, 5)
        BytesUtils.setUINT32Little(88L, crcArray,0)
        BytesUtils.setUINT32Little(OFFSET, crcArray, 4)
        val crc= CRC32()
        crc.update(crcArray)
        val crcCode = crc.value
        BytesUtils.setUINT32Little(crcCode, data,89)
        mHandler.sendEmptyMessageDelayed(CODE_CONFIG, TIME_OUT)
        writeData(data)
    }

    /**
     * 预更新
     */
    private fun sendImageApply() {
        val data = ByteArray(1 + 4)
        data[0] = OtaConstants.COMMAND_IMAGE_APPLY.toByte()
        BytesUtils.copyArray(magicCode, data, 1)
        mHandler.sendEmptyMessageDelayed(CODE_APPLY, TIME_OUT)
        writeData(data)
    }

    /**
     * 数据分包发送!
     */
    private fun sendDataPacketReq(packetData: ByteArray, length: Int) {

        // Only length bytes are copied, so a short final chunk is sent without padding.
        val data = ByteArray(1 + length)
        data[0] = OtaConstants.COMMAND_DATA_PACKET.toByte()
        System.arraycopy(packetData, 0, data, 1, length)
        mHandler.sendEmptyMessageDelayed(CODE_DATA, TIME_OUT)
        writeData(data)
    }
    /**
     * 验证分包
     */
    private fun sendSegmentVerifyReq() {
        // Nine bytes: command, magic, then the CRC of the block just sent. The CRC is reset after
        // the write so the next block starts from a fresh value.
        val data = ByteArray(5 + 4)
        data[0] = OtaConstants.COMMAND_SEGMENT_VERIFY.toByte()
        BytesUtils.copyArray(magicCode, data, 1)
        val crcCode = mCrc32!!.value
        BytesUtils.setUINT32Little(crcCode, data, 5)
        mHandler.sendEmptyMessageDelayed(CODE_VERIFY, TIME_OUT)
        writeData(data)
        mCrc32!!.reset()
    }

    /**
     * OTA传输以后，检查结果
     */
    private fun sendGetOtaResultReq() {
        // A single command byte asks the device for the transfer result.
        val data = byteArrayOf(
            OtaConstants.COMMAND_GET_OTA_RESULT.toByte()
        )
        mHandler.sendEmptyMessageDelayed(CODE_RESULT, TIME_OUT)
        writeData(data)
    }



    /**
     * The read thread delivers chunks of transferSize bytes, beginning at startOffset, and pauses
     * until resumeOtaThread wakes it after each acknowledgement.
     */
    private fun prepareSendFile(transferSize:Int) {
        val thread = OtaInputThread(mFilePath!!, transferSize)
        thread.setDataListener(object : OtaInputThread.OnDataListener{
            override fun prepare() {
                mlog(this, "prepare: crc32: " + mCrc32?.value)
                //准备发包
                transmitSize += startOffset
                if (mOtaFileSize > 0) {
                    updateProgress((transmitSize * 100 / mOtaFileSize).toInt())
                }

            }

            override fun onDataAvailable(data:ByteArray, length: Int) {
                mlog(this, "onDataAvailable: length = $length")
                if (mCrc32 == null) {
                    mCrc32 = CRC32()
                }
                // Only length bytes are hashed, matching exactly what sendDataPacketReq sends.
                mCrc32?.update(data, 0, length)
                    mlog(this, "onDataAvailable: crc32: " + mCrc32?.value)
                    sendDataPacketReq(data, length)
                    // transmitSize drives progress and block checks, and startOffset tracks the
                    // file position; both advance by the same chunk length.
                    transmitSize += length
                    startOffset += length
                    mlog(this,"onDataAvailable: transmitSize / totalsize = $transmitSize / $mOtaFileSize")

            }

            override fun onDataFinish(lastBufferFull: Boolean) {
                mlog(this, "onDataFinish: lastBufferFull$lastBufferFull")
                // Once the thread reports the end of the data, the transfer result is requested.
                sendGetOtaResultReq()

            }

        })

          // The skip offset and block size are set before start so reading begins at the
          // device-reported offset.
          thread.setSkipOffset(startOffset, blockSize)
          thread.start()
          mOtaInputThread = thread
    }



    /**
     * 应答报文
     */
    fun parseResponse(data: ByteArray) {
        mlog(this, "parseOtaResponse " +BytesUtils.byte2HexStr(data))
        // Replies count only while upgrading; after a timeout or failure the transfer stays halted.
        if (mOtaState != OtaConstants.OTA_UPGRADING) return
        var status = 0
        // Byte 0 is the reply id and byte 1 the status; a one-byte reply gets status 0.
        val eventId: Int = BytesUtils.getUINT8(data, 0)
        if (data.size>1) {
            status = BytesUtils.getUINT8(data, 1)
        }
        mlog(this, "parseOtaResponse commandId: $eventId status: $status")
        if (eventId == OtaConstants.RESPONSE_CURRENT_VERSION) {
//            获取当前版本
            parseCurrentVersion(status)
        } else if (eventId == OtaConstants.RESPONSE_SET_USER) {
//            设置使用者
            parseSetUserStatus(status)
        } else if (eventId == OtaConstants.RESPONSE_SELECT_SIDE) {
//            点击选择侧
            parseSelectSideStatus(status)
        } else if (eventId == OtaConstants.RESPONSE_RESUME_VERIFY) {
//            恢复升级查询
            parseResumeVerifyStatus(data)
        } else if (eventId == OtaConstants.RESPONSE_START_OTA) {
//            准备升级
            parseStartOtaStatus(data)
        } else if (eventId == OtaConstants.RESPONSE_CONFIG) {
//            开始分包发送数据
            parseConfigStatus(status, data)
        } else if (eventId == OtaConstants.RESPONSE_DATA_PACKET) {
//            每个分包发送后的应答
            parseDataPacketStatus(status)
        } else if (eventId == OtaConstants.RESPONSE_SEGMENT_VERIFY) {
//            验证每次分包的CRC结果
            parseSegmentVerifyStatus(status)
        } else if (eventId == OtaConstants.RESPONSE_GET_OTA_RESULT) {
//            整个更新文件传输完成，检查传输结果
            parseGetOtaResultStatus(status)
        } else if (eventId == OtaConstants.RESPONSE_IMAGE_APPLY) {
//            预更新的应答
            parseImageApplyStatus(status)
        } else {
            mlog(this,  "UNKNOWN Response: " + BytesUtils.byte2HexStr(data))
        }
    }

    /**
     * 恢复验证的应答
     */
    private fun parseResumeVerifyStatus(data: ByteArray) {
        // Bytes 1..4 hold the resume offset, little-endian.
        mHandler.removeMessages(CODE_RESUME)
        startOffset = BytesUtils.getUINT32Little(data,1)
        mlog(this, "startOffset: $startOffset")
        transferSize = SettingsUtils.lastMaxLiteTransferSize
        // A resume needs both a positive device offset and a saved packet size. For example, an
        // offset of 0 or a saved size of 0 falls through to a fresh start.
        if (startOffset>0 &&  transferSize>0) {
            prepareSendFile(transferSize)
        } else {
            // Bytes 5..36 are 32 bytes, which become a 64-character hex string matching the length
            // check in sendResumeVerifyReq.
            val array = data.copyOfRange(5, 37)
            val randomCode = BytesUtils.byte2HexStr(array)
//              保存当前升级文件的随机数
            SettingsUtils.lastRandomCode = randomCode
            sendStartOta()
        }
    }

    /**
     * 获取当前版本的应答
     */
    private fun parseCurrentVersion(status: Int) {
        // The status is not read; the flow moves straight on to side selection.
        mHandler.removeMessages(CODE_VERSION)
        sendSelectSideReq()
    }

    /**
     * 设置使用者的应答
     */
    private fun parseSetUserStatus(status: Int) {
        mHandler.removeMessages(CODE_USER)
        if (status == 1) {
            sendSelectSideReq()
        } else {
            upgradeFail()
        }
    }

    /**
     * 选择侧的应答
     */
    private fun parseSelectSideStatus(status: Int) {
        mHandler.removeMessages(CODE_SIDE)
        if (status == 1) {
            sendResumeVerifyReq()
        } else {
            upgradeFail()
        }
    }

    /**
     * 开启OTA升级的应答
     */
    private fun parseStartOtaStatus(data: ByteArray) {
        mHandler.removeMessages(CODE_START)
        // Bytes 9..10 are read as a little-endian value. Up to 512 selects 256-byte packets, and
        // above that 512, so a value of 600 gives 512.
        val mtu = BytesUtils.getUINT16Little(data, 9)
        if(mtu <=512) {
            transferSize = 256
        } else {
            transferSize = 512
        }
        mlog(this, "parseConfigStatus size: $transferSize")
        // Saved so a later resume can reuse the same packet size.
        SettingsUtils.lastMaxLiteTransferSize = transferSize
        sendConfigReq()

    }
    /**
     * 配置信息的应答，成功后开始发送文件
     */
    private fun parseConfigStatus(status: Int, data: ByteArray) {
        mHandler.removeMessages(CODE_CONFIG)
        // Status 1 means accepted, and streaming starts from startOffset.
        if (status == 1) {
            prepareSendFile(transferSize)
        } else {
            upgradeFail()
        }
    }


    /**
     * 每一包数据的应答
     */
    private fun parseDataPacketStatus(status: Int) {
        mHandler.removeMessages(CODE_DATA)
        // A cancelled upgrade stops at the next acknowledgement instead of waking the read thread.
        if (mUploadStopFlag) {
            //手动断开/取消更新,不必发送数据包
            upgradeFail()
            return
        }
        if (mOtaFileSize > 0) {
            updateProgress((transmitSize * 100 / mOtaFileSize).toInt())
        }
        // transmitSize includes startOffset, so block boundaries fall at absolute file offsets.
        // For example, 65536 triggers a verify, and 65280 resumes the thread for the next chunk.
        if(transmitSize%blockSize ==0L) {
            sendSegmentVerifyReq() //校验分包是否成功
            return
        }
        resumeOtaThread()
    }

    /**
     * 分包校验
     */
    private fun parseSegmentVerifyStatus(status: Int) {
        mHandler.removeMessages(CODE_VERIFY)
        // Status 1 confirms the block's CRC, and reading continues with the next block.
        if (status == 1) {
            resumeOtaThread()
        } else {
            upgradeFail()
        }
    }

    /**
     * 最终结果，校验结果
     */
    private fun parseGetOtaResultStatus(status: Int) {
        mHandler.removeMessages(CODE_RESULT)
        // A good result is followed by the apply request; only the apply reply completes the
        // upgrade.
        if (status == 1) {
            sendImageApply()
        } else {
            upgradeFail()
        }
    }


    /**
     * 预更新的应答
     */
    private fun parseImageApplyStatus(status: Int) {
        mHandler.removeMessages(CODE_APPLY)
        // Status 1 to the apply request is the only path to upgradeSuccess.
        if (status == 1) {
            upgradeSuccess()
        } else {
            upgradeFail()
        }
    }

    private fun onStartUpgrade() {
        otaCallback?.onStartUpgrade()
    }

    private fun updateProgress(progress: Int) {
        mlog(this,"ota updateProgress $progress")
        otaCallback?.onUpdateProgress(progress)
    }

    private fun upgradeFail() {
        mlog(this,"ota upgradeFail")

        // Failure is reported only while upgrading or timed out, so repeated failures in one
        // attempt call back once.
        if(mOtaState==OtaConstants.OTA_EXCEPTION || mOtaState== OtaConstants.OTA_IDLE) return
        // The exception state also makes parseResponse ignore later replies from this attempt.
        updateState(OtaConstants.OTA_EXCEPTION)
       otaCallback?.onUpgradeFail()
    }

     internal fun upgradeTimeout() {
        mlog(this,"ota upgradeTimeout")
        // The upgrade ends here: the other timers go, and a late reply is not taken (parseResponse).
        mHandler.removeCallbacksAndMessages(null)
         updateState(OtaConstants.OTA_TIMEOUT)
        otaCallback?.onUpgradeTimeout()
    }

    private fun upgradeSuccess() {
        mlog(this,"ota upgradeSuccess")
        // The success callback runs before the state returns to idle, so isUpgrading is still true
        // inside it.
        otaCallback?.onUpgradeSuccess()
        updateState(OtaConstants.OTA_IDLE)
    }

    private fun resumeOtaThread() {
        // When stopped, the state goes to idle without a failure callback, and the read thread
        // stays paused.
        if(mUploadStopFlag) {
            updateState(OtaConstants.OTA_IDLE)
            return
        }
        mOtaInputThread?.resumeThread()
    }

}
