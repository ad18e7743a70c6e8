/*
 * Runs one command string received from sync. Empty or non-JSON input is dropped. A msgType of 3
 * asks the configured monitor provider to drag a full-link trace for this user over a time window.
 * Any other type is mapped to a Command and posted as event 1000001 through the registered
 * CommandService. Each branch ends by calling taskContext.onComplete once.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.FullLinkDragParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.sync_sdk.common.TaskContext;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;

import java.util.Map;

public class CommandTask extends BaseTask {

    private static final String TAG = "CommandTask";

    private String command;
    private String userId;
    public CommandTask(String userId, String command) {
        this.userId = userId;
        this.command = command;
    }

    @Override
    public void execute(TaskContext taskContext, Map<String, Object> map) {
        if(TextUtils.isEmpty(command)) {
            taskContext.onComplete();
            return;
        }
        // A parse failure leaves jsonObject null, so malformed text completes the task the same
        // way an empty command does.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(command);
        } catch (Exception e) {
            // 非法 JSON 按空命令处理
        }
        if (jsonObject == null){
            taskContext.onComplete();
            return;
        }
        int msgType = ValueUtil.getInteger(jsonObject, "msgType");
        if(msgType == 3){
            // typeId, startTime and endTime default to 0, and a 0 in any of them skips the drag.
            // For example, startTime 1000 with endTime missing drags nothing but still completes.
            int typeId = ValueUtil.getInteger(jsonObject, "typeId", 0);
            String traceType = ValueUtil.getString(jsonObject, "traceType", null);
            long startTime = ValueUtil.getLong(jsonObject, "startTime", 0);
            long endTime = ValueUtil.getLong(jsonObject, "endTime", 0);
            String notifyId = ValueUtil.getString(jsonObject, "notifyId", null);
            MessageLog.e(TAG, "typeId = " + typeId + ",traceType = " + traceType + ",startTime = " + startTime + ",endTime = " + endTime);
            if(typeId != 0 && startTime != 0 && endTime != 0) {
                FullLinkDragParam fullLinkDragParam = new FullLinkDragParam(typeId, traceType, userId, startTime, endTime, notifyId);
                MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
                // A missing monitor provider completes the task and returns early, so the final
                // onComplete below is not reached and completion is not reported twice.
                if(monitorProvider == null) {
                    MessageLog.e(TAG, "monitorProvider is null");
                    taskContext.onComplete();
                    return;
                }
                monitorProvider.dragFullLink(fullLinkDragParam);
            }
        } else {
            try {
                // The raw string is parsed a second time, now into Command, and this local
                // variable shadows the command field.
                Command command = JSON.parseObject(this.command, Command.class);
                CommandService service = GlobalContainer.getInstance().get(CommandService.class);
                if(service != null){
                    service.postEvent(Event.obtain("1000001", null, command));
                }
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        taskContext.onComplete();
    }

}
