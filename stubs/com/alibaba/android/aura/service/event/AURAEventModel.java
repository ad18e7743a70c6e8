/* Stand-in for the AURA page framework's AURAEventModel (outside SDK): what an event carries: its
 * fields, id, flag (the trigger it was bound to) and the component that fired it. */
package com.alibaba.android.aura.service.event;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.fastjson.JSONObject;

public class AURAEventModel {
    private JSONObject mEventFields;
    private String mEventId;
    private String mEventFlag;
    private AURARenderComponent mRenderComponent;

    public JSONObject getEventFields() {
        return mEventFields;
    }

    public void setEventFields(JSONObject eventFields) {
        mEventFields = eventFields;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public String getEventFlag() {
        return mEventFlag;
    }

    public void setEventFlag(String eventFlag) {
        mEventFlag = eventFlag;
    }

    public AURARenderComponent getRenderComponent() {
        return mRenderComponent;
    }

    public void setRenderComponent(AURARenderComponent renderComponent) {
        mRenderComponent = renderComponent;
    }
}
