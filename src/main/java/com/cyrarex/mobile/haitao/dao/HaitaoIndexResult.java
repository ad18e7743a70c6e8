/*
 * The parsed index response: the raw JSON kept for caching, the midday and regular groupon lists,
 * and the feed. Every field starts non-null.
 */
package com.cyrarex.mobile.haitao.dao;

import com.cyrarex.mobile.groupon.dao.GrouponResult;

/**
 * 好物页面返回数据
 */
public class HaitaoIndexResult {
    public String dataJsonString="";
    public GrouponResult middayGrouponResult = new GrouponResult();
    public GrouponResult grouponResult = new GrouponResult();
    public HaitaoFeedResult haitaoFeedResult = new HaitaoFeedResult();
}
