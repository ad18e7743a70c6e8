/* Stand-in for the live SDK's cache adapter interface (outside SDK): keeps objects by key for the room. */
package com.taobao.taolive.sdk.adapter.cache;

import android.content.Context;

public interface ITLiveCacheAdapter {

    Object readData(Context context, String key);

    boolean writeData(Context context, String key, Object value);
}
