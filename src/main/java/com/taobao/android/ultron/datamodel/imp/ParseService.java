/*
 * Sends a response JSON to either an incremental parser or a full component parser, choosing by
 * its "hierarchy" object; both parsers are created once per service and reused on every call.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.datamodel.IProduceService;

import java.util.Map;

public class ParseService implements IProduceService {

    public static transient volatile IpChange $ipChange;
    private ParseDeltaModule mParseDeltaModule = new ParseDeltaModule();
    private ParseModule mParseModel = new ParseModule();

    @Override
    public void doExecute(final DMContext dmContext, final JSONObject jsonObject, Map<String, Object> params) {

        IpChange ipChange = $ipChange;
        // When $ipChange is set, the whole call goes to its dispatch with this method's signature
        // and arguments, and none of the parsing below runs.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doExecute.(Lcom/taobao/android/ultron/datamodel/imp/DMContext;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;)V", new Object[]{this, dmContext, jsonObject, params});
            return;
        }
        // A null response or context is ignored without any error.
        if (null == jsonObject || null == dmContext) {
            return;
        }

        // a non-null "delta" in the hierarchy means an incremental update rather than a full component list
        final JSONObject hierarchy = jsonObject.getJSONObject("hierarchy");
        // A missing hierarchy, or a "delta" key mapped to null, takes the full parse.
        if (hierarchy != null && hierarchy.containsKey("delta") && hierarchy.get("delta") != null) {
            mParseDeltaModule.parseData(dmContext, jsonObject);
        } else {
            mParseModel.parseComponents(dmContext, jsonObject);
        }
    }
}
