// Stand-in for cn.wandersnail.commons (not served): string helpers.
package cn.wandersnail.commons.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** The bytes as upper-case hex pairs separated by spaces, e.g. "0A FF". */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            if (hex.length() > 0) {
                hex.append(' ');
            }
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
