/*
 * Keeps one component JavaScript string in a static field, backed by the file
 * mComponentJs/jsFile.js under the app files directory. readComponentJsInWebViewResource returns
 * the memory copy; on a miss it downloads from one of two addresses chosen by a pre-release
 * switch, falls back to a bundled raw resource, and persists only production downloads.
 * saveJsToFile sets memory at once and writes the file on a background thread, with mSavingData
 * allowing only one write at a time. loadJsFromFile fills memory from that file unless a write is
 * running, and updateComponentJsFromPackage feeds renderComponents.js from a tar package into
 * saveJsToFile. The synchronized static methods share the class monitor.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 框架组件 Js 缓存，
 */
public class ComponentJsCache {

    /**
     * When non-null, each method hands its call to this object's ipc$dispatch and returns that
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "ComponentJsCache";

    // 高频框架组件 JS 存储
    private static String mComponentJs;

    /**
     * Used on a miss when the pre-release switch is off; content fetched from here is also saved
     * to memory and file.
     */
    private static final String COMPONENT_JS_URL = "https://static.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";

    /**
     * Used when the pre-release switch is on; content fetched from here is returned only, so
     * memory stays null and the next call fetches again.
     */
    private static final String PRE_RELEASE_COMPONENT_JS_URL = "https://dev.static.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";

    /**
     * 是否正在保存数据，防止重复触发
     */
    public static volatile boolean mSavingData = false;

    // 内存读写的锁
    public static synchronized String getComponentJs() {
        // Holds the class monitor, so a read waits while loadJsFromFile is filling memory from
        // disk.
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String)ipChange.ipc$dispatch("getComponentJs.()Ljava/lang/String;", new Object[0]) : mComponentJs;
    }

    public static synchronized void setComponentJs(String componentJs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setComponentJs.(Ljava/lang/String;)V", new Object[]{componentJs});
        } else {
            mComponentJs = componentJs;
        }
    }

    // 内存写文件的锁
    public static synchronized void saveJsToFile(final String componentJs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveJsToFile.(Ljava/lang/String;)V", new Object[]{componentJs});
            return;
        }

        ComponentJsCache.setComponentJs(componentJs);

        if (mSavingData) {
            // 防止重复触发
            return;
        }
        // Set while the class lock is held and before the thread starts, so a second caller cannot
        // start a parallel write.
        mSavingData = true;

        // The runnable holds no class lock, so the disk work runs without blocking the
        // synchronized getters.
        Runnable saveRunnable = new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    // The flag is set before the thread starts and cleared in finally. Every
                    // exit, including early returns, therefore allows the next save.
                    FileWriter fileWriter = null;
                    try {
                        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        if (context == null) {
                            return;
                        }
                        File appFilesDir = context.getFilesDir();
                        if (!appFilesDir.exists()) {
                            RVLogger.e(TAG, appFilesDir.getAbsolutePath() + "not exists");
                            return;
                        }
                        File componentsDir = new File(appFilesDir.getAbsolutePath() + File.separator + "mComponentJs");
                        if (!componentsDir.exists()) {
                            if (!componentsDir.mkdir()) {
                                RVLogger.e(TAG, componentsDir.getAbsolutePath() + "not exists");
                                return;
                            }
                        }
                        File jsFile = new File(componentsDir.getAbsolutePath() + File.separator + "jsFile.js");
                        // The old file is deleted and recreated rather than truncated; any failed
                        // step leaves without writing, and loadJsFromFile skips reading while the
                        // flag is set.
                        if (jsFile.exists()) {
                            if (!jsFile.delete()) {
                                RVLogger.e(TAG, "jsFile delete failed");
                                return;
                            }
                        }
                        if (!jsFile.createNewFile()) {
                            RVLogger.e(TAG, "jsFile create failed");
                            return;
                        }
                        if (!jsFile.canWrite()) {
                            RVLogger.e(TAG, "jsFile can not write");
                            return;
                        }
                        // FileWriter uses the platform default charset, which is UTF-8 on Android.
                        fileWriter = new FileWriter(jsFile);
                        fileWriter.write(componentJs);
                        fileWriter.flush();
                    } catch (IOException ioException) {
                        RVLogger.w(Log.getStackTraceString(ioException));
                        RVLogger.e(TAG, "save to file : " + ioException.getMessage());
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                        RVLogger.e(TAG, "save to file : " + e.getMessage());
                    } finally {
                        if (fileWriter != null) {
                            try {
                                fileWriter.close();
                            } catch (IOException ioException) {
                                RVLogger.w(Log.getStackTraceString(ioException));
                                RVLogger.e(TAG, "save to file release writer failed :  " + ioException.getMessage());
                            }
                        }
                        mSavingData = false;
                    }
                }
            }
        };
        // Runs on a new thread named "ComponentJsCache-SaveFile" for each accepted save.
        new Thread(saveRunnable, TAG + "-SaveFile").start();
    }

    // 读文件到内存
    public static synchronized void loadJsFromFile() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadJsFromFile.()V", new Object[0]);
            return;
        }
        // Returning here also keeps this method from reading a file that the writer thread has
        // deleted or only partly rewritten.
        if (mSavingData) {
            // 正在写文件时内存已是最新内容
            return;
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context == null) {
            return;
        }
        FileReader fileReader = null;
        try {
            File appFilesDir = context.getFilesDir();
            if (!appFilesDir.exists()) {
                RVLogger.e(TAG, appFilesDir.getAbsolutePath() + "not exists 1");
                return;
            }
            File componentsDir = new File(appFilesDir.getAbsolutePath() + File.separator + "mComponentJs");
            if (!componentsDir.exists()) {
                RVLogger.e(TAG, componentsDir.getAbsolutePath() + "not exists 1");
                return;
            }
            File jsFile = new File(componentsDir.getAbsolutePath() + File.separator + "jsFile.js");
            if (!jsFile.exists()) {
                RVLogger.e(TAG, jsFile.getAbsolutePath() + "not exists 1");
                return;
            }
            if (!jsFile.canRead()) {
                RVLogger.e(TAG, "js File can not read");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            fileReader = new FileReader(jsFile);
            int len;
            char[] data = new char[4096];
            while ((len = fileReader.read(data)) > 0) {
                stringBuilder.append(data, 0, len);
            }
            setComponentJs(stringBuilder.toString());
        } catch (IOException ioException) {
            RVLogger.w(Log.getStackTraceString(ioException));
            RVLogger.e(TAG, "load from file : " + ioException.getMessage());
        }  catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ioException) {
                    RVLogger.w(Log.getStackTraceString(ioException));
                    RVLogger.e(TAG, "load from file release reader failed : " + ioException.getMessage());
                }
            }
        }
    }

    /**
     * Not synchronized itself: two callers that both see null each take the download path.
     */
    public static String readComponentJsInWebViewResource() {
        // 读缓存中数据
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("readComponentJsInWebViewResource.()Ljava/lang/String;", new Object[0]);
        }
        String content = ComponentJsCache.getComponentJs();
        if (content == null) {
            // 缓存中无数据
            RVLogger.e(TAG, "mComponentJs cache miss!");
            // The pre-release switch picks which address to fetch.
            if (TBShopOrangeController.isComponentJsPreRelease()) {
                content = HttpDownloader.download(ComponentJsCache.getPreReleaseComponentJsUrl());
            } else {
                content = HttpDownloader.download(ComponentJsCache.getComponentJsUrl());
            }
            if (null == content) {
                RVLogger.e(TAG, "mComponentJs download failed!");
                // 下载失败，则从内置资源读
                InputStream inputStream = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().openRawResource(R.raw.f);
                content = IOUtils.read(inputStream);
            } else if (!TBShopOrangeController.isComponentJsPreRelease()) {
                ComponentJsCache.saveJsToFile(content);
            }
        }
        return content;
    }

    /**
     * A null path or one whose listing is null does nothing. Only the first listed file whose name
     * ends in "tar" is parsed, and the loop stops after it whether or not renderComponents.js was
     * found. The listing order is not fixed, so with several such files the chosen one can vary.
     */
    public static void updateComponentJsFromPackage(String preloadPkgPath) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateComponentJsFromPackage.(Ljava/lang/String;)V", new Object[]{preloadPkgPath});
            return;
        }
        // 更新本地文件
        if (null != preloadPkgPath) {
            File file = new File(preloadPkgPath);
            File[] files = file.listFiles();
            if (null != files) {
                for (File preloadFile : files) {
                    if (preloadFile.getName().endsWith("tar")) {
                        String path = preloadFile.getAbsolutePath();
                        ParseContext parseContext = new ParseContext();
                        parseContext.packagePath = path;
                        Map<String, Resource> resourceMap = new HashMap<>();
                        PackageParseUtils.fastReadTarIntoMemory(resourceMap, parseContext.packagePath, parseContext);
                        // 读 renderComponents.js
                        Resource jsFileResource = resourceMap.get("renderComponents.js");
                        if (null != jsFileResource) {
                            byte[] data = jsFileResource.getBytes();
                            if (data != null) {
                                // The tar bytes are decoded as UTF-8 before going through the same
                                // save path as downloads.
                                saveJsToFile(new String(data, Charset.forName("UTF-8")));
                            }
                        }
                        // Logs how many entries were parsed from the tar.
                        Log.d("ShopPkgPreLoadJob", "resource map size : " + resourceMap.size());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the production address unless a dispatch hook is set.
     */
    public static String getComponentJsUrl() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getComponentJsUrl.()Ljava/lang/String;", new Object[0]) : COMPONENT_JS_URL;
    }

    /**
     * Returns the pre-release address unless a dispatch hook is set.
     */
    public static String getPreReleaseComponentJsUrl() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getPreReleaseComponentJsUrl.()Ljava/lang/String;", new Object[0]) : PRE_RELEASE_COMPONENT_JS_URL;
    }
}
