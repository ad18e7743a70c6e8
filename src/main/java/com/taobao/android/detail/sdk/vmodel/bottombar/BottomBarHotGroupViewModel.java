/*
 * Builds the bottom bar for this item kind as four widgets in a fixed order: a chat icon that
 * opens a chat URL, a shop icon, a favourite widget and a timed buy button. The constructor stores
 * the node bundle before building, because every widget is created from it.
 */
package com.taobao.android.detail.sdk.vmodel.bottombar;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.event.basic.OpenUrlEvent;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;

import java.util.ArrayList;

/**
 * 旺旺&店铺&收藏&抢购
 */

public class BottomBarHotGroupViewModel extends BottomBarViewModel {

    private NodeBundle mNodeBundle;
    public BottomBarHotGroupViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        super(componentModel,nodeBundle);
        mNodeBundle = nodeBundle;
        buildWidgetViewModels();
    }

    protected void buildWidgetViewModels() {
        // A new list replaces whatever widgetViewModels held, so calling this again rebuilds the
        // bar rather than appending to it.
        widgetViewModels = new ArrayList<>();

        //和客服
        BottomBarIconViewModel WWModel =  new BottomBarIconViewModel(mNodeBundle);
        WWModel.disabled = false;
        WWModel.drawLine = true;
        WWModel.icon = "\uc06a";
        WWModel.iconHl = "\uc06b";
        WWModel.text = "旺旺";
        // openurl
        JSONObject openurl = new JSONObject();// 构造定向参数
        openurl.put("url", "shopapp://go/wwChat");

        JSONObject urlParam = new JSONObject();
        urlParam.put("itemId", "${item.itemId}");
        urlParam.put("sellerType", "${seller.sellerType}");
        urlParam.put("sessionType", "0");
        urlParam.put("shouldShowSellerShop", "YES");
        urlParam.put("nick", "${seller.sellerNick}");
        urlParam.put("source", "DETAIL");
        openurl.put("urlParams", urlParam);//跳转参数
        OpenUrlEvent openUrlEvent = new OpenUrlEvent(openurl);

        WWModel.events.add(openUrlEvent);

        widgetViewModels.add(WWModel);


        //店铺
        BottomBarIconViewModel iconViewModel =  new BottomBarIconViewModel(mNodeBundle);
        iconViewModel.disabled = false;
        iconViewModel.drawLine = true;
        iconViewModel.icon = "\uc08a";
        iconViewModel.iconHl = "\uc08b";
        iconViewModel.text = "店铺";
        widgetViewModels.add(iconViewModel);

        //喜欢
        BottomBarFavViewModel favModel = new BottomBarFavViewModel(mNodeBundle);
        widgetViewModels.add(favModel);

        //抢购按钮
        BottomBarHotSpotViewModel buyViewModel =  new BottomBarHotSpotViewModel(mNodeBundle);
        widgetViewModels.add(buyViewModel);
    }
}
