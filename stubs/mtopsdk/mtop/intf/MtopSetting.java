/* Stand-in for the mtop SDK's MtopSetting (outside SDK): global settings that callers hand to the client; only
   the x-cmd version is kept, and sent back nowhere since the gateway stand-in has no x-cmd header. */
package mtopsdk.mtop.intf;

public class MtopSetting {

    private static volatile String xcmdVersion;

    public static void setXcmdVersion(String version) {
        xcmdVersion = version;
    }

    public static String getXcmdVersion() {
        return xcmdVersion;
    }

    private static final java.util.Map<String, String> appVersions = new java.util.concurrent.ConcurrentHashMap<>();

    /** Which of the security store's app keys an instance signs with; the gateway stand-in signs nothing. */
    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        if (instanceId != null && appVersion != null) {
            appVersions.put(instanceId, appVersion);
        }
    }

    public static String getAppVersion(String instanceId) {
        return instanceId == null ? null : appVersions.get(instanceId);
    }
}
