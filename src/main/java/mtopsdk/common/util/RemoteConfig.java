package mtopsdk.common.util;

/**
 * mtop 的远程开关配置。开关由配置中心下发；这里不连配置中心，各项保持默认值（null 即不覆盖本地配置）。
 */
public class RemoteConfig {

    private static final String TAG = "mtopsdk.RemoteConfig";

    private static final RemoteConfig instance = new RemoteConfig();

    /** 需要全包签名的接口列表（JSON 数组） */
    public String includeApiList = null;
    /** 不需要全包签名的接口列表（JSON 数组） */
    public String excludeApiList = null;
    /** 单接口锁定时长（JSON 对象：api -> 秒） */
    public String individualApiLockInterval = null;
    /** 需要校验响应签名的接口列表（JSON 数组） */
    public String validateRespSignApiList = null;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void updateRemoteConfig() {
        TBSdkLog.i(TAG, "[updateRemoteConfig] no remote switch source, keep default config");
    }
}
