/* Stand-in for the unw detail module's extension event interface (outside SDK): an app event of the detail
   page (by type), run from a web/container call (context + JSON) or from the page engine (its user context and
   event input). */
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
