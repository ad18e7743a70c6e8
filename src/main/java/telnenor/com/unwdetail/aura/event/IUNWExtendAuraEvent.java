/*
 * A detail-page event handler named by getType. It is run either with a Context and JSON params or
 * with AURA's user context and event IO.
 */
package telnenor.com.unwdetail.aura.event;

import android.content.Context;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.fastjson.JSONObject;

public interface IUNWExtendAuraEvent {
    String getType();

    void executeEvent(Context context, JSONObject params);

    void executeEvent(AURAUserContext userContext, AURAEventIO eventIO);
}
