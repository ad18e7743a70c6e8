/* Stand-in for the gateway SDK's statistics callback (outside SDK): what the gateway hands to the app's analytics. */
package mtopsdk.common.ut;

import java.util.Map;

public interface UTCallback {

    void onCommit(int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
