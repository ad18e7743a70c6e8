/* Stand-in for the ultron view framework's "check_mutex" listener (outside SDK): two components whose check
 * boxes exclude each other; when the one that changed is checked, this one is unchecked. */
package com.alibaba.android.ultron.listener;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class CheckMutexListener implements IDMComponentChangedListener {
    @Override
    public void onIDMComponentChanged(IDMComponent component, IDMComponent postModel, JSONObject fields) {
        if (component == null || postModel == null || postModel.getFields() == null) {
            return;
        }
        String checkedKey = fields != null && fields.getString("key") != null ? fields.getString("key") : "checked";
        if (postModel.getFields().getBooleanValue(checkedKey)) {
            component.writeFields(checkedKey, false);
        }
    }
}
