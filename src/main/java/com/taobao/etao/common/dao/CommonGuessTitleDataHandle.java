package com.taobao.etao.common.dao;

import com.taobao.etao.app.guess.dao.GuessDataModel;

/**
 * Fills the title tabs of the guess page from its category config: the category name as tab
 * title, its value as tab type.
 */
public class CommonGuessTitleDataHandle implements CommonTitleDataHandle {

    @Override
    public void dataHandle(CommonTitleItem item) {
        GuessDataModel.GuessTabList tabList = GuessDataModel.initGuessTabInfo();
        item.mTitles = new String[tabList.mCateNames.size()];
        for (int i = 0; i < tabList.mCateNames.size(); i++) {
            item.mBannerTabList.add(new CommonTitleItem.BannerTab(tabList.mCateValues.get(i), tabList.mCateNames.get(i)));
            item.mTitles[i] = tabList.mCateNames.get(i);
        }
    }
}
