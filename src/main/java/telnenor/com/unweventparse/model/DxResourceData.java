/*
 * Reads a template resource's "template" and "fields" as text, from "asset" or from the outer
 * object when there is no "asset"; super.make collects the trace events first.
 */
package telnenor.com.unweventparse.model;

import com.alibaba.fastjson.JSONObject;

public class DxResourceData extends BaseResourceData<DxResourceData> {
    public String template;
    public String fields;

    @Override
    public DxResourceData make(JSONObject json) {
        super.make(json);
        JSONObject asset = json.getJSONObject("asset");
        JSONObject source = asset != null ? asset : json;
        template = source.getString("template");
        fields = source.getString("fields");
        return this;
    }
}
