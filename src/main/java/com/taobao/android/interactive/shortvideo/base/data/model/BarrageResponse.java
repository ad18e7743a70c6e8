/*
 * Holds one batch of danmaku items from a response together with a total count.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 弹幕列表数据
 */
public class BarrageResponse implements IMTOPDataObject {

    public List<DanmakuListItem> data;
    public long total;

}
