/* Stand-in for the log SDK's CommandListener (outside SDK): a service's handler of a remote log command. */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.update.CommandInfo;

public interface CommandListener {
    void parserCommand(String serviceName, int command, JSONObject data, CommandInfo commandInfo);
}
