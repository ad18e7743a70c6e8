/* Stand-in for the image library's disk cache contract (outside SDK): one store of encoded images, keyed by
   the image key and a variant index; stores that keep catalogs also list the variants of a key. */
package com.taobao.phenix.cache.disk;

import android.content.Context;

import com.taobao.phenix.entity.EncodedData;

import java.io.InputStream;

public interface DiskCache {

    void maxSize(int maxSize);

    boolean open(Context context);

    boolean close();

    int[] getCatalogs(String key);

    EncodedData get(String key, int variantIndex);

    void clear();

    boolean remove(String key, int variantIndex);

    boolean put(String key, int variantIndex, InputStream input);

    boolean put(String key, int variantIndex, byte[] data, int offset, int size);

    boolean isSupportCatalogs();
}
