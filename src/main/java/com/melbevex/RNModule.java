/*
 * Bridges the React Native JS layer to native features: Wi-Fi scanning, device network setup
 * through GranwinAgent over BLE or a device hotspot, earbud connection and storage, system
 * settings screens and a few saved preferences. JS calls the @ReactMethod methods, and results
 * return either through a Callback or as events sent with sendEvent under names such as
 * BroadcastReceiver_Wifi, Granwin_SetDeviceNetwork, Third_Login_Result and
 * DrataNex_earbuds_list_update. The constructor registers a scan receiver and an EventBus
 * subscription, which onCatalystInstanceDestroy removes. It also reconnects to the earbuds whose
 * MAC openEarbuds last saved under connect_earbuds_mac.
 */
package com.melbevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.granwin.apkit.GranwinAgent;
import com.granwin.apkit.entity.SetDeviceNetworkResultEntity;
import com.granwin.apkit.utils.LogUtil;
import com.wl.db.UgDatabaseUtil;
import com.wl.db.model.UgDevice;
import com.wl.earbuds.bluetooth.connect.ConnectManager;
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager;
import com.wl.earbuds.ui.device.DeviceScanActivity;
import com.wl.earbuds.ui.web.HelpHomeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RNModule extends ReactContextBaseJavaModule {

  /**
   * Receives posted WechatLoginSuccessEvent objects on the main thread only while the
   * constructor's EventBus registration holds. The code is wrapped as a JSON object string, e.g.
   * code abc becomes {"code":"abc"}, and reported as a successful wechat result.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWechatLoginSuccessEvent(WechatLoginSuccessEvent event){
    Map<String,String> map = new HashMap<>();
    map.put("code",event.code);
    sendThirdLoginResult(true,"wechat",new JSONObject(map).toString());
  }



  /**
   * Set once in the constructor from the application context. startScanWifi and getWifiList still
   * check it for null before use.
   */
  private WifiManager wifiManager;
  private ReactApplicationContext context;

  /**
   * Handles the scan-finished broadcast. The full ScanResult list is serialized with Gson and
   * emitted with result true. A null or empty list emits nothing, so JS gets no event when a scan
   * finds no networks.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
        // wifi已成功扫描到可用wifi。
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null && scanResults.size() > 0) {
          //1.把wifi的ssid、capabilities、bsid、level、frequency、venueName等
          //信息，通过WritableMap打包成json字符串，发到RN/JS层。
          String json = new Gson().toJson(scanResults);
          WritableMap writableMap = Arguments.createMap();
          writableMap.putBoolean("result", true);
          writableMap.putString("data", json);
          RNModule.sendEvent(getReactApplicationContext(), "BroadcastReceiver_Wifi", writableMap);
        }
      }
    }
  };


  /**
   * Each module instance registers the scan receiver and the EventBus subscriber once. Both must
   * be undone in onCatalystInstanceDestroy, or a module from a torn-down React instance would keep
   * receiving events.
   */
  public RNModule(ReactApplicationContext context) {
    super(context);
    this.context = context;
    IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    context.registerReceiver(mReceiver, intentFilter);
    wifiManager = (WifiManager) context.getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);
    EventBus.getDefault().register(this);

    // The singleton is initialized before the reconnect below calls connectUgDevice on the same
    // instance.
    ConnectManager.Companion.getInstance(this.context).initialize();
    // getString returns an empty string when nothing was saved, so the isEmpty check skips the
    // reconnect until openEarbuds has stored a MAC.
    String lastEarbudsMac = SharedPreferencesUtil.getString(this.context, "connect_earbuds_mac");
    LogUtil.d("lastEarbudsMac-》"+lastEarbudsMac);
    if (!TextUtils.isEmpty(lastEarbudsMac)){
      LogUtil.d("自动连接耳机");
      // This Kotlin suspend DAO call is made from Java by passing a hand-built Continuation.
      // EmptyCoroutineContext names no dispatcher, so resumeWith runs on whatever thread the DAO
      // resumes on.
      UgDatabaseUtil.INSTANCE.getUgDeviceDao().getUgDeviceByAddress(lastEarbudsMac, new Continuation<UgDevice>() {
        @Override
        public CoroutineContext getContext() {
          return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object o) {
          // A null result means no stored device has that address, and no connection is attempted.
          if(o!=null){
            CurrentDeviceManager.INSTANCE.setUgDevice((UgDevice) o);
            ConnectManager.Companion.getInstance(context).connectUgDevice((UgDevice) o);
          }
        }
      });
    }
  }
  @Override
  public void onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy();
    // Released with the React instance, so only the module of the next one handles these.
    context.unregisterReceiver(mReceiver);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Static, so code without a module instance, such as RnTestActivity, can emit events. The
   * context must have a running JS instance. params may be null, as RnTestActivity passes.
   */
  public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }

  @ReactMethod
  public void log(String message){
    GranwinAgent.getInstance().Log(message);
  }


  /**
   * The listener result is reduced to the single string success or fail. The failure reason only
   * reaches JS as fail.
   */
  @ReactMethod
  public void connectBLEDevice(String mac, Callback callback) {
    LogUtil.d("--- 进入蓝牙配网模式 ---");

    GranwinAgent.getInstance().connectDeviceByBle(mac, new GranwinAgent.ConnectDeviceListener() {
      @Override
      public void onConnectSuccess() {
        callback.invoke("success");
      }

      @Override
      public void onConnectFail(String reason) {
        callback.invoke("fail");
      }
    });
  }

  @ReactMethod
  public void connectDeviceHot(String hotName, Callback callback) {
    LogUtil.d("--- 进入ap配网模式 ---");
    MainApplication.setConfigContext();
    // AP-mode counterpart of connectBLEDevice: joins the hotspot named hotName with a fixed
    // password and answers JS with the same success or fail strings.
    GranwinAgent.getInstance().connectDeviceHot(hotName, "12345678", new GranwinAgent.ConnectDeviceListener() {
      @Override
      public void onConnectSuccess() {
        callback.invoke("success");
      }

      @Override
      public void onConnectFail(String reason) {
        callback.invoke("fail");
      }
    });
  }


  /**
   * Stops the hotspot join and the Wi-Fi step. Network setup started by setDeviceNetwork is
   * stopped separately through stopSetDeviceNetwork.
   */
  @ReactMethod
  public void stopConnectDevice() {
    GranwinAgent.getInstance().stopConnectDeviceHot();
    GranwinAgent.getInstance().stopConnectWifi();
  }

  /**
   * isBle chooses bleSetDeviceNetwork (true) or setDeviceNetwork (false). Results come back as a
   * Granwin_SetDeviceNetwork event rather than a callback, with way set to ble or ap. Success also
   * adds mac and pk from the result entity, while failure carries only way and status.
   */
  @ReactMethod
  public void setDeviceNetwork(boolean isBle, String wifiSsid, String wifiPassword, String authToken) {
    if (isBle) {
      GranwinAgent.getInstance().bleSetDeviceNetwork(wifiSsid, wifiPassword, authToken, new GranwinAgent.SetDeviceNetworkListener() {
        @Override
        public void onConnectSuccess(SetDeviceNetworkResultEntity entity) {
          LogUtil.d("配网成功,mac=" + entity.getMAC() + ",pk=" + entity.getPK());
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("way", "ble");
          writableMap.putString("status", "success");
          writableMap.putString("mac", entity.getMAC());
          writableMap.putString("pk", entity.getPK());
          RNModule.sendEvent(getReactApplicationContext(), "Granwin_SetDeviceNetwork", writableMap);
        }

        @Override
        public void onConnectFail(String reason) {
          LogUtil.d("配网失败," + reason);
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("way", "ble");
          writableMap.putString("status", "fail");
          RNModule.sendEvent(getReactApplicationContext(), "Granwin_SetDeviceNetwork", writableMap);
        }
      });
    } else {
      GranwinAgent.getInstance().setDeviceNetwork(wifiSsid, wifiPassword, authToken, new GranwinAgent.SetDeviceNetworkListener() {
        @Override
        public void onConnectSuccess(SetDeviceNetworkResultEntity entity) {
          LogUtil.d("配网成功,mac=" + entity.getMAC() + ",pk=" + entity.getPK());
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("way", "ap");
          writableMap.putString("status", "success");
          writableMap.putString("mac", entity.getMAC());
          writableMap.putString("pk", entity.getPK());
          RNModule.sendEvent(getReactApplicationContext(), "Granwin_SetDeviceNetwork", writableMap);
        }

        @Override
        public void onConnectFail(String reason) {
          LogUtil.d("配网失败," + reason);
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("way", "ap");
          writableMap.putString("status", "fail");
          RNModule.sendEvent(getReactApplicationContext(), "Granwin_SetDeviceNetwork", writableMap);
        }
      });
    }
  }


  @ReactMethod
  public void stopSetDeviceNetwork() {
    GranwinAgent.getInstance().stopSetDeviceNetwork();
  }

  @ReactMethod
  public void agree() {

  }

  @ReactMethod
  public void qqLogin() {

  }

  @ReactMethod
  public void wechatLogin() {

  }

  /**
   * Also reached from onWechatLoginSuccessEvent. result is an already serialized string, so JS
   * must parse it itself.
   */
  public void sendThirdLoginResult(boolean isSuccess, String third_platform, String result) {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putBoolean("isSuccess", isSuccess);
    writableMap.putString("platform", third_platform);
    writableMap.putString("result", result);
    sendEvent(getReactApplicationContext(), "Third_Login_Result", writableMap);

  }

  @ReactMethod
  public void isLocServiceEnable(Callback callback) {
    // Passes LocationUtils' boolean straight to JS, which can then decide whether to call openGps.
    callback.invoke(LocationUtils.isLocServiceEnable(context));
  }

  @ReactMethod
  public void openGps() {
    // Opens the system location settings screen. Nothing is returned, so JS must check again with
    // isLocServiceEnable afterwards.
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    context.getCurrentActivity().startActivity(intent);
  }

  @ReactMethod
  public void toWifiSetting() {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
    context.getCurrentActivity().startActivity(intent);
  }

  @ReactMethod
  public void toAppSetting() {
    context.getCurrentActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
  }

  /**
   * 启用扫描Wifi
   */
  @ReactMethod
  public void startScanWifi(Callback callback) {
    // Without a WifiManager the callback gets false. Otherwise it gets startScan's return value,
    // and the networks arrive later through mReceiver's BroadcastReceiver_Wifi event.
    if (wifiManager == null) {
      callback.invoke(false);
      return;
    }
    boolean isScanned = wifiManager.startScan();
    callback.invoke(isScanned);
  }

  /**
   * 得到Wifi列表
   */

  @ReactMethod
  public void getWifiList(Callback callback) {
    // Reads the cached results of the last scan without starting a new one. The map has the same
    // shape as the BroadcastReceiver_Wifi payload, or only result false when there is no
    // WifiManager.
    WritableMap writableMap = Arguments.createMap();
    if (wifiManager != null) {
      String json = new Gson().toJson(wifiManager.getScanResults());
      writableMap.putBoolean("result", true);
      writableMap.putString("data", json);
      callback.invoke(writableMap);
    } else {
      writableMap.putBoolean("result", false);
      callback.invoke(writableMap);
    }
  }


  @NonNull
  @Override
  public String getName() {
    // JS reaches this module under this name, so changing it breaks every JS call.
    return "RNModule";
  }


  @ReactMethod
  public void openEarbuds(String mac, String token) {
    // Token and MAC are saved first, so the constructor reconnects to these earbuds on the next
    // start. Then the device row is looked up and opened through goDevice, and an unknown MAC is
    // only logged.
    LogUtil.d("openEarbuds->" + mac);
    SharedPreferencesUtil.saveString(context, "token", token);
    SharedPreferencesUtil.saveString(context, "connect_earbuds_mac", mac);
    UgDatabaseUtil.INSTANCE.getUgDeviceByAddress(mac, (device) -> {
      if (device != null) {
        MainApplication.Companion.getInstance().goDevice(device);
      } else {
        LogUtil.d("openEarbuds->未找到设备");
      }

      // The Kotlin callback expects a Unit result, which Java supplies as null.
      return null;
    });
  }

  @ReactMethod
  public void reNameEarbuds(int deviceId, String newName) {
    // After the rename, rebuilds the list from queryAll's current LiveData value and emits the
    // same event as queryEarbudsList. newName is set on the matching item in memory, so the sent
    // JSON carries it whatever the value read holds. A null or empty value sends nothing.
    LogUtil.d("reNameEarbuds->" + deviceId + "," + newName);
    UgDatabaseUtil.INSTANCE.updateName(deviceId, newName, (p) -> {
      WritableMap map = Arguments.createMap();
      List<UgDevice> list = UgDatabaseUtil.INSTANCE.getUgDeviceDao().queryAll().getValue();
      if (list != null && !list.isEmpty()) {
        for (UgDevice ugDevice : list) {
          if (ugDevice.getId() == deviceId) {
            ugDevice.setName(newName);
          }
        }
        map.putString("ugDevices", new Gson().toJson(list));
        sendEvent(getReactApplicationContext(), "DrataNex_earbuds_list_update", map);
      }
      return null;
    });
  }


  @ReactMethod
  public void disconnectEarbuds(String mac) {
    // Only drops the connection. The stored device row and connect_earbuds_mac are kept.
    ConnectManager.Companion.getInstance(context).disconnectDevice(mac);


  }

  @ReactMethod
  public void delEarbuds(String mac, int id) {
    // Disconnects by mac, then deletes the row by id, so both must refer to the same device. The
    // empty resumeWith ignores the delete's result.
    ConnectManager.Companion.getInstance(context).disconnectDevice(mac);
    UgDatabaseUtil.INSTANCE.getUgDeviceDao().deleteUgDevice(id, new Continuation<Integer>() {
      @Override
      public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
      }

      @Override
      public void resumeWith(@NonNull Object o) {
      }
    });

  }

  @ReactMethod
  public void openScanEarbuds(String sharePin, String token) {
    // Stores the token, then opens the scan screen with sharePin passed as the name extra.
    SharedPreferencesUtil.saveString(context, "token", token);
    Intent intent = new Intent(context, DeviceScanActivity.class);
    intent.putExtra("name", sharePin);
    context.getCurrentActivity().startActivity(intent);
  }

  @ReactMethod
  public void gotoHelpHome(boolean foreignTrade) {
    Intent intent = new Intent(context, HelpHomeActivity.class);
    intent.putExtra("foreignTrade", foreignTrade);
    // requireNonNull throws a NullPointerException at this line when no activity is in front.
    Objects.requireNonNull(context.getCurrentActivity()).startActivity(intent);

  }

  @ReactMethod
  public void setUrl(String url) {
    MainApplication.Companion.getInstance().toChangeUrl(url);
  }

  /** The device table's list that queryEarbudsList observes, and its one observer. */
  private LiveData<List<UgDevice>> earbudsList;
  private Observer<List<UgDevice>> earbudsListObserver;

  @ReactMethod
  public void queryEarbudsList() {
    LogUtil.d("queryEarbudsList");
    // observeForever must be called on the main thread, hence runOnUiQueueThread. After that,
    // every change to the device table resends the whole list. A later call replaces the earlier
    // observer, so each change is sent once.
    context.runOnUiQueueThread(() -> {
      if (earbudsList != null) {
        earbudsList.removeObserver(earbudsListObserver);
      }
      earbudsList = UgDatabaseUtil.INSTANCE.getUgDeviceDao().queryAll();
      earbudsList.observeForever(earbudsListObserver = new Observer<List<UgDevice>>() {
        @Override
        public void onChanged(@Nullable List<UgDevice> ugDevices) {
          WritableMap map = Arguments.createMap();
          // Each device's online flag is computed at send time from isConnected, and any exception
          // counts as offline. The emitted JSON therefore reflects the current connection state,
          // not only the table.
          for (int i = 0; i < ugDevices.size(); i++) {
            try {
              boolean isOnline = MainApplication.Companion.getInstance().isConnected(ugDevices.get(i));
              ugDevices.get(i).setOnline(isOnline);
            } catch (Exception e) {
              ugDevices.get(i).setOnline(false);

            }

          }

          map.putString("ugDevices", new Gson().toJson(ugDevices));
          sendEvent(getReactApplicationContext(), "DrataNex_earbuds_list_update", map);

        }
      });
    });
  }

  @ReactMethod
  public void setLanguage(String language) {
    MainApplication.Companion.getInstance().setLanguage(language);

  }

  @ReactMethod
  public void buildVersionBigAndroid12(Callback callback) {
    // VERSION_CODES.S is API 31, Android 12. For example, API 30 gives false, while API 31 or
    // higher gives true.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      callback.invoke(false);
      return;
    }
    callback.invoke(true);
  }

  @ReactMethod
  public void saveOfflineStatus(boolean isOffline) {
    // Saved with apply, so the write reaches disk asynchronously, while saveENV and the string
    // setters use commit.
    SharedPreferencesUtil.saveBoolean(context,"isOffline",isOffline);
  }

  @ReactMethod
  public void saveENV(String ENVStr) {
    SharedPreferencesUtil.saveString(context,"ENV",ENVStr);
  }


}
