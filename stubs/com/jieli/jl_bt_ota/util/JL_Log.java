// Stand-in for the com.jieli.jl_bt_ota OTA SDK (not served): its log switch (this stand-in logs nothing).
package com.jieli.jl_bt_ota.util;

public final class JL_Log {
    private JL_Log() {
    }

    public static void setLog(boolean on) {
    }
}
