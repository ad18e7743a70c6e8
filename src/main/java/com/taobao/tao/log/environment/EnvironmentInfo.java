/*
 * Gathers device, app, network and user details as single strings or booleans, and groups some of
 * them into fastjson JSONObjects. The three builders, getNetworkInfo, getAppInfo and
 * getDeviceInfo, call the single-value getters and store each result under a fixed key. Every
 * static method first checks the shared static $ipChange field; when it is set, the call is handed
 * to its ipc$dispatch with a signature string and the arguments, and the cast result is returned
 * instead of running the local body. Some getters catch failures and return null or false, while
 * the storage, memory, resolution, process and network-type getters let system exceptions reach
 * the caller.
 */
package com.taobao.tao.log.environment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.api.Login;
import com.taobao.tao.TaoPackageInfo;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.ut.device.UTDevice;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EnvironmentInfo {
    /**
     * Shared by every static method as the dispatch switch; volatile, so a value assigned on one
     * thread is seen by calls made on any other.
     */
    public static transient volatile IpChange $ipChange;

    public EnvironmentInfo() {
    }

    public static JSONObject getNetworkInfo(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // The key is the method name followed by its JVM type descriptor, here one Context
            // argument and a JSONObject result; the argument array carries the parameters in
            // declaration order.
            return (JSONObject)$ipChange.ipc$dispatch("getNetworkInfo.(Landroid/content/Context;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{application});
        } else {
            // Keys "access", "carrier" and "clientIp" hold the network type, the carrier label and
            // the first non-loopback address; any of them may be null, for example carrier when
            // the subscriber ID cannot be read.
            JSONObject networkInfo = new JSONObject();
            networkInfo.put("access", (Object)EnvironmentInfo.getNetWorkType(application));
            networkInfo.put("carrier", (Object)EnvironmentInfo.getCarrier(application));
            networkInfo.put("clientIp", (Object)EnvironmentInfo.getIPAddress());
            return networkInfo;
        }
    }

    public static JSONObject getAppInfo(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject)$ipChange.ipc$dispatch("getAppInfo.(Landroid/content/Context;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{application});
        } else {
            // "security" is a Boolean, and the other values are strings that may be null when
            // their source fails, for example appKey when the security store throws.
            JSONObject applicationInfo = new JSONObject();
            applicationInfo.put("appBuild", (Object)EnvironmentInfo.getAppBuild(application));
            applicationInfo.put("appKey", (Object)EnvironmentInfo.getAppkey(application));
            applicationInfo.put("appVersion", (Object)EnvironmentInfo.getAppVersion());
            applicationInfo.put("process", (Object)EnvironmentInfo.getProcessName(application));
            applicationInfo.put("security", (Object)EnvironmentInfo.isSecurity(application));
            applicationInfo.put("utdid", (Object)EnvironmentInfo.getUTDID(application));
            return applicationInfo;
        }
    }

    public static JSONObject getDeviceInfo(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject)$ipChange.ipc$dispatch("getDeviceInfo.(Landroid/content/Context;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{application});
        } else {
            // Most values are display strings rather than numbers: the disk and memory entries
            // join formatted sizes with fixed Chinese labels and a newline, and both
            // "appMemoryUseSize" and "appMemoryInfo" are filled by the same per-process memory
            // call.
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("diskUseSize", (Object)("SD卡总空间:" + EnvironmentInfo.getSDcardTotalSize(application) + "\nSD可用空间:" + EnvironmentInfo.getSDcardAvailableSize(application)));
            deviceInfo.put("appMemoryUseSize", (Object)EnvironmentInfo.getThisProcessMemeryInfo(application));
            deviceInfo.put("country", (Object)EnvironmentInfo.getCountry());
            deviceInfo.put("deviceModel", (Object)EnvironmentInfo.getModel());
            deviceInfo.put("language", (Object)EnvironmentInfo.getLanguage());
            deviceInfo.put("memorySize", (Object)("手机内存：总空间" + EnvironmentInfo.getTotalMemory(application) + "\n手机内存：可用空间" + EnvironmentInfo.getAvailableMemory(application)));
            deviceInfo.put("appMemoryInfo", (Object)EnvironmentInfo.getThisProcessMemeryInfo(application));
            deviceInfo.put("osVersion", (Object)EnvironmentInfo.getOSVersion());
            deviceInfo.put("platform", (Object)EnvironmentInfo.getPlatform());
            deviceInfo.put("resolution", (Object)getResolution(application));
            return deviceInfo;
        }
    }

    public static String getIMEI(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getIMEI.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{application});
        } else {
            try {
                // Any Exception from the lookup or from getDeviceId, such as a SecurityException
                // when the phone-state permission is missing, is turned into null rather than
                // passed on.
                TelephonyManager telephonyManager = (TelephonyManager)application.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager != null?telephonyManager.getDeviceId():null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String getIMSI(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getIMSI.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{application});
        } else {
            try {
                // Same guard as getIMEI, but reads the subscriber ID; getCarrier relies on this
                // value and treats null as an unknown carrier.
                TelephonyManager telephonyManager = (TelephonyManager)application.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager != null?telephonyManager.getSubscriberId():null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String getDevicesID(Context application) {
        // Without dispatch, this is simply the IMEI, so it is null in every case where getIMEI is
        // null.
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getDevicesID.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{application}):getIMEI(application);
    }

    public static String getUTDID(Context context) {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getUTDID.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context}):UTDevice.getUtdid(context);
    }

    public static boolean isSecurity(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean)$ipChange.ipc$dispatch("isSecurity.(Landroid/content/Context;)Z", new Object[]{application})).booleanValue();
        } else {
            try {
                // Reports true only when the security store returns a non-empty app key at index
                // 0; a null or empty key gives false.
                boolean empty = TextUtils.isEmpty(SecurityGuardManager.getInstance(application).getStaticDataStoreComp().getAppKeyByIndex(0));
                return !empty;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    public static String getBrand() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getBrand.()Ljava/lang/String;", new Object[0]):Build.BRAND;
    }

    public static String getModel() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getModel.()Ljava/lang/String;", new Object[0]):Build.MODEL;
    }

    public static String getCpu() {
        // Reports the number of processors available to the runtime, for example "8", not a CPU
        // model name.
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getCpu.()Ljava/lang/String;", new Object[0]):String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public static String getResolution(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getResolution.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{application});
        } else {
            WindowManager windowManager = (WindowManager)application.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Width and height in pixels joined by "*", for example "1080*1920"; the values follow
            // the display's current orientation.
            return display.getWidth() + "*" + display.getHeight();
        }
    }

    public static String getOSVersion() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getOSVersion.()Ljava/lang/String;", new Object[0]):Build.VERSION.RELEASE;
    }

    public static String getROM() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getROM.()Ljava/lang/String;", new Object[0]):Build.MANUFACTURER;
    }

    public static String getCountry() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getCountry.()Ljava/lang/String;", new Object[0]):Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getLanguage.()Ljava/lang/String;", new Object[0]):Locale.getDefault().getLanguage();
    }

    public static boolean isRoot() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean)$ipChange.ipc$dispatch("isRoot.()Z", new Object[0])).booleanValue();
        } else {
            try {
                File suBin = new File("/system/bin/su");
                File suXbin = new File("/system/xbin/su");
                // True if either su binary path exists. Only these two fixed locations are
                // checked, so an su placed anywhere else is not detected.
                return suBin.exists() || suXbin.exists();
            } catch (Exception e) {
                // An Exception thrown while probing the files, such as a SecurityException, is
                // reported as not rooted.
                return false;
            }
        }
    }

    public static String getAppkey(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getAppkey.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{application});
        } else {
            try {
                // Reads the same index-0 key that isSecurity tests; any Throwable gives null.
                return SecurityGuardManager.getInstance(application).getStaticDataStoreComp().getAppKeyByIndex(0);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public static String getAppVersion() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getAppVersion.()Ljava/lang/String;", new Object[0]):TaoPackageInfo.getVersion();
    }

    public static String getAppBuild(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getAppBuild.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{application});
        } else {
            PackageManager pm = application.getPackageManager();

            try {
                PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
                // Returns this package's versionName from the package manager, unlike
                // getAppVersion, which takes its value from TaoPackageInfo.
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Only a missing package is caught here; other exceptions from the package manager
                // reach the caller.
                return null;
            }
        }
    }

    public static String getChannel() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getChannel.()Ljava/lang/String;", new Object[0]):TaoPackageInfo.getTTID();
    }

    public static String getProcessName(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getProcessName.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            // Finds this process's name by matching its own pid against the system's list of
            // running app processes.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            Iterator iterator = mActivityManager.getRunningAppProcesses().iterator();

            ActivityManager.RunningAppProcessInfo appProcess;
            do {
                if(!iterator.hasNext()) {
                    // Reaching the end of the list without a pid match gives null.
                    return null;
                }

                appProcess = (ActivityManager.RunningAppProcessInfo)iterator.next();
            } while(appProcess.pid != pid);

            return appProcess.processName;
        }
    }

    public static String getTotalMemory(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getTotalMemory.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            // Measures the filesystem that holds the data directory, not RAM: total bytes are
            // block count times block size, formatted for display.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Both factors are widened to long before multiplying so large volumes do not overflow
            // int; for example 4096-byte blocks times 1000000 blocks is 4096000000 bytes, which
            // Formatter renders as a short size string such as "4.10 GB".
            long blockSize = (long)stat.getBlockSize();
            long allBlocks = stat.getBlockCount();
            return Formatter.formatFileSize(context, allBlocks * blockSize);
        }
    }

    public static String getAvailableMemory(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getAvailableMemory.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = (long)stat.getBlockSize();
            // Uses blocks available to the app rather than all free blocks, so the result can be
            // smaller than the raw free space on the volume.
            long availableBlocks = (long)stat.getAvailableBlocks();
            return Formatter.formatFileSize(context, availableBlocks * blockSize);
        }
    }

    public static String getThisProcessMemeryInfo(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getThisProcessMemeryInfo.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for memory info for this single pid and takes element 0 of the returned array.
            Debug.MemoryInfo mi = am.getProcessMemoryInfo(new int[]{pid})[0];
            // Private dirty memory is reported in kilobytes, so dividing by 1024 gives megabytes;
            // for example 51200 kB becomes 50.0, and the returned string is "50.0mb的内存".
            float size = (float)mi.getTotalPrivateDirty() / 1024.0F;
            return size + "mb的内存";
        }
    }

    public static String getSDcardTotalSize(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getSDcardTotalSize.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            // Same block arithmetic as getTotalMemory, but applied to the external storage
            // directory, whether or not that storage is actually mounted.
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = (long)stat.getBlockSize();
            long allBlocks = (long)stat.getBlockCount();
            return Formatter.formatFileSize(context, allBlocks * blockSize);
        }
    }

    public static String getSDcardAvailableSize(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getSDcardAvailableSize.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = (long)stat.getBlockSize();
            long availableBlocks = (long)stat.getAvailableBlocks();
            return Formatter.formatFileSize(context, availableBlocks * blockSize);
        }
    }

    public static String getIPAddress() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getIPAddress.()Ljava/lang/String;", new Object[0]);
        } else {
            try {
                Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();

                // Walks every interface and address in the order the system reports them and
                // returns the first address that is not loopback. That address may be IPv6 or
                // link-local.
                while(networkInterfaces.hasMoreElements()) {
                    NetworkInterface intf = (NetworkInterface)networkInterfaces.nextElement();
                    Enumeration enumIpAddr = intf.getInetAddresses();

                    while(enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();
                        if(!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException e) {
            }

            // Null when no non-loopback address exists or when listing the interfaces throws a
            // SocketException.
            return null;
        }
    }

    public static String getNetWorkType(Context application) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getNetWorkType.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{application});
        } else {
            String NETWORK_TYPE_WIFI = "WIFI";
            String NETWORK_TYPE_2G = "2G";
            String NETWORK_TYPE_3G = "3G";
            String NETWORK_TYPE_4G = "4G";
            String NETWORK_TYPE_NOT_NETWORK = "NOT_NETWORK";
            // Unknown types are reported as null rather than as a string, so callers cannot tell
            // an unknown type apart from a missing value.
            String NETWORK_TYPE_UNKNOWN = null;

            ConnectivityManager connectivityManager = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A missing active network, or one that is not connected, gives "NOT_NETWORK" before
            // any type is examined.
            if(info != null && info.isConnected()) {
                // Type 0 is further classified by subtype, type 1 gives "WIFI", and any other type
                // gives null.
                switch(info.getType()) {
                    case 0:
                        // Subtypes 1, 2, 4, 7 and 11 map to "2G", and 3, 5, 6, 8, 9, 10, 12, 14
                        // and 15 map to "3G". Only 13 maps to "4G"; any other subtype, including
                        // newer ones, gives null.
                        switch(info.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return NETWORK_TYPE_2G;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                return NETWORK_TYPE_3G;
                            case 13:
                                return NETWORK_TYPE_4G;
                            default:
                                return NETWORK_TYPE_UNKNOWN;
                        }
                    case 1:
                        return NETWORK_TYPE_WIFI;
                    default:
                        return NETWORK_TYPE_UNKNOWN;
                }
            } else {
                return NETWORK_TYPE_NOT_NETWORK;
            }
        }
    }

    public static String getAccount() {
        // Returns the same login nick as getUserNice.
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getAccount.()Ljava/lang/String;", new Object[0]):Login.getNick();
    }

    public static String getUserNice() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getUserNice.()Ljava/lang/String;", new Object[0]):Login.getNick();
    }

    public static String getCurrentPage(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getCurrentPage.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            String pageName = null;
            // Reads only the top task. The simple class name is taken from the last dot-separated
            // segment, for example "com.example.ui.MainActivity" gives "MainActivity".
            List runningTaskInfos = am.getRunningTasks(1);
            if(runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                String cmpName = ((ActivityManager.RunningTaskInfo)runningTaskInfos.get(0)).topActivity.getClassName();
                String[] strings = cmpName.split("\\.");
                pageName = strings[strings.length - 1];
                int pos = cmpName.lastIndexOf(".");
            }

            // Null when the task list is null or empty.
            return pageName;
        }
    }

    public static String getCarrier(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getCarrier.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else {
            // The carrier is derived from the subscriber ID prefix, not queried by name. A null ID
            // or an unmatched prefix gives null.
            String operator = getIMSI(context);
            if(operator != null) {
                // Prefixes are checked in order, and each matching branch returns a fixed Chinese
                // label; two different prefixes share the first label.
                if(operator.startsWith("46000") || operator.startsWith("46002")) {
                    return "移动";
                }

                if(operator.startsWith("46001")) {
                    return "联通";
                }

                if(operator.startsWith("46003")) {
                    return "电信";
                }
            }

            return null;
        }
    }

    public static String getAccountType() {
        // Fixed value; no account lookup happens here.
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getAccountType.()Ljava/lang/String;", new Object[0]):"TAOBAO";
    }

    public static String getOSName() {
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getOSName.()Ljava/lang/String;", new Object[0]):"Android";
    }

    public static String getPlatform() {
        // Same constant as getOSName; getDeviceInfo stores this value under "platform".
        return $ipChange != null && $ipChange instanceof IpChange?(String)$ipChange.ipc$dispatch("getPlatform.()Ljava/lang/String;", new Object[0]):"Android";
    }
}
