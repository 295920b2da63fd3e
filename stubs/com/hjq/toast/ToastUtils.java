// Stand-in for com.hjq.toast (Toaster, not served): the app only initialises it (its screens toast
// through Android's Toast), so there is nothing to keep.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void init(Application app) {
    }
}
