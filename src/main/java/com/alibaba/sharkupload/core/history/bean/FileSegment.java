package com.alibaba.sharkupload.core.history.bean;

/**
 * One part of a file: its index, where it starts and how long it is, and once sent, how long it
 * took and the speed (bytes per millisecond). Equality is identity, as the recorders key their
 * timings by the segment while its size may still change.
 */
public class FileSegment {

    public FileKey fileKey;

    public int index;

    public long startPosition;

    public long size;

    public long costTime;

    public float uploadspeed;

    public FileSegment() {
    }

    public FileSegment(FileKey fileKey, int index, long startPosition, long size) {
        this.fileKey = fileKey;
        this.index = index;
        this.startPosition = startPosition;
        this.size = size;
    }

    /**
     * A segment of nothing, standing in where the history has too few parts to compare.
     */
    public static FileSegment generateEmpty() {
        return new FileSegment();
    }

    @Override
    public String toString() {
        return "FileSegment{index=" + index + ",startPosition=" + startPosition + ",size=" + size + ",costTime=" + costTime + ",uploadspeed=" + uploadspeed + "}";
    }
}
