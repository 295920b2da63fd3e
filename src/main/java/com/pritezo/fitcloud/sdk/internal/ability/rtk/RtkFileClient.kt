/*
 * Transfers files to the device through the RTK BeeProManager and its local-playback model. Each
 * public operation first waits for a current device and connects to it, then runs an
 * RtkSessionHelper call on playbackClient. The song list and the playback session are cached,
 * guarded by cacheStale and cacheInvalid. Adding or deleting a file marks the list stale, while
 * connector state changes clear both caches through reset(). Construction sets up the SDK and
 * subscribes to connector state until release().
 */
package com.pritezo.fitcloud.sdk.internal.ability.rtk

import android.bluetooth.BluetoothDevice
import com.realsil.sdk.audioconnect.localplayback.LocalPlaybackConfiguration
import com.realsil.sdk.audioconnect.localplayback.LocalPlaybackModelClient
import com.realsil.sdk.audioconnect.localplayback.entity.SongInfo
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.BeeProParams
import com.realsil.sdk.bbpro.BumblebeeCallback
import com.realsil.sdk.bbpro.ConnectionParameters
import com.pritezo.fitcloud.sdk.exception.FcDfuException
import com.pritezo.fitcloud.sdk.internal.FcConnectorImpl
import com.pritezo.fitcloud.sdk.model.file.FcDirSpace
import com.pritezo.wearkit.base.connector.ConnectorState
import com.pritezo.wearkit.base.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class RtkFileClient(private val connector: FcConnectorImpl) : RtkFileOperations {

    companion object {
        private const val TAG = "Fc#RtkFileClient"
    }

    private val beeProManager: BeeProManager
    private val playbackClient: LocalPlaybackModelClient

    /**
     * Last fetched song list; deleteFile reuses it only while cacheStale is false.
     */
    private var songList: List<SongInfo>? = null
    /**
     * Session opened by RtkSessionHelper; addFile2 reuses it only while cacheInvalid is false.
     */
    private var session: RtkSession? = null

    /** 列表是否已过期（如添加/删除文件后）。 */
    private var cacheStale: Boolean = true

    /** 会话是否需要重新打开（如重新连接后）。 */
    private var cacheInvalid: Boolean = true

    // 监听连接状态，在 release() 中释放。
    private val connectorSubscription: Disposable

    init {
        val application = connector.application
        RtkLogger.initialize(application)

        // Manager parameters; this UUID matches the one connect() uses for each connection.
        val beeParams = BeeProParams.Builder()
            .syncDataWhenConnected(true)
            .connectA2dp(true)
            .listenHfp(true)
            .uuid(UUID.fromString("6A24EEAB-4B65-4693-986B-3C26C352264F"))
            .transport(1)
            .build()

        // Registers the playback model with the same manager that connect() later drives.
        beeProManager = BeeProManager.getInstance(application)
        beeProManager.initialize(beeParams)
        LocalPlaybackModelClient.initialize(application)
        playbackClient = LocalPlaybackModelClient.getInstance()
        beeProManager.registerModel(playbackClient)

        // Without an external cache dir, the playback cache path is left unset.
        application.externalCacheDir?.let { dir ->
            LocalPlaybackConfiguration.getInstance().setCacheDirPath(dir.absolutePath)
        }


        // 重新连接时清缓存；断开且无设备时断开 beeProManager 并清缓存。
        connectorSubscription = connector.observerConnectorState()
            .subscribe { connectState ->
                when (connectState) {
                    ConnectorState.CONNECTED -> reset()
                    // The RTK link is torn down only when the connector has no device left; other
                    // disconnects keep it.
                    ConnectorState.DISCONNECTED -> if (this@RtkFileClient.connector.connector.device == null) {
                        beeProManager.disconnect()
                        reset()
                    }
                    else -> {}
                }
            }
    }

    /**
     * Drops both caches so the next use refetches; called on connector state changes and from
     * release().
     */
    private fun reset() {
        songList = null
        session = null
        cacheStale = true
        cacheInvalid = true
    }

    /**
     * Returns the cached session while it is valid, otherwise opens a new one. The result is
     * cached only on success, so a failed open leaves cacheInvalid true.
     */
    private fun getOrFetchSession(): Single<RtkSession> {
        val cached = session
        if (cached != null && !cacheInvalid) {
            return Single.just(cached)
        }
        return RtkSessionHelper.openSession(playbackClient)
            .doOnSuccess {
                session = it
                cacheInvalid = false
            }
    }

    /**
     * Always queries the device and refreshes the cache. requestFiles calls it directly;
     * deleteFile reaches it through loadSongsOrFetch.
     */
    private fun requestSongList(): Single<List<SongInfo>> {
        return RtkSessionHelper.requestSongs(playbackClient)
            .doOnSuccess {
                songList = it
                cacheStale = false
            }
    }

    private fun loadSongsOrFetch(): Single<List<SongInfo>> {
        val cached = songList
        if (cached != null && !cacheStale) {
            return Single.just(cached)
        }
        return requestSongList()
    }

    /** 连接到设备 */
    private fun connect(device: BluetoothDevice): Completable {
        // Completes on the first state change to one of the listed codes. Fails on 260, on a lost
        // service connection, or on a nonzero startConnect result.
        return Completable.create { emitter ->
            val callback = object : BumblebeeCallback() {
                override fun onServiceConnectionStateChanged(isConnected: Boolean) {
                    super.onServiceConnectionStateChanged(isConnected)
                    Timber.tag(TAG).i("onServiceConnectionStateChanged:%b", isConnected)
                    if (!isConnected) {
                        emitter.tryOnError(IllegalStateException())
                    }
                }

                override fun onStateChanged(state: Int) {
                    super.onStateChanged(state)
                    Timber.tag(TAG).i("onStateChanged:%d", state)
                    when (state) {
                        513,
                        263,
                        264,
                        265 -> emitter.onComplete()
                        260 -> emitter.tryOnError(IllegalStateException())
                    }
                }
            }
            // The callback is added before startConnect so that no early state change is missed.
            // setCancellable removes it once the Completable ends or is disposed.
            beeProManager.addManagerCallback(callback)
            emitter.setCancellable { beeProManager.removeManagerCallback(callback) }
            val connectionParameters = ConnectionParameters.Builder(device)
                .freshUuid(true)
                .uuid(UUID.fromString("6A24EEAB-4B65-4693-986B-3C26C352264F"))
                .transport(0)
                .build()
            val result = beeProManager.startConnect(connectionParameters)
            Timber.tag(TAG).w("startConnect result beeError:%d", result)
            if (result != 0) {
                emitter.tryOnError(IllegalStateException())
            }
        }
    }

    /**
     * Emits the current device at once via startWithItem, otherwise waits up to 30 s for one to
     * appear. It then connects with a 60 s limit, and this runs again on every operation.
     */
    private fun ensureConnected2(): Completable {
        return connector.deviceFeature.observeDevice()
            .startWithItem(Optional(connector.deviceFeature.currentDevice()))
            .filter { it.value != null }
            .firstOrError()
            .timeout(30, TimeUnit.SECONDS)
            .flatMapCompletable { optional ->
                connect(optional.value!!).timeout(60, TimeUnit.SECONDS)
            }
    }

    // ---------- RtkFileOperations 实现 ----------

    /** 列出设备上已有文件名。 */
    override fun requestFiles(): Single<List<String>> {
        RtkLogger.setDebug(TAG, true)
        return ensureConnected2()
            .andThen(requestSongList())
            .map { songs -> songs.map { it.songName.dropLast(1) } }
    }

    /** 读取设备剩余空间（字节）。 */
    override fun requestDirSpace(): Single<FcDirSpace> {
        RtkLogger.setDebug(TAG, true)
        return ensureConnected2()
            .andThen(RtkSessionHelper.requestDirSpace(playbackClient))
    }

    /** 写入一个文件。 */
    override fun addFile2(file: File): Observable<Int> {
        RtkLogger.setDebug(TAG, false)
        // Steps run in order: connect, compare free space with file.length(), then get a session
        // and stream progress from the helper.
        return ensureConnected2()
            .andThen(
                RtkSessionHelper.requestDirSpace(playbackClient)
                    .doOnSuccess { dirSpace ->
                        if (dirSpace.free < file.length()) {
                            throw FcDfuException.file(6)  //存储空间不足
                        }
                    }
                    .ignoreElement()
            )
            .andThen(Single.defer { getOrFetchSession() })
            .flatMapObservable { s -> RtkSessionHelper.addFile(playbackClient, s, file) }
            .doOnComplete { cacheStale = true }
    }

    /** 按名称（与去掉末位字符的歌曲名比较）删除一个文件。 */
    override fun deleteFile(name: String): Completable {
        RtkLogger.setDebug(TAG, true)
        return ensureConnected2()
            .andThen(Single.defer { loadSongsOrFetch() })
            .flatMapCompletable { songs ->
                val song = songs.firstOrNull { it.songName.dropLast(1) == name }
                    ?: throw FcDfuException.file(3) //文件异常
                RtkSessionHelper.deleteSong(playbackClient, song)
            }
            .doOnComplete { cacheStale = true }
    }

    override fun release() {
        // Clears the caches, stops listening to connector state, then disconnects the manager.
        reset()
        connectorSubscription.dispose()
        beeProManager.disconnect()
    }
}
