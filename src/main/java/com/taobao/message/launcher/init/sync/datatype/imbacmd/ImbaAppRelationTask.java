/*
 * Collects app relations from sync data. When run, it writes them to the local store for the
 * identifier, then posts an update event with the same list to the IAppRelationDataSource
 * registered under the identifier and type. Data must be added before execute runs, because
 * execute writes whatever the list holds, even an empty list.
 */
package com.taobao.message.launcher.init.sync.datatype.imbacmd;

import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationConvertUtil;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationDaoWrap;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationDataSource;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.sync_sdk.common.TaskContext;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * task for imba app relation
 *
 */
public class ImbaAppRelationTask extends BaseTask {
    /**
     * Collects relations from addDatas and addData in call order, keeping duplicates as given.
     */
    public List<AppRelation> dataList;
    public String mIdentifier;
    public String mType;
    public ImbaAppRelationTask(String identifier, String type){
        mIdentifier = identifier;
        mType = type;
        dataList = new ArrayList<>();
    }
    public void addDatas(List<AppRelation> list) {
        dataList.addAll(list);
    }
    public void addData(AppRelation appRelation){
        dataList.add(appRelation);
    }
    @Override
    public void execute(TaskContext taskContext, Map<String, Object> map) {
        //insert db and post event
        AppRelationDaoWrap appRelationDaoWrap = new AppRelationDaoWrap(mIdentifier);
        appRelationDaoWrap.insertRelations(AppRelationConvertUtil.modelToPOList(dataList));
        Event event = Event.obtain(RelationConstant.Event.EVENT_APP_RELATION_UPDATE, null, dataList);
        GlobalContainer.getInstance().get(IAppRelationDataSource.class, mIdentifier, mType).postEvent(event);
        // Completion is reported only after the insert and the event post, so an exception from
        // either leaves the task uncompleted.
        taskContext.onComplete();
    }
}
