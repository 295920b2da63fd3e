// Stand-in device: a network-config (IoT) device in range, reached over BLE by its mac or through its
// own Wi-Fi hotspot. Linked, it takes the Wi-Fi credentials (a JSON frame, AES-encrypted with the key
// the phone gave at linking when it gave one), joins that network and answers with its mac and
// product key.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class IotDevice {
    public static final String PRODUCT_KEY = "standin-iot";
    /** The hotspot's factory password. */
    public static final String HOTSPOT_PASSWORD = "12345678";

    private final String mac;
    private final String hotspot;
    private boolean linked;
    private String key;
    private String ssid;
    private String password;
    private String token;

    public IotDevice(String mac, String hotspot) {
        this.mac = mac;
        this.hotspot = hotspot;
    }

    public String hotspot() {
        return hotspot;
    }

    /** A link over BLE; key: the frames' key, or null for plain frames. */
    public synchronized void link(String key) {
        linked = true;
        this.key = key;
    }

    /** A phone joining the device's hotspot. */
    public synchronized void joinHotspot(String password, String key) throws IOException {
        if (!HOTSPOT_PASSWORD.equals(password)) {
            throw new IOException("wrong password for " + hotspot);
        }
        link(key);
    }

    public synchronized void unlink() {
        linked = false;
        key = null;
    }

    /** Takes the credentials {ssid, password, token}; answers {mac, pk}. */
    public synchronized String configure(byte[] frame) throws IOException {
        if (!linked) {
            throw new IOException(mac + " is not linked");
        }
        try {
            byte[] plain = key == null ? frame : cipher(Cipher.DECRYPT_MODE, key).doFinal(frame);
            JSONObject config = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            ssid = config.getString("ssid");
            password = config.getString("password");
            token = config.getString("token");
            return new JSONObject().put("mac", mac).put("pk", PRODUCT_KEY).toString();
        } catch (GeneralSecurityException | JSONException e) {
            throw new IOException("unreadable network config: " + e.getMessage());
        }
    }

    /** The frames' cipher: AES with the first 16 bytes of the key's SHA-256. */
    public static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }
}
