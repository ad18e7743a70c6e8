package com.taobao.android.festival.business.data;

/**
 * One value of a festival key: its content (colour, text, image url) and the time it holds, in millis (-1: open).
 */
public class FestivalValueData {
    public String content;
    public long gmt_start = -1;
    public long gmt_end = -1;

    /**
     * Whether the value holds at the given time.
     */
    public boolean isValid(long now) {
        return (gmt_start == -1 || gmt_start <= now) && (gmt_end == -1 || now < gmt_end);
    }
}
