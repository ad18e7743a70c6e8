package com.taobao.wireless.trade.mbuy.sdk.co;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageAction;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageNotification;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageType;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

import java.util.regex.Pattern;

/**
 * One component of an order page, built from its container in the answer's "data": "type" and "tag" say what it is,
 * "id" and "tag" make its key, "fields" holds what it shows and what the buyer changes, "status" whether it is
 * shown, "render" how a dynamic view draws it and "validate" the rules its value must pass before submitting.
 */
public class Component {
    protected JSONObject data;
    protected JSONObject fields;
    protected BuyEngine engine;
    protected ComponentType type;
    protected ComponentTag tag;
    protected ComponentStatus status;

    public Component() {
    }

    public Component(JSONObject data, BuyEngine engine) {
        this.engine = engine;
        reload(data);
    }

    /** Takes a fresh container for this component (a new answer for the same key). */
    public void reload(JSONObject data) {
        this.data = data;
        JSONObject fresh = data.getJSONObject("fields");
        this.fields = fresh != null ? fresh : new JSONObject();
        this.type = ComponentType.getComponentTypeByDesc(data.getString("type"));
        this.tag = ComponentTag.getComponentTagByDesc(data.getString("tag"));
        this.status = ComponentStatus.getComponentStatusByDesc(data.getString("status"));
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getFields() {
        return fields;
    }

    /** Null for a component the page makes itself (it has no container). */
    public String getId() {
        return data == null ? null : data.getString("id");
    }

    /** "tag_id": the key that the answer's hierarchy and linkage name the component by. */
    public String getKey() {
        return data == null ? null : data.getString("tag") + "_" + data.getString("id");
    }

    /** Null for a component the page makes itself (it has no container). */
    public String getTag() {
        return data == null ? null : data.getString("tag");
    }

    /** The name that the page's events for this component go by: its tag (a component the page makes itself names its own). */
    public String getTopic() {
        return getTag();
    }

    public ComponentType getType() {
        return type;
    }

    public ComponentStatus getStatus() {
        return status;
    }

    public void setStatus(ComponentStatus status) {
        this.status = status;
    }

    public JSONObject getRender() {
        return data.getJSONObject("render");
    }

    /** REQUEST where a change must go to the server, REFRESH where the page only redraws, as the answer's linkage says. */
    public LinkageType getLinkageType() {
        return engine == null || engine.getContext() == null ? LinkageType.UNKOWN
                : engine.getContext().getLinkageType(getKey());
    }

    /** Tells the engine's delegate that the buyer changed this component. */
    public void notifyLinkageDelegate() {
        if (engine != null) {
            engine.notifyLinkage(new LinkageNotification(
                    getLinkageType() == LinkageType.REQUEST ? LinkageAction.REQUEST : LinkageAction.REFRESH, this));
        }
    }

    /** The value that the "validate" rules check; components with a value of their own override it. */
    public String getValidateContent() {
        return fields.getString("value");
    }

    /**
     * Checks getValidateContent() against each pattern of "validate"."regex"; the first one that does not match
     * fails with the message of the same place in "validate"."msg". No rules, no failure.
     */
    public ValidateResult validate() {
        ValidateResult result = new ValidateResult();
        JSONObject validate = data.getJSONObject("validate");
        JSONArray regex = validate == null ? null : validate.getJSONArray("regex");
        if (regex == null) {
            return result;
        }
        JSONArray msg = validate.getJSONArray("msg");
        String content = getValidateContent();
        for (int i = 0; i < regex.size(); i++) {
            if (!Pattern.compile(regex.getString(i)).matcher(content == null ? "" : content).find()) {
                result.setValid(false);
                result.setErrorMsg(msg != null && i < msg.size() ? msg.getString(i) : null);
                return result;
            }
        }
        return result;
    }

    /** What the submit sends back for this component: its container with the buyer's fields. */
    public JSONObject convertToFinalSubmitData() {
        JSONObject submit = new JSONObject();
        submit.putAll(data);
        submit.remove("render");
        submit.remove("validate");
        submit.put("fields", fields);
        return submit;
    }

    @Override
    public String toString() {
        return "Component [key=" + getKey() + ", type=" + type + ", status=" + status + "]";
    }
}
