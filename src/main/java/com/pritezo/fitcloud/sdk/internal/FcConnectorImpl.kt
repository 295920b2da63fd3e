/*
 * Wraps a generic BLE connector for one device and adds the steps the device needs before it
 * counts as connected: authentication, SDK-function setup, user info, config and optional time
 * sync. The constructor builds the BaseConnector and the feature objects, and the init block
 * registers the pre-connected operations, auth first. Incoming packets go from the connections
 * made by ConnectionFactory into protocolPacketSubject. ConnectorOperationHelper parses them and
 * republishes them as FcMessageInfo on messageInfoSubject. Outgoing work goes through
 * runOperation, which fails while no connection exists or while the OTA flag is set. release()
 * undoes the constructor's registrations and subscriptions.
 */
package com.pritezo.fitcloud.sdk.internal

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Environment
import android.service.notification.NotificationListenerService
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleDevice
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.polidea.rxandroidble3.exceptions.BleException
import com.pritezo.fitcloud.sdk.connector.FcDisconnectedReason
import com.pritezo.fitcloud.sdk.exception.FcAuthException
import com.pritezo.fitcloud.sdk.exception.FcDeviceBusyException
import com.pritezo.fitcloud.sdk.internal.ability.base.AbilityBaseRequest
import com.pritezo.fitcloud.sdk.internal.ability.base.AbilityBaseSync
import com.pritezo.fitcloud.sdk.internal.ability.base.BatteryAbility
import com.pritezo.fitcloud.sdk.internal.ability.base.FcRemindAbilityImpl
import com.pritezo.fitcloud.sdk.internal.ability.config.ConfigAbility
import com.pritezo.fitcloud.sdk.internal.ability.data.DataAbility
import com.pritezo.fitcloud.sdk.internal.adapter.FcNoResponseOperation
import com.pritezo.fitcloud.sdk.internal.adapter.FcProtocolOperation
import com.pritezo.fitcloud.sdk.internal.connection.ConnectionFactory
import com.pritezo.fitcloud.sdk.internal.connection.FcConnection
import com.pritezo.fitcloud.sdk.internal.operation.FcOperation
import com.pritezo.fitcloud.sdk.internal.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.FcConnector
import com.pritezo.fitcloud.sdk.v2.FcSDK
import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager
import com.pritezo.fitcloud.sdk.v2.features.AudioDevice
import com.pritezo.fitcloud.sdk.v2.features.ConfigFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.ConnectorOperationHelper
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures
import com.pritezo.fitcloud.sdk.v2.features.FcConfigFeature
import com.pritezo.fitcloud.sdk.v2.features.FcDataFeature
import com.pritezo.fitcloud.sdk.v2.features.FcLogFeature
import com.pritezo.fitcloud.sdk.v2.features.FcMessageFeature
import com.pritezo.fitcloud.sdk.v2.features.FcNaviFeature
import com.pritezo.fitcloud.sdk.v2.features.FcOpusFeature
import com.pritezo.fitcloud.sdk.v2.features.FcProductionFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSensorGameFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSettingsFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSpecialFeature
import com.pritezo.fitcloud.sdk.v2.features.HidDeviceBinder
import com.pritezo.fitcloud.sdk.v2.features.LogFileFeature
import com.pritezo.fitcloud.sdk.v2.features.MessageFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.NaviFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.ProductionFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.SensorGameFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.SettingsFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.SpecialFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.SyncDataFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.AutoLanguageFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.GpsHotStartFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.MediaControlFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.TelephonyControlFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.aliagent.AliAgentFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.wechatpay.WeChatPayFeature
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo
import com.pritezo.fitcloud.sdk.v2.operation.AuthOperation
import com.pritezo.fitcloud.sdk.v2.operation.TimeSyncOperation
import com.pritezo.fitcloud.sdk.v2.operation.UserInfoOperation
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolPackets
import com.pritezo.wearkit.base.BluetoothHelper
import com.pritezo.wearkit.base.ProcessLifecycleObserver
import com.pritezo.wearkit.base.connector.AuthMode
import com.pritezo.wearkit.base.connector.AutoReconnectMode
import com.pritezo.wearkit.base.connector.BaseConnector
import com.pritezo.wearkit.base.connector.ConnectorError
import com.pritezo.wearkit.base.connector.ConnectorState
import com.pritezo.wearkit.base.connector.DisconnectedReason
import com.pritezo.wearkit.base.rx.CompletableRetryDelay
import com.pritezo.wearkit.base.rx.CompletableRetryStrategy
import com.pritezo.wearkit.base.rx.ObservableRetryDelay
import com.pritezo.wearkit.base.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.PublishSubject
import org.reactivestreams.Publisher
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Owns a single BaseConnector and every feature object built on it. Most feature objects receive
 * this instance and call back into runOperation, the subjects and the getters below.
 */
@SuppressLint("MissingPermission")
internal class FcConnectorImpl(
    private val application: Application,
    rxBleClient: RxBleClient,
    processLifecycleObserver: ProcessLifecycleObserver,
    private val bluetoothHelper: BluetoothHelper,
    builtInFeatures: FcBuiltInFeatures?,
    testStrictMode: Boolean,
    testDeviceNameRegex: String?
) : FcConnector {

    companion object {
        const val LOG_TAG = "Fc#Connector"
        /**
         * Passed to ConnectionFactory together with the scheduler and the packet subject, so every
         * connection it creates uses this size.
         */
        const val PACKET_SIZE = 188
        /**
         * The custom types travel inside DisconnectedReason.ActiveDisconnect and are mapped back
         * in getDisconnectedReason. CUSTOM_TYPE_DFU gives DISCONNECT_DFU, and any other value
         * gives DISCONNECT_TEMPORARY.
         */
        const val CUSTOM_TYPE_NONE = 0
        const val CUSTOM_TYPE_DFU = 1
    }

    /**
     * Shared with connectionFactory, which publishes each connection's incoming packets here.
     * Readers should use observeProtocolPackets so that they receive packets on the connector
     * scheduler.
     */
    internal val protocolPacketSubject = PublishSubject.create<FcProtocolPacket>()
    /**
     * Fed both by protocolSubscription and by dispatchMessage. As a PublishSubject it does not
     * replay, so a subscriber sees only the messages emitted after it subscribes.
     */
    private val messageInfoSubject = PublishSubject.create<FcMessageInfo>()
    /**
     * Used for packet delivery and by the connection factory, and released in release().
     */
    private val scheduler = SchedulerProvider.scheduler()
    private val connectionFactory =
        ConnectionFactory(scheduler, PACKET_SIZE, protocolPacketSubject)
    /**
     * The service, write and notify UUIDs come from FcSDK.UUID_CONFIG when the field there is
     * non-blank; otherwise parseUuid falls back to the literal default. parseUuid uses no instance
     * state, so calling it during property initialisation is fine.
     */
    private val connector = BaseConnector.BleBuilder(
        application,
        rxBleClient,
        processLifecycleObserver,
        bluetoothHelper,
        connectionFactory
    )
        .setMainServiceUUID(parseUuid(FcSDK.UUID_CONFIG?.service, "000001ff-3c17-d293-8e48-14fe2e4da212"))
        .setMainCharacteristicUUID(
            parseUuid(FcSDK.UUID_CONFIG?.write, "0000ff02-0000-1000-8000-00805f9b34fb"),
            parseUuid(FcSDK.UUID_CONFIG?.notify, "0000ff03-0000-1000-8000-00805f9b34fb")
        )
        .setTestStrictMode(testStrictMode)
        .setTestDeviceNameRegex(testDeviceNameRegex)
        .setTagPrefix("Fc#")
        .build()

    /**
     * The file name depends on FcSDK.WEARKIT_COMPAT, so toggling that flag reads a different file
     * and stored values do not carry over. The same preferences object is shared by
     * configFeatureImpl, authOperation, the GPS hot start feature and deviceFeature.
     */
    private val preferences: SharedPreferences =
        application.getSharedPreferences(
            if (FcSDK.WEARKIT_COMPAT) "sp_wk_fc_sdk" else "fc_internal_storage",
            Context.MODE_PRIVATE
        )

    /**
     * Without builtInFeatures the cache flags default to 0.
     */
    private val configFeatureImpl =
        ConfigFeatureImpl(this, preferences, builtInFeatures?.cacheFlags ?: 0)
    private val abilityBaseFeature =
        BatteryAbility(this, configFeatureImpl)
    private val abilityBaseNotify =
        FcRemindAbilityImpl(this, configFeatureImpl)
    private val abilityBaseRequest =
        AbilityBaseRequest(this, configFeatureImpl)
    private val abilityBaseSync =
        AbilityBaseSync(this, configFeatureImpl)
    private val configAbility =
        ConfigAbility(configFeatureImpl)
    private val dataAbility =
        DataAbility(this)
    /**
     * Null unless a gpsHotStartProvider was supplied; settingsFeatureImpl receives it either way,
     * null included.
     */
    private val gpsHotStartFeature =
        builtInFeatures?.gpsHotStartProvider?.let { GpsHotStartFeature(application, this, preferences, it) }
    private val deviceFeature =
        AudioDevice(
            this,
            configFeatureImpl,
            application,
            bluetoothHelper.bluetoothAdapter,
            preferences
        )
    private val bleFeature =
        HidDeviceBinder(this, application, bluetoothHelper.bluetoothAdapter)
    private val settingsFeatureImpl =
        SettingsFeatureImpl(this, configFeatureImpl, gpsHotStartFeature)
    /**
     * These lazies use LazyThreadSafetyMode.NONE, so each one is built on first access with no
     * locking, and a first access from two threads at once could build it twice.
     */
    private val messageFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { MessageFeatureImpl(this, configFeatureImpl) }
    private val dataFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { SyncDataFeature(this, configFeatureImpl, processLifecycleObserver, builtInFeatures?.autoSetTime ?: true) }
    private val specialFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { SpecialFeatureImpl(this, configFeatureImpl) }
    /**
     * Building the production feature forces the data feature into existence, because it takes
     * dataFeatureLazy.value.
     */
    private val productionFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { ProductionFeatureImpl(this, configFeatureImpl, dataFeatureLazy.value) }
    /**
     * Assigned only in init, when a non-empty sensorGameApiKey is configured. As with any lateinit
     * property, reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var sensorGameFeatureImpl: SensorGameFeatureImpl
    private val naviFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { NaviFeatureImpl(this) }

    /**
     * Reads from and writes to preferences. Its update method returns whether the mode, token or
     * user id changed, and connect uses that result to decide whether a new pre-connected pass is
     * needed.
     */
    private val authOperation = AuthOperation(preferences)
    private val userInfoOperation = UserInfoOperation()
    private val operationHelper = ConnectorOperationHelper(this)

    /**
     * Holds the pending push of changed user info to an existing connection. It is disposed and
     * replaced on each connect that changes user info, and disposed in close.
     */
    private var userInfoDisposable: Disposable? = null

    /**
     * Each of these stays null unless the matching flag in builtInFeatures is set, which is why
     * release and the delegating methods reach them with ?. calls.
     */
    private var autoLanguageFeature: AutoLanguageFeature? = null
    private var mediaControlFeature: MediaControlFeature? = null
    private var telephonyControlFeature: TelephonyControlFeature? = null
    private var aliAgentFeature: AliAgentFeature? = null
    private var wechatPayFeature: WeChatPayFeature? = null
    private var timeSetReceiver: BroadcastReceiver? = null

    /**
     * Subscribed during property initialisation, before the init block runs, so packets are parsed
     * from the moment any connection exists. The error handler is empty because the try/catch
     * inside the consumer already keeps parse failures from reaching it.
     */
    private val protocolSubscription: Disposable = observeProtocolPackets().subscribe({
        // A packet that fails to parse is logged and skipped, so it cannot end this subscription.
        try {
            // parseMessage returns null for packets that are not messages; only non-null results
            // reach messageInfoSubject.
            operationHelper.parseMessage(it)?.let { msg ->
                messageInfoSubject.onNext(msg)
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "parseMessage error")
        }
    }, { t ->
        // Intentionally empty
    })

    /**
     * Volatile so that a write from setIsOtaIng is seen by runOperation on whichever thread calls
     * it.
     */
    @Volatile
    private var otaRunning = false

    init {
        // With no builtInFeatures none of the optional features are built; the pre-connected
        // operations below are still registered.
        if (builtInFeatures != null) {
            if (builtInFeatures.autoSetLanguage) {
                autoLanguageFeature = AutoLanguageFeature(application, this, settingsFeatureImpl)
            }
            // Either flag builds the media control feature, and doing so forces messageFeatureLazy
            // to be created now instead of on first use.
            if (builtInFeatures.mediaControl || builtInFeatures.musicControl) {
                mediaControlFeature = MediaControlFeature(
                    application,
                    this,
                    messageFeatureLazy.value,
                    builtInFeatures.mediaControl,
                    builtInFeatures.musicControl
                )
            }
            if (builtInFeatures.telephonyControl) {
                telephonyControlFeature =
                    TelephonyControlFeature(application, this)
            }
            if (!builtInFeatures.sensorGameApiKey.isNullOrEmpty()) {
                sensorGameFeatureImpl = SensorGameFeatureImpl(
                    application,
                    builtInFeatures.sensorGameApiKey,
                    settingsFeatureImpl
                )
            }
            if (builtInFeatures.aliAgent) {
                aliAgentFeature = AliAgentFeature(application, this, configFeatureImpl)
            }
            if (builtInFeatures.wechatPay) {
                wechatPayFeature = WeChatPayFeature(application, this, configFeatureImpl)
            }
        }

        // One strategy instance is shared, but each PreConnectedCallback subscription calls
        // create() and so gets its own retry function.
        val authRetryStrategy = AuthRetryStrategy()
        // Auth is registered before every other pre-connected operation.
        connector.registerPreConnectedOperation(
            PreConnectedCallback(
                authOperation,
                authRetryStrategy
            )
        )

        // In either production test mode only auth and config are registered, so no SDK-function
        // packet, user info or time sync is sent during connection.
        if (!FcSDK.ECG_PRODUCTION_TEST && !FcSDK.UPGRADE_PRODUCTION_TEST) {
            // Sent as a no-response operation, so it completes without waiting for a reply from
            // the device.
            connector.registerPreConnectedOperation(
                PreConnectedCallback(
                    FcNoResponseOperation(
                        ProtocolPackets.setSdkFunction()
                    ),
                    authRetryStrategy
                )
            )
            connector.registerPreConnectedOperation(
                PreConnectedCallback(
                    userInfoOperation,
                    authRetryStrategy
                )
            )
            connector.registerPreConnectedOperation(
                PreConnectedCallback(
                    configFeatureImpl,
                    authRetryStrategy
                )
            )

            // Time sync runs when builtInFeatures is absent or autoSetTime is true. It is
            // registered without a retry strategy, so a failure here is not retried by this
            // wrapper.
            if (builtInFeatures == null || builtInFeatures.autoSetTime) {
                connector.registerPreConnectedOperation(
                    PreConnectedCallback(
                        TimeSyncOperation()
                    )
                )
                // A change to the system clock, date or time zone triggers a fresh
                // TimeSyncOperation. Errors are swallowed by onErrorComplete, including the one
                // runOperation returns while disconnected, so a change with no device connected
                // simply does nothing.
                timeSetReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        runOperation(TimeSyncOperation()).ignoreElements()
                            .onErrorComplete().subscribe()
                    }
                }
                val filter = IntentFilter(Intent.ACTION_TIME_CHANGED)
                filter.addAction(Intent.ACTION_DATE_CHANGED)
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
                // Registered only in this branch, which is why release checks timeSetReceiver for
                // null before unregistering it.
                application.registerReceiver(timeSetReceiver!!, filter)
            }
        } else {
            connector.registerPreConnectedOperation(
                PreConnectedCallback(
                    configFeatureImpl,
                    authRetryStrategy
                )
            )
        }
    }

    /**
     * Lets other code add its own pre-connected step to the same connector, after the ones
     * registered in init.
     */
    override fun registerPreConnectedOperation(operation: BaseConnector.PreConnectedOperation<in FcConnection>) {
        connector.registerPreConnectedOperation(operation)
    }

    /**
     * Closes the connection first, then unregisters the receiver, releases features and the
     * scheduler, disposes subscriptions, and releases the base connector last.
     */
    @Throws(IOException::class)
    fun release() {
        close()
        if (timeSetReceiver != null) {
            application.unregisterReceiver(timeSetReceiver)
        }
        bleFeature.release()
        deviceFeature.release()
        scheduler.release()
        protocolSubscription.dispose()
        settingsFeatureImpl.messageDisposable.dispose()
        autoLanguageFeature?.release()
        mediaControlFeature?.release()
        telephonyControlFeature?.release()
        aliAgentFeature?.release()
        wechatPayFeature?.release()
        gpsHotStartFeature?.disposable?.dispose()
        configFeatureImpl.release()
        connector.release()
    }

    /**
     * Adapts an FcProtocolOperation into a pre-connected step. The operation's items are
     * discarded, so only its completion or error matters to the connector.
     */
    class PreConnectedCallback(
        private val operation: FcProtocolOperation<*>,
        private val retryStrategy: CompletableRetryStrategy? = null
    ) : BaseConnector.PreConnectedOperation<FcConnection> {
        override fun execute(
            connector: BaseConnector<out FcConnection>,
            connection: FcConnection
        ): Completable {
            var completable = connection.operation(operation).ignoreElements()
            if (retryStrategy != null) {
                // With AuthRetryStrategy the error stream goes to CompletableRetryDelay, built
                // with a count of 3, a delay of 3000 ms and a predicate that is false for
                // FcAuthException. Auth rejections are therefore treated differently from other
                // failures.
                completable = completable.retryWhen(retryStrategy.create())
            }
            return completable
        }
    }

    /**
     * Follows the same flow as applyAuthAndUserInfo. The boolean selects AuthMode.BIND when true
     * and LOGIN when false, and the token is always null.
     */
    override fun connect(
        device: RxBleDevice,
        userId: String,
        bindOrLogin: Boolean,
        sex: Boolean,
        age: Int,
        height: Float,
        weight: Float
    ) {
        Timber.tag(LOG_TAG).i(
            "connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f",
            device.macAddress, userId, bindOrLogin, sex, age, height, weight
        )
        // In UPGRADE_PRODUCTION_TEST mode the result is forced to false, so no new pre-connected
        // pass is started even when the stored auth changed.
        val authChanged = authOperation.update(
            if (bindOrLogin) AuthMode.BIND else AuthMode.LOGIN,
            null,
            userId
        ) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(LOG_TAG).i("authChanged:%b", authChanged)
        // New credentials on an already pre-connected link take effect only after the
        // pre-connected steps run again. Below PRE_CONNECTED the coming connect runs them anyway.
        if (authChanged && connector.state >= ConnectorState.PRE_CONNECTED) {
            connector.newPreConnectedSignal()
        }
        val userInfoChanged = userInfoOperation.update(
            sex,
            age,
            height,
            weight
        ) && !FcSDK.UPGRADE_PRODUCTION_TEST
        val state = connector.state
        Timber.tag(LOG_TAG).i("userInfoChanged:%b state:%s", userInfoChanged, state)
        // Same pipeline as in applyAuthAndUserInfo: wait for CONNECTED, then push the new user
        // info.
        if (userInfoChanged && state >= ConnectorState.PRE_CONNECTED) {
            userInfoDisposable?.dispose()
            userInfoDisposable = connector.observeState()
                .startWithItem(state)
                .filter { s -> if (s >= ConnectorState.PRE_CONNECTED) s == ConnectorState.CONNECTED else throw IllegalStateException() }
                .firstOrError()
                .timeout(30L, TimeUnit.SECONDS)
                .flatMapCompletable(UserInfoSyncFunction(this))
                .doOnSubscribe(UserInfoStartLogger)
                .doOnDispose(UserInfoCancelLogger)
                .subscribe(UserInfoSuccessLogger, UserInfoErrorLogger)
        }
        // Called after both updates, so the operations registered on the connector already hold
        // the new values when it connects.
        connector.connect(device)
    }

    /**
     * Same flow as the RxBleDevice overload, but it takes a platform BluetoothDevice and logs
     * device.address.
     */
    override fun connect(device: BluetoothDevice, userId: String, bindOrLogin: Boolean, sex: Boolean, age: Int, height: Float, weight: Float) {
        Timber.tag(LOG_TAG).i(
            "connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f",
            device.address, userId, bindOrLogin, sex, age, height, weight
        )
        val authChanged = authOperation.update(
            if (bindOrLogin) AuthMode.BIND else AuthMode.LOGIN,
            null,
            userId
        ) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(LOG_TAG).i("authChanged:%b", authChanged)
        if (authChanged && connector.state >= ConnectorState.PRE_CONNECTED) {
            connector.newPreConnectedSignal()
        }
        val userInfoChanged = userInfoOperation.update(
            sex,
            age,
            height,
            weight
        ) && !FcSDK.UPGRADE_PRODUCTION_TEST
        val state = connector.state
        Timber.tag(LOG_TAG).i("userInfoChanged:%b state:%s", userInfoChanged, state)
        if (userInfoChanged && state >= ConnectorState.PRE_CONNECTED) {
            userInfoDisposable?.dispose()
            userInfoDisposable = connector.observeState()
                .startWithItem(state)
                .filter { s -> if (s >= ConnectorState.PRE_CONNECTED) s == ConnectorState.CONNECTED else throw IllegalStateException() }
                .firstOrError()
                .timeout(30L, TimeUnit.SECONDS)
                .flatMapCompletable(UserInfoSyncFunction(this))
                .doOnSubscribe(UserInfoStartLogger)
                .doOnDispose(UserInfoCancelLogger)
                .subscribe(UserInfoSuccessLogger, UserInfoErrorLogger)
        }
        connector.connect(device)
    }

    /**
     * The only overload that takes an explicit AuthMode and token. It delegates to
     * applyAuthAndUserInfo and connects by address inside its block.
     */
    override fun connect(
        address: String,
        authMode: AuthMode,
        token: String?,
        userId: String,
        sex: Boolean,
        age: Int,
        height: Float,
        weight: Float
    ) {
        Timber.tag(LOG_TAG).i(
            "connect address:%s userId:%s mode:%s sex:%b age:%d height:%f weight:%f",
            address, userId, authMode, sex, age, height, weight
        )
        applyAuthAndUserInfo(authMode, token, userId, sex, age, height, weight) {
            connector.connect(address)
        }
    }

    /**
     * Same flow as the boolean overloads above, connecting by MAC address string.
     */
    override fun connect(
        address: String,
        userId: String,
        bindOrLogin: Boolean,
        sex: Boolean,
        age: Int,
        height: Float,
        weight: Float
    ) {
        Timber.tag(LOG_TAG).i("connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f", address, userId, bindOrLogin, sex, age, height, weight)
        val authChanged = authOperation.update(
            if (bindOrLogin) AuthMode.BIND else AuthMode.LOGIN,
            null,
            userId
        ) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(LOG_TAG).i("authChanged:%b", authChanged)
        if (authChanged && connector.state >= ConnectorState.PRE_CONNECTED) {
            connector.newPreConnectedSignal()
        }
        val userInfoChanged = userInfoOperation.update(
            sex,
            age,
            height,
            weight
        ) && !FcSDK.UPGRADE_PRODUCTION_TEST
        val state = connector.state
        Timber.tag(LOG_TAG).i("userInfoChanged:%b state:%s", userInfoChanged, state)
        if (userInfoChanged && state >= ConnectorState.PRE_CONNECTED) {
            userInfoDisposable?.dispose()
            userInfoDisposable = connector.observeState()
                .startWithItem(state)
                .filter { s ->
                    if (s >= ConnectorState.PRE_CONNECTED) s == ConnectorState.CONNECTED else throw IllegalStateException()
                }
                .firstOrError()
                .timeout(30L, TimeUnit.SECONDS)
                .flatMapCompletable(UserInfoSyncFunction(this))
                .doOnSubscribe(UserInfoStartLogger)
                .doOnDispose(UserInfoCancelLogger)
                .subscribe(UserInfoSuccessLogger, UserInfoErrorLogger)
        }
        connector.connect(address)
    }

    /**
     * Updates the auth and user info, restarting the pre-connected flow or re-applying the user info
     * on an established connection when they changed, then runs [block].
     */
    private inline fun applyAuthAndUserInfo(
        mode: AuthMode,
        token: String?,
        userId: String,
        sex: Boolean,
        age: Int,
        height: Float,
        weight: Float,
        block: () -> Unit
    ) {
        // Unlike the boolean overloads, this passes the caller's token through to authOperation.
        val authChanged = authOperation.update(mode, token, userId) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(LOG_TAG).i("authChanged:%b", authChanged)
        if (authChanged && connector.state >= ConnectorState.PRE_CONNECTED) {
            connector.newPreConnectedSignal()
        }
        val userInfoChanged = userInfoOperation.update(sex, age, height, weight) && !FcSDK.UPGRADE_PRODUCTION_TEST
        val state = connector.state
        Timber.tag(LOG_TAG).i("userInfoChanged:%b state:%s", userInfoChanged, state)
        if (userInfoChanged && state >= ConnectorState.PRE_CONNECTED) {
            userInfoDisposable?.dispose()
            // The current state is emitted first, and the filter waits for CONNECTED. If the state
            // falls below PRE_CONNECTED before CONNECTED arrives, the filter throws
            // IllegalStateException, and staying short of CONNECTED for 30 s raises a timeout. For
            // example, a call made while CONNECTED syncs at once, while a call made while
            // PRE_CONNECTED waits for the transition. Both kinds of error end at
            // UserInfoErrorLogger.
            userInfoDisposable = connector.observeState()
                .startWithItem(state)
                .filter { s -> if (s >= ConnectorState.PRE_CONNECTED) s == ConnectorState.CONNECTED else throw IllegalStateException() }
                .firstOrError()
                .timeout(30L, TimeUnit.SECONDS)
                .flatMapCompletable(UserInfoSyncFunction(this))
                .doOnSubscribe(UserInfoStartLogger)
                .doOnDispose(UserInfoCancelLogger)
                .subscribe(UserInfoSuccessLogger, UserInfoErrorLogger)
        }
        // Runs last, so the connect inside block sees the updated auth and user info.
        block()
    }

    @Throws(IOException::class)
    override fun close() {
        // The connector is closed before the pending user-info push is disposed. Any error that
        // push hits in between goes only to the error logger.
        connector.close()
        userInfoDisposable?.dispose()
    }

    override fun disconnect() {
        // Differs from disconnectForDfu in the boolean flag and in the custom type. That type is
        // what lets getDisconnectedReason tell a plain disconnect from a DFU one.
        connector.disconnect(DisconnectedReason.ActiveDisconnect(true, CUSTOM_TYPE_NONE))
    }

    internal fun disconnectForDfu() {
        connector.disconnect(DisconnectedReason.ActiveDisconnect(false, CUSTOM_TYPE_DFU))
    }

    /**
     * Without downloadDir this uses the app-specific external Downloads directory. Android's
     * getExternalFilesDir can return null when that storage is unavailable, in which case null is
     * passed on.
     */
    override fun newDfuManager(forceUseV1: Boolean, downloadDir: File?): FcDfuManager {
        return FcDfuManager(
            application,
            bluetoothHelper,
            this,
            forceUseV1,
            downloadDir
                ?: application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        )
    }

    fun <T> runOperation(operation: FcOperation<T>): Observable<T> {
        // Three outcomes: no connection gives the connector's disconnect exception, a connection
        // during OTA gives FcDeviceBusyException with REASON_OTA, and otherwise the connection
        // runs the operation. The OTA check applies only when a connection exists.
        return connector.connection?.let {
            if (otaRunning) {
                Observable.error<T>(FcDeviceBusyException(FcDeviceBusyException.REASON_OTA))
            } else {
                it.operation(operation)
            }
        } ?: Observable.error(connector.bleDisconnectException())
    }

    override fun bleDisconnectException(): BleException = connector.bleDisconnectException()

    internal fun getApplication(): Application = application

    override val device: BluetoothDevice
        get() = connector.device

    internal val connection: FcConnection?
        get() = connector.connection

    override val connectorState
        get() = connector.state

    override fun observerConnectorState(): Observable<ConnectorState> =
        connector.observeState()

    override fun observerConnectorError(): Observable<ConnectorError> =
        connector.observeError()

    override fun getDisconnectedReason(): FcDisconnectedReason {
        // Maps the connector's disconnect reason onto the public FcDisconnectedReason values. Any
        // reason not matched here, including an interruption whose cause is not an
        // FcAuthException, becomes ERROR_UNKNOWN.
        return when (val reason = connector.disconnectedReason) {
            DisconnectedReason.InitState -> FcDisconnectedReason.INIT_STATE
            DisconnectedReason.BtDisabled -> FcDisconnectedReason.BT_DISABLED
            DisconnectedReason.ActiveClose -> FcDisconnectedReason.ACTIVE_CLOSE
            is DisconnectedReason.ActiveDisconnect -> when (reason.customType) {
                CUSTOM_TYPE_DFU -> FcDisconnectedReason.DISCONNECT_DFU
                else -> FcDisconnectedReason.DISCONNECT_TEMPORARY
            }
            is DisconnectedReason.Interrupted -> {
                when (reason.cause) {
                    is FcAuthException -> {
                        // An FcAuthException with reason 1 maps to AUTH_LOGIN_FAILED, and any
                        // other reason maps to AUTH_BIND_FAILED.
                        if ((reason.cause as FcAuthException).reason == 1) {
                            FcDisconnectedReason.AUTH_LOGIN_FAILED
                        } else {
                            FcDisconnectedReason.AUTH_BIND_FAILED
                        }
                    }
                    else -> FcDisconnectedReason.ERROR_UNKNOWN
                }
            }
            else -> FcDisconnectedReason.ERROR_UNKNOWN
        }
    }

    override val nextRetryTime
        get() = connector.nextRetryTime

    override fun setAutoReconnectMode(mode: AutoReconnectMode) {
        connector.setAutoReconnectMode(mode)
    }

    override fun setAutoReconnectInterval(interval: Int) {
        connector.setAutoReconnectInterval(interval)
    }

    override fun getConnectionId(): Int {
        // Returns 0 when there is no connection, and otherwise the current connection object's
        // hashCode.
        return connector.connection?.hashCode() ?: 0
    }

    override val isOtaIng: Boolean
        get() = otaRunning

    override val deviceToken: String?
        get() = authOperation.deviceToken

    override val isBindOrLogin: Boolean
        get() = authOperation.bindOrLogin

    override fun configFeature(): FcConfigFeature = configFeatureImpl

    /**
     * Builds a new LogFileFeature on every call, unlike the data, message and similar features,
     * which are cached.
     */
    override fun logFeature(): FcLogFeature = LogFileFeature(this)

    override fun createBond(): Single<Optional<BluetoothDevice>> = deviceFeature.createBond()

    override fun removeBond(): Single<Optional<BluetoothDevice>> = deviceFeature.removeBond()

    override fun observeDeviceCanBond(): Observable<Optional<BluetoothDevice>> = deviceFeature.observeDeviceCanBond()

    override fun mediaControlExitSilentMode() {
        mediaControlFeature?.exitSilentMode()
    }

    override fun telephonyControlPhoneStatePermission() {
        telephonyControlFeature?.checkInitialize()
    }

    override fun updateMediaPlayBack() {
        mediaControlFeature?.updateMediaPlayBack()
    }

    override fun musicControlNotificationListenerService(service: NotificationListenerService?) {
        mediaControlFeature?.setNotificationListenerService(service)
    }

    /**
     * Also built fresh on each call, and it receives the base connector rather than this wrapper.
     */
    override fun fcOpusFeature(): FcOpusFeature = FcOpusFeature(connector)

    /**
     * Valid only when a non-empty sensorGameApiKey was configured, because otherwise the lateinit
     * field was never assigned.
     */
    override fun sensorGameFeature(): FcSensorGameFeature = sensorGameFeatureImpl

    /**
     * This and getDeviceCanBond both return the same deviceFeature.device.
     */
    override fun getClassicDevice(): BluetoothDevice = deviceFeature.device

    override fun getDeviceCanBond(): BluetoothDevice = deviceFeature.device

    /**
     * Both this setter and setAutoCreateBond write the same autoBond flag on deviceFeature.
     */
    override fun setAutoCreateBondClassic(autoCreate: Boolean) {
        deviceFeature.autoBond = autoCreate
    }

    override fun setAutoCreateBond(autoCreate: Boolean) {
        deviceFeature.autoBond = autoCreate
    }

    override fun isAutoCreateBond(): Boolean = deviceFeature.autoBond

    override fun setAutoCreateBleBond(autoCreate: Boolean) {
        bleFeature.autoCreateBleBond = autoCreate
    }

    override fun isAutoCreateBleBond(): Boolean = bleFeature.autoCreateBleBond

    override fun reconnect() {
        connector.reconnect()
    }

    /**
     * Stores the values whether or not they changed and sends them at once through runOperation,
     * with no wait for CONNECTED and no retry. The returned Completable fails while disconnected
     * or during OTA.
     */
    override fun setUserInfo(
        sex: Boolean,
        age: Int,
        height: Float,
        weight: Float
    ): Completable {
        userInfoOperation.update(sex, age, height, weight)
        return runOperation(userInfoOperation).ignoreElements()
    }

    // region internal interface impl

    fun finalize() {
        Timber.tag(LOG_TAG).i("finalize %d", hashCode())
    }

    /**
     * Called from DFU code; while the flag is true, runOperation rejects every operation.
     */
    internal fun setIsOtaIng(ota: Boolean) {
        Timber.tag(LOG_TAG).i("setIsOtaIng:$ota")
        otaRunning = ota
    }

    internal fun getDataFeatureImpl(): SyncDataFeature = dataFeatureLazy.value

    /**
     * Delivers packets on the connector scheduler, so handlers such as protocolSubscription do not
     * run on the thread that published them.
     */
    internal fun observeProtocolPackets(): Observable<FcProtocolPacket> = protocolPacketSubject.observeOn(scheduler.scheduler)

    internal fun observeMessageInfo(): Observable<FcMessageInfo> = messageInfoSubject

    /**
     * Lets other code inject a message into the same stream that parsed packets feed.
     */
    internal fun dispatchMessage(message: FcMessageInfo) {
        messageInfoSubject.onNext(message)
    }

    // endregion internal interface impl

    // region FcFeatures impl

    override fun dataFeature(): FcDataFeature = dataFeatureLazy.value

    override fun messageFeature(): FcMessageFeature = messageFeatureLazy.value

    override fun settingsFeature(): FcSettingsFeature = settingsFeatureImpl

    override fun specialFeature(): FcSpecialFeature = specialFeatureLazy.value

    override fun productionFeature(): FcProductionFeature = productionFeatureLazy.value

    override fun naviFeature(): FcNaviFeature = naviFeatureLazy.value

    // endregion FcFeatures impl

    internal fun getDeviceFeature(): AudioDevice = deviceFeature

    internal fun getAbilityBaseFeature(): BatteryAbility = abilityBaseFeature

    internal fun getAbilityBaseRequest(): AbilityBaseRequest = abilityBaseRequest

    internal fun getDataAbility(): DataAbility = dataAbility

    internal fun getAbilityBaseNotify(): FcRemindAbilityImpl = abilityBaseNotify

    internal fun getAbilityBaseSync(): AbilityBaseSync = abilityBaseSync

    internal fun getConfigAbility(): ConfigAbility = configAbility

    internal fun getMessageFeatureImpl(): MessageFeatureImpl = messageFeatureLazy.value

    internal fun getSpecialFeatureImpl(): SpecialFeatureImpl = specialFeatureLazy.value

    internal fun getProductionFeatureImpl(): ProductionFeatureImpl = productionFeatureLazy.value

    internal fun getNaviFeatureImpl(): NaviFeatureImpl = naviFeatureLazy.value

    /**
     * A null or blank value selects the default. A malformed non-blank string makes
     * UUID.fromString throw IllegalArgumentException during construction.
     */
    internal fun parseUuid(uuidStr: String?, defaultUuidStr: String): UUID =
        UUID.fromString(if (uuidStr.isNullOrBlank()) defaultUuidStr else uuidStr)

    /**
     * Used for auth and for every pre-connected step registered with a strategy in init, but not
     * for time sync.
     */
    class AuthRetryStrategy : CompletableRetryStrategy {
        override fun create(): Function<Flowable<Throwable>, Publisher<*>> {
            return CompletableRetryDelay(
                3,
                3000L
            ) { t -> t !is FcAuthException }
        }
    }

    /**
     * Ignores the state it receives, since the filter has already ensured CONNECTED. It retries
     * the user-info operation through ObservableRetryDelay with a count of 3, a delay of 1000 ms
     * and NotDisconnectedErrorFilter.
     */
    private class UserInfoSyncFunction(private val owner: FcConnectorImpl) : Function<ConnectorState, CompletableSource> {
        override fun apply(state: ConnectorState): CompletableSource {
            return owner
                .runOperation(owner.userInfoOperation)
                .retryWhen(ObservableRetryDelay(3, 1000L, NotDisconnectedErrorFilter))
                .ignoreElements()
        }

        /**
         * False for BleDisconnectedException, so a lost link is told apart from other errors when
         * deciding on retries.
         */
        object NotDisconnectedErrorFilter : Predicate<Throwable> {
            override fun test(it: Throwable): Boolean =
                it !is BleDisconnectedException
        }
    }

    /**
     * The logger objects are singletons, so each user-info subscription reuses them instead of
     * allocating new lambdas.
     */
    object UserInfoCancelLogger : Action {
        override fun run() {
            Timber.tag(LOG_TAG).i("applyUserInfo cancel")
        }
    }

    object UserInfoErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.tag(LOG_TAG).w(it, "applyUserInfo error")
        }
    }

    object UserInfoStartLogger : Consumer<Disposable> {
        override fun accept(it: Disposable) {
            Timber.tag(LOG_TAG).i("applyUserInfo start")
        }
    }

    object UserInfoSuccessLogger : Action {
        override fun run() {
            Timber.tag(LOG_TAG).i("applyUserInfo success")
        }
    }

}
