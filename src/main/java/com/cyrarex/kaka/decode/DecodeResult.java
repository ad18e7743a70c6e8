/*
 * Plain holder that decodeSource fills and result processors then read.
 */
package com.cyrarex.kaka.decode;

/**
 * 一次解码的结果：码的内容、类型（0 条码，1 二维码，2 快递单号）与在图中的位置
 */
public class DecodeResult {

    public String strCode;
    public int type;
    public int x;
    public int y;
    public int width;
    public int height;
}
