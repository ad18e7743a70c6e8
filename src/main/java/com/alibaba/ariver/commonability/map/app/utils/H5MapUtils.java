/*
 * Static helpers for the map component, sharing no state beyond the log tag. They read numbers
 * from fastjson objects and arrays with a fallback, turn page colour strings into Android ARGB
 * ints, resize bitmaps, and copy streams into byte arrays or files. They also place a point along
 * a segment and copy changed keys between JSON objects. The sync overloads report whether anything
 * changed, so callers can skip work when nothing did.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Helpers of the map component: reading the page's JSON, colours, bitmaps and points on a line.
 */
public class H5MapUtils {

    /**
     * Tag under which colour-parse and file-write failures are logged through RVLogger.
     */
    private static final String TAG = "H5MapUtils";

    /**
     * A page colour: "#RRGGBB" or "#RRGGBBAA" (alpha last, as in CSS); 0 (transparent) when it
     * cannot be read.
     */
    public static int convertRGBAColor(String color) {
        return convertRGBAColor(color, 0);
    }

    /**
     * Only 6 or 8 hex digits, after an optional "#", are read; other lengths such as "#fff" return
     * defaultColor without logging. Example: "#11223380" gives alpha 0x80, red 0x11, green 0x22,
     * blue 0x33, and "FF0000" gives 0xFFFF0000, opaque red.
     */
    public static int convertRGBAColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String value = color.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        }
        try {
            if (value.length() == 8) {
                // Parsed as a long because eight hex digits such as "FFFFFFFF" exceed
                // Integer.MAX_VALUE.
                long rgba = Long.parseLong(value, 16);
                int alpha = (int) (rgba & 0xff);
                return Color.argb(alpha, (int) ((rgba >> 24) & 0xff), (int) ((rgba >> 16) & 0xff),
                        (int) ((rgba >> 8) & 0xff));
            }
            if (value.length() == 6) {
                // OR-ing in 0xff000000 makes a six-digit colour fully opaque.
                return (int) (0xff000000L | Long.parseLong(value, 16));
            }
        } catch (NumberFormatException e) {
            // Non-hex characters end up here; the failure is logged and defaultColor is returned.
            RVLogger.e(TAG, "convertRGBAColor " + color, e);
        }
        return defaultColor;
    }

    public static boolean equals(Object a, Object b) {
        // Null-aware equality: two nulls are equal, and a null never equals a non-null.
        return a == null ? b == null : a.equals(b);
    }

    public static double getDoubleValue(JSONObject data, String key) {
        return getDoubleValue(data, key, 0);
    }

    /**
     * Accepts a Number or a numeric String, so {"zoom":"15.5"} gives 15.5; a missing key, any
     * other type or an unparsable string gives defaultValue.
     */
    public static double getDoubleValue(JSONObject data, String key, double defaultValue) {
        if (data == null) {
            return defaultValue;
        }
        Object value = data.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double getDoubleValue(JSONArray data, int index, double defaultValue) {
        // An index outside the array returns defaultValue instead of throwing.
        if (data == null || index < 0 || index >= data.size()) {
            return defaultValue;
        }
        Object value = data.get(index);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float getFloatValue(JSONObject data, String key, float defaultValue) {
        // Goes through the double reader, so numeric strings work here too; the float default
        // survives the widening and narrowing unchanged.
        return (float) getDoubleValue(data, key, defaultValue);
    }

    public static int getIntValue(JSONObject data, String key) {
        // The cast truncates toward zero: 3.9 becomes 3 and -3.9 becomes -3, and a missing key
        // gives 0.
        return (int) getDoubleValue(data, key, 0);
    }

    /**
     * The point that lies distance metres from start on the straight line to end.
     */
    public static RVLatLng getPointOnLine(RVLatLng start, RVLatLng end, double distance) {
        double length = RVAMapUtils.calculateLineDistance(start, end);
        // A zero-length segment returns a copy of start, which also avoids dividing by zero below.
        if (length <= 0) {
            return new RVLatLng(start, start.getLatitude(), start.getLongitude());
        }
        // Interpolation is linear in degrees. Example: distance 50 on a 200-metre segment gives
        // fraction 0.25, a quarter of the way in both latitude and longitude; a distance beyond
        // length or below zero lands past the ends.
        double fraction = distance / length;
        double latitude = start.getLatitude() + (end.getLatitude() - start.getLatitude()) * fraction;
        double longitude = start.getLongitude() + (end.getLongitude() - start.getLongitude()) * fraction;
        return new RVLatLng(start, latitude, longitude);
    }

    /**
     * Returns null for a null stream; otherwise reads to the end and closes in, even when reading
     * throws, so callers must not reuse the stream.
     */
    public static byte[] readToByte(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Creates missing parent directories, overwrites an existing file and closes only the output.
     * It returns false on null arguments, a mkdirs failure or a logged IOException.
     */
    public static boolean writeStreamToFile(ByteArrayInputStream in, File file) {
        if (in == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            RVLogger.e(TAG, "writeStreamToFile " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    public static void reset(List<Point> points) {
        if (points == null) {
            return;
        }
        // Null entries are skipped, so a sparse list does not throw.
        for (Point point : points) {
            if (point != null) {
                point.reset();
            }
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // An invalid target size or a matching size returns the same instance, so callers cannot
        // assume a new bitmap came back.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Copies the value of name from newValue into target when newValue has it and it differs;
     * true when it was copied.
     */
    public static boolean sync(JSONObject target, JSONObject newValue, String name) {
        // A key that newValue holds with a null value still counts as present and can be copied.
        if (target == null || newValue == null || !newValue.containsKey(name)) {
            return false;
        }
        Object value = newValue.get(name);
        // containsKey is checked so that a null value is still written when target lacks the key;
        // equals alone would treat the missing key as a match.
        if (target.containsKey(name) && equals(target.get(name), value)) {
            return false;
        }
        target.put(name, value);
        return true;
    }

    public static boolean sync(JSONObject target, JSONObject newValue, String[] names) {
        boolean changed = false;
        if (names != null) {
            for (String name : names) {
                // The non-short-circuit |= runs sync for every name, even after one has already
                // changed.
                changed |= sync(target, newValue, name);
            }
        }
        return changed;
    }
}
