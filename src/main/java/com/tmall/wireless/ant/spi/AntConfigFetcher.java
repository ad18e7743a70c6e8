package com.tmall.wireless.ant.spi;

/**
 * Fetches the experiment configuration newer than the given versions; null when there is none or
 * the request failed.
 */
public interface AntConfigFetcher {
    String fetchAntConfig(long ver, long abTestDataVer, String sourceName);
}
