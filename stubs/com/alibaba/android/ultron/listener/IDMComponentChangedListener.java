/* Stand-in for the ultron view framework's component-change listener (outside SDK): told that postModel, a
 * component this one listens to, changed; fields is the listener entry's configuration. */
package com.alibaba.android.ultron.listener;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public interface IDMComponentChangedListener {
    void onIDMComponentChanged(IDMComponent component, IDMComponent postModel, JSONObject fields);
}
