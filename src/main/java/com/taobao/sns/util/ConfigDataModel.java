/*
 * Holds app-wide build and install data in a lazily created singleton. initiate(Context) must run
 * once before the getters, which return null or 0 until then. It resolves a channel id from shared
 * preferences, the APK's zip comment or a bundled META-INF/channel resource, falling back to a
 * fixed value. It also reads the package version, trims the version name to four dot-separated
 * parts and joins both into the ttid string. Other helpers look up a process name by pid and ask
 * UrlFilter whether a URL matches its login rule.
 */
package com.taobao.sns.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.taobao.etao.base.R;
import com.taobao.sns.web.UrlFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

import org.json.JSONObject;

/**
 * APP内所需要共用的数据模型
 *
 */
public class ConfigDataModel {

    private static ConfigDataModel sInstance = null;
    /**
     * Set in initiate only when the channel id is non-empty, as the channel id, "@", a fixed
     * prefix and the version name.
     */
    private String mTtid;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static ConfigDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigDataModel();
        }
        return sInstance;
    }

    private ConfigDataModel() {
    }

    /**
     * Resolved channel id; once set, it also short-circuits getChannelIdFromApk.
     */
    private String mChannelId;
    private PackageInfo mPackageInfo;
    private String mVersionName;
    private int mVersionCode;

    private final String KEY_APP_CONFIG = "config";
    private final String KEY_APP_VERSION = "appVersion";

    /**
     * Not derived here: it only holds what a caller last passed to setFirstInstall, false by
     * default.
     */
    private boolean isFirstInstall = false;;

    /**
     * Returns the index of the Num-th occurrence of target, or -1 when there are fewer than Num
     * matches or a match sits at the start of the remaining text. Example: "1.2.3.4.5" with "."
     * and 4 gives offsets 1,1,1,1, sum 4, plus 3 skipped dots = 7, the index of the fourth dot.
     */
    private static int getStringOnNum(String stroiginal,String target,int Num)
    {
        int ipos[] = new int[Num];
        for(int j=0;j<Num;j++)
        {
            int iPos = stroiginal.indexOf(target);
            if(iPos<=0)
            {
                return -1;
            }
            ipos[j] = iPos;
            stroiginal = stroiginal.substring(iPos+1);
        }
        int iLen=0;
        for(int i=0;i<Num;i++)
            iLen += ipos[i];

        iLen += target.length()*(Num-1);

        return iLen;
    }

    public void initiate(Context context) {

        // The channel is resolved first so it is ready when the ttid is built at the end of this
        // method.
        mChannelId = getTtidFromApk(context);

        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks only for basic package fields; if the lookup fails, mPackageInfo stays
            // null and the version fields keep their defaults.
            mPackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mPackageInfo != null) {
            mVersionCode = mPackageInfo.versionCode;
            mVersionName = mPackageInfo.versionName;

            //mVersionName 类型是数字.数字.数字.数字.数字 时取前四段
            int iLen = getStringOnNum(mVersionName,".",4);
            if(iLen > 0)
            {
                mVersionName = mVersionName.substring(0,iLen);
            }
        }
        if (!TextUtils.isEmpty(mChannelId)) {
            mTtid = mChannelId + "@" +"etao_android_" + mVersionName;
        }
    }

    public static String getProcessName(Context context, int pid) {
        // Returns the name of the process whose pid matches, or null when the ActivityManager or
        // its process list is unavailable or no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = null;
        if (am != null) {
            runningApps = am.getRunningAppProcesses();
        }
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    public boolean shouldDoLogin(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // String.replace strips every occurrence of each scheme, not only a leading one,
            // before the rest is checked against the "login" rule; null or empty input gives
            // false.
            url = url.replace("http://", "").replace("https://", "");
            return UrlFilter.getInstance().isMatch("login", url);
        }
    }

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

    public void setFirstInstall(boolean isFirstInstall) {
        this.isFirstInstall = isFirstInstall;
    }

    public boolean isFirstInstall() {
        return isFirstInstall;
    }

    public String getTtid() {
        return mTtid;
    }

    private boolean compareVersion(String srcVersion, String destVersion) {
        String[] version1Array = srcVersion.split("\\.");
        String[] version2Array = destVersion.split("\\.");
        if (version1Array.length == 0 || version2Array.length == 0) {
            return true;
        }

        int length = version1Array.length > version2Array.length ?
                version2Array.length : version1Array.length;
        for (int i = 0; i < length; i++) {
            if (Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i])) {
                return true;
            }
        }
        return false;
    }

    private String getTtidFromApk(Context context) {
        // The resolved channel is persisted under ttid_value, so only the first launch reads it
        // from the APK; later launches return the stored value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ttid", 0);
        String channelId = sharedPreferences.getString("ttid_value", "");
        if (TextUtils.isEmpty(channelId)) {
            // The is_special_channel resource chooses the source: "1" reads the APK zip comment,
            // any other value reads the META-INF/channel resource.
            boolean isSpecialChannel = TextUtils.equals(context.getString(R.string.is_special_channel), "1");
            if(isSpecialChannel){
                channelId = getChannelIDFromComment(context);
            }else{
                channelId = getChannelIdFromApk(context);
            }
            if (TextUtils.isEmpty(channelId)) {
                // This fallback means a non-empty value is always stored and returned.
                channelId = "701234";
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ttid_value", channelId);
            editor.apply();
        }
        return channelId;
    }

    private String getChannelIdFromApk(Context context) {
        if (!TextUtils.isEmpty(mChannelId)) {

            return mChannelId;
        } else {
            String channelId = "";
            // Reads the classpath resource in 1024-byte chunks and decodes it with the platform
            // default charset, untrimmed; any read failure is swallowed and leaves the id empty.
            InputStream in = this.getClass().getClassLoader().getResourceAsStream("META-INF/channel");
            try {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                int ch;
                byte[] buffer = new byte[1024];
                while ((ch = in.read(buffer)) != -1) {
                    bytestream.write(buffer, 0, ch);
                }
                channelId = new String(bytestream.toByteArray());
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }

            if (TextUtils.isEmpty(channelId)) {
                channelId = "701234";
            }

            return channelId;
        }
    }

    private String getChannelIDFromComment(Context ctx) {
        // Reads the installed APK at sourceDir, parses its zip comment as JSON and takes field
        // "t", which is Base64 text XOR-ed with a key. Any exception, including a missing or
        // non-JSON comment, returns an empty string, which triggers the caller's fallback.
        String channel = "";
        try {
            String pkgName = ctx.getPackageName();
            ApplicationInfo appInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).applicationInfo;
            String baseDir = appInfo.sourceDir;
            String comment = getComment(baseDir);
            JSONObject jsonObject = new JSONObject(comment);
            String str_ttid = jsonObject.optString("t");
            channel = decode(str_ttid, "CHANNEL_DECODE_KEY_PLACEHOLDER");
        } catch (Exception e) {}
        return channel;
    }

    //读取zip文件的注释
    public String getComment(String fileName) {
        // Returns the archive comment as UTF-8 text, or null when there is none or reading fails.
        String res = null;
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(fileName, "r");
            // The end-of-central-directory record takes at least ENDHDR bytes, so the scan starts
            // that far from the end and walks back one byte at a time. stop limits the walk to
            // 65536 more bytes, covering the longest comment a 16-bit length allows.
            long index = in.length() - ENDHDR;
            if (index < 0)
                throw new ZipException("File too short to be a zip file: " + in.length());
            long stop = index - 65536;
            if (stop < 0)
                stop = 0;

            boolean flag = false;
            do {
                in.seek(index);

                // readInt is big-endian while zip fields are little-endian, so the bytes are
                // reversed before comparing with the signature. After a match, the file pointer
                // sits just past the 4-byte signature.
                if (Integer.reverseBytes(in.readInt()) == 0x06054b50) {
                    flag = true;
                    break;
                }
                index--;
            } while (index >= stop);
            if (!flag)
                throw new ZipException("EOCD not found; not a zip file?");

            byte[] buffer = new byte[ENDHDR - 4];
            in.readFully(buffer);
            // The buffer holds the 18 bytes after the signature, so indices 16 and 17 are the
            // little-endian comment length. For example, 0x2A and 0x01 give 42 + 256 = 298 bytes,
            // which are read directly after.
            int commentLen = (buffer[16] & 0xff) | ((buffer[17] & 0xff) << 8);
            if (commentLen > 0) {
                byte[] commentBytes = new byte[commentLen];
                in.readFully(commentBytes);
                res = new String(commentBytes, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a file too short or a file with no record, gives null.
            res = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return res;
    }

    private String decode(String cs, String key) {
        // Base64-decodes the text, XORs it with the key bytes and builds a String in the platform
        // default charset.
        return new String(xorWithKey(Base64.decode(cs, Base64.DEFAULT), key.getBytes()));
    }

    private byte[] xorWithKey(byte[] a, byte[] key) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            // The key repeats cyclically: with 5 data bytes and a 3-byte key, the key indices used
            // are 0,1,2,0,1.
            out[i] = (byte) (a[i] ^ key[i % key.length]);
        }
        return out;
    }

    /**
     * Minimum size of the zip end-of-central-directory record, signature included.
     */
    private final int ENDHDR = 22;
    private final String KEY = "CHANNEL_DECODE_KEY_PLACEHOLDER";
}
