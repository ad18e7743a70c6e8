/* Stand-in for the ultron template engine (outside SDK, a rendering engine): turns user data into a page protocol
 * with a template. */
package com.alibaba.android.ultron.engine.template;

import com.alibaba.android.ultron.engine.UltronEngine;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public interface ITemplateManager {
    TempRenderInfo initTemplate(JSONObject template);

    TempRenderInfo initTemplate(TemplateInfo templateInfo);

    void resetCurrentTemplate();

    TempRenderInfo renderUserData(JSONObject userData);

    TempRenderInfo renderUserData(UltronEngine.UserDataModel userDataModel);

    void adjustUserData(IDMComponent component, JSONObject userData);
}
