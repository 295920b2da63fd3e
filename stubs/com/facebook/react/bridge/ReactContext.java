// Stand-in for React Native: the context of a running React instance. JS-side modules are handed to
// the JS host (the script host of the start), and the current activity is the resumed ReactActivity.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

public class ReactContext extends ContextWrapper {
    /** The JS side: receives every call that native code makes on a JS module. */
    public interface JSHost {
        void call(String module, String method, Object[] args);
    }

    private JSHost jsHost;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public ReactContext(Context base) {
        super(base);
    }

    public void setJSHost(JSHost host) {
        jsHost = host;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    if (jsHost != null) {
                        jsHost.call(moduleInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args);
                    }
                    return null;
                });
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostPause(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public void runOnUiQueueThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}
