/*
 * Base for search services: holds the identity and identity type given at construction and offers
 * the cancel check that subclasses run before and during a search.
 */
package com.taobao.message.search.newengine;

import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.engine.ISearchDataService;
import com.taobao.message.search.engine.SearchTaskManager;

import java.util.Map;

public abstract class NewBaseSearchServiceImpl<T> implements ISearchDataService<T> {

    public String mIdentity;
    public String mIdentityType;

    public NewBaseSearchServiceImpl(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }

    public abstract String getSearchScopeTypeName();
    /**
     * Reads "searchTaskId" from the context as an integer and asks the SearchTaskManager for this
     * identity whether that task is cancelled.
     */
    public boolean isCancelSearchTask(Map<String, String> contentMap){
        int taskId = ValueUtil.getInteger(contentMap,"searchTaskId");
        return SearchTaskManager.getInstance(mIdentity).isCancel(taskId);
    }
}
