/*
 * Carries a UCConfigCenterModel as the payload of a query-finished event.
 */
package com.taobao.sns.app.uc.event;

import com.taobao.sns.app.uc.dao.UCConfigCenterModel;

public class UCDataQueryFinishedEvent {
    public UCConfigCenterModel uCConfigCenterModel;
}
