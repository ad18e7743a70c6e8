/*
 * Turns the selection state of one SearchResult's seller, category and price options into request
 * parameters and a tracking string. getChangedFilterQueryMap walks the three groups, adding a
 * group's parameters only when some option differs from its loaded state, and on each call
 * rebuilds the tracking list from every current selection. getFilterTbs joins that list, so it
 * reflects the last call to getChangedFilterQueryMap or isChanged. reset rolls each option back to
 * its loaded state.
 */
package com.cyrarex.mobile.search.will.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果筛选：
 * 用于生成相应的筛选条件
 */
public class SearchFilterDo {
	
    private SearchResult searchResult;
	private List<String> filterTbsList;

	public SearchFilterDo() {
	}
    public SearchFilterDo(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * Builds the full map only to test emptiness, which also rebuilds the tracking list as a side
     * effect.
     */
    public boolean isChanged() {
        Map<String, String> filterMap = getChangedFilterQueryMap();
        if(filterMap.size() == 0){
            return false;
        }
        return true;
    }

    public Map<String, String> getChangedFilterQueryMap() {
        Map<String, String> filters = new HashMap<String, String>();
        filterTbsList = new ArrayList<String>();
        // handle filter seller
        {
            List<SearchSellerDo> sellerInfoDos = searchResult.getSellers();

            // A group counts as changed if any option's selection differs from its loaded state;
            // the parameter then lists every currently selected title, not only toggled ones. E.g.
            // seller A loaded and still selected plus seller B toggled on give fseller=A,B;
            // turning all off gives an empty fseller.
            boolean isSellerChange = false;
            List<String> sellersList = new ArrayList<String>();
            if (sellerInfoDos != null && sellerInfoDos.size() > 0) {

                for (SearchSellerDo temp : sellerInfoDos) {
                    if(temp.isSelected()){
                        sellersList.add(temp.getTitle());
                    }
                    if(temp.isSelected() != temp.isOriSelected()){
                        isSellerChange = true;
                    }
                }

            }

            if (isSellerChange) {
                filters.put("fseller", TextUtils.join(",", sellersList.toArray()));
            }
            // Tracking joins seller titles with underscores, unlike the comma list in fseller,
            // e.g. from=A_B.
            if (sellersList.size() > 0) {
                filterTbsList.add("from=" + TextUtils.join("_", sellersList.toArray()));
            }
        }

        // handle filter cat
        {
            List<SearchCat> cats = searchResult.getCats();
            boolean isCatChange = false;
            List<String> catsList = new ArrayList<String>();
            String catString = "";
            if (cats != null && cats.size() > 0) {
                for (SearchCat temp : cats) {
                    if(temp.isSelected()){
                        catsList.add(temp.getCat());
                    }
                    if(temp.isSelected() != temp.isOriSelected()){
                        isCatChange = true;
                    }
                    
                }
            }

            // Same rule as sellers, but category ids are joined with commas both in the cat
            // parameter and in the tracking entry.
            if (isCatChange) {
                catString = TextUtils.join(",", catsList.toArray());
                filters.put("cat", catString);
            }
            if (catsList.size() > 0) {
                filterTbsList.add("cat=" + TextUtils.join(",", catsList.toArray()));
            }

        }
        // handle filter price
        {
            // Whether price changed is decided by the price object itself; when it has, both
            // bounds are sent together, even if one is empty. Tracking records any non-empty bound
            // whether it changed or not.
            SearchPriceDo searchSellerDo = searchResult.getSearchPriceDo();
            if (searchSellerDo != null) {
                String startPrice = searchSellerDo.getFilterStartPrice();
                String endPrice = searchSellerDo.getFilterEndPrice();
                if (searchSellerDo.isChanged()) {
                    filters.put("start_price", searchSellerDo.getFilterStartPrice());
                    filters.put("end_price", searchSellerDo.getFilterEndPrice());
                }
                if (!TextUtils.isEmpty(startPrice)) {
                    filterTbsList.add("start_price=" + startPrice);
                }
                if (!TextUtils.isEmpty(endPrice)) {
                    filterTbsList.add("end_price=" + endPrice);
                }
            }
        }

        return filters;
    }
    /**
     * 获取用户行为监控过程中的筛选条件信息，由最近一次 getChangedFilterQueryMap 生成
     * from: 卖家信息
     * cat: 类目
     * start_price / end_price: 价格区间
     * 
     * @return the filterTbsList
     */
    public String getFilterTbs() {
        return filterTbsList != null ? TextUtils.join(",", filterTbsList.toArray()) : "";
    }

    /**
     * Restores every seller, category and price option to its loaded state; groups that are null
     * are skipped.
     */
    public void reset() {
        List<SearchSellerDo> sellerInfoDos = searchResult.getSellers();
        List<SearchCat> cats = searchResult.getCats();
        SearchPriceDo searchPriceDo = searchResult.getSearchPriceDo();
        
        if(sellerInfoDos != null){
            for (SearchSellerDo temp : sellerInfoDos) {
                temp.reset();
            }
        }
        if(cats != null){
            for (SearchCat temp : cats) {
                temp.reset();
            }
        }
        if (searchPriceDo != null) {
            searchPriceDo.reset();
        }

    }
}
