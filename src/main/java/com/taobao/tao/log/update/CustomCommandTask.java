/*
 * Passes a custom command to the CommandListener registered under the serviceName in its data,
 * along with the commandID, the whole data object and the routing info.
 */
package com.taobao.tao.log.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.CommandListener;
import com.taobao.tao.log.TLogInitializer;

import java.util.HashMap;
import java.util.Map;

public class CustomCommandTask implements ICommandTask {
    @Override
    public ICommandTask execute(JSON data, CommandInfo commandInfo) {
        try {
            JSONObject jsonObject = (JSONObject) data;
            String serviceName = jsonObject.getString("serviceName");
            // A missing commandID makes getInteger return null, and unboxing null throws. The
            // catch below logs and swallows that, and also a data value that is not a JSONObject.
            int command = jsonObject.getInteger("commandID");
            CommandListener com = TLogInitializer.getCommandParser(serviceName);

            if (com != null) {
                Map<String, String> map = new HashMap<>();
                com.parserCommand(serviceName, command, jsonObject, commandInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
