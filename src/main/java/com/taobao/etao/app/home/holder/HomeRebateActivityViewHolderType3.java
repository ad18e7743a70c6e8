/*
 * Binds the third rebate-activity item type with the inherited white-background banner layout and
 * binding, unchanged.
 */
package com.taobao.etao.app.home.holder;

import com.taobao.etao.app.home.item.HomeRebateActivityItem3;

public class HomeRebateActivityViewHolderType3 extends HomeCommonBannerWhiteBGItemBaseHolder<HomeRebateActivityItem3> {

    @Override
    public void onBindViewHolder(int position, HomeRebateActivityItem3 item) {
        super.onBindViewHolder(position, item);
    }
}
