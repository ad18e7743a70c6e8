package com.alibaba.ariver.resource.parser.tar;

/**
 * One entry of a tar archive: its path, size and whether it is a directory.
 */
public class TarEntry {
    private final String mName;
    private final long mSize;
    private final boolean mDirectory;

    public TarEntry(String name, long size, boolean directory) {
        mName = name;
        mSize = size;
        mDirectory = directory;
    }

    public String getName() {
        return mName;
    }

    public long getSize() {
        return mSize;
    }

    public boolean isDirectory() {
        return mDirectory;
    }
}
