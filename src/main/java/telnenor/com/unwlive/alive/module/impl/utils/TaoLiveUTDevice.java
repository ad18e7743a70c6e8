/*
 * Returns the device identifier for IUTDevice by delegating directly to UTDevice.getUtdid with the
 * given context.
 */
package telnenor.com.unwlive.alive.module.impl.utils;

import android.content.Context;

import com.gardelix.adapter.utils.IUTDevice;
import com.ut.device.UTDevice;

public class TaoLiveUTDevice implements IUTDevice {
    @Override
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}
