package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watches whether a file's upload still moves data. Each file gets a record: when its current part
 * started and ended, and when the upload last moved on to a later part. A retry policy gives up when the file has
 * moved nothing for too long (MNVT, max no-valid-traffic time) or when a single attempt took too
 * long (MSNVT, max single no-valid-traffic time).
 */
public class TrafficWatcher {

    /**
     * No part of the file went through for five minutes.
     */
    public static final long MAX_NO_VALID_TRAFFIC_TIME = 5 * 60 * 1000L;

    /**
     * One attempt at a part lasted over two minutes.
     */
    public static final long MAX_SINGLE_NO_VALID_TRAFFIC_TIME = 2 * 60 * 1000L;

    private static final int MAX_RECORDS = 60;

    private static TrafficWatcher instance = new TrafficWatcher();

    public static TrafficWatcher getInstance() {
        return instance;
    }

    private final Map<FileKey, TrafficRecord> records = new LinkedHashMap<FileKey, TrafficRecord>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<FileKey, TrafficRecord> eldest) {
            return size() > MAX_RECORDS;
        }
    };

    private TrafficWatcher() {
    }

    public synchronized void startRecord(FileSegment segment) {
        if (segment == null || segment.fileKey == null) {
            return;
        }
        TrafficRecord record = records.get(segment.fileKey);
        long now = System.currentTimeMillis();
        if (record == null) {
            record = new TrafficRecord();
            record.lastValidTime = now;
            record.lastStartPosition = segment.startPosition;
            records.put(segment.fileKey, record);
        } else if (segment.startPosition != record.lastStartPosition) {
            // The part starts further on than the last one: the bytes in between went through.
            // A part starting earlier is a new upload of the file, so it starts a fresh record.
            record.lastValidTime = now;
            record.lastStartPosition = segment.startPosition;
        }
        record.segmentStartTime = now;
        record.segmentEndTime = 0;
    }

    /**
     * Ends the attempt. Whether it went through shows when the next part starts further on.
     */
    public synchronized void endRecord(FileSegment segment) {
        if (segment == null || segment.fileKey == null) {
            return;
        }
        TrafficRecord record = records.get(segment.fileKey);
        if (record == null) {
            return;
        }
        record.segmentEndTime = System.currentTimeMillis();
    }

    public synchronized TrafficRecord provide(FileSegment segment) {
        if (segment == null || segment.fileKey == null) {
            return null;
        }
        return records.get(segment.fileKey);
    }

    public static class TrafficRecord {

        long lastStartPosition;

        long segmentStartTime;

        long segmentEndTime;

        long lastValidTime;

        public boolean isOverMNVT() {
            return System.currentTimeMillis() - lastValidTime > MAX_NO_VALID_TRAFFIC_TIME;
        }

        public boolean isOverMSNVT() {
            long end = segmentEndTime != 0 ? segmentEndTime : System.currentTimeMillis();
            return end - segmentStartTime > MAX_SINGLE_NO_VALID_TRAFFIC_TIME;
        }
    }
}
