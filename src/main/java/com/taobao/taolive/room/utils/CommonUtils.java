/*
 * Static helpers for live-room code: a random delay seeded from the clock, and reading or writing
 * objects through the cache adapter from TLiveAdapter, where any exception is logged and turned
 * into null or false. Each method first checks the shared $ipChange field. When that field is set,
 * the method passes the call to it with a method descriptor string and boxed arguments, then
 * unboxes the result.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.Random;

public class CommonUtils {
    public static transient volatile IpChange $ipChange;

    public static int getSwitchRoomRandomTime(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A new Random is seeded with the current time, and nextInt returns a value from 0 to
            // i - 1, so i = 5 gives 0 to 4. An i of zero or below makes nextInt throw
            // IllegalArgumentException.
            return new Random(System.currentTimeMillis()).nextInt(i);
        }
        return ((Number) ipChange.ipc$dispatch("getSwitchRoomRandomTime.(I)I", new Object[]{Integer.valueOf(i)})).intValue();
    }

    public static Object readObjectFromFileCache(Context context, String key) {
        IpChange ipChange = $ipChange;
        String tag = "CommonUtils";
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // NullPointerException is caught on its own but handled like every other
                // exception: stack trace, error log, then null. Callers therefore get the same
                // null for a failed read as for an absent value.
                return TLiveAdapter.getInstance().getCacheAdapter().readData(context, key);
            } catch (NullPointerException e) {
                e.printStackTrace();
                TLiveAdapter.getInstance().getTLogAdapter().loge(tag, e);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                TLiveAdapter.getInstance().getTLogAdapter().loge(tag, e);
                return null;
            }
        } else {
            return ipChange.ipc$dispatch("readObjectFromFileCache.(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{context, key});
        }
    }

    public static boolean writeObjectToFileCache(Context context, String key, Object data) {
        IpChange ipChange = $ipChange;
        String tag = "CommonUtils";
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Returns the adapter's own flag. Unlike the read path, an exception is only
                // logged, with no stack trace, and reported as false.
                return TLiveAdapter.getInstance().getCacheAdapter().writeData(context, key, data);
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(tag, e);
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("writeObjectToFileCache.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{context, key, data})).booleanValue();
        }
    }
}
