package com.taobao.unit.center.templatesync.unitcenter.model;

import android.content.Context;

import com.taobao.unit.center.templatesync.unitcenter.UnitCenterLayoutConvertService;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;

/**
 * What a message hands the unit center to name or draw its view: the key its views are kept
 * under, the message and its data (JSON), the template data, the weex page with its data and
 * size (wxScale: screen width / 750), the listeners, and the weex model once it is drawn.
 */
public class UnitCenterParams {
    public Context context;
    public String key;
    public Object msgData;
    public String jsonMsgData;
    public String templateData;
    public String wxURL;
    public String wxData;
    public int wxWidth;
    public int wxHeight;
    public float wxScale;
    public Object zyDomainModel;
    public UnitCenterLayoutConvertService convertService;
    public IUnitCenterNameLisenter nameLisenter;
    public IUnitCenterViewLisenter viewLisenter;
    public IUnitCenterClickLisenter clickLisenter;
}
