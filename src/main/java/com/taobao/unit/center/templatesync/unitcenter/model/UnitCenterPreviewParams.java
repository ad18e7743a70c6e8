package com.taobao.unit.center.templatesync.unitcenter.model;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

/**
 * A layout preview request: the card and its version, and who gets the previewed layout.
 */
public class UnitCenterPreviewParams {
    public String cardId;
    public String version;
    public IPreviewLisenter plisenter;

    public interface IPreviewLisenter {
        void onSuccess(UnitCenterLayoutInfoModel model);

        void onError(String eCode, String eMessage);
    }
}
