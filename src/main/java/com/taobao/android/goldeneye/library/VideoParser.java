/*
 * Loads the ge_library_all native library when the class is first used. It forwards video parsing
 * to native_parse, always with DEGREE_RANGES of 20 as the degrees-per-frame argument.
 */
package com.taobao.android.goldeneye.library;

public class VideoParser {

    static {
        JniLoadHelper.load("ge_library_all");
    }

    public final static float DEGREE_RANGES = 20.f;

    private native static void native_parse(String inPath, String outPath, float degreesPerFrame,
                                            int outWidth, int outHeight, int parsedDuration, float startDegree, float endDegree);

    private static boolean sIsSupported;

    public static void parse(String inPath, String outPath, int outWidth, int outHeight) {
        // The short form passes parsedDuration 0, startDegree 0 and endDegree 1.0f, and leaves
        // their meaning to the native side.
        parse(inPath, outPath, outWidth, outHeight, 0, 0, 1.0f);
    }

    public static void parse(String inPath, String outPath, int outWidth, int outHeight, int parsedDuration, float startDegree, float endDegree) {
        native_parse(inPath, outPath, DEGREE_RANGES, outWidth, outHeight, parsedDuration, startDegree, endDegree);
    }
}
