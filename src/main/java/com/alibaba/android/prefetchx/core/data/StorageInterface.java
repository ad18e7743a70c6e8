package com.alibaba.android.prefetchx.core.data;

/**
 * Where prefetched answers are kept, each under its key, until a page reads or removes it.
 */
public interface StorageInterface {

    /** The answer of a read, or why there is none. */
    interface Callback {
        void onSuccess(String value);

        void onError(String code, String msg);
    }

    void save(String key, String value);

    void readAsync(String key, Callback callback);

    void remove(String key);
}
