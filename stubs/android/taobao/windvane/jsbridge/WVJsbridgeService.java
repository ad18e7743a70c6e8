/* Stand-in for the web container's JS-bridge service (outside SDK): keeps the app's bridge checks; a bridge
   call is allowed when every registered check lets it through (apiAuthCheck). */
package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> sPreprocessors = new CopyOnWriteArrayList<WVJSAPIAuthCheck>();
    private static final List<WVJsPreprocessor> sPagePreprocessors = new CopyOnWriteArrayList<WVJsPreprocessor>();

    public static void registerJsbridgePreprocessor(WVJSAPIAuthCheck check) {
        if (check != null) {
            sPreprocessors.add(check);
        }
    }

    public static void registerJsBridgePagePreprocessors(WVJsPreprocessor preprocessor) {
        if (preprocessor != null) {
            sPagePreprocessors.add(preprocessor);
        }
    }

    public static List<WVJSAPIAuthCheck> getJsbridgePreprocessors() {
        return sPreprocessors;
    }

    public static List<WVJsPreprocessor> getJsBridgePagePreprocessors() {
        return sPagePreprocessors;
    }

    public static boolean apiAuthCheck(String url, String origin, String method, String params) {
        for (WVJSAPIAuthCheck check : sPreprocessors) {
            if (!check.apiAuthCheck(url, origin, method, params)) {
                return false;
            }
        }
        for (WVJsPreprocessor preprocessor : sPagePreprocessors) {
            if (!preprocessor.apiAuthCheck(url, origin, method, params)) {
                return false;
            }
        }
        return true;
    }
}
