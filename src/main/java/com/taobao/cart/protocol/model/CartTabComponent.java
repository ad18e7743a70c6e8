/*
 * Holds the all-item and banner components of a tab as one Component node. They can be set one by
 * one, or setAll can pick them out of a mixed list by tag.
 */
package com.taobao.cart.protocol.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.AllItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;

import java.util.List;

public class CartTabComponent extends Component{

    private static final String TAG = "CartTabComponent" ;

    private AllItemComponent mAllItemComponent;

    public AllItemComponent getAllItemComponent() {
        return mAllItemComponent;
    }

    public void setAllItemComponent(AllItemComponent component) {
        this.mAllItemComponent = component;
    }

    /**
     * Keeps the last ALL_ITEM entry and the last BANNER entry in list order, because later matches
     * overwrite earlier ones. Other tags are skipped, and an entry whose class disagrees with its
     * tag makes the cast throw ClassCastException.
     */
    public void setAll(List<Component> components) {
        for (Component each : components) {
            switch (ComponentTag.getComponentTagByDesc(each.getTag())) {
                case ALL_ITEM:
                    setAllItemComponent((AllItemComponent)each);
                    break;
                case BANNER:
                    setBannerComponent((BannerComponent)each);
                    break;
            }
        }
    }


    private BannerComponent mBannerComponent;

    public BannerComponent getBannerComponent() {
        return mBannerComponent;
    }

    public void setBannerComponent(BannerComponent component) {
        this.mBannerComponent = component;
    }


}
