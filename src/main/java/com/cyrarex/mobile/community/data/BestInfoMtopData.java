/*
 * Holds one page of BestInfoDO items that fastjson maps from the items, total and has_next fields.
 */
package com.cyrarex.mobile.community.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BestInfoMtopData {
    public int total;

    @JSONField(name = "items")
    public List<BestInfoDO> infos;

    @JSONField(name = "has_next")
    public boolean hasNext;
}
