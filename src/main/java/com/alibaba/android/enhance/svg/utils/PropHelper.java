/*
 * Turns svg property text into drawing data: pointsToDString rewrites a points list as path data.
 * PathParser reads path data once, at construction, into a list of absolute move, line, cubic,
 * quadratic and close commands kept in unscaled units. An Android Path is built from those
 * commands only on request. getPath() scales them uniformly by the given scale and caches the
 * result, while getPath(rect) scales them to a rect's width and height. The private Tokenizer
 * feeds PathParser command letters and numbers, and it flags a number it cannot read, which ends
 * the parse.
 */
package com.alibaba.android.enhance.svg.utils;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for svg element properties: the points of a polyline or polygon as path data, and a
 * parser of path data ("M10 20 L30 40 Z"...) into an Android path.
 */
public final class PropHelper {

    private PropHelper() {
    }

    /**
     * The points ("x1,y1 x2,y2 ...") as path data after a move: "x1 y1L x2 y2L ..."; an odd number
     * of coordinates drops the last one, and text that is no number is skipped.
     */
    @NonNull
    public static String pointsToDString(@Nullable String points) {
        List<Float> values = new ArrayList<>();
        if (points != null) {
            // Splits on any run of blanks and commas. The trim keeps a leading separator from
            // giving an empty first token, and an empty input gives one empty token, which is
            // skipped.
            for (String token : points.trim().split("[\\s,]+")) {
                if (token.isEmpty()) {
                    continue;
                }
                try {
                    values.add(Float.parseFloat(token));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        StringBuilder d = new StringBuilder();
        // Pairs are taken only while a second value exists, so a trailing odd value is dropped:
        // "10,20 30,40 50" gives "10 20L30 40".
        for (int i = 0; i + 1 < values.size(); i += 2) {
            if (i > 0) {
                d.append('L');
            }
            d.append(format(values.get(i))).append(' ').append(format(values.get(i + 1)));
        }
        return d.toString();
    }

    private static String format(float value) {
        // Whole values lose the ".0" that the float's text form would carry: 10f gives "10" and
        // 2.5f gives "2.5".
        return value == (long) value ? String.valueOf((long) value) : String.format(Locale.US, "%s", value);
    }

    /**
     * Path data parsed into drawing commands (move, line, horizontal and vertical line, cubic and
     * quadratic curves with their smooth forms, close; an arc is drawn as a line to its end point).
     * getPath() draws them scaled; getPath(rect) draws them with coordinates taken as fractions of
     * the rect's size.
     */
    public static class PathParser {
        /**
         * Each entry holds a command code from the constants below, then its absolute coordinates:
         * two for MOVE and LINE, six for CUBIC, four for QUAD and none for CLOSE.
         */
        private final List<float[]> mCommands = new ArrayList<>();
        private final float mScale;
        /**
         * Holds the uniformly scaled path, built on the first getPath() call and shared by every
         * later call.
         */
        private Path mPath;

        // command codes
        private static final float MOVE = 0;
        private static final float LINE = 1;
        private static final float CUBIC = 2;
        private static final float QUAD = 3;
        private static final float CLOSE = 4;

        public PathParser(@Nullable String d, float scale) {
            mScale = scale;
            // A null d parses as empty, so both getPath forms then return an empty path.
            parse(d == null ? "" : d);
        }

        @NonNull
        public Path getPath() {
            // The same Path object is returned each time, so a caller that changes it changes it
            // for later callers too.
            if (mPath == null) {
                mPath = build(mScale, mScale);
            }
            return mPath;
        }

        @NonNull
        public Path getPath(@NonNull RectF rect) {
            // Built anew on every call, not cached: a point (0.5, 1) in a 200 by 100 rect lands at
            // (100, 100).
            return build(rect.width(), rect.height());
        }

        private Path build(float scaleX, float scaleY) {
            Path path = new Path();
            for (float[] c : mCommands) {
                if (c[0] == MOVE) {
                    path.moveTo(c[1] * scaleX, c[2] * scaleY);
                } else if (c[0] == LINE) {
                    path.lineTo(c[1] * scaleX, c[2] * scaleY);
                } else if (c[0] == CUBIC) {
                    path.cubicTo(c[1] * scaleX, c[2] * scaleY, c[3] * scaleX, c[4] * scaleY, c[5] * scaleX, c[6] * scaleY);
                } else if (c[0] == QUAD) {
                    path.quadTo(c[1] * scaleX, c[2] * scaleY, c[3] * scaleX, c[4] * scaleY);
                } else {
                    path.close();
                }
            }
            return path;
        }

        private void parse(String d) {
            Tokenizer t = new Tokenizer(d);
            // command is the last letter read and is reused for numbers that follow without a
            // letter. x, y is the current point, and startX, startY is the start of the subpath.
            // ctrlX, ctrlY is the last control point, and last is the previous command in upper
            // case.
            char command = 0;
            float x = 0;
            float y = 0;
            float startX = 0;
            float startY = 0;
            float ctrlX = 0;
            float ctrlY = 0;
            char last = 0;
            while (t.skipSeparators()) {
                if (t.atCommand()) {
                    command = t.nextCommand();
                } else if (command == 0) {
                    return;
                } else if (command == 'M') {
                    command = 'L';
                } else if (command == 'm') {
                    command = 'l';
                }
                boolean rel = Character.isLowerCase(command);
                // Lower-case commands add their numbers to the current point; upper-case ones take
                // them as they are.
                float ox = rel ? x : 0;
                float oy = rel ? y : 0;
                switch (Character.toUpperCase(command)) {
                    case 'M':
                        x = ox + t.nextNumber();
                        y = oy + t.nextNumber();
                        startX = x;
                        startY = y;
                        mCommands.add(new float[]{MOVE, x, y});
                        break;
                    case 'L':
                        x = ox + t.nextNumber();
                        y = oy + t.nextNumber();
                        mCommands.add(new float[]{LINE, x, y});
                        break;
                    case 'H':
                        x = ox + t.nextNumber();
                        mCommands.add(new float[]{LINE, x, y});
                        break;
                    case 'V':
                        y = oy + t.nextNumber();
                        mCommands.add(new float[]{LINE, x, y});
                        break;
                    case 'C': {
                        float x1 = ox + t.nextNumber();
                        float y1 = oy + t.nextNumber();
                        ctrlX = ox + t.nextNumber();
                        ctrlY = oy + t.nextNumber();
                        x = ox + t.nextNumber();
                        y = oy + t.nextNumber();
                        mCommands.add(new float[]{CUBIC, x1, y1, ctrlX, ctrlY, x, y});
                        break;
                    }
                    case 'S': {
                        // After C or S, the first control point mirrors the previous second
                        // control through the current point. For example, a C ending at (10, 10)
                        // with control (5, 10) makes S start at control (15, 10). After any other
                        // command it is the current point.
                        boolean smooth = last == 'C' || last == 'S';
                        float x1 = smooth ? 2 * x - ctrlX : x;
                        float y1 = smooth ? 2 * y - ctrlY : y;
                        ctrlX = ox + t.nextNumber();
                        ctrlY = oy + t.nextNumber();
                        x = ox + t.nextNumber();
                        y = oy + t.nextNumber();
                        mCommands.add(new float[]{CUBIC, x1, y1, ctrlX, ctrlY, x, y});
                        break;
                    }
                    case 'Q':
                        ctrlX = ox + t.nextNumber();
                        ctrlY = oy + t.nextNumber();
                        x = ox + t.nextNumber();
                        y = oy + t.nextNumber();
                        mCommands.add(new float[]{QUAD, ctrlX, ctrlY, x, y});
                        break;
                    case 'T': {
                        boolean smooth = last == 'Q' || last == 'T';
                        // The mirrored point is stored back in ctrlX, ctrlY, so a following T
                        // mirrors this one in turn.
                        ctrlX = smooth ? 2 * x - ctrlX : x;
                        ctrlY = smooth ? 2 * y - ctrlY : y;
                        x = ox + t.nextNumber();
                        y = oy + t.nextNumber();
                        mCommands.add(new float[]{QUAD, ctrlX, ctrlY, x, y});
                        break;
                    }
                    case 'A':
                        // The five radius, rotation and flag numbers are read and dropped; only
                        // the end point is kept.
                        for (int i = 0; i < 5; i++) {
                            t.nextNumber();
                        }
                        x = ox + t.nextNumber();
                        y = oy + t.nextNumber();
                        mCommands.add(new float[]{LINE, x, y});
                        break;
                    case 'Z':
                        mCommands.add(new float[]{CLOSE});
                        // Closing returns the current point to the subpath's start, so relative
                        // commands after Z measure from there.
                        x = startX;
                        y = startY;
                        break;
                    default:
                        // An unknown letter stops parsing, and the commands read so far stay.
                        return;
                }
                last = Character.toUpperCase(command);
                // A number that could not be read ends the parse; the command that held it has
                // already been added, with 0 in its place.
                if (t.failed) {
                    return;
                }
            }
        }
    }

    /** Reads path data: command letters and numbers, with spaces and commas between. */
    private static class Tokenizer {
        private final String s;
        private int pos;
        boolean failed;

        Tokenizer(String s) {
            this.s = s;
        }

        /** Skips spaces and commas; false at the end. */
        boolean skipSeparators() {
            while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
                pos++;
            }
            // Also reports the end once a number has failed, which ends the parse loop.
            return pos < s.length() && !failed;
        }

        boolean atCommand() {
            char c = s.charAt(pos);
            // e and E are never commands, so a token starting with one of them is read as a
            // number.
            return Character.isLetter(c) && c != 'e' && c != 'E';
        }

        char nextCommand() {
            return s.charAt(pos++);
        }

        /**
         * Reads an optional sign, digits, at most one dot and an exponent with an optional sign.
         * So "-1.5e-3" gives -0.0015, and "0.5.5" gives 0.5 and leaves ".5" for the next call.
         * Text with no digits, such as a lone "-" or a letter, fails to parse, sets failed and
         * returns 0 without moving past it.
         */
        float nextNumber() {
            skipSeparators();
            int start = pos;
            if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) {
                pos++;
            }
            boolean dot = false;
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    pos++;
                } else if ((c == 'e' || c == 'E') && pos + 1 < s.length()) {
                    pos++;
                    if (s.charAt(pos) == '-' || s.charAt(pos) == '+') {
                        pos++;
                    }
                } else {
                    break;
                }
            }
            try {
                return Float.parseFloat(s.substring(start, pos));
            } catch (NumberFormatException e) {
                failed = true;
                return 0;
            }
        }
    }
}
