/*
 * Response shape for a list of barrages: start and end bounds held as strings, plus the
 * DanmakuItemData entries.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import com.taobao.avplayer.core.IDWObject;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 点播数据
 */
public class BarrageListResponse implements IDWObject, IMTOPDataObject {
    public String startMin; // 开始时间戳
    public String endMin; // 结束时间戳
    public ArrayList<DanmakuItemData> data; // 弹幕数据

}
