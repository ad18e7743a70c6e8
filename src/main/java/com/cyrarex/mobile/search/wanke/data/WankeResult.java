/*
 * Turns a parsed response into a total count, a guide built from items.productGuides, and one
 * WankeItem per entry of items.productLists, kept in response order. parseFromJsonData is the only
 * way to build one.
 */
package com.cyrarex.mobile.search.wanke.data;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class WankeResult {


    public int total;
    public ArrayList<WankeItem> mItems;
    public WankeGuide mWankeGuide;
    
    private WankeResult(JsonData jsonData){
        
        total = jsonData.optInt("total");
        mItems = new ArrayList<WankeItem>();
        
        JsonData itemsData = jsonData.optJson("items");
        // The guide and the product list both come from the nested "items" object, not from the
        // top level.
        mWankeGuide = new WankeGuide(itemsData.optJson("productGuides"));
        
        ArrayList<JsonData> itemsList = itemsData.optJson("productLists").toArrayList();
        
        for (JsonData jsData : itemsList){
            mItems.add(new WankeItem(jsData));
        }
        
    }
    
    public static WankeResult parseFromJsonData(JsonData jsonData){
        
        WankeResult result = new WankeResult(jsonData);
        
        return result;
    }
}
