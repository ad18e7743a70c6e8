/*
 * Maps page names to fixed spm strings in a static map filled once when the class first loads. A
 * lookup for a page name not listed here finds no entry.
 */
package com.taobao.sns.usertrack;

import com.xs.meteor.collection.Maps;

import java.util.Map;

public class PageSpmData {

    public static Map<String, String> sSpmData = Maps.newHashMap();

    static {
        sSpmData.put("Page_etaohome", "1002.7809662");

        //社区
        sSpmData.put("Page_Community", "1002.7803872");

        //话题
        sSpmData.put("Page_Topic", "1002.7803873");

        sSpmData.put("Page_SuperHighRebate", "1002.7803879");

        //个人中心
        sSpmData.put("Page_UserCenter", "1002.7803877");

        sSpmData.put("Page_etaonine", "1002.7821832");

        //收藏
        sSpmData.put("Page_Collect", "1002.7803878");
    }
}
