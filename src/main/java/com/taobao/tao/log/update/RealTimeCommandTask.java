package com.taobao.tao.log.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.realtime.RealTimeUploadController;

/**
 * The server's command 11: starts ("open" true) or stops the real-time upload, with its limits ("wifi", "size",
 * "count", "interval" in ms).
 */
public class RealTimeCommandTask implements ICommandTask {

    @Override
    public ICommandTask execute(JSON data, CommandInfo commandInfo) {
        JSONObject json = (JSONObject) data;
        RealTimeUploadController controller = RealTimeUploadController.getInstance();
        if (json == null || !json.getBooleanValue("open")) {
            controller.stop();
            return this;
        }
        controller.start(commandInfo, json.getBooleanValue("wifi"), json.getIntValue("size"),
                json.getIntValue("count"), json.getLongValue("interval"));
        return this;
    }
}
