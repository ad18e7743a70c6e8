package com.taobao.tao.log.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.response.TLogResponseUtils;

/** The server's command 3: from now on the log keeps what is at least as grave as "tLogLevel" (V, D, I, W, E, L). */
public class UpdateLogLevelTask implements ICommandTask {

    @Override
    public ICommandTask execute(JSON data, CommandInfo commandInfo) {
        JSONObject json = (JSONObject) data;
        String level = json == null ? null : json.getString("tLogLevel");
        LogLevel logLevel = null;
        for (LogLevel value : LogLevel.values()) {
            if (value.name().equalsIgnoreCase(level)) {
                logLevel = value;
            }
        }
        if (logLevel == null) {
            TLogResponseUtils.sendResponse(4, "Unknown log level: " + level, "1", commandInfo, false, null);
            return this;
        }
        TLogInitializer.getInstance().setLogLevel(logLevel);
        TLogResponseUtils.sendResponse(4, "", "0", commandInfo, true, null);
        return this;
    }
}
