/*
 * Holds one process-wide camera display orientation in degrees, adjusted for particular device
 * models and set to 90 when the class loads.
 */
package com.taobao.android.camera;

import android.os.Build;

import java.util.Locale;

public class CameraConfig {
    private static int cameraDisplayOrientation = 90;

    public static int getCameraDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    public static void setCameraDisplayOrientation(int orientation) {
        if (Build.MODEL.contains("M9") && Build.BRAND.contains("Meizu"))
            orientation += 90;
        // Example: a request of 90 becomes 180 after the first model check, and a model match here
        // adds 180 more; the result is not reduced modulo 360.
        cameraDisplayOrientation = Build.MODEL.toLowerCase(Locale.US).replace(" ", "").contains("nexus5x") ? orientation + 180 : orientation;
    }

    static {
        setCameraDisplayOrientation(90);
    }
}
