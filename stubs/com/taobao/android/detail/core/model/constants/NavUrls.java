/* Stand-in for the detail SDK's page addresses (outside SDK): the item detail page's addresses (placeholders
 * here); an item opens as the third with "?id=<item id>". */
package com.taobao.android.detail.core.model.constants;

public class NavUrls {
    public static final String[] NAV_URL_DETAIL = {
            "https://item.example/detail.htm",
            "https://item.example/item.htm",
            "https://a.m.example/i.htm"
    };
}
