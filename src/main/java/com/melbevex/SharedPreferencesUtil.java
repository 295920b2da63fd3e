/*
 * Reads and writes key-value settings in the private config preferences file, which RNModule uses
 * for the token, last earbuds MAC, offline flag and environment. The SharedPreferences handle is
 * cached in a static field by whichever method runs first. After that, the context arguments of
 * later calls are not used.
 */
package com.melbevex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP管理类
 */

public class SharedPreferencesUtil {
    /**
     * SP名字
     */
    private static String SP_NAME = "config";

    private static SharedPreferences sp;

    /**
     * 存String
     */
    public static void saveString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        }
        // commit writes synchronously before returning, unlike saveBoolean's apply.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 取出String，没有则返回空字符串
     */
    public static String getString(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        }
        // A missing key yields an empty string, which RNModule's constructor treats as no saved
        // earbuds.
        return sp.getString(key, "");
    }

    /**
     * 存Boolean
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 取出Boolean，没有则返回false
     */
    public static boolean getBoolean(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        }
        return sp.getBoolean(key, false);
    }

}
