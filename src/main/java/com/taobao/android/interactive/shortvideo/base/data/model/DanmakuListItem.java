/*
 * Describes one danmaku entry, with its author, like count and like state. The items field nests
 * second-level replies of the same type, so entries can form a tree.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 弹幕信息
 */
public class DanmakuListItem implements IMTOPDataObject {

    public String content;
    public long accountId;
    public String accountNick;
    /**
     * 是否作者(主播)
     */
    public boolean author;
    public String accountHead;
    public long barrageId;
    public String createTime;
    public long favorCnt;
    public boolean favored;
    /**
     * 二级评论
     */
    public List<DanmakuListItem> items;

}
