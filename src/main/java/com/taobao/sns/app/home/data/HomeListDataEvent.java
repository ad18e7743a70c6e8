/*
 * Carries one page of home cards, whether more pages exist, the page's start offset and the tab
 * value.
 */
package com.taobao.sns.app.home.data;

import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.event.ISBaseEvent;

import java.util.List;

/**
 * 首页卡片列表请求数据response事件类
 */
public class HomeListDataEvent extends ISBaseEvent {
    public List<ItemWrapper> list;
    public boolean hasMore;
    public int start;
    public String typeValue;
}
