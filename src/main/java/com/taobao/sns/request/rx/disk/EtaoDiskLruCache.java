package com.taobao.sns.request.rx.disk;

/**
 * Raw (uncompressed) files keyed by name, for downloads that are read back through their path;
 * it keeps them in the same folder as SimpleDiskCache.
 */
public class EtaoDiskLruCache {

    private static final EtaoDiskLruCache sInstance = new EtaoDiskLruCache();

    private EtaoDiskLruCache() {
    }

    public static EtaoDiskLruCache getInstance() {
        return sInstance;
    }

    public String putDataToDisk(String key, String extra, byte[] data) {
        return SimpleDiskCache.getInstance().putDataToDisk(key, extra, data, false);
    }

    public SimpleDiskCache.SimpleDiskResult getDataFromDisk(String key, boolean needData) {
        return SimpleDiskCache.getInstance().getDataFromDisk(key, needData, false);
    }
}
