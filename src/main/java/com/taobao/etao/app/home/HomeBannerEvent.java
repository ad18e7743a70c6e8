/*
 * Carries a list of banner tabs and whether it belongs to the first page.
 */
package com.taobao.etao.app.home;

import com.taobao.etao.common.dao.CommonTitleItem;

import java.util.List;

public class HomeBannerEvent {
    public boolean isFirstPage = false;
    public List<CommonTitleItem.BannerTab> bannerTabList;
}
