/* Stand-in for the map SDK's MapsInitializer (outside SDK, a map renderer): keeps the application context and
 * the settings the callers give; nothing is downloaded. */
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    private static Context sContext;
    private static boolean sLoadWorldGridMap;
    private static boolean sDownloadCoordinateConvertLibrary = true;

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static void loadWorldGridMap(boolean load) {
        sLoadWorldGridMap = load;
    }

    public static boolean isLoadWorldGridMap() {
        return sLoadWorldGridMap;
    }

    public static void setDownloadCoordinateConvertLibrary(boolean download) {
        sDownloadCoordinateConvertLibrary = download;
    }

    public static String getVersion() {
        return "0.0.0";
    }
}
