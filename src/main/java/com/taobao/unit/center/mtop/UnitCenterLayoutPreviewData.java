package com.taobao.unit.center.mtop;

/**
 * Data of the layout preview answer (mtop.taobao.alimp.bentley.layout.preview): the previewed layout.
 */
public class UnitCenterLayoutPreviewData {
    public UnitCenterLayoutInfoModel model;

    public UnitCenterLayoutInfoModel getModel() {
        return model;
    }

    public void setModel(UnitCenterLayoutInfoModel model) {
        this.model = model;
    }
}
