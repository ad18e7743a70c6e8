/* Stand-in for the image library's shared byte-array pool (outside SDK): keeps released arrays up to a total size and hands them out again. */
package com.taobao.phenix.bytes;

import java.util.LinkedList;

public class BytesPool {
    private static final int DEFAULT_BUFFER_SIZE = 16 * 1024;

    private final LinkedList<byte[]> mBuffers = new LinkedList<>();
    private final int mMaxSize;
    private int mSize;

    public BytesPool(int maxSize) {
        mMaxSize = maxSize;
    }

    /** An array of at least length bytes, from the pool when one fits. */
    public synchronized byte[] offer(int length) {
        for (java.util.Iterator<byte[]> it = mBuffers.iterator(); it.hasNext(); ) {
            byte[] buffer = it.next();
            if (buffer.length >= length) {
                it.remove();
                mSize -= buffer.length;
                return buffer;
            }
        }
        return new byte[length];
    }

    /** The largest array in the pool, or a new one of the default size. */
    public synchronized byte[] offerMaxAvailable() {
        byte[] largest = null;
        for (byte[] buffer : mBuffers) {
            if (largest == null || buffer.length > largest.length) {
                largest = buffer;
            }
        }
        if (largest == null) {
            return new byte[DEFAULT_BUFFER_SIZE];
        }
        mBuffers.remove(largest);
        mSize -= largest.length;
        return largest;
    }

    public synchronized void release(byte[] buffer) {
        if (buffer == null || buffer.length > mMaxSize) {
            return;
        }
        while (mSize + buffer.length > mMaxSize && !mBuffers.isEmpty()) {
            mSize -= mBuffers.removeFirst().length;
        }
        mBuffers.add(buffer);
        mSize += buffer.length;
    }
}
