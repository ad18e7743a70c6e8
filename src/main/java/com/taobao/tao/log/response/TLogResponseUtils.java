/*
 * Builds command responses and sends them over ACCS. The map overload parses session, serial
 * number, task id, user id and service id into a CommandInfo and passes it on. The CommandInfo
 * overload builds a JSON object from those fields plus app version, appkey, user nick and device
 * id read from TLogInitializer. It turns that object into bytes for the byte overload, which calls
 * ACCSManager.sendData with the initializer's context.
 */
package com.taobao.tao.log.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.update.CommandInfo;

import java.util.Map;

public class TLogResponseUtils {

    public static void sendResponse(int commandId, String msg, String code, Map<String, String> exInfo, boolean success, JSON data) {
        CommandInfo info = new CommandInfo();
        info.session = exInfo.get("session");
        // Integer.parseInt throws NumberFormatException when serialNumber or taskId is missing or
        // not a decimal string, so the map must carry both.
        info.serialNumber = Integer.parseInt(exInfo.get("serialNumber"));
        info.taskId = Integer.parseInt(exInfo.get("taskId"));
        info.userId = exInfo.get("userId");
        info.serviceId = exInfo.get("serviceId");
        sendResponse(commandId, msg, code, info, success, data);
    }

    public static void sendResponse(int commandId, String msg, String code, CommandInfo exInfo, boolean success, JSON data) {
        JSONObject commandResp = new JSONObject();
        commandResp.put("version", "1.0");
        commandResp.put("appVersion", TLogInitializer.getInstance().getAppVersion());
        commandResp.put("appkey", TLogInitializer.getInstance().getAppkey());
        commandResp.put("command", commandId);
        commandResp.put("data", data);
        commandResp.put("session", exInfo.session);
        commandResp.put("errCode", code);
        commandResp.put("user", TLogInitializer.getInstance().getUserNick());
        commandResp.put("errMsg", msg);
        commandResp.put("serialNumber", exInfo.serialNumber);
        commandResp.put("success", success);
        commandResp.put("deviceId", TLogInitializer.getUTDID());
        commandResp.put("taskId",exInfo.taskId);
        // toString() gives the JSON text, and getBytes() encodes it in the platform default
        // charset, which is UTF-8 on Android.
        sendResponse(TLogInitializer.getInstance().getContext(),exInfo.userId,exInfo.serviceId, commandResp.toString().getBytes(), exInfo.taskId);
    }

    public static void sendResponse(Context context, String userId, String serviceID, byte[] responseData, int taskID) {
        // The task id goes to the send as a string, so 42 becomes "42".
        ACCSManager.sendData(TLogInitializer.getInstance().getContext(),userId,serviceID, responseData,taskID+"");
    }
}
