/*
 * Holds app-wide identity values for the process: channel id, version name and code, TTID, webview
 * cache path, OS flavour and a static OAID. initiate must run first. It resolves the channel from
 * a cached preference, from a channel file inside the APK, or from a Base64 and XOR encoded field
 * in the APK's ZIP comment. It then derives the TTID from the channel and the trimmed version
 * name. The OAID is fetched later on a background thread, so readers may see the empty default
 * until that finishes. The remaining helpers resolve process names, classify login URLs and detect
 * YunOS through system properties.
 */
package com.taobao.sns.model;

import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.analytics.utils.SystemProperties;
import com.alibaba.openid.OpenDeviceId;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.web.UrlFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.List;
import java.util.zip.ZipException;

import org.json.JSONObject;

/**
 * A single shared instance is obtained through getInstance; its getters return null or zero until
 * initiate has filled them.
 */
public class ConfigDataModel {
    /** 获取版本号 */
    private String              mVersionName;
    /** 获取当前包信息 */
    private PackageInfo         mPackageInfo;
    /** 渠道号 */
    private String              mChannelId;
    /**app's version code*/
    private int                 mVersionCode;
    /** TTID */
    private String              mTtid;
    private String webviewCache;
    private String              mOS          = null;
    private static ConfigDataModel sInstance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ConfigDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigDataModel();
        }
        return sInstance;
    }

    public void initiate(final Context context) {
        // The channel must be resolved first because the TTID built below depends on it.
        mChannelId = getTtidFromApk(context);
        PackageManager pm = context.getPackageManager();
        try {
            mPackageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory when it does not exist.
        webviewCache = context.getDir("cache", 0).getPath();
        if (mPackageInfo != null) {
            mVersionCode = mPackageInfo.versionCode;
            mVersionName = mPackageInfo.versionName;
            int versionPoint = getStringOnNum(mVersionName, ".", 4);
            if (versionPoint > 0) {
                mVersionName = mVersionName.substring(0, versionPoint);
            }
        }
        if (!TextUtils.isEmpty(mChannelId)) {
            mTtid = mChannelId + "@etao_android_" + mVersionName;
        }
        
        // Runs off the calling thread, so the static OAID stays empty until this finishes; if the
        // lookup throws, it stays empty and the error is uploaded and logged.
        ThreadUtils.runInBackBySingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    OAID = OpenDeviceId.getOAID(context);
                } catch (Throwable e) {
                    EtaoComponentManager.getInstance().uploadThrowable("OAID", "OAID", e);
                    UNWLog.error("OAID",e.getMessage());
                }
            }
        });
    }

    public String getWebviewCache() {
        return webviewCache;
    }

    /**
     * 根据进程号查找进程名，找不到时返回 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list both lead to null, the same result as
        // no matching pid.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 是否拦截处理
     */
    public boolean shouldDoLogin(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.replace("http://", "");
        url = url.replace("https://", "");
        // The switch picks which rule set answers the "login" match; both receive the same
        // stripped URL.
        if (SwitchConsult.isNewPageInfo()) {
            return EtaoComponentManager.getInstance().getPageRouter().isMatch("login", url);
        } else {
            return UrlFilter.getInstance().isMatch("login", url);
        }
    }

    /**
     * Returns the index of the num-th occurrence of reg in result, or -1 when there are fewer than
     * num occurrences or a part before a separator is empty.
     */
    private static int getStringOnNum(String result, String reg, int num) {
        int[] arrinit = new int[num];
        String temp = result;
        int i = 0;
        int j = 0;
        for (i = 0; i < num; ++i) {
            j = temp.indexOf(reg);
            if (j <= 0) {
                return -1; // 这里直接返回为-1的方式提示出错
            }
            // Each entry is the length of one part, since temp was cut just past the previous
            // separator.
            arrinit[i] = j;
            temp = temp.substring(j + 1);
        }
        int arrlen = 0;
        for (i = 0; i < num; ++i) {
            arrlen += arrinit[i];
        }
        // Part lengths plus the separators between them give the index: for "1.2.3.4.5" and num 4,
        // the parts sum to 4, plus 3 dots, giving 7.
        return arrlen + (reg.length() * (num - 1)); // 要加符号的长度
    }

    /**
     * 获取 ChannelId
     * 
     * @return channelId
     */
    public String getChannelId() {
        return mChannelId;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getTtid() {
        return mTtid;
    }

    public String getOS() {
        // The result is computed once and cached, so later calls skip the property lookups.
        if (TextUtils.isEmpty(mOS)) {
            mOS = isYunOSSystem() ? "yunos" : "android";
        }
        return mOS;
    }

    public boolean isYunOS() {
        return TextUtils.equals("yunos", getOS());
    }

    /**
     * Compares position by position over the shorter length and returns true as soon as a part of
     * v1 is numerically larger; it returns false if none is larger or if any part is not a number.
     */
    private boolean compareVersion(String v1, String v2) {
        String[] rootV1 = v1.split("\\.");
        String[] rootV2 = v2.split("\\.");
        // An array is empty only when its string is made up solely of dots.
        if (rootV1.length == 0 || rootV2.length == 0) {
            return true;
        }
        try {
            int count = rootV1.length > rootV2.length ? rootV2.length : rootV1.length;
            for (int i = 0; i < count; i++) {
                if (Integer.parseInt(rootV1[i]) > Integer.parseInt(rootV2[i])) {
                    return true;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Filled asynchronously by initiate and holds the empty string until then.
     */
    public static String OAID="";

    /**
     * 获取TTID
     */
    private String getTtidFromApk(Context context) {
        // A value stored by an earlier run takes precedence, so the channel is resolved from the
        // APK only until app data is cleared.
        SharedPreferences preferences = context.getSharedPreferences("ttid", 0);
        String channel = preferences.getString("ttid_value", "");
        if (!TextUtils.isEmpty(channel)) {// 如果不为空直接返回该值...

        } else {
            // A resource value of "1" selects the ZIP comment source; any other value selects the
            // META-INF/channel file.
            String useApkMeta = context.getString(R.string.a2i);
            if (TextUtils.equals(useApkMeta, "1")) {
                channel = getChannelIDFromComment(context);
            } else {
                channel = getChannelIdFromApk(context);
            }
            if (TextUtils.isEmpty(channel)) {
                // The fixed fallback guarantees that a non-empty channel is stored and returned.
                channel = "701234";
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ttid_value", channel);
            // apply writes asynchronously, but the value is already returned from memory here.
            editor.apply();
        }

        return channel;
    }

    private String getChannelIdFromApk(Context context) {
        // 先判断内存中是否已存值,若内存中已存在，则直接取值
        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }

        String channelKey = "META-INF/channel";
        String channelId = "";
        // A missing resource leaves is null, so the read throws inside the try and the empty
        // channelId falls through to the fallback.
        InputStream is = getClass().getClassLoader().getResourceAsStream(channelKey);
        try {
            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            int hasread = 0;
            byte buf[] = new byte[1024];
            while ((hasread = is.read(buf)) != -1) {
                ops.write(buf, 0, hasread);
            }
            // Decoded with the platform default charset; the raw contents, including any trailing
            // newline, become the channel.
            channelId = new String(ops.toByteArray());
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return TextUtils.isEmpty(channelId) ? "701234" : channelId;
    }

    public void setTestApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    /**
     * 从 APK 注释中读取渠道号
     */
    private String getChannelIDFromComment(Context context) {
        String channelId = "";
        try {
            context.getPackageName();
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The APK at sourceDir is scanned for its ZIP comment, which is expected to be JSON
            // carrying a field t.
            String comment = getComment(appInfo.applicationInfo.sourceDir);
            JSONObject jsonObject = new JSONObject(comment);
            String t = jsonObject.optString("t");
            // Field t is Base64 text whose bytes are XORed with KEY; any failure along the way
            // leaves the empty string, so the caller applies its fallback.
            channelId = decode(t, KEY);
        } catch (Exception e) {
        }
        return channelId;
    }

    private static final String KEY_APP_CONFIG = "config";
    private static final String KEY_APP_VERSION = "appVersion";
    /**
     * Size in bytes of the fixed part of the ZIP end of central directory record.
     */
    private static final int ENDHDR = 22;
    private static final String KEY = "CHANNEL_COMMENT_KEY_PLACEHOLDER";

    public String getComment(String keyPath) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(keyPath, "r");
            // 从文件末尾向前扫描，找到ZIP的EOCD(end of central directory)记录, 并读取出comment
            // EOCD 本身长 22 字节，其后最多跟随 65535 字节的 comment
            long scanOffset = raf.length() - ENDHDR;
            if (scanOffset < 0) {
                throw new ZipException("File too short to be a zip file: " + raf.length());
            }
            // Limits the backward scan to the largest possible comment length plus one.
            long stopOffset = scanOffset - 65536;
            if (stopOffset < 0) {
                stopOffset = 0;
            }
            for (;;) {
                raf.seek(scanOffset);
                // The signature is stored little-endian, so the big-endian readInt result is
                // byte-reversed before it is compared with the EOCD signature value.
                if (Integer.reverseBytes(raf.readInt()) == 101010256) {
                    break;
                }
                if (--scanOffset < stopOffset) {
                    throw new ZipException("EOCD not found; not a zip file?");
                }
            }
            // readInt left the pointer just past the 4-byte signature, so the remaining 18 bytes
            // of the record are read.
            byte buf[] = new byte[ENDHDR - 4];
            raf.readFully(buf);
            // Buffer bytes 16 and 17 hold the record's comment length, low byte first: bytes 0x2A
            // and 0x01 give 42 + 256 = 298.
            int commentlen = (buf[ENDHDR - 6] & 0xff) | (((int)buf[ENDHDR - 5] & 0xff) << 8);// 掩码运算，去除前面的符号扩展位，由于运算会自动提升，需手动向下强转
            if (commentlen > 0) {
                byte[] commentbytes = new byte[commentlen];
                // The comment immediately follows the record, so the pointer is already at its
                // first byte.
                raf.readFully(commentbytes);
                String ret = new String(commentbytes, "UTF-8");
                return ret;
            }
        } catch (Exception e) {
            // Any read or format error, including a missing EOCD, yields null, as does a
            // zero-length comment below.
            return null;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    private String decode(String encode, String key) {
        // Invalid Base64 throws IllegalArgumentException, which getChannelIDFromComment catches;
        // the XOR result is decoded with the platform default charset.
        byte[] encodeBytes = Base64.decode(encode, Base64.DEFAULT);
        byte[] decryptBytes = xorWithKey(encodeBytes, key.getBytes());
        String decode = new String(decryptBytes);
        return decode;
    }

    private byte[] xorWithKey(byte[] buffer, byte[] key) {
        byte[] out = new byte[buffer.length];
        for (int i = 0; i < buffer.length; i++) {
            // The key repeats cyclically: with a 3-byte key, buffer byte 4 is combined with key
            // byte 1, and applying the same key twice restores the input.
            out[i] = (byte)(buffer[i] ^ key[i % key.length]);
        }
        return out;
    }

    /**
     * Only set and read through the test API version accessors, and it defaults to 0.
     */
    private int mApiVersion = 0;

    /**
     * 判断是否是 YunOS 系统
     */
    private static boolean isYunOSSystem() {
        // The checks stop at the first hit, in this order: VM name, a Java system property, the
        // analytics SystemProperties value, then the TV-specific properties.
        if (System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").toLowerCase().contains("lemur")) {// 独立Lemur环境,即YunOS环境
            return true;
        } else if (System.getProperty("ro.yunos.version") != null) {
            return true;
        } else {
            String build = SystemProperties.get("ro.yunos.build.version");
            if (!TextUtils.isEmpty(build)) {
                return true;
            }
        }
        return _isYunOSTvSystem();
    }

    private static boolean _isYunOSTvSystem() {
        boolean ret = false;
        String chip = getSystemProperties("ro.yunos.product.chip");
        String hardware = getSystemProperties("ro.yunos.hardware");
        // Either property being non-empty is enough to count the device as YunOS TV.
        if (!TextUtils.isEmpty(chip) || !TextUtils.isEmpty(hardware)) {
            ret = true;
        }
        return ret;
    }

    public static String getSystemProperties(String key) {
        String value = null;
        try {
            // Reached through reflection; any lookup or invoke failure returns null, which callers
            // treat as empty through TextUtils.isEmpty.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String)get.invoke(null, key);
        } catch (Exception e) {
        }

        return value;
    }

    public int getTestApiVersion() {
        return mApiVersion;
    }
}
