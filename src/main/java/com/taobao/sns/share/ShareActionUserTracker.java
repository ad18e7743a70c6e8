/*
 * Reports share-panel analytics for the page "Page_PopUp". showSharePanel records a page
 * appearance through UTAnalytics. Each other static method records one button click through
 * TBS.Adv.ctrlClicked, labelled by channel, and most carry the shared url in their argument
 * string. The class holds no state besides the constant page name, so the calls may come in any
 * order.
 */
package com.taobao.sns.share;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

public class ShareActionUserTracker {

    private static final String sPageName = "Page_PopUp";

    public static void showSharePanel() {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(sPageName);
    }

    // 点击微信
    public static void shareByWeChat(@ShareRequestDO.ShareSource int from, String id, String url) {
        if (from == ShareRequestDO.FROM_ACTIVITY) {
            TBS.Adv.ctrlClicked(sPageName, CT.Button, "WeChat", String.format("activity_id=%s,url=%s", id, url));
        } else if (from == ShareRequestDO.FROM_ITEM) {
            TBS.Adv.ctrlClicked(sPageName, CT.Button, "WeChat", String.format("item_id=%s,url=%s", id, url));
        } else if (from == ShareRequestDO.FROM_SHARE_TO_FRIENDS) {
            TBS.Adv.ctrlClicked(sPageName, CT.Button, "WeChat", String.format("user_id=%s,url=%s", id, url));
        } else {
            TBS.Adv.ctrlClicked(sPageName, CT.Button, "WeChat", String.format("user_id=%s,url=%s", id, url));
        }
    }

    // 点击QQ
    public static void shareByQQ(String url) {
        TBS.Adv.ctrlClicked(sPageName, CT.Button, "QQ", String.format("url=%s", url));
    }

    // 点击微博
    public static void shareByWeiBo(String url) {
        TBS.Adv.ctrlClicked(sPageName, CT.Button, "Sina", String.format("url=%s", url));
    }

    // 点击淘口令
    public static void shareByTaoKouLing(String url) {
        TBS.Adv.ctrlClicked(sPageName, CT.Button, "TaoKouLing", String.format("url=%s", url));
    }

    // 点击取消
    public static void cancelShare(String url) {
        TBS.Adv.ctrlClicked(sPageName, CT.Button, "Cancel", String.format("url=%s", url));
    }

    public static void shareTaoKouLingPaste(String url) {
        TBS.Adv.ctrlClicked(sPageName, CT.Button, "SharePaste", String.format("url=%s", url));
    }

    public static void cancelShareTaoKouLing() {
        // Unlike the other clicks, this one is sent with no url argument.
        TBS.Adv.ctrlClicked(sPageName, CT.Button, "ShareCancel");
    }
}
