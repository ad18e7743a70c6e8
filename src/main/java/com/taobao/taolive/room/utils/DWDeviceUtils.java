/*
 * Device helpers: the first IP address that is neither loopback nor link-local, the hardware
 * address of that address's interface as colon-separated hex, the app's version name, and an H.265
 * capability check. The check reads three static fields that only getCpuMaxFreq fills from
 * CpuUtil, so getCpuMaxFreq must run first; until then the check answers false. Each method first
 * forwards to $ipChange when that field is set.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DWDeviceUtils {
    public static transient volatile IpChange $ipChange;
    /**
     * Cache filled by getCpuMaxFreq: the core count, and the highest per-core maximum frequency in
     * GHz. The frequency stays 0 when probing is skipped or fails.
     */
    private static float mCoreNums;
    private static float mMaxCpuFreq;
    /**
     * Set in getCpuMaxFreq's finally block, even after a failed probe. Until it is set,
     * isSupportH265 answers false for every input.
     */
    private static boolean sSupportH256Goted;

    public static String getLocalIpAddress() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Scans interfaces and their addresses in enumeration order and returns the first
                // match, which may be IPv4 or IPv6. Returns null when nothing qualifies or a
                // SocketException is thrown.
                Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();
                    while (true) {
                        if (!inetAddresses.hasMoreElements()) {
                            break;
                        }
                        InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException unused) {
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("getLocalIpAddress.()Ljava/lang/String;", new Object[0]);
    }

    public static String getLocalMacAddressFromIp(Context context) {
        String macAddress;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Resolves the text from getLocalIpAddress, finds that address's interface and
                // formats its hardware address. Any exception along the way, including one from
                // byte2hex when there is no hardware address, yields an empty string.
                macAddress = byte2hex(NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())).getHardwareAddress());
            } catch (Exception e) {
                e.printStackTrace();
                macAddress = "";
            }
            return macAddress;
        } else {
            return (String) ipChange.ipc$dispatch("getLocalMacAddressFromIp.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
    }

    public static String byte2hex(byte[] bArr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each byte becomes two lowercase hex digits, and colons go between bytes: {0x0A,
            // 0xFF} gives "0a:ff". An empty array gives "", and a null array throws
            // NullPointerException.
            StringBuffer stringBuffer = new StringBuffer(bArr.length);
            int length = bArr.length;
            for (int i = 0; i < length; i++) {
                // Masking with 0xff maps the signed byte onto 0 to 255, so -1 prints as "ff"
                // rather than "ffffffff".
                String hexString = Integer.toHexString(bArr[i] & 0xff);
                if (hexString.length() == 1) {
                    stringBuffer.append("0");
                    stringBuffer.append(hexString);
                } else {
                    stringBuffer.append(hexString);
                }
                if (i != length - 1) {
                    stringBuffer.append(":");
                }
            }
            return String.valueOf(stringBuffer);
        }
        return (String) ipChange.ipc$dispatch("byte2hex.([B)Ljava/lang/String;", new Object[]{bArr});
    }

    public static String getAppVersion(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // String.valueOf turns a null versionName into the text "null". A missing package
                // or any other exception returns null.
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return (String) ipChange.ipc$dispatch("getAppVersion.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
    }

    public static boolean isSupportH265(String thresholdGhz) {
        IpChange ipChange = $ipChange;
        boolean supported = false;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Null or empty input answers false at once. Non-numeric text makes
                // Float.parseFloat throw, and the Throwable catch turns that into false as well.
                if (TextUtils.isEmpty(thresholdGhz)) {
                    return false;
                }
                // thresholdGhz is a threshold in GHz, and values below 1.2 are raised to 1.8, so "0.5" acts
                // as 1.8. Six or more cores pass on their own. Otherwise the fastest core must
                // exceed the threshold: 2.0 GHz against "1.5" passes.
                float parseFloat = Float.parseFloat(thresholdGhz);
                if (parseFloat < 1.2f) {
                    parseFloat = 1.8f;
                }
                if (sSupportH256Goted) {
                    // Only cached values are read here. For example, eight cores pass at any
                    // frequency, while four cores peaking at 1.8 GHz fail against "1.8" because
                    // the frequency test is strict.
                    if (mCoreNums >= 6.0f || (mMaxCpuFreq > parseFloat && parseFloat >= 1.2f)) {
                        supported = true;
                    }
                }
                return supported;
            } catch (Throwable unused) {
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isSupportH265.(Ljava/lang/String;)Z", new Object[]{thresholdGhz})).booleanValue();
        }
    }

    public static void getCpuMaxFreq() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Below API 21 nothing is probed, so both values keep their earlier state (0 on a
                // first run).
                if (Build.VERSION.SDK_INT >= 21) {
                    mCoreNums = (float) CpuUtil.getNumCores();
                    // Frequencies are read only when there are at least four cores. With fewer,
                    // the core-count test in isSupportH265 also fails, so that check answers
                    // false.
                    if (mCoreNums >= 4.0f) {
                        float f = 0.0f;
                        for (int i = 0; ((float) i) < mCoreNums; i++) {
                            // Starts one cat process per core and divides each result by
                            // 1,000,000, treating the file as kHz, so "2000000" becomes 2.0 GHz.
                            // "N/A" and other unparsable text count as 0 and cannot raise the
                            // maximum.
                            float parseFloat = parseFloat(CpuUtil.getMaxCpuFreq(i)) / 1000000.0f;
                            if (parseFloat > f) {
                                f = parseFloat;
                            }
                        }
                        mMaxCpuFreq = f;
                    }
                }
            } catch (Throwable unused) {
                // Any failure resets both values to 0, which makes isSupportH265 answer false.
                mCoreNums = 0.0f;
                mMaxCpuFreq = 0.0f;
            } finally {
                sSupportH256Goted = true;
            }
        } else {
            ipChange.ipc$dispatch("getCpuMaxFreq.()V", new Object[0]);
        }
    }

    public static float parseFloat(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            float f = 0.0f;
            // Null and unparsable text both return 0 instead of throwing, e.g. "N/A" gives 0.0.
            if (text == null) {
                return 0.0f;
            }
            try {
                return Float.parseFloat(text);
            } catch (NumberFormatException unused) {
                return f;
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("parseFloat.(Ljava/lang/String;)F", new Object[]{text})).floatValue();
        }
    }
}
