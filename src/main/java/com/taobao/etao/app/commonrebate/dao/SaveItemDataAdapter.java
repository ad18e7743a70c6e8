/*
 * Builds a HomeResult from scratch by reading the "items" array under "data". Each entry becomes a
 * rebate list row that carries only its title and image.
 */
package com.taobao.etao.app.commonrebate.dao;

import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.app.home.dao.HomeResult;
import com.taobao.etao.app.home.holder.HomeRebateItemViewHolder;
import com.taobao.etao.app.home.item.HomeRebateItem;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;

public class SaveItemDataAdapter extends BaseDataAdapter {

    @Override
    public HomeResult transform(SafeJSONObject result, int pos, boolean isFirstPage) {
        SafeJSONObject object=result.optJSONObject("data");
        SafeJSONArray array=object.optJSONArray("items");
        // Only homeBottomItems gets filled here; other fields keep whatever the no-argument
        // constructor sets.
        HomeResult homeResult=new HomeResult();

        ArrayList<HomeItemInfo>list=new ArrayList<>();
        for(int i=0;i<array.length();i++){
            // Every row uses type "rebate_item", view type 7 and HomeRebateItemViewHolder, so the
            // list renders it as a rebate item.
            HomeItemInfo itemInfo=new HomeItemInfo("rebate_item", 7,HomeRebateItem.class, HomeRebateItemViewHolder.class);
            HomeRebateItem item=new HomeRebateItem(itemInfo.type,itemInfo.viewType);
            SafeJSONObject jsonObject=array.optJSONObject(i);

            item.title=jsonObject.optString("title");
            item.img=jsonObject.optString("itemImg");
            itemInfo.commonBaseItem=item;

            list.add(itemInfo);
        }

        // Rows keep the JSON array order; an empty array gives an empty list.
        homeResult.homeBottomItems=new ArrayList<>(list);
        return homeResult;
    }
}
