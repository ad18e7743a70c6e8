/*
 * Eager singleton which, when initUploadConfigReceiver is called, asks the config container to map
 * the upload-switch group to a broadcast action name and then logs that name at debug level.
 */
package mtopsdk.mtop.config;

import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.common.util.TBSdkLog;

/**
 * 文件上传开关配置：向配置中心登记分组 "mtopsdk_upload_switch" 的广播名；上传为替身实现，不读取这些开关
 */
public class UploadSwitchConfigManager {

    private static final String TAG = "mtopsdk.UploadSwitchConfigManager";

    public static final String GROUP_NAME = "mtopsdk_upload_switch";

    private static final UploadSwitchConfigManager instance = new UploadSwitchConfigManager();

    private UploadSwitchConfigManager() {
    }

    public static UploadSwitchConfigManager getInstance() {
        return instance;
    }

    /**
     * Registration comes first because the log line reads the mapping back through
     * getIntentActionName; nothing here stops a second call.
     */
    public void initUploadConfigReceiver() {
        ConfigContainer.getInstance().addIntentActionNameMapping(new String[]{GROUP_NAME});
        TBSdkLog.d(TAG, "[initUploadConfigReceiver] actionName=" + ConfigContainer.getInstance().getIntentActionName(GROUP_NAME));
    }
}
