package telnenor.com.unweventparse.mtop;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;

/**
 * The request of a resource event: the same gateway request, its answer's "data" being the resource.
 */
public class ResourceMtopRealExecr extends MtopRealExecer {

    public ResourceMtopRealExecr(JSONObject params, UNWEventTaskCompletionBlock completionBlock) {
        super(params, completionBlock);
    }

    @Override
    public JSONObject decodeResult(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.getJSONObject("data");
        return data == null ? jsonObject : data;
    }
}
