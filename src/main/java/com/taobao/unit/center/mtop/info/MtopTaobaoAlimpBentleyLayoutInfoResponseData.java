/*
 * Holds the single layout model that the layout info answer carries; the public field and its
 * getter and setter give the same value.
 */
package com.taobao.unit.center.mtop.info;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the layout info answer: the card's layout.
 */
public class MtopTaobaoAlimpBentleyLayoutInfoResponseData implements IMTOPDataObject {
    public UnitCenterLayoutInfoModel model;

    public UnitCenterLayoutInfoModel getModel() {
        return model;
    }

    public void setModel(UnitCenterLayoutInfoModel model) {
        this.model = model;
    }
}
