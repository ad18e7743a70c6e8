/*
 * Point that also records which target line it falls on and how far along that line.
 */
package com.alibaba.ariver.commonability.map.app.data;

/**
 * 标记点
 */
public class ExportPoint extends Point{

    /**
     * Starts at -1, which no list index can be, until a line is assigned.
     */
    public int targetLineIndex = -1;

    /**
     * 到targetLine中起始点的距离
     * 为0，即为targetLine的起点
     * targetDistance == getLine(targetLineIndex).getLength,即为targetLine的终点
     */
    public double targetDistance;

    /**
     * 在标记点lineList中的位置
     */
    public int index;

}
