/*
 * Base for each scope-specific search service: it stores the identity strings and lets a search
 * check, before doing work, whether the task named in its condition map has been cancelled.
 */
package com.taobao.message.search.engine;

import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;

import java.util.Map;

/**
 * 校验搜索任务是否被取消
 */

public abstract class BaseSearchServiceImpl<T> implements ISearchDataService<T> {

    public String mIdentity;
    public String mIdentityType;

    public BaseSearchServiceImpl(String identity,String identityType){
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }

    //子类需要获取到正确的条件
    public abstract Condition getSearchCondition(String keyword, Map<String, String> searchCondition);


    /**
     * Reads the task id under TASK_ID from the condition map and asks this identity's
     * SearchTaskManager whether that id was cancelled.
     */
    public boolean isCancelSearchTask(Map<String, String> searchCondition){

        int task = ValueUtil.getInteger(searchCondition,SearchConstant.TASK_ID);

        return SearchTaskManager.getInstance(mIdentity).isCancel(task);


    }
}
