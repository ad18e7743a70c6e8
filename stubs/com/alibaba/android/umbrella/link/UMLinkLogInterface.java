/*
 * Stand-in for the umbrella link log interface (outside SDK, monitoring): what the remote log
 * service offers; the stand-in service only logs.
 */
package com.alibaba.android.umbrella.link;

import java.util.Map;

public interface UMLinkLogInterface {

    void logError(String bizName, String token, String featureType, Map<String, String> args,
                  String errorCode, String errorMsg, Object userData, Object extra);

    void commitFailure(String featureType, String feature, String version, String mainBizName,
                       String childBizName, Map<String, String> args, String errorCode,
                       String errorMsg);

    void logMtopResponse(String bizName, String bizCode, String token, Object response,
                         String request, Map<String, String> args, Object userData);
}
