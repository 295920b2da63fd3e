// Stand-in for the com.jieli.jl_bt_ota OTA SDK (not served): an upgrade's progress and end.
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

public interface IUpgradeCallback {
    void onStartOTA();

    /** type 1: the firmware transfer; progress in percent. */
    void onProgress(int type, float progress);

    void onStopOTA();

    void onCancelOTA();

    void onError(BaseError error);

    void onNeedReconnect(String address, boolean isNewReconnectWay);
}
