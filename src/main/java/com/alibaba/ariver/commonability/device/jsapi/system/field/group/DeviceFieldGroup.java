/*
 * Provides two fields, performance and storage. Performance comes from the common-ability proxy,
 * and storage is the total size of the data partition formatted as text. putStaticValues writes
 * both into the caller's map, and getInternalMemorySize computes the storage text, returning an
 * empty string when it cannot. Each method first forwards to $ipChange when it is set.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.core.util.AOMPDeviceUtils;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceFieldGroup extends StaticFieldGroup {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "CommonAbility#DeviceFieldGroup";

    private static final String PERFORMANCE = "performance";

    private static final String STORAGE = "storage";

    @Override
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        List<String> list = new ArrayList<>(2);
        list.add(PERFORMANCE);
        list.add(STORAGE);
        return list;
    }

    @Override
    public void putStaticValues(Context context, App app, Map<String, Object> values) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putStaticValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, values});
            return;
        }
        // The proxy is looked up on each call, and its result is stored as it is returned.
        values.put(PERFORMANCE, RVProxy.get(RVCommonAbilityProxy.class).getDevicePerformance());
        values.put(STORAGE, getInternalMemorySize());
    }

    private static String getInternalMemorySize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getInternalMemorySize.()Ljava/lang/String;", new Object[0]);
        }
        // The empty string is what callers get on API levels below 18 and whenever reading the
        // file system fails.
        String result = "";
        // getBlockSizeLong and getBlockCountLong exist only from API 18, which is why the level is
        // checked first.
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                File file = Environment.getDataDirectory();
                StatFs statFs = new StatFs(file.getPath());
                long blockSize = statFs.getBlockSizeLong();
                // This is total capacity, not free space, kept in a long so large partitions do
                // not overflow: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes
                // before formatting.
                long totalSize = blockSize * statFs.getBlockCountLong();
                return AOMPDeviceUtils.formatFileSize(totalSize);
            } catch (Throwable e) {
                // The failure is logged, and the method returns the empty result instead of
                // throwing.
                RVLogger.e(TAG, "getInternalMemorySize...", e);
            }
        }
        return result;
    }

    // Hot-reload hook for super calls; no super method is dispatched here
    public static Object ipc$super(DeviceFieldGroup group, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Any method name ends in this exception, which the catch passes on through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/device/jsapi/system/field/group/DeviceFieldGroup"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast lets the checked exception leave undeclared.
        throw (T) thrown;
    }
}
