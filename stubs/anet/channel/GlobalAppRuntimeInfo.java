/* Stand-in for the network SDK's runtime info (outside SDK): the app's ttid and the signed-in user
 * id as the app hands them over. */
package anet.channel;

public class GlobalAppRuntimeInfo {

    private static volatile String sTtid;
    private static volatile String sUserId;

    public static void setTtid(String ttid) {
        sTtid = ttid;
    }

    public static String getTtid() {
        return sTtid;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }
}
