package telnenor.com.unweventparse.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A resource drawn by a template with its data: the template description and the fields it binds,
 * kept as an object (fieldsObj) so that the screen that asked for the resource can read them back
 * once it is shown.
 */
public class DXCombineResourceData extends BaseResourceData<DXCombineResourceData> {
    public JSONObject template;
    public JSONObject fieldsObj;

    @Override
    public DXCombineResourceData make(JSONObject json) {
        super.make(json);
        JSONObject asset = json.getJSONObject("asset");
        JSONObject source = asset != null ? asset : json;
        template = source.getJSONObject("template");
        fieldsObj = source.getJSONObject("fields");
        return this;
    }
}
