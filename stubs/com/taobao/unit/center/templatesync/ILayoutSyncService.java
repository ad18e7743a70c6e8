/* Stand-in for the message unit center's layout sync service (outside SDK): the service interface the app's layout manager implements. */
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

public interface ILayoutSyncService {

    UnitCenterLayoutInfoModel getLayoutInfoModel(String nameSpace, String layoutId);

    void setUnitCenterLayoutInfoModel(UnitCenterLayoutInfoModel model);
}
