package com.telnenor.unwdinamicxcontainer.presenter.dxengine;

import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

/**
 * Told when a template download of UNWDinamicXEngine finishes: the templates that arrived, those that
 * failed, and the update requests.
 */
public interface IDXTemplateDownloadListener {
    void success(List<DXTemplateItem> successList, List<DXTemplateItem> failList,
                 List<DXTemplateUpdateRequest> templateUpdateRequestList);
}
