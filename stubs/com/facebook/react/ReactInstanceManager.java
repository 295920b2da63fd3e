// Stand-in for React Native: creates the React context and the packages' native modules, and tells
// the context which ReactActivity is in the foreground (a reloaded instance too). The JS bundle is not
// here: the start's script host plays the JS side.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    /** Creates the React context and every package's modules, once. */
    public ReactContext createReactContext() {
        if (currentReactContext == null) {
            currentReactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(currentReactContext)) {
                    modules.put(module.getName(), module);
                }
            }
            for (NativeModule module : modules.values()) {
                module.initialize();
            }
            if (resumedActivity.get() != null) {
                currentReactContext.onHostResume(resumedActivity.get());
            }
        }
        return currentReactContext;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    public void destroy() {
        for (NativeModule module : modules.values()) {
            module.onCatalystInstanceDestroy();
        }
        modules.clear();
        if (currentReactContext != null) {
            // The instance's JS is gone with it.
            currentReactContext.setJSHost(null);
        }
        currentReactContext = null;
    }

    void onHostResume(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
        createReactContext().onHostResume(activity);
    }

    void onHostPause(Activity activity) {
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
        if (currentReactContext != null) {
            currentReactContext.onHostPause(activity);
        }
    }
}
