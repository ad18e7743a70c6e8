package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

/**
 * The store of app infos (AppModel) the container has fetched: looked up by app id (and version),
 * saved after each update.
 */
public interface RVAppInfoManager extends Proxiable {
    AppModel getAppModel(AppInfoQuery query);

    void saveAppModelList(List<AppModel> appModels);

    void refreshUpdateTime(String appId, long updateTime);
}
