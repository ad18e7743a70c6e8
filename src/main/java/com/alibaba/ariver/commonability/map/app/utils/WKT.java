/*
 * Reads and writes WKT LINESTRING text, longitude first. Parsing hands each coordinate pair to a
 * caller-supplied PointBuilder, so any point type can be produced. Writing takes Point objects
 * directly.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.data.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines as WKT text: "LINESTRING(lng lat, lng lat, ...)", longitude first.
 */
public class WKT {

    private static final String LINE_STRING = "LINESTRING";

    /**
     * build receives latitude first, although the text stores longitude first.
     */
    public interface PointBuilder<T> {
        T build(double latitude, double longitude);
    }

    /**
     * The points of a LINESTRING; an empty list when the text is empty, null when it is not a
     * LINESTRING.
     */
    public static <T> List<T> fromLineString(String wkt, PointBuilder<T> builder) {
        List<T> points = new ArrayList<>();
        if (TextUtils.isEmpty(wkt)) {
            return points;
        }
        String text = wkt.trim();
        // The prefix check ignores case, so "linestring(...)" is accepted.
        if (!text.toUpperCase().startsWith(LINE_STRING)) {
            return null;
        }
        int begin = text.indexOf('(');
        int end = text.lastIndexOf(')');
        if (begin < 0 || end < begin) {
            return null;
        }
        String body = text.substring(begin + 1, end).trim();
        if (body.isEmpty() || "EMPTY".equalsIgnoreCase(body)) {
            return points;
        }
        // Only the first two numbers of each pair are used. A bad number throws
        // NumberFormatException from parseDouble. Example: "LINESTRING(120.1 30.2, 120.3 30.4)"
        // gives two points, built as (30.2, 120.1) and (30.4, 120.3).
        for (String pair : body.split(",")) {
            String[] values = pair.trim().split("\\s+");
            if (values.length < 2) {
                return null;
            }
            double longitude = Double.parseDouble(values[0]);
            double latitude = Double.parseDouble(values[1]);
            points.add(builder.build(latitude, longitude));
        }
        return points;
    }

    public static String toLineString(List<Point> points) {
        // A null or empty list gives "LINESTRING()", which fromLineString reads back as an empty
        // list.
        StringBuilder builder = new StringBuilder(LINE_STRING).append('(');
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(point.longitude).append(' ').append(point.latitude);
            }
        }
        return builder.append(')').toString();
    }
}
