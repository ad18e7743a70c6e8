/* Stand-in for the recommendation SDK's group (outside SDK): a titled group of recommended items. */
package com.taobao.tao.recommend.model;

import java.util.List;

public class RecommendResultModel {
    private String groupTitle;
    private List<RecommendItemModel> itemList;

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<RecommendItemModel> getItemList() {
        return itemList;
    }
}
