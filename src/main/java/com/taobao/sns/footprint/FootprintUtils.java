package com.taobao.sns.footprint;

import java.util.List;

/**
 * Position arithmetic of the footprint list: the visible range over the columns of the staggered
 * grid, and the date headers nearest a position.
 */
public class FootprintUtils {

    /** The topmost visible position over all columns, or -1 when no column shows an item. */
    public static int getMinVisablePosition(int[] positions) {
        int min = -1;
        for (int position : positions) {
            if (position >= 0 && (min < 0 || position < min)) {
                min = position;
            }
        }
        return min;
    }

    /** The bottommost visible position over all columns, or -1 when no column shows an item. */
    public static int getMaxVisablePosition(int[] positions) {
        int max = -1;
        for (int position : positions) {
            if (position > max) {
                max = position;
            }
        }
        return max;
    }

    /** The last header position at or above the given one, or Integer.MIN_VALUE when none is. */
    public static int findRecentMinValue(List<Integer> headers, int position) {
        int found = Integer.MIN_VALUE;
        for (int header : headers) {
            if (header <= position && header > found) {
                found = header;
            }
        }
        return found;
    }

    /** The first header position at or below the given one, or Integer.MIN_VALUE when none is. */
    public static int findRecentMaxValue(List<Integer> headers, int position) {
        int found = Integer.MIN_VALUE;
        for (int header : headers) {
            if (header >= position && (found == Integer.MIN_VALUE || header < found)) {
                found = header;
            }
        }
        return found;
    }
}
