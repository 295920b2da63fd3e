// Stand-in devices: the devices in radio range of the phone, by address, as the host puts them there
// (the start's steps `case` and `iot`, or a test). The stand-in SDKs find devices here.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InRange {
    private static final Map<String, Object> devices = new ConcurrentHashMap<>();

    private InRange() {
    }

    public static void put(String address, Object device) {
        devices.put(address, device);
    }

    public static List<Object> all() {
        return new ArrayList<>(devices.values());
    }

    public static CaseDevice caseAt(String address) {
        Object device = devices.get(address);
        return device instanceof CaseDevice ? (CaseDevice) device : null;
    }

    public static IotDevice iotAt(String mac) {
        Object device = devices.get(mac);
        return device instanceof IotDevice ? (IotDevice) device : null;
    }

    public static IotDevice iotWithHotspot(String ssid) {
        for (Object device : devices.values()) {
            if (device instanceof IotDevice && ((IotDevice) device).hotspot().equals(ssid)) {
                return (IotDevice) device;
            }
        }
        return null;
    }

    public static void clear() {
        devices.clear();
    }
}
