/* Stand-in for the file uploader's UploaderGlobal (outside SDK): keeps the application context,
 * the app keys by environment index and the dependencies the uploaders are set up with. */
package com.uploader.export;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploaderGlobal {

    private static volatile Context sContext;

    private static final Map<Integer, String> sElements = new ConcurrentHashMap<>();

    private static final List<IUploaderDependency> sDependencies = new CopyOnWriteArrayList<>();

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context retrieveContext() {
        return sContext;
    }

    /** The app key for an environment index (0 release, 1 pre-release, 2 test). */
    public static void putElement(int environment, String appKey) {
        if (appKey != null) {
            sElements.put(environment, appKey);
        }
    }

    public static String getElement(int environment) {
        return sElements.get(environment);
    }

    /** Adds a dependency; the first one added has index 0. Returns its index. */
    public static int putDependency(IUploaderDependency dependency) {
        sDependencies.add(dependency);
        return sDependencies.size() - 1;
    }

    public static IUploaderDependency getDependency(int index) {
        return index >= 0 && index < sDependencies.size() ? sDependencies.get(index) : null;
    }
}
