/*
 * Event carrying window bounds, mask and background tops, x/y coordinates and an item id.
 */
package com.taobao.etao.common.event;

public class CommonWindowMaskEvent {
    public int windowTop;
    public int windowBottom;
    public int windowLeft;
    public int windowRight;
    public int maskTop;
    public int backgroundTop;
    public float x;
    public float y;
    public String itemId;
}
