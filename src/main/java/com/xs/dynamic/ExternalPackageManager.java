/*
 * Loads plugin APKs from a file path and starts their activities through host proxy activities.
 * loadApk parses the archive, builds a DexClassLoader and a Resources object over it, and caches
 * the result by package name in a static map. startExternalActivity looks the package up in that
 * map, loads the target class and picks a proxy activity to start, so an APK must be loaded before
 * its activities can be started.
 */
package com.xs.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态包管理器
 */
public class ExternalPackageManager {
    private Context mContext;
    public static ClassLoader sClassLoader = ExternalPackageManager.class.getClassLoader();
    private static ExternalPackageManager mManager;
    /**
     * Static, so entries outlive the instance; keyed by package name, so loading another path with
     * an already cached package name returns the earlier entry.
     */
    private static Map<String,ExternalPackageInfo> mPackageCache = new HashMap<String,ExternalPackageInfo>();
    private ExternalPackageManager(Context context){
        mContext = context;
    }
    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static ExternalPackageManager getInstance(Context context){
        if(mManager == null){
            mManager = new ExternalPackageManager(context);
        }
        return mManager;
    }

    public ExternalPackageInfo loadApk(String apkPath){
        PackageManager pm = mContext.getPackageManager();
        // GET_ACTIVITIES also requests the activity list; a null result, as for a missing or
        // unparsable file, ends the load with null.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if(packageInfo==null){
            return null;
        }
        ExternalPackageInfo externalPackageInfo = mPackageCache.get(packageInfo.packageName);
        if(externalPackageInfo!=null){
            return externalPackageInfo;
        }

        DexClassLoader dexClassLoader = getClassLoader(apkPath);
        AssetManager assetManager = getAssetManager(apkPath);
        if(assetManager==null){
            return null;
        }
        Resources resources = getResources(assetManager);
        externalPackageInfo = new ExternalPackageInfo(dexClassLoader,resources,packageInfo);
        mPackageCache.put(packageInfo.packageName, externalPackageInfo);
        return externalPackageInfo;
    }

    private DexClassLoader getClassLoader(String apkPath){
        File dexFile = mContext.getDir("dex",0);
        File libFile = mContext.getDir("pluginlib",0);

        String dex = dexFile.getAbsolutePath();
        String lib = libFile.getAbsolutePath();
        // Optimized dex goes to the private "dex" directory and native libraries are looked up in
        // "pluginlib"; with the host loader as parent, classes the host already has, such as
        // PatchActivity, come from the host, so getProxyActivity's isAssignableFrom checks can
        // match.
        DexClassLoader dexClassLoader = new DexClassLoader(apkPath, dex,lib, mContext.getClassLoader());
        return dexClassLoader;
    }

    private static boolean isImplementInterface(Class<?> clazz, Class<?> inter) {
        Class<?>[] interfaces = clazz.getInterfaces();
        if (interfaces == null)
            return false;
        for (int i = 0; i < interfaces.length; i++) {
            if (interfaces[i].equals(inter)) {
                return true;
            }
        }

        return false;
    }

    public ExternalPackageInfo getPackage(String packageName){
        return  mPackageCache.get(packageName);
    }

    private AssetManager getAssetManager(String apkPath){
        try {
            // addAssetPath is invoked by reflection on a fresh instance so it reads the APK's
            // resources; any failure prints the trace and returns null, which loadApk turns into a
            // null result.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, apkPath);
            return assetManager;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Resources getResources(AssetManager assetManager){
        Resources resources = mContext.getResources();
        // Plugin assets paired with the host's display metrics and configuration, so lookups
        // resolve for the same density and locale.
        return new Resources(assetManager,resources.getDisplayMetrics(),resources.getConfiguration());
    }

    public void startExternalActivity(Context context,DynamicIntent dynamicIntent){
        //1,获取待加载的类
        String packageName = dynamicIntent.mDynamicPackage;
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        ExternalPackageInfo externalPackageInfo = mPackageCache.get(packageName);
        if(externalPackageInfo==null){
            return;
        }
        String clazz = dynamicIntent.mDyNamicClass;
        if(clazz==null){
            clazz = externalPackageInfo.defaultActivity;
        }
        // 如果是以点(.)开头的,需要加上包名
        if (clazz.startsWith(".")) {
            // For example, package com.a with class .Main becomes com.a.Main.
            clazz = dynamicIntent.mDynamicPackage + clazz;
        }

        ClassLoader classLoader = externalPackageInfo.dexClassLoader;
        Class<?> dynamicClz = null;
        try {
            // Initializes the class, running static initializers; any failure leaves dynamicClz
            // null and nothing is started.
            dynamicClz = Class.forName(clazz, true, classLoader);
        } catch (Exception e) {

        }

        if(dynamicClz==null){
            return;
        }

        Class<? extends Activity> proxyActivity = getProxyActivity(dynamicClz);
        if(proxyActivity==null){
            return;
        }

        // These extras carry the resolved class name and package with the intent to the proxy
        // activity.
        dynamicIntent.putExtra("extras.class", clazz);
        dynamicIntent.putExtra("extras.package", packageName);

        dynamicIntent.setClass(mContext, proxyActivity);
        if(context instanceof Activity) {
            ((Activity) context).startActivity(dynamicIntent);
        }else {
            context.startActivity(dynamicIntent);
        }
    }

    /**
     * 获取代理的Activity
     */
    private Class<? extends Activity> getProxyActivity(Class<?> clazz){
        // PatchActivity is tested first, so a class matching both types gets DynamicProxyAcitivy;
        // a class matching neither yields null and nothing is started.
        if(PatchActivity.class.isAssignableFrom(clazz)){
            return DynamicProxyAcitivy.class;
        }else if(PatchFragmentActivity.class.isAssignableFrom(clazz)){
            return DynamicProxyFragmentAcitivy.class;
        }
        return null;
    }
}
