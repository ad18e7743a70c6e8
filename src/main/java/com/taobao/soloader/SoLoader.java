/*
 * Loads native libraries through a configurable source, falling back to the system loader, and
 * reports each outcome through an optional callback. Configuration, the switch and per-library
 * sources come from the ConfigManager singleton, which `init` prepares and `processUpdateData`
 * refreshes. `loadLibrary` first asks ConfigManager for a SoSource and records the result with
 * Monitor, then tries `System.loadLibrary`, and ends in exactly one of `Succeed` or `Failed`.
 * `findSoPath` resolves a file path through the same source, then the class loader, then a lib
 * directory beside the cache directory. Whenever `$ipChange` is non-null, each method hands its
 * arguments to it and skips its own body.
 */
package com.taobao.soloader;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import dalvik.system.PathClassLoader;

import java.io.File;

public class SoLoader {
    /**
     * When non-null, every method of this class forwards its call here instead of running its own
     * code.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "SoLoader";
    /**
     * Volatile so a value written by one thread's `init` is seen by others; once true, later
     * `init` calls return at once.
     */
    public static volatile boolean init;

    /**
     * Runs the success callback on the calling thread; a null callback is silently skipped.
     */
    public static void Succeed(LoadSoCallBack loadSoCallBack){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("Succeed.(Lcom/taobao/soloader/SoLoader$LoadSoCallBack;)V", new Object[]{loadSoCallBack});
        } else if(loadSoCallBack != null){
            loadSoCallBack.onSucceed();
        }
    }
    /**
     * The error must be non-null, because its msg is logged before the null check on the callback.
     */
    public static void Failed(LoadSoCallBack loadSoCallBack, SoLoaderConstants.SoLoaderError soLoaderError){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("Failed.(Lcom/taobao/soloader/SoLoader$LoadSoCallBack;Lcom/taobao/soloader/SoLoaderConstants$SoLoaderError;)V", new Object[]{loadSoCallBack, soLoaderError});
            return;
        }
        Log.e("SoLoader", soLoaderError.msg);
        if(loadSoCallBack != null){
            loadSoCallBack.onFailed(soLoaderError);
        }
    }

    public static void init(final Application app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;)V", new Object[]{app});
            return;
        }
        if(init){
            return;
        }
        if(app == null){
            LogUtils.e("soLoader init failed cause app is null");
            return;
        }
        // The flag is set before the config work runs, so a failed or slow ConfigManager init is
        // still never retried by a second call.
        init = true;
        // The ConfigManager setup is wrapped in SoLoaderUtils.calTime under the label "soLoader
        // init", and it runs inside that call rather than being queued here.
        SoLoaderUtils.calTime(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    ConfigManager.getInstance().init(app);
                }
            }
        }, "soLoader init");
    }

    /**
     * Returns the first hit among three lookups. The first is the managed source, used when the
     * switch is on and the config lists the name. The second is the class loader's findLibrary, if
     * that file exists. The third is the lib directory beside the cache directory.
     */
    public static String findSoPath(String soName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("findSoPath.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{soName});
        }
        String soFileFullPath = null;
        ConfigManager configManager = ConfigManager.getInstance();
        if(configManager.use_so_loader() && configManager.hasSo(soName)){
            SoSource soSource = configManager.getSoSource(soName);
            if(soSource != null){
                return soSource.soPath();
            }
        }
        try {

            ClassLoader classLoader = SoLoader.class.getClassLoader();
            // Only a PathClassLoader is asked; any other loader skips straight to the
            // lib-directory fallback.
            if(classLoader instanceof PathClassLoader){
                soFileFullPath = ((PathClassLoader) classLoader).findLibrary(soName);
                // findLibrary may return a path whose file is gone, so existence is checked before
                // trusting it.
                File f = soFileFullPath != null ? new File(soFileFullPath) : null;
                if(f != null && f.exists()){
                    return soFileFullPath;
                }
            }

            // fall back to the app's lib directory next to the cache directory
            String soNameReBuilt = SoLoaderUtils.reBuildSoName(soName);
            String cacheDir = ConfigManager.getInstance().getCacheDir();
            if (!TextUtils.isEmpty(cacheDir) && cacheDir.contains("/cache")) {
                // Every "/cache" occurrence is swapped, so a cache dir such as /x/cache becomes
                // /x/lib, joined with the rebuilt library file name.
                String libPath = cacheDir.replace("/cache", "/lib");
                File f = new File(libPath, soNameReBuilt);
                if (f.exists()) {
                    return f.getAbsolutePath();
                }
            }
        } catch (Throwable t) {
            LogUtils.throwAble(t);
        }
        // Reached when all lookups miss: this is the findLibrary result even if that file did not
        // exist, or null when there was none.
        return soFileFullPath;
    }

    /**
     * The result starts as a copy of ERROR, so the catch block always has a private object whose
     * msg it may overwrite without touching the shared constant.
     */
    private static void loadLibrary(String soName, boolean back2SysLibraryWhenNotReady, LoadSoCallBack loadSoCallBack){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadLibrary.(Ljava/lang/String;ZLcom/taobao/soloader/SoLoader$LoadSoCallBack;)V", new Object[]{soName, back2SysLibraryWhenNotReady, loadSoCallBack});
            return;
        }
        SoLoaderConstants.SoLoaderError soLoaderError = SoLoaderConstants.ERROR.copy();
        try{
            if(ConfigManager.getInstance().use_so_loader()){
                SoSource soSource = ConfigManager.getInstance().getSoSource(soName);
                if(soSource != null){
                    soLoaderError = soSource.loadLibrary();
                    // An identity check: the SoSource must return the SUCCESS instance itself, not
                    // an equal copy, for this branch to run.
                    if(soLoaderError == SoLoaderConstants.SUCCESS){
                        Succeed(loadSoCallBack);
                        Monitor.CommitLoadSoSucceed(soName);
                        return;
                    } else {
                        Monitor.CommitLoadSoFailed(soName, String.valueOf(soLoaderError.errorCode), soLoaderError.msg);
                    }
                }  else {
                    // Listed in config but no source yet gives SO_FILE_NOT_PREPARED, which is
                    // reported to Monitor. Unlisted gives SO_CONFIG_NOT_EXISTED, which is not
                    // reported.
                    if(ConfigManager.getInstance().hasSo(soName)){
                        soLoaderError = SoLoaderConstants.SO_FILE_NOT_PREPARED.copy();
                        Monitor.CommitLoadSoFailed(soName, String.valueOf(soLoaderError.errorCode), soLoaderError.msg);
                    } else {
                        soLoaderError = SoLoaderConstants.SO_CONFIG_NOT_EXISTED.copy();
                    }
                    // Prefixes the library name, e.g. "foo so file is not prepared" for soName
                    // "foo".
                    soLoaderError.msg = soName + " " + soLoaderError.msg;
                }
            } else {
                soLoaderError = SoLoaderConstants.OFF.copy();
                LogUtils.e(soLoaderError.msg);
            }
        } catch (Throwable t){
            // The stack trace replaces the message, but the error code kept is whatever was
            // assigned before the throw, often -11111.
            soLoaderError.msg = SoLoaderUtils.getStackTrace(t);
            LogUtils.e(soLoaderError.msg);
        }
        // On fallback, a system load success wins over any earlier managed-loader error. On
        // failure, its stack trace is appended to that error's message.
        if(back2SysLibraryWhenNotReady){
            try{
                System.loadLibrary(soName);
                Succeed(loadSoCallBack);
                return;
            } catch (Throwable t){
                soLoaderError.msg = soLoaderError.msg + SoLoaderUtils.getStackTrace(t);
                LogUtils.e(soLoaderError.msg);
            }
        }

        Failed(loadSoCallBack, soLoaderError);
    }
    /**
     * The public entry always allows the system-loader fallback.
     */
    public static void loadLibrary(String soName, LoadSoCallBack loadSoCallBack){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadLibrary.(Ljava/lang/String;Lcom/taobao/soloader/SoLoader$LoadSoCallBack;)V", new Object[]{soName, loadSoCallBack});
        } else {
            loadLibrary(soName, true, loadSoCallBack);
        }
    }
    /**
     * Loads by absolute file path with no config lookup. A throw yields an ERROR copy carrying the
     * stack trace, and the callback runs before logging.
     */
    public static void load(String fullPath, LoadSoCallBack loadSoCallBack){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("load.(Ljava/lang/String;Lcom/taobao/soloader/SoLoader$LoadSoCallBack;)V", new Object[]{fullPath, loadSoCallBack});
            return;
        }
        try{
            System.load(fullPath);
        } catch (Throwable t) {
            SoLoaderConstants.SoLoaderError soLoaderError = SoLoaderConstants.ERROR.copy();
            soLoaderError.msg = SoLoaderUtils.getStackTrace(t);
            Failed(loadSoCallBack, soLoaderError);
            LogUtils.e(soLoaderError.msg);
            return;
        }
        Succeed(loadSoCallBack);
    }

    /**
     * For each load call made without the hook, exactly one of these two methods is invoked,
     * synchronously on the caller's thread.
     */
    public interface LoadSoCallBack {
        void onFailed(SoLoaderConstants.SoLoaderError soLoaderError);
        void onSucceed();
    }
    /**
     * Hands parsed update data to ConfigManager; the String overload below passes raw text
     * instead.
     */
    public static void processUpdateData(JSONObject updateData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processUpdateData.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{updateData});
        } else {
            ConfigManager.getInstance().processUpdateData(updateData);
        }
    }

    public static void processUpdateData(String updateData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processUpdateData.(Ljava/lang/String;)V", new Object[]{updateData});
        } else {
            ConfigManager.getInstance().processUpdateData(updateData);
        }
    }
}
