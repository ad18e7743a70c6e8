/*
 * A Cache that keeps no data: with no hook set, append, close and complete do nothing, available
 * and read report zero bytes, isCompleted answers true and isReady false. Each method first
 * forwards to the static $ipChange hook when it is set.
 */
package com.taobao.taobaoavsdk.cache.library;

import com.android.alibaba.ip.runtime.IpChange;

public class FakeCache implements Cache {

    public static transient volatile IpChange $ipChange;

    public FakeCache() {
    }

    @Override
    public int available() throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("available.()I", new Object[]{this})).intValue();
        }
        // Nothing is ever stored, so zero bytes are available.
        return 0;
    }

    @Override
    public void append(byte[] data, int length) throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        // The guard is inverted compared with the value-returning methods: with no hook set it
        // returns at once and the appended bytes are dropped.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("append.([BI)V", new Object[]{this, data, new Integer(length)});
    }

    @Override
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("read.([BJI)I", new Object[]{this, buffer, new Long(offset), new Integer(length)})).intValue();
        }
        // Reports zero bytes read and leaves the buffer untouched.
        return 0;
    }

    @Override
    public void close() throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("close.()V", new Object[]{this});
    }

    @Override
    public void complete() throws ProxyCacheException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("complete.()V", new Object[]{this});
    }

    @Override
    public boolean isCompleted() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isCompleted.()Z", new Object[]{this})).booleanValue();
        }
        // Reports the cache as complete even though no data was appended, while isReady stays
        // false.
        return true;
    }

    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isReady.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
