/*
 * Holds the fixed set of search parameters (q, cat, sort, s, n, ppath, start_price, end_price)
 * with defaults, and overwrites only those keys with values from an Intent's extras or from later
 * update calls. The constructor runs init before update, so the defaults exist before incoming
 * data is checked against them. getQueryMap hands out the live internal map, so the query and its
 * callers share one map.
 */
package com.cyrarex.mobile.search.wanke.data;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WankeQuery{

    public final static int PAGE_SIZE = 10;
    
    /**
     * The key set is fixed by init; the update methods never add keys, so only the eight known
     * parameters ever appear here.
     */
    private HashMap<String, String> mKeyWordToData;
    
    /**
     * These fields only supply initial values copied into the map by init; later updates change
     * the map, not these fields.
     */
    private String mPageSize = String.valueOf(10);
    private String mKeyWord = "";
    private String mCat = "";
    private String mSort = "static-score";
    private String mSource = "";
    private String mPpath = "";
    private String mStartPrice = "";
    private String mEndPrice = "";
    
    
    private WankeQuery(HashMap<String, String>data){
        // init must run first, because update ignores any key not already present in the map.
        init();
        update(data);
    }
    
    public static WankeQuery fromIntent(Intent intent){
        
        HashMap<String ,String> data = new HashMap<String, String>();
        
        if(intent != null){
            
            Bundle exBundle = intent.getExtras();
            
            if(exBundle != null && !exBundle.isEmpty()){
                
                Set<String> keys = exBundle.keySet();
                
                for( String item : keys){
                    // Bundle.getString returns null for an extra that is not a String, so a known
                    // key passed with another type becomes null in the map.
                    data.put(item, exBundle.getString(item));
                }
            }
        }
        
        WankeQuery query = new WankeQuery(data);
        return query;
    }
    
    private void init(){
        
        mKeyWordToData = new HashMap<String, String>();
        mKeyWordToData.put("q", mKeyWord);
        mKeyWordToData.put("cat", mCat);
        mKeyWordToData.put("sort", mSort);
        mKeyWordToData.put("s", mSource);
        mKeyWordToData.put("n", mPageSize);
        mKeyWordToData.put("ppath", mPpath);
        mKeyWordToData.put("start_price", mStartPrice);
        mKeyWordToData.put("end_price", mEndPrice);
    }
    
    
    /**
     * Unknown keys are dropped without any signal to the caller.
     */
    public void update(String key, String keyValue){
        if(mKeyWordToData.containsKey(key)){
            mKeyWordToData.put(key, keyValue);
        }
    }
    
    public void update(HashMap<String, String> data){
        
        Set<Map.Entry<String, String>> set = data.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        
        while(it.hasNext()){
            Map.Entry<String, String> ittem = it.next();
            String key = ittem.getKey();
            String queryValue = ittem.getValue();
            
            if(mKeyWordToData.containsKey(key)){
                mKeyWordToData.put(key, queryValue);
            }
        }
    }
    
    public String getKeyWord(){
        return mKeyWordToData.get("q");
    }
    
    public void setSort(String sortValue){
        // This writes without the key check, but "sort" is always present, so the key set is
        // unchanged.
        mKeyWordToData.put("sort", sortValue);
    }
    
    public HashMap<String, String> getQueryMap(){
        // Returns the internal map itself, so changes made by the caller alter this query.
        return mKeyWordToData;
    }
    
}
