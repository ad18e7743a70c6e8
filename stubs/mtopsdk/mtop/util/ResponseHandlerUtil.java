/* Stand-in for the mtop SDK's ResponseHandlerUtil (outside SDK): what a gateway answer's headers and status ask for:
   an x-command header goes to the x-command listeners, a 410-419 status becomes the anti-attack answer, and an
   expired-timestamp answer is sent once more with the timestamp marked as corrected. */
package mtopsdk.mtop.util;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

public class ResponseHandlerUtil {

    public static final String X_COMMAND = "x-cmd";

    public static final String ANTI_ATTACK_CODE = "ANDROID_SYS_API_41X_ANTI_ATTACK";

    public static final String ANTI_ATTACK_MSG = "哎哟喂,被挤爆啦,请稍后重试";

    public static void handleXcommand(Map<String, List<String>> headers) {
        String command = getHeader(headers, X_COMMAND);
        if (command != null && command.length() > 0) {
            XcmdEventMgr.getInstance().onXcmdEvent(command);
        }
    }

    public static MtopResponse handleAntiAttack(Map<String, List<String>> headers, int responseCode) {
        MtopResponse response = new MtopResponse(ANTI_ATTACK_CODE, ANTI_ATTACK_MSG);
        response.setResponseCode(responseCode);
        response.setHeaderFields(headers);
        return response;
    }

    public static MtopResponse handleCorrectTimeStamp(MtopResponse response, MtopProxy mtopProxy) {
        if (mtopProxy == null || mtopProxy.getProperty() == null) {
            return response;
        }
        mtopProxy.getProperty().setCorrectTimeStamp(true);
        return mtopProxy.syncApiCall();
    }

    private static String getHeader(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)
                    && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
