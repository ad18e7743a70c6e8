package com.alibaba.wxlib.config;

/**
 * Build facts of the IM base library. No checksums are recorded for this build.
 */
public class LibVersion {
    public static final long[] CHECKSUM = new long[0];
}
