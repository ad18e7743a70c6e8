package com.alibaba.android.ultron.vfw.template;

import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * The templates of one source type: downloads them and says whether a component's template can be drawn.
 */
public interface ITemplateProvider {
    void downloadTemplates(List<DynamicTemplate> templateList, TemplateDownloadListener listener);

    boolean checkTemplate(IDMComponent component);
}
