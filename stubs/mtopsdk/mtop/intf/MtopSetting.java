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
}
