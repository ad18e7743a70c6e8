/*
 * Turns a batch of sync payloads into one task that stores app relations. The JSON of each
 * BizModel is read at body.typeData and mapped to AccountAppRelations. Every relation in its
 * appList is stamped with the account's groupType. All lists are gathered into one shared
 * ImbaAppRelationTask, which is returned as the only element of the list.
 */
package com.taobao.message.launcher.init.sync.datatype.imbacmd;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.relation.apprelation.AccountAppRelations;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.sync_sdk.executor.BizModel;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * app relation 同步数据处理factory
 */
public class ImbaAppRelationSyncTaskFactory implements BaseTaskFactory {
    private static final String TAG = "ImbaRelationSyncTaskFactory";
    private String identifier;
    private final String type;

    public ImbaAppRelationSyncTaskFactory(String identifier, String type){
        this.identifier = identifier;
        this.type = type;
    }

    @Override
    public List<BaseTask> createTasks(@NonNull List<BizModel> bizList) {
        List<BaseTask> taskList = new ArrayList<>();
        // One task is created before the loop and shared by every model, so the whole batch is
        // written in a single execute call. An empty input still yields this task, holding no
        // data.
        ImbaAppRelationTask imbaAppRelationTask = new ImbaAppRelationTask(identifier,type);
        for (BizModel model:bizList) {
            AccountAppRelations accountAppRelations;
            try {
                JSONObject bizData = JSON.parseObject(model.getBizData());
                // A missing body or typeData makes getJSONObject return null, so the chained call
                // throws and the catch below skips this model.
                accountAppRelations = JSONObject.parseObject(bizData.getJSONObject("body").getJSONObject("typeData").toJSONString(), AccountAppRelations.class);
                if(accountAppRelations != null && accountAppRelations.appList != null){
                    for(AppRelation appRelation : accountAppRelations.appList){
                        appRelation.setGroupType(accountAppRelations.groupType);
                    }
                    imbaAppRelationTask.addDatas(accountAppRelations.appList);
                }
            } catch (Exception e) {
                // 解析失败的数据直接跳过
            }
        }
        taskList.add(imbaAppRelationTask);
        return taskList;
    }
}
