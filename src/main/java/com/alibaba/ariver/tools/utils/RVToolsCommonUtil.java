/*
 * Static helpers for the tools layer: a main-thread check, lenient number parsing, a config flag
 * and a reflective start/end switch for a task-control manager, and small accessors over App, Page
 * and application resources. Every method except the private constructor first reads the static
 * $ipChange field. When that field is non-null, the call and its boxed arguments go to
 * ipc$dispatch under a method-signature string, and that result is returned, so the body below
 * runs only while the field is null. callThreadControlStart and callThreadControlEnd share one
 * lazily loaded Class. isThreadControlOpen reads the flag but is not consulted by those two
 * methods.
 */
package com.alibaba.ariver.tools.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RVToolsCommonUtil {
    public static transient volatile IpChange $ipChange;
    /**
     * Cached manager class. It stays null if the lookup failed, and the lookup is then repeated on
     * the next start or end call.
     */
    private static Class<?> sTaskControlManagerClass;

    private RVToolsCommonUtil() {
    }

    /**
     * Compares the current thread with the main Looper's thread, so it is true only on the Android
     * main thread.
     */
    public static boolean isUiThread() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isUiThread.()Z", new Object[0])).booleanValue();
        } else if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the default for null, empty, non-numeric or out-of-range input. For example,
     * "2147483648" exceeds Integer.MAX_VALUE and yields defaultValue.
     */
    public static int safeParseInt(String value, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The int default is boxed for dispatch, and the result is unboxed through Number so
            // any numeric return type is accepted.
            return ((Number) ipChange.ipc$dispatch("safeParseInt.(Ljava/lang/String;I)I", new Object[]{value, new Integer(defaultValue)})).intValue();
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Same rule as safeParseInt. For example, "12a" yields defaultValue.
     */
    public static long safeParseLong(String value, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("safeParseLong.(Ljava/lang/String;J)J", new Object[]{value, new Long(defaultValue)})).longValue();
        }
        try {
            return Long.parseLong(value);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Reports whether the thread-control config switch is on. It only reads config and never
     * touches the manager class.
     */
    public static boolean isThreadControlOpen() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isThreadControlOpen.()Z", new Object[0])).booleanValue();
        }
        RVConfigService rVConfigService = RVProxy.get(RVConfigService.class);
        // Only "yes", in any letter case, enables it. A missing config service, an absent key
        // (read with the fallback ""), or any other value gives false.
        if (rVConfigService == null || !"yes".equalsIgnoreCase(rVConfigService.getConfig("h5_doThreadControl_v2", ""))) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the class by name once and caches it. On ClassNotFoundException the field stays
     * null and only the stack trace is printed.
     */
    private static void loadTaskControlClassIfNeeded() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("loadTaskControlClassIfNeeded.()V", new Object[0]);
        } else if (sTaskControlManagerClass == null) {
            try {
                sTaskControlManagerClass = Class.forName("com.alipay.mobile.framework.pipeline.TaskControlManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callThreadControlStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("callThreadControlStart.()V", new Object[0]);
            return;
        }
        // The class must be loaded before getInstance is looked up on it. Without it, the static
        // lookup would run against a null class.
        loadTaskControlClassIfNeeded();
        // If the class was not found, cls.getDeclaredMethod inside callStaticMethod throws
        // NullPointerException. That helper catches it and returns null, so start is skipped.
        Object callStaticMethod = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (callStaticMethod != null) {
            RVToolsReflectUtils.callMethod(callStaticMethod, "start", null, null);
        }
    }

    public static void callThreadControlEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("callThreadControlEnd.()V", new Object[0]);
            return;
        }
        loadTaskControlClassIfNeeded();
        // Same path as callThreadControlStart, invoking end instead. A missing class or a failed
        // getInstance leaves nothing done beyond a printed stack trace.
        Object callStaticMethod = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (callStaticMethod != null) {
            RVToolsReflectUtils.callMethod(callStaticMethod, "end", null, null);
        }
    }

    /**
     * Always returns a new, mutable list. It is empty when app, its AppConfigModel or its page
     * list is null or empty; otherwise it is a copy of the page list, so caller changes do not
     * reach the config model.
     */
    @NonNull
    public static List<String> getAvailablePages(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getAvailablePages.(Lcom/alibaba/ariver/app/api/App;)Ljava/util/List;", new Object[]{app});
        } else if (app == null) {
            return new ArrayList();
        } else {
            AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
            if (appConfigModel == null || appConfigModel.getPages() == null || appConfigModel.getPages().size() <= 0) {
                return new ArrayList();
            }
            return new ArrayList(appConfigModel.getPages());
        }
    }

    /**
     * Returns only the part that UrlUtils.getHash extracts from the page URI, not the whole URI. A
     * null page or an empty URI gives the empty string without calling getHash.
     */
    public static String getPageUrl(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPageUrl.(Lcom/alibaba/ariver/app/api/Page;)Ljava/lang/String;", new Object[]{page});
        } else if (page == null) {
            return "";
        } else {
            String pageURI = page.getPageURI();
            String hash = "";
            if (!TextUtils.isEmpty(pageURI)) {
                hash = UrlUtils.getHash(pageURI);
            }
            return hash;
        }
    }

    /**
     * Writes enableKeepAlive=NO into the app's start params only when running outside the main
     * process. In the main process, or with a null app or null start params, nothing changes.
     */
    public static void disableKeepAlive(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("disableKeepAlive.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{app});
        } else if (app != null && app.getStartParams() != null) {
            if (!ProcessUtils.isMainProcess()) {
                app.getStartParams().putString("enableKeepAlive", "NO");
            }
        }
    }

    /**
     * Null when RVProxy has no RVEnvironmentService registered, so callers must check the result.
     */
    public static Application getApplicationContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Application) ipChange.ipc$dispatch("getApplicationContext.()Landroid/app/Application;", new Object[0]);
        }
        RVEnvironmentService rVEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        if (rVEnvironmentService == null) {
            return null;
        }
        return rVEnvironmentService.getApplicationContext();
    }

    /**
     * Reads a raw resource by id fully into memory in 4096-byte chunks and decodes it with the
     * platform default charset. Returns null when no application context is available or an
     * IOException occurs.
     */
    public static String readRawFile(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("readRawFile.(I)Ljava/lang/String;", new Object[]{new Integer(i)});
        }
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            InputStream openRawResource = applicationContext.getResources().openRawResource(i);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = openRawResource.read(bArr);
                // read yields -1 at end of stream, which ends the loop. The stream is then closed
                // and all collected bytes are returned as one String.
                if (read > 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    openRawResource.close();
                    return byteArrayOutputStream.toString();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void sendToRender(Page page, String event, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("sendToRender.(Lcom/alibaba/ariver/app/api/Page;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{page, event, data});
        } else if (page != null) {
            EngineUtils.sendToRender(page.getRender(), event, data, null);
        }
    }

    public static String getHost(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getHost.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        }
        // Uri.parse does not validate its input. A string without a scheme and authority, such as
        // a bare path, gives a null host rather than an exception.
        return Uri.parse(url).getHost();
    }

    public static boolean isFirstPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isFirstPage.(Lcom/alibaba/ariver/app/api/Page;)Z", new Object[]{page})).booleanValue();
        } else if (page == null || page.getApp() == null) {
            return false;
        } else {
            return page.getApp().isFirstPage();
        }
    }
}
