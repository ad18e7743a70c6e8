/* Stand-in for the device-id SDK's UTDevice (outside SDK): a random id made on first use and kept in the app's SharedPreferences, so it stays the same for the life of the install. */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

public class UTDevice {
    private static final String PREFS = "utdid_store";
    private static final String KEY = "utdid";
    private static volatile String sUtdid;

    public static String getUtdid(Context context) {
        if (sUtdid != null) {
            return sUtdid;
        }
        synchronized (UTDevice.class) {
            if (sUtdid == null) {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String id = sp.getString(KEY, null);
                if (id == null) {
                    UUID uuid = UUID.randomUUID();
                    ByteBuffer buffer = ByteBuffer.allocate(18);
                    buffer.putLong(uuid.getMostSignificantBits());
                    buffer.putLong(uuid.getLeastSignificantBits());
                    buffer.putShort((short) 0);
                    id = Base64.encodeToString(buffer.array(), Base64.NO_WRAP | Base64.URL_SAFE);
                    sp.edit().putString(KEY, id).commit();
                }
                sUtdid = id;
            }
        }
        return sUtdid;
    }
}
