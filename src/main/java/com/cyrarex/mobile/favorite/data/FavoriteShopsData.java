/*
 * Receives favorited shops from JSON; fastjson fills the list from the "shopList" key and
 * getDataList exposes it to the shared fragment code.
 */
package com.cyrarex.mobile.favorite.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FavoriteShopsData extends FavoriteBaseData<ShopDO>{

    @JSONField(name = "shopList")
    private List<ShopDO> shops;

    public void setShops(List<ShopDO> shops) {
        this.shops = shops;
    }
    
    @Override
    public List<ShopDO> getDataList()	{
    	return this.shops;
    }
    
}
