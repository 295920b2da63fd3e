// Replacement of the network-config SDK's set-up result (called members only): the device's answer.
package com.granwin.apkit.entity;

public class SetDeviceNetworkResultEntity {
    private final String mac;
    private final String pk;

    public SetDeviceNetworkResultEntity(String mac, String pk) {
        this.mac = mac;
        this.pk = pk;
    }

    public String getMAC() {
        return mac;
    }

    public String getPK() {
        return pk;
    }
}
