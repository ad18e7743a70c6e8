/* Stand-in for the unw event module's template resource (outside SDK): a server resource drawn by a template,
   its template description and data ("template" and "fields" of the asset, as JSON text). */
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
