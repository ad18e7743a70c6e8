/*
 * Static helpers that report user actions through TBS.Adv.ctrlClicked as CT.Button events, each
 * with a fixed control name. Most attach comma-separated key=value text built from caller ids and
 * positions. For example, wJItemClick(3, "42") sends "locate=1-3,item_id=42".
 */
package com.cyrarex.mobile.haitao.usertrack;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

/**
 * Use to record haitao action
 */
public class HaitaoUsertrack {
    public final static String PAGE_HAITAO = "Page_Haitao";

    public static void HaitaoScroll() {
        TBS.Adv.ctrlClicked(CT.Button, "Scroll");
    }

    public static void HaitaoScrollStop(String id) {
        TBS.Adv.ctrlClicked(CT.Button, "ScrollStop", "wanke_id=" + id);
    }

    public static void wJItemClick(int pos, String id) {
        TBS.Adv.ctrlClicked(CT.Button, "WJItem", "locate=1-" + pos + ",item_id=" + id);
    }

    /**
     * Unlike wJItemClick, the position is a String and the text has a space after the comma.
     */
    public static void haitaoBestClick(String pos, String id) {
        TBS.Adv.ctrlClicked(CT.Button, "Item", "locate=1-" + pos + ", item_id=" + id);
    }

    public static void clickHaiTaoBanner(String title, String url) {
        TBS.Adv.ctrlClicked(CT.Button, "Banner", "locate=" + title + ",url=" + url);
    }

    public static void clickHaiTaoWankeList(String id) {
        TBS.Adv.ctrlClicked(CT.Button, "WankeList", "wanke_id=" + id);
    }

    public static void clickSite(String id) {
        TBS.Adv.ctrlClicked(CT.Button, "SiteList", "site_id=" + id);
    }
}
