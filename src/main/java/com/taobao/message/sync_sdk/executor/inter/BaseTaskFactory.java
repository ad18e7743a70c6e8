package com.taobao.message.sync_sdk.executor.inter;

import com.taobao.message.sync_sdk.executor.BizModel;

import java.util.List;

/**
 * Turns the biz models of one sync batch into the tasks that apply them.
 */
public interface BaseTaskFactory {

    List<BaseTask> createTasks(List<BizModel> bizModels);
}
