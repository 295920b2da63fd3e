// Stand-in for cn.wandersnail classic-bluetooth (not served): the result of Connection.connect.
package cn.wandersnail.bluetooth;

public interface ConnectCallback {
    void onSuccess();

    void onFail(String errMsg, Throwable e);
}
