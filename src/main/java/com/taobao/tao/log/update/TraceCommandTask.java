/*
 * Applies a trace command: it reads prefix and timestamp from the data object and sets them as
 * TraceIDCreater's base data.
 */
package com.taobao.tao.log.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.trace.TraceIDCreater;

public class TraceCommandTask implements ICommandTask {
    CommandInfo commandInfo;

    @Override
    public ICommandTask execute(JSON data, CommandInfo commandInfo) {
        this.commandInfo = commandInfo;
        TraceCommand command = new TraceCommand();
        JSONObject jsonObject = (JSONObject) data;
        command.prefix = jsonObject.getString("prefix");
        // getLong returns a Long, so a missing timestamp unboxes null into the long field and
        // throws NullPointerException, which nothing here catches.
        command.timestamp = jsonObject.getLong("timestamp");
        command.traceModule = jsonObject.getString("traceModules");

        TraceIDCreater.getInstance().setBaseData(command.prefix,command.timestamp);

        return this;
    }

    class TraceCommand {
        public String prefix;
        public String traceModule;
        public long timestamp;
    }
}
