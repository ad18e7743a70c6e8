/*
 * One barrage entry: its id, the author's id, nick and avatar, the text, and the creation time as
 * a string.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import com.taobao.avplayer.core.IDWObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DanmakuItemData implements IDWObject, IMTOPDataObject {
    /**
     * Boxed Long, so an absent value is null rather than 0.
     */
    public Long barrageId;
    public Long accountId;
    public String accountNick;
    public String accountHead;
    public String content;
    public String createTime;
}
