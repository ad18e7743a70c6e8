/*
 * Sends remote commands to handlers keyed by numeric command id, and keeps a static registry of
 * named CommandListener parsers. init must run before dealCommandData, because init fills the
 * handler map. dealCommandData parses the command JSON and looks up the handler by its "command"
 * field. It copies the routing fields into a fresh CommandInfo and hands the handler the "data"
 * member. A command with no registered handler is dropped without any response.
 */
package com.taobao.tao.log.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.CommandListener;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandManager {

    /**
     * A concurrent map lets handlers be added while commands are dispatched. A later put for the
     * same id replaces the earlier handler.
     */
    private ConcurrentHashMap<Integer, ICommandTask> commandTasks = new ConcurrentHashMap();

    private static Map<String, CommandListener> mCommandParser = new Hashtable<>();

    private CommandManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that lazy creation thread-safe.
     */
    private static class SingletonHolder {
        private final static CommandManager INSTANCE = new CommandManager();
    }

    public static final CommandManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        addCommandTaskListener(1, new UploadFileTask());
        addCommandTaskListener(3, new UpdateLogLevelTask());
        addCommandTaskListener(9,new TraceCommandTask());
        addCommandTaskListener(11,new RealTimeCommandTask());
        addCommandTaskListener(65526,new CustomCommandTask());
    }

    public void dealCommandData(String command, String userId, String serviceId) {
        if (!TextUtils.isEmpty(command)) {
            JSONObject taskJSON = JSON.parseObject(command);
            // getIntValue returns 0 for an absent key, so a command with no "command" field runs
            // only if a handler is registered under 0.
            int taskId = taskJSON.getIntValue("command");
            if (commandTasks.get(taskId) != null) {
                CommandInfo info = new CommandInfo();
                info.userId = userId;
                info.serviceId = serviceId;
                info.serialNumber = taskJSON.getIntValue("serialNumber");
                info.taskId = taskJSON.getIntValue("taskId");
                info.commandId = taskId;
                info.session = taskJSON.getString("session");
                // The cast needs "data" to be a JSON object, a JSON array or null; a plain value
                // such as a string throws ClassCastException.
                commandTasks.get(taskId).execute((JSON)taskJSON.get("data"), info);
            }
        }
    }
    public void addCommandTaskListener(int commandId, ICommandTask commandTask) {
        commandTasks.put(commandId, commandTask);
    }

    public static void registerCommandParser(String name, CommandListener parser) {
        // Hashtable rejects null keys and values, so this check stops a NullPointerException on
        // put.
        if (name == null || parser == null) {
            return ;
        }
        mCommandParser.put(name, parser);
    }

    public static CommandListener getCommandParser(String name) {
        // Hashtable.get(null) would throw, so a null name returns null here instead.
        if (name == null) {
            return null ;
        }
        return mCommandParser.get(name);
    }
}
