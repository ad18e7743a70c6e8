package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

/**
 * Told the app infos an update brought, or why it failed.
 */
public interface UpdateAppCallback {
    void onSuccess(List<AppModel> appModels);

    void onError(UpdateAppException e);
}
