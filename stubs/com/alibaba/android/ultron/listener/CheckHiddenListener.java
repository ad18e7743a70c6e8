/* Stand-in for the ultron view framework's "check_hidden" listener (outside SDK): this component is shown only
 * while the component that changed is checked; it keeps its own "hidden" field in step. */
package com.alibaba.android.ultron.listener;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class CheckHiddenListener implements IDMComponentChangedListener {
    @Override
    public void onIDMComponentChanged(IDMComponent component, IDMComponent postModel, JSONObject fields) {
        if (component == null || postModel == null || postModel.getFields() == null) {
            return;
        }
        String checkedKey = fields != null && fields.getString("key") != null ? fields.getString("key") : "checked";
        component.writeFields("hidden", !postModel.getFields().getBooleanValue(checkedKey));
    }
}
