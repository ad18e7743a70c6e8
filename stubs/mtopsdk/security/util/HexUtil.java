/* Stand-in for the gateway SDK's hex helper (outside SDK): a hex string to its bytes, two digits a
   byte ("0a1f" gives {0x0a, 0x1f}). */
package mtopsdk.security.util;

public class HexUtil {

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
