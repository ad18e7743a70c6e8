/* Stand-in for the message unit center's service (outside SDK): the service interface the app's unit center implements. */
package com.taobao.unit.center.templatesync.unitcenter;

import android.view.View;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterPreviewParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterTemplateParams;

import java.util.List;

public interface IUnitCenterService {

    void checkDownloadDinamicXTemplates(List<UnitCenterLayoutInfoModel> layoutInfoModelList);

    UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(String nameSpace, String layoutId);

    int onCheckUnitCenterCompatible(String templateData);

    void onDestroyUnitCenter(String key);

    void onLayoutPreview(UnitCenterPreviewParams params);

    void onSyncUnitCenterTemplate(UnitCenterTemplateParams params);

    String onUnitCenterName(UnitCenterParams params);

    void onUnitCenterRefreshWeexView(UnitCenterParams params, Object zyDomainModel);

    View onUnitCenterView(UnitCenterParams params);

    View onUnitCenterWeexView(UnitCenterParams params);

    void removeIUnitCenteNameLisenter(IUnitCenterNameLisenter lisenter);

    void removeUnitCenterClickLisenter(IUnitCenterClickLisenter lisenter);

    void removeUnitCenterViewLisenter(IUnitCenterViewLisenter lisenter);

    void setUnitCenterLog(IUnitCenterLog unitCenterLog);
}
