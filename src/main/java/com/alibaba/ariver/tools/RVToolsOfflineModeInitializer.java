/*
 * Builds start parameters for offline mode: the app's AppModel is packed with a fixed INNER_USER
 * role, the OFFLINE start mode and the caller's client bundle, with no link-group lookup and no
 * channel check.
 */
package com.alibaba.ariver.tools;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.Role;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class RVToolsOfflineModeInitializer {

    public static transient volatile IpChange $ipChange;

    public static RVToolsStartParam parseStartParam(App app, StartClientBundle clientBundle) {
        // When the $ipChange hook is set, the method descriptor and arguments go to its
        // ipc$dispatch and its result is returned instead of running the body below; every method
        // in these classes opens with this same check.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (RVToolsStartParam) $ipChange.ipc$dispatch("parseStartParam.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/ariver/app/api/activity/StartClientBundle;)Lcom/alibaba/ariver/tools/core/RVToolsStartParam;", new Object[]{app, clientBundle});
        }
        AppModel appModel = app.getData(AppModel.class, false);
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(Role.INNER_USER)
                .startMode(RVToolsStartMode.OFFLINE)
                .startClientBundle(clientBundle)
                .build();
    }

}
