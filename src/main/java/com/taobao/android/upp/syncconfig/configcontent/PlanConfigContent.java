/*
 * Holds plan content items keyed by planId in one HashMap, with lookup, replace, removal, copying
 * and JSON export over that map. The map exists only after setPlans gets a non-null list; until
 * then reads return empty results and update does nothing.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * @description upp配置内容bundle， model
 *
 */
public class PlanConfigContent implements Serializable {

    private HashMap<String, PlanConfigContentItem> cacheMap;


    /**
     * Returns the live values view of the map, so removals through it change this object. With no
     * entries, a new empty list is returned.
     */
    public Collection<PlanConfigContentItem> getPlans(){
        return  (cacheMap != null && !cacheMap.isEmpty()) ? cacheMap.values() : new ArrayList<PlanConfigContentItem>();
    }

    /**
     * Builds a new map, skipping null items and blank planIds; a later item with the same planId
     * replaces the earlier one. A null list keeps the current map.
     */
    public void setPlans(List<PlanConfigContentItem> plans) {
        if(plans != null) {
            cacheMap = new HashMap<>( plans.size() );
            for( PlanConfigContentItem planConfigContentItem: plans ) {
                if( planConfigContentItem != null && !isEmpty(planConfigContentItem.getPlanId()) ) {
                    cacheMap.put( planConfigContentItem.getPlanId(), planConfigContentItem );
                }
            }
        }
    }


    public PlanConfigContentItem find(String planId) {
        return (cacheMap != null && !cacheMap.isEmpty()) ? cacheMap.get(planId) : null;
    }


    public void update(String planId, PlanConfigContentItem planConfigContentItem) {
        if(cacheMap == null){
            return ;
        }
        if( isEmpty(planId) || planConfigContentItem == null  ) {
            return ;
        }
        this.cacheMap.put(planId, planConfigContentItem);
    }


    public void delete(String planId) {
        if(cacheMap != null && !cacheMap.isEmpty()){
            this.cacheMap.remove(planId);
        }
    }

    private boolean isEmpty(String string) {
        return string == null || "".equals(string.trim());
    }

    /**
     * The copy gets a new map but shares the same item objects with this one.
     */
    public PlanConfigContent shallowClone() {
        PlanConfigContent planConfigContent = new PlanConfigContent();
        planConfigContent.setPlans(new ArrayList<>(getPlans()));
        return planConfigContent;
    }

    public JSONObject toJson(){
        HashMap<String, Object> copy = new HashMap<>();
        if (cacheMap != null) {
            copy.putAll(cacheMap);
        }
        return new JSONObject(copy);
    }
}
