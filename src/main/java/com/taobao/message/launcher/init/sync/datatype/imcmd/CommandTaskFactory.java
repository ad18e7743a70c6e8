/*
 * Creates one CommandTask per sync model, passing the model's raw biz data and the user id given
 * at construction. Task order follows the input, and an empty list yields no tasks.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd;

import androidx.annotation.NonNull;

import com.taobao.message.sync_sdk.executor.BizModel;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;

public class CommandTaskFactory implements BaseTaskFactory {

    private String userId;
    public CommandTaskFactory(String userId) {
        this.userId =userId;
    }

    @Override
    public List<BaseTask> createTasks(@NonNull List<BizModel> list) {
        List<BaseTask> tasks = new ArrayList<>();
        for (BizModel bizModel : list) {
            // Nothing is parsed here; parsing waits until CommandTask.execute.
            CommandTask commandTask = new CommandTask(userId, bizModel.getBizData());
            tasks.add(commandTask);
        }
        return tasks;
    }
}
