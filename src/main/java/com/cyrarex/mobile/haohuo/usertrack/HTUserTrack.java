/*
 * Sends button-click tracking events through TBS.Adv.ctrlClicked, each tagged with a feed id or a
 * grid name.
 */
package com.cyrarex.mobile.haohuo.usertrack;

import android.os.Bundle;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class HTUserTrack {
    public static final String PAGE_HT_HAOHUO_CAT = "Page_Category";

    public static void clickNewComment(String feedId) {
        TBS.Adv.ctrlClicked(CT.Button, "Cmt", "feed_id=" + feedId);
    }

    public static void clickCommentList(String feedId) {
        TBS.Adv.ctrlClicked(CT.Button, "CmtList", "feed_id=" + feedId);
    }

    public static void clickGrid(String gridName, Bundle bundle) {
        // For gridName "food" this builds key "Grid-food", value "grid_name=food" and arg1
        // "grid_name:food". The jump referer is set before the click is logged.
        String key = "Grid-" + gridName;
        String value = "grid_name=" + gridName;
        String arg1 = "grid_name:" + gridName;
        JumpRefer.setMyJumpRefer(key, value, arg1, bundle);
        TBS.Adv.ctrlClicked(CT.Button, key, value);
    }
}
