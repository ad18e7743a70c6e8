/* Stand-in for the ultron data model's IProduceService (outside SDK): a step that turns a page answer into the
 * data context. */
package com.taobao.android.ultron.datamodel;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.Map;

public interface IProduceService {
    void doExecute(DMContext dmContext, JSONObject jsonObject, Map<String, Object> params);
}
