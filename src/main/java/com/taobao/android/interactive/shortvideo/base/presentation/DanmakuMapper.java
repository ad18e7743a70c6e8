/*
 * Builds a local DanmakuListItem for a danmaku that was just sent, using the send request, the
 * current login state and a caller-supplied creation time.
 */
package com.taobao.android.interactive.shortvideo.base.presentation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;
import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;
import com.taobao.login4android.api.Login;

public class DanmakuMapper {

    // 根据发送请求、创建时间和视频作者（方便判断弹幕是否自己发的）得到一个弹幕实体
    public static DanmakuListItem convert(@NonNull CaseSendDanmaku.RequestValue requestValue, long author, String createTime) {
        DanmakuListItem danmakuListItem = new DanmakuListItem();
        // The item has no server data yet, so its id and favor count start at 0 and it is not
        // favored.
        danmakuListItem.barrageId = 0;
        danmakuListItem.content = requestValue.content;
        danmakuListItem.createTime = createTime;

        String accountId = Login.getUserId();
        // An empty user id maps to 0. A non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        danmakuListItem.accountId = TextUtils.isEmpty(accountId) ? 0 : Long.parseLong(accountId);
        danmakuListItem.accountNick = Login.getNick();
        danmakuListItem.accountHead = Login.getHeadPicLink();
        danmakuListItem.favorCnt = 0;
        danmakuListItem.favored = false;
        // True only when a user is logged in (id not 0) and that id equals the given author. For
        // example, a logged-out user with author 0 still gets false.
        danmakuListItem.author = danmakuListItem.accountId != 0 && author == danmakuListItem.accountId;

        return danmakuListItem;
    }
}
