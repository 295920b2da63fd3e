/*
 * Plays both sides around the app under Robolectric. A script is a list of lines, and step
 * dispatches each one on its first word. A line either calls a React module method or acts as the
 * system: starting an activity, tapping a view, putting a device or Wi-Fi network in range, or
 * answering a WeChat sign-in. Calls run on one background executor while the caller keeps pumping
 * the main looper through settle, which also opens started activities (follow) and prints new log
 * lines. Every JS event is both recorded in events and printed to out. close clears the static
 * Air, InRange and Site state, so it belongs at the end of each run.
 */
package com.melbevex.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.EarbudsPeer;
import standin.CaseDevice;
import standin.InRange;
import standin.IotDevice;
import standin.SppEchoPeer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app: plays the JS side of React Native (calls @ReactMethods of the modules
 * that the app's own ReactPackage makes, and prints what they return and emit) and the system's part
 * (starts the activities the app asks for, taps views, puts stand-in devices in range). One step a
 * line; every result is printed.
 */
public class ScriptHost {
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Open activities with the top one first (push and peek). follow pauses and stops the top
     * before pushing a new one, and resumes the one below when the top finishes.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * A single thread, so successive calls run one at a time in submit order, never on the main
     * looper that call keeps settling while it waits.
     */
    private final ExecutorService nativeModules = Executors.newSingleThreadExecutor(r -> new Thread(r, "mqt_native_modules"));
    /**
     * Each JS event as one line, "Module.method firstArg secondArg". It is guarded by its own
     * monitor because the JS host callback runs on whatever thread the app emits from, while tests
     * read it through events().
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Empty means printLogs prints nothing; the log step replaces it with the tags named.
     */
    private List<String> logTags = new ArrayList<>();
    /**
     * Index into ShadowLog.getLogs() of the next entry not yet examined, so each entry is checked
     * once.
     */
    private int logsShown;

    public ScriptHost(PrintStream out) {
        this.out = out;
        // Air.adapter() sets the shadow adapter's enabled flag from Air's static off flag, which
        // Air.clear() resets.
        Air.adapter(); // the phone's Bluetooth is on
    }

    public void run(List<String> lines) throws Exception {
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with # are script comments and are neither echoed nor
            // run.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // $SERVER is replaced only once Site.url() is non-null, that is after a serve step;
            // before that the text stays as written.
            if (Site.url() != null) {
                line = line.replace("$SERVER", Site.url());
            }
            // Each step is echoed with "> " ahead of its own output, so the transcript pairs every
            // line with its results.
            print("> " + line);
            step(line);
            // 50 ms after every step lets posted work and broadcasts land before the next line,
            // and the final 200 ms lets trailing asynchronous output print.
            settle(50);
        }
        settle(200);
    }

    public void step(String line) throws Exception {
        // Splits off the verb at the first run of whitespace, and rest is "" when there are no
        // arguments. For example, "seek volume 30" gives "seek" and "volume 30", which the seek
        // case splits again into "volume" and 30.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "call": call(rest); break;
            case "start": start(rest.split("\\s+")); break;
            case "tap": tap(rest.trim()); break;
            case "touch": touch(rest.trim()); break;
            case "seek": {
                String[] a = rest.trim().split("\\s+");
                seek(a[0], Integer.parseInt(a[1]));
                break;
            }
            case "hold": hold(rest.trim()); break;
            case "text": text(rest.split("\\s+", 2)); break;
            case "back": back(); break;
            case "wait": settle(Long.parseLong(rest.trim())); break;
            case "shot": shot(rest.trim()); break;
            // The view is cast to TextView, so naming a view that shows no text throws
            // ClassCastException and stops the script.
            case "see": print("  " + rest.trim() + ": " + ((TextView) find(rest.trim())).getText()); break;
            case "watch": {
                // Prints each text the view shows from now on.
                String id = rest.trim();
                ((TextView) find(id)).addTextChangedListener(new android.text.TextWatcher() {
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        print("  " + id + ": " + text);
                    }

                    public void afterTextChanged(android.text.Editable text) {
                    }
                });
                break;
            }
            // Log entries made before this step that were never examined are still checked on the
            // next settle, so matching earlier lines are printed too.
            case "log": logTags = Arrays.asList(rest.trim().split("\\s+")); break;
            case "headset": {
                String[] a = rest.split("\\s+");
                // A second word of "off" disconnects; any other word, or none, connects. For
                // example, "headset AA:BB:CC:DD:EE:FF off" broadcasts the A2DP state going from
                // connected to disconnected.
                Air.headset(a[0], a.length < 2 || !a[1].equals("off"));
                print("  headset " + a[0] + (a.length < 2 || !a[1].equals("off") ? " connected" : " disconnected"));
                break;
            }
            case "spp": {
                String[] a = rest.split("\\s+", 2);
                // The name is the rest of the line, or the address when none is given; this peer
                // is put in range unbonded.
                Air.add(a[0], a.length > 1 ? a[1] : a[0], new SppEchoPeer(), false);
                print("  classic peer " + a[0] + " in range");
                break;
            }
            case "earbuds": {
                String[] a = rest.split("\\s+", 2);
                BluetoothAdapter adapter = Air.adapter();
                // The earbuds peer is given the phone's adapter name, "Host phone" when the shadow
                // has none, and its address, or a fixed string when the shadow has no address.
                if (adapter.getName() == null) {
                    adapter.setName("Host phone");
                }
                String phone = adapter.getName();
                String address = adapter.getAddress() != null ? adapter.getAddress() : "02:00:00:00:00:00";
                // true means bonded, so Air.bond puts the device in the adapter's bonded set and
                // broadcasts the bond straight away.
                Air.add(a[0], a.length > 1 ? a[1] : a[0], new EarbudsPeer(phone, address), true);
                print("  earbuds " + a[0] + " bonded, in range");
                break;
            }
            case "case": {
                String[] a = rest.split("\\s+", 2);
                // The case goes into InRange, not Air's peer table, so AirBluetoothSocket.connect
                // does not find it.
                InRange.put(a[0], new CaseDevice(a[0], a.length > 1 ? a[1] : a[0]));
                print("  watch-SDK case " + a[0] + " in range");
                break;
            }
            case "network": {
                // The phone's network: "wifi" (Wi-Fi with internet) or "none"
                ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
                // Any word other than "wifi" leaves the capabilities empty, with no transport and
                // no internet, and these are set on the currently active network.
                NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
                if (rest.trim().equals("wifi")) {
                    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
                shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
                print("  network " + rest.trim());
                break;
            }
            case "grant": {
                // Takes any number of space-separated permission names.
                shadowOf(app).grantPermissions(rest.trim().split("\\s+"));
                print("  granted " + rest.trim());
                break;
            }
            case "outofcase": {
                ((EarbudsPeer) Air.peer(Air.adapter().getRemoteDevice(rest.trim()))).takeOutOfCase();
                print("  earbuds " + rest.trim() + " out of their case");
                break;
            }
            case "discovery": {
                // Sets how long each later discovery runs before AirBluetoothAdapter posts its
                // end; 0, the value Air.clear() restores, ends it on the next looper pass.
                AirBluetoothAdapter.duration = Long.parseLong(rest.trim());
                print("  discoveries last " + rest.trim() + " ms");
                break;
            }
            case "bluetooth": {
                // Any argument other than "off", an empty one included, turns Bluetooth on and
                // broadcasts the state change.
                Air.power(!rest.trim().equals("off"));
                print("  Bluetooth " + (rest.trim().equals("off") ? "off" : "on"));
                break;
            }
            case "iot": {
                String[] a = rest.trim().split("\\s+");
                // The hotspot name defaults to the address when only one word is given.
                InRange.put(a[0], new IotDevice(a[0], a.length > 1 ? a[1] : a[0]));
                print("  IoT device " + a[0] + " in range, hotspot " + (a.length > 1 ? a[1] : a[0]));
                break;
            }
            case "reload": {
                ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().destroy();
                instanceManager();
                print("  React instance reloaded: its modules made anew");
                break;
            }
            // With nothing after the verb the array is empty, so the next scan finds no networks.
            case "wifi": wifi(rest.trim().isEmpty() ? new String[0] : rest.trim().split("\\s+")); break;
            case "wechat": wechat(rest.trim().split("\\s+")); break;
            case "serve": {
                // The directory is looked up relative to the working directory first and then its
                // parent, the same fallback Host uses for the script path.
                File dir = new File(rest.trim()).exists() ? new File(rest.trim()) : new File("..", rest.trim());
                print("  serving " + rest.trim() + " at " + Site.serve(dir, out) + " ($SERVER)");
                break;
            }
            case "page": page(rest.trim()); break;
            // An unknown verb throws, which stops run at that line.
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** The Wi-Fi networks in range: the results the phone's next scan finds. */
    private void wifi(String[] ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            // Each result gets a BSSID, signal and frequency from its position. For example, "wifi
            // HomeNet Office" gives HomeNet at 02:00:00:00:01:01, -45 dBm, 2412 MHz and Office at
            // 02:00:00:00:01:02, -55 dBm, 2417 MHz.
            results.add(ShadowScanResult.newInstance(ssids[i], String.format("02:00:00:00:01:%02x", i + 1),
                    "[WPA2-PSK-CCMP][ESS]", -45 - 10 * i, 2412 + 5 * i));
        }
        // The WifiManager shadow returns these results from now on, until the next wifi step
        // replaces them.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        print("  Wi-Fi in range: " + String.join(", ", ssids));
    }

    /**
     * WeChat's answer to a sign-in request (errCode: 0 agreed, -2 cancelled; code: the grant), sent as
     * WeChat sends it: an intent to the app's wxapi.WXEntryActivity.
     */
    private void wechat(String[] words) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = Integer.parseInt(words[0]);
        // With no second word the response carries no code, as for a cancelled sign-in.
        resp.code = words.length > 1 ? words[1] : null;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key and value go into the same bundle the response was written into, so they
        // travel with it to the entry activity.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // WeChat addresses the entry activity by the application id (the package it runs under here
        // is the R namespace).
        args.targetPkgName = app.getPackageName();
        args.targetClassName = "com.dratanex.iot" + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=";
        // send returns false when the intent was not delivered, and the line says so; follow then
        // opens the entry activity if one was started.
        print("  WeChat answers errCode " + resp.errCode + (MMessageActV2.send(app, args) ? "" : " (not delivered)"));
        follow();
    }

    // ---- React Native: the JS side ----

    private ReactInstanceManager instanceManager() {
        // Reuses the current React context, or creates one when there is none, as after a reload.
        ReactInstanceManager manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        ReactContext context = manager.getCurrentReactContext();
        if (context == null) {
            context = manager.createReactContext();
        }
        // The JS host is reinstalled on every call, so a context created after a reload records
        // and prints events the same way.
        context.setJSHost((module, method, args) -> {
            // For example, an emit of event "Wifi" with a map becomes: RCTDeviceEventEmitter.emit
            // "Wifi" followed by the map as JSON; a third argument, if any, is dropped.
            String event = module + "." + method + " " + json(args.length > 0 ? args[0] : null)
                    + (args.length > 1 ? " " + json(args[1]) : "");
            synchronized (events) {
                events.add(event);
            }
            // The printed line shows the first argument raw, without the quotes the recorded form
            // has.
            print("  event " + (args.length > 0 ? args[0] : "") + ": " + (args.length > 1 ? json(args[1]) : ""));
        });
        return manager;
    }

    /** Calls Module.method with JSON arguments on the native-modules thread; waits for its result. */
    public String call(String text) throws Exception {
        // For example, "RNModule.connectBLEDevice \"A4:C1:38:00:00:01\"" gives the name
        // "RNModule.connectBLEDevice" and the argument text. A name without a dot fails on name[1]
        // below.
        String[] head = text.trim().split("\\s+", 2);
        String[] name = head[0].split("\\.");
        NativeModule module = instanceManager().getNativeModule(name[0]);
        if (module == null) {
            throw new IllegalArgumentException("no module " + name[0]);
        }
        List<Object> given = new ArrayList<>();
        if (head.length > 1) {
            // The arguments are a run of JSON values separated by whitespace. For example, true
            // "HomeNet" "secret" "token" gives a boolean and three strings.
            JSONTokener tokener = new JSONTokener(head[1]);
            while (tokener.more()) {
                given.add(tokener.nextValue());
            }
        }
        Method method = null;
        // Every public method is checked and the last @ReactMethod with that name wins; overloads
        // are not told apart.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name[1]) && m.isAnnotationPresent(ReactMethod.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no @ReactMethod " + head[0]);
        }
        // A one-element array, so the callback, the promise and the task lambda can all write the
        // single result.
        String[] result = new String[1];
        CountDownLatch settled = new CountDownLatch(1);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean waits = false;
        int next = 0;
        // Parsed values fill the parameters that are not a Promise or Callback, in order. Too few
        // values throw IndexOutOfBoundsException, and extra ones are ignored.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                args[i] = new HostPromise(result, settled);
                waits = true;
            } else if (types[i] == Callback.class) {
                // The callback's arguments are shown as a JSON array; for example, invoke(true)
                // gives "callback [true]".
                args[i] = (Callback) values -> {
                    result[0] = "callback " + json(values);
                    settled.countDown();
                };
                waits = true;
            } else {
                args[i] = convert(given.get(next++), types[i]);
            }
        }
        Method target = method;
        // An exception thrown by the method is recorded as "threw" plus its cause and counts the
        // latch down, so the wait ends at once.
        Future<?> done = nativeModules.submit(() -> {
            try {
                target.invoke(module, args);
            } catch (InvocationTargetException e) {
                result[0] = "threw " + e.getCause();
                settled.countDown();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
        long end = System.currentTimeMillis() + 10_000;
        // Waits until the method has returned and, if it took a Promise or Callback, until the
        // first settlement, pumping the main looper meanwhile so work it posted can run.
        while (!done.isDone() || (waits && settled.getCount() > 0)) {
            if (System.currentTimeMillis() > end) {
                // After 10 s any earlier result is kept, otherwise a timeout text is used; the
                // method may still be running on its thread.
                result[0] = result[0] == null ? "no result within 10 s" : result[0];
                break;
            }
            settle(10);
        }
        if (done.isDone()) {
            // get() rethrows, wrapped in ExecutionException, any failure the task lambda did not
            // catch.
            done.get();
        }
        // The activities the method started open before its result is shown.
        follow();
        // "returned" means the method finished without settling a promise or callback, as with
        // log.
        String shown = result[0] != null ? result[0] : "returned";
        print("  " + head[0] + " -> " + shown);
        return shown;
    }

    public List<String> events() {
        synchronized (events) {
            // Returns a copy taken under the lock, so a caller can iterate it while app threads go
            // on adding events.
            return new ArrayList<>(events);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) return null;
        // Numbers are narrowed to the parameter type, so 3.7 passed to an int parameter becomes 3.
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == boolean.class || type == Boolean.class) return value;
        // Any value is turned into its text, so 42 passed to a String parameter becomes "42".
        if (type == String.class) return String.valueOf(value);
        // Other parameter types, such as maps and arrays, throw before the method runs.
        throw new IllegalArgumentException("argument type " + type.getName());
    }

    static String json(Object value) {
        // Arrays are rendered recursively; for example, {true, "a"} becomes [true,"a"].
        if (value instanceof Object[]) {
            StringBuilder text = new StringBuilder("[");
            for (Object v : (Object[]) value) {
                // After "[" the builder's length is 1, so the comma goes before every element but
                // the first.
                text.append(text.length() > 1 ? "," : "").append(json(v));
            }
            return text.append("]").toString();
        }
        if (value == null) return "null";
        // Strings are quoted and escaped by JSONObject.quote, while other values use their own
        // toString.
        if (value instanceof String) return JSONObject.quote((String) value);
        return value.toString();
    }

    /**
     * Records a promise's outcome in call's shared result and releases its latch.
     */
    private static final class HostPromise implements Promise {
        private final String[] result;
        private final CountDownLatch settled;

        HostPromise(String[] result, CountDownLatch settled) {
            this.result = result;
            this.settled = settled;
        }

        /**
         * The first settlement records its text; any later one is appended as "; settled again:
         * ..." rather than replacing it.
         */
        private void settle(String text) {
            if (settled.getCount() > 0) {
                result[0] = text;
                settled.countDown();
            } else {
                result[0] = result[0] + "; settled again: " + text;
            }
        }

        public void resolve(Object value) { settle("resolve " + json(value)); }
        public void reject(String code, String message) { settle("reject " + code + ": " + message); }
        public void reject(String code, Throwable throwable) { settle("reject " + code + ": " + throwable); }
        public void reject(String message) { settle("reject " + message); }
        public void reject(Throwable throwable) { settle("reject " + throwable); }
    }

    // ---- The system: activities, views, time ----

    /** Starts an activity of the app's manifest, as a launcher would. */
    private void start(String[] words) throws Exception {
        // The first word is the activity class name. Each later word is key=value with a JSON
        // value: true becomes a boolean extra, ["a","b"] a string list, 5 an int, and anything
        // else, such as 2.5, its text.
        Intent intent = new Intent().setComponent(new ComponentName(app, words[0]));
        for (int i = 1; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            Object value = new JSONTokener(kv[1]).nextValue();
            if (value instanceof Boolean) intent.putExtra(kv[0], (Boolean) value);
            else if (value instanceof JSONArray) intent.putStringArrayListExtra(kv[0], strings((JSONArray) value));
            else if (value instanceof Integer) intent.putExtra(kv[0], (Integer) value);
            else intent.putExtra(kv[0], String.valueOf(value));
        }
        // Starting from the application context rather than an activity needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        follow();
    }

    /**
     * optString turns each element into text, so [1,true] gives "1" and "true".
     */
    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** Opens the activities the app started and closes the finished ones. */
    @SuppressWarnings("unchecked")
    private void follow() {
        Intent intent;
        // Drains every intent the shadow application recorded as started since the last pass.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            ActivityInfo info = null;
            try {
                if (component != null) {
                    // Only activities in the app's manifest resolve. Settings screens and intents
                    // without a component are printed as "system:" lines and not opened.
                    info = app.getPackageManager().getActivityInfo(component, 0);
                }
            } catch (Exception e) {
                info = null;
            }
            if (info == null) {
                print("  system: " + intent);
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                if (!activities.isEmpty()) {
                    // The top activity is paused and stopped before the new one is set up, as when
                    // one screen covers another.
                    activities.peek().pause().stop();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                activities.push(controller);
                controller.setup();
                print("  opened " + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Closes finished activities from the top only; a finished one beneath a live one stays on
        // the stack until it reaches the top.
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            ActivityController<? extends Activity> finished = activities.pop();
            finished.pause().stop().destroy();
            print("  closed " + finished.get().getClass().getSimpleName());
            if (!activities.isEmpty()) {
                activities.peek().restart().resume();
            }
        }
        // Comparing counts prints each new toast once, but only the latest text, so two toasts
        // between passes produce one line.
        if (org.robolectric.shadows.ShadowToast.shownToastCount() != shownToasts) {
            shownToasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            print("  toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Number of toasts already printed by follow.
     */
    private int shownToasts;

    public Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    private View window() {
        // A showing dialog takes precedence over the activity's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = current();
        if (activity == null) {
            throw new IllegalStateException("no activity open");
        }
        return activity.getWindow().getDecorView();
    }

    private View find(String idName) {
        // The name is looked up among com.melbevex ids; an unknown name gives 0, and the lookup is
        // skipped.
        int id = app.getResources().getIdentifier(idName, "id", "com.melbevex");
        View view = id == 0 ? null : window().findViewById(id);
        // If the dialog's window lacks the view, the activity's window is searched, so views
        // behind a dialog can still be reached.
        if (view == null && current() != null) {
            view = current().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    /** Taps the view (or row N of the list idName), or as a touch does, the nearest clickable view that holds it (a list's row). */
    private void tap(String idName) {
        String[] words = idName.split("\\s+");
        View view = find(words[0]);
        if (words.length > 1) {
            // A list's row: tap ID ROW.
            view = ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(words[1])).itemView;
        }
        // Climbs to the first clickable ancestor, such as a list row holding a plain TextView.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick returns false when no listener ran; the tap is still printed, with a note.
        print("  tap " + idName + (view.performClick() ? "" : " (no click listener)"));
        settle(50);
        follow();
    }

    /** A finger's tap (down, up) on the middle of idName: what its touch listener sees first. */
    private void touch(String idName) {
        View view = find(idName);
        // Presses the middle of the view; a view of zero size is pressed at 0,0.
        press(view, view.getWidth() / 2f, view.getHeight() / 2f);
        print("  touch " + idName);
        settle(50);
        follow();
    }

    /** A long press on the view, or on the nearest long-clickable view that holds it. */
    private void hold(String idName) {
        View view = find(idName);
        // Climbs to the first long-clickable ancestor, as the tap step does for clicks.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        print("  hold " + idName + (view.performLongClick() ? "" : " (no long-click listener)"));
        settle(50);
        follow();
    }

    /** A finger put down and lifted on the SeekBar idName where it reads value. */
    private void seek(String idName, int value) {
        SeekBar bar = (SeekBar) find(idName);
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Maps the value to an x on the track. For example, width 300 with padding 10 and 10 gives
        // a 280 px track, and with min 0, max 100 and value 25, x is 10 + 280 * 25 / 100 = 80.
        press(bar, bar.getPaddingLeft() + track * (value - bar.getMin()) / (float) (bar.getMax() - bar.getMin()), bar.getHeight() / 2f);
        // Prints the progress the bar reports after the touch, not the value that was asked for.
        print("  seek " + idName + " to " + bar.getProgress());
        settle(50);
    }

    private static void press(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and one point, with no move between, and meta state
            // 0.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The WebView's part: loads what the app gave the WebView idName and prints it. */
    private void page(String idName) {
        // The last URL the app loaded into that WebView; Site.fetch loads it, and an IOException
        // is printed rather than thrown.
        String url = shadowOf((WebView) find(idName)).getLastLoadedUrl();
        String shown;
        try {
            shown = url == null ? "none" : Site.fetch(app, url);
        } catch (IOException e) {
            shown = e.toString();
        }
        print("  page " + url + ": " + shown);
    }

    /**
     * The text is everything after the id, spaces included, and it is empty when none is given.
     */
    private void text(String[] words) {
        ((TextView) find(words[0])).setText(words.length > 1 ? words[1] : "");
    }

    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog gets the back press before the activity does.
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle(50);
        follow();
    }

    /** Settles until condition holds (some 20 s at most), or fails the caller's test. */
    public void waitFor(BooleanSupplier condition) {
        // 2000 passes of settle(10) give about twenty seconds; unlike await in the tests, it
        // throws when the time runs out.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            settle(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets time pass: the main looper runs its due work while the app's other threads go on. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while makes at least one pass even for 0 ms. Each pass advances the looper's
        // clock by 10 ms however long the pass takes, and the 5 ms real sleep lets the app's other
        // threads run.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            follow();
            printLogs();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops early, so an interrupted caller sees it.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void shot(String name) throws IOException {
        View view = window();
        // At least 1 by 1, since Bitmap.createBitmap rejects zero sizes, as for a window not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // target/run is relative to the working directory, so under Maven it lands in the module's
        // target folder.
        File dir = new File("target/run");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        print("  shot " + file.getAbsolutePath());
    }

    /** The app's log lines under the tags the script named (step log), as they come. */
    private void printLogs() {
        if (logTags.isEmpty()) {
            return;
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // logsShown moves past every entry, matched or not, so nothing is printed twice.
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (logTags.contains(item.tag)) {
                print("  log " + item.tag + ": " + item.msg);
            }
        }
    }

    /**
     * Synchronized because the test thread and app threads, through the JS host callback, both
     * print, and their lines must not interleave.
     */
    private synchronized void print(String text) {
        out.println(text);
        out.flush();
    }

    public void close() {
        // shutdownNow interrupts any call still running on the native-modules thread.
        nativeModules.shutdownNow();
        Air.clear();
        InRange.clear();
        Site.stop();
    }
}
