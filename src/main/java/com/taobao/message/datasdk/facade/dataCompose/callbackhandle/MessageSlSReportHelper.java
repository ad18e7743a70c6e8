/*
 * Builds error reports for message SDK APIs, login and data size checks, and sends them to the
 * monitor provider from ConfigManager. Each public entry first calls checkDownGrade, which reads a
 * downgrade switch from the config center and skips reporting when it is "1". API reports are
 * grouped under a module name built from the API name plus the identifier, while login and
 * size-check reports use fixed module names. All paths end in slsReport, which hands a
 * MonitorErrorParam to monitorError and logs the problem if sending fails.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

public class MessageSlSReportHelper {

    public static transient volatile IpChange $ipChange;

    private final static String MODULE_MESSAGE = "Message";
    private final static String MODULE_CONVERSATION = "Conversation";
    private final static String MODULE_GROUP = "Group";
    private final static String MODULE_GROUP_MEMBER = "GroupMember";
    private final static String MODULE_PROFILE = "Profile";
    private final static String MODULE_RELATION = "Relation";

    private final static String SEPARATOR = "_";
    private final static String TAG = "MessageSlSReportHelper";
    private final static String MODULE_LOGIN = "bc_login";
    private final static String MODULE_CHECK_SIZE = "message_api_data_check_size";
    private final static String ORANGE_KEY = "messageSlsReport";


    /**
     * Only ResultCode objects are reported; any other object, null included, is just logged at
     * error level.
     */
    public static void messageAPISlsReport(String identifier, String apiName, Object object,String errorMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("messageAPISlsReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;)V",new Object[]{identifier,apiName,object,errorMessage});
        }else {
            if (checkDownGrade()) return;
            if(object instanceof ResultCode){
                // The code is turned into text by concatenation so it can be compared as a string
                // below and passed to the builder.
                String errorCode = ((ResultCode) object).errorCode  + "";
                // A missing apiName, or one that matches no module, throws in debug builds and
                // drops the report without notice in release builds.
                if (TextUtils.isEmpty(apiName)){
                    if (Env.isDebug()){
                        throw new RuntimeException("messageAPISlsReport apiName is null");
                    }
                    return;
                }
                String moduleName = getModuleName(identifier, apiName);
                if (TextUtils.isEmpty(moduleName)){
                    if (Env.isDebug()){
                        throw new RuntimeException(" messageAPISlsReport is error（@Chen Ming）"+apiName+" ");
                    }
                    return;
                }
                MonitorErrorParam param = null;
                // For code "6", the ResultCode's own toString replaces the caller's errorMessage
                // as the report message; every other code uses errorMessage.
                if (!TextUtils.equals(errorCode, "6")) {
                    param = new MonitorErrorParam.Builder(moduleName, apiName, errorCode, errorMessage).build();
                } else {
                    param = new MonitorErrorParam.Builder(moduleName,apiName, errorCode, object.toString()).build();
                }
                slsReport(param);


            } else {
                MessageLog.e(TAG,object);
            }
        }
    }

    public static void loginSlsReport(String errorMessage, String data, String apiName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loginSlsReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{errorMessage,data,apiName});
        }else {
            if (checkDownGrade()) return;
            // Here errorMessage fills the builder's code slot and data fills its message slot,
            // with apiName as the API name.
            MonitorErrorParam param = new MonitorErrorParam.Builder(MODULE_LOGIN, apiName, errorMessage, data).build();
            slsReport(param);
        }
    }

    public static void checkSizeSlsReport(String errorCode, String errorMsg, String apiName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkSizeSlsReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{errorCode,errorMsg,apiName});
        }else {
            if (checkDownGrade()) return;
            // Reported under the fixed size-check module, whatever the account.
            MonitorErrorParam param = new MonitorErrorParam.Builder(MODULE_CHECK_SIZE, apiName, errorCode, errorMsg).build();
            slsReport(param);
        }

    }


    private static void slsReport(MonitorErrorParam param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("slsReport.(Lcom/taobao/message/kit/provider/MonitorErrorParam;)V",new Object[]{param});
        }else {
            try {
                // Exceptions from fetching or calling the monitor are caught, printed and logged,
                // so slsReport itself does not throw them. This includes the debug-build
                // RuntimeException below, which the same catch absorbs.
                MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
                if (monitorProvider != null) {
                    monitorProvider.monitorError(param);
                } else {
                    if (Env.isDebug()) {
                        throw new RuntimeException("messageAPISlsReport MonitorProvider is null");
                    }
                    MessageLog.e(TAG, "messageAPISlsReport MonitorProvider is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(TAG, "messageAPISlsReport error :" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Checks run in order and the first substring match wins. "GroupMember" is tested before
     * "Group", so "listGroupMember" gives "GroupMember_" plus the identifier, not "Group_".
     * "Message" is tested first of all, so a name containing both Message and Conversation lands
     * under Message. updateInputStatusByCcode is matched by its exact name because it contains no
     * module word, and a name with no match returns an empty string.
     */
    private static String getModuleName(String identifier, String apiName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getModuleName.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",new Object[]{identifier,apiName});
        }else {
            if (apiName.contains(MODULE_MESSAGE)){
                return MODULE_MESSAGE + SEPARATOR +identifier;
            } else if (apiName.contains(MODULE_CONVERSATION) || TextUtils.equals(apiName,"updateInputStatusByCcode")){
                return MODULE_CONVERSATION + SEPARATOR +identifier;
            }else if (apiName.contains(MODULE_GROUP_MEMBER)){
                return MODULE_GROUP_MEMBER + SEPARATOR +identifier;
            }else if (apiName.contains(MODULE_GROUP)){
                return MODULE_GROUP + SEPARATOR +identifier;
            }else if (apiName.contains(MODULE_PROFILE)){
                return MODULE_PROFILE + SEPARATOR +identifier;
            } else if (apiName.contains(MODULE_RELATION)){
                return MODULE_RELATION + SEPARATOR +identifier;
            }
            return "";
        }
    }

    private static boolean checkDownGrade() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkDownGrade.()Z",new Object[]{})).booleanValue();
        }else {
            // The default "0" keeps reporting on when the switch is absent. Only the exact value
            // "1" turns it off, and each skipped report is logged.
            String slsReport = ConfigCenterManager.getDownGradeConfig(ORANGE_KEY, "0");
            if (TextUtils.equals(slsReport,"1")){
                MessageLog.e(TAG, ORANGE_KEY+" is downGrade ");
                return true;
            }
            return false;
        }
    }
}
