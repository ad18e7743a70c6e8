/*
 * Mutable pair of width and height in pixels, with a toString of the form ItemSize{width=...,
 * height=...}.
 */
package com.taobao.android.dinamicx;

/**
 * 测量得到的宽高 (px).
 */
public class ItemSize {

    public int width;
    public int height;

    public ItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ItemSize{width=" + width + ", height=" + height + "}";
    }
}
