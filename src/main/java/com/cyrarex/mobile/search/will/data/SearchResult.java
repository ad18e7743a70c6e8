/*
 * Parses a search response into what the search screen reads: items, list view mode, service tags,
 * sellers, categories and the price filter. All parsing runs in the private constructor, reached
 * through parseFromJsonData, and reads the nested data object. It also writes to shared state: the
 * rewritten query goes onto the query held by SearchDataModel, and tag name to code pairs go into
 * SearchQservice, which SearchTagDo.setmTag reads.
 */
package com.cyrarex.mobile.search.will.data;

import android.text.TextUtils;

import com.cyrarex.mobile.search.will.listmode.ListViewMode;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends SearchListDataBase {

	private boolean isSuccess;
	private String mBtsId;
	private String mRn;
	private String mRewriteQuery;
	private ListViewMode mListViewMode;
	private ArrayList<SearchListItem> mItemList = new ArrayList<SearchListItem>();
	private ArrayList<SearchTagDo> mTagList;
	private List<SearchSellerDo> mSellers;
	private List<SearchCat> mCatList;
	private SearchPriceDo mSearchPriceDo;
	private SearchResult(JsonData jsonData) {
		super(jsonData.optJson("data"));
		mBtsId = jsonData.optString("btsId");
		mRn = jsonData.optString("rn");
		JsonData data = jsonData.optJson("data");
		
		// 1. rewriteQuery 
		mRewriteQuery = data.optString("rewriteQuery");
		// Only a non-empty rewrite is pushed to the shared query, so an empty one leaves the
		// earlier rewrite in place.
		if(!TextUtils.isEmpty(data.optString("rewriteQuery"))) {
			SearchDataModel.getInstance().getSearchQuery().setRewriteQuery(data.optString("rewriteQuery"));
		}
		
		// 2. 前端模式修正
		String mStyle = SearchDataModel.getInstance().getSearchQuery().getStyle();
		mListViewMode = data.optString("style").equals("grid") ? ListViewMode.grid : ListViewMode.list;
		// A bigimg style chosen on the query overrides the server's style; otherwise "grid" from
		// the server gives grid and any other value, including empty, gives list.
		mListViewMode = ListViewMode.bigimg.name().equals(mStyle)? ListViewMode.bigimg:mListViewMode;
		
		// 3. 商品列表
		ArrayList<JsonData> itemList = data.optJson("itemList").toArrayList();
		for(int i = 0; i < itemList.size(); i++) {
			mItemList.add(new SearchListItem(itemList.get(i)));
		}
		
		// 4. 修正我的筛选tag
		// 4.1 生成全部tag.
		mTagList = new ArrayList<SearchTagDo>();
		Map<String, String> imgTagMap = new HashMap<String, String>();
		Map<String, String> diableImgTagMap = new HashMap<String, String>();
		// Each imgTags entry holds name, img and disable_img; both maps are keyed by name rather
		// than by the JSON key, so two entries with the same name keep the later one.
		JSONObject imgTagsObject = data.optJson("imgTags").optMapOrNew();
        Iterator<?> imgeIt = imgTagsObject.keys(); 
        while (imgeIt.hasNext()) {
			String key = imgeIt.next().toString();
			JSONObject tempObject = imgTagsObject.optJSONObject(key);
			String name = tempObject.optString("name");
			String img = tempObject.optString("img");
			String disableImg = tempObject.optString("disable_img");
			imgTagMap.put(name, img);
			diableImgTagMap.put(name, disableImg);
		}
        
		// 4.2 修正已选中和已存在.
		List<String> qServiceList = SearchDataModel.getInstance().getSearchQuery().getQserviceList();
        JSONObject serviceTagsWithQserviceJsonData = data.optJson("serviceTagsWithQservice").optMapOrNew();
        Iterator<?> it = serviceTagsWithQserviceJsonData.keys(); 
        Map<String, String> newServices = new HashMap<String, String>();
        // A service name becomes an existing tag only if imgTags also has an image for it; it is
        // marked selected when its code is already in the current query's qservice list.
        while (it.hasNext()) {
			String serviceName = it.next().toString();
			String qService = serviceTagsWithQserviceJsonData.optString(serviceName);
			newServices.put(serviceName, qService);
			if(imgTagMap.containsKey(serviceName)) {
				SearchTagDo searchTagDo = new SearchTagDo(SearchTagDo.TagType.serviceTag);
				searchTagDo.setmTag(serviceName);
				searchTagDo.setSelected(qServiceList.contains(qService));
				searchTagDo.setExist(true);
				searchTagDo.setImg(imgTagMap.get(serviceName));
				mTagList.add(searchTagDo);
			}
		}
        // Merges every name and code from this response into the shared map, replacing codes for
        // names already there.
        SearchQservice.updateQservice(newServices);
        
        // 4.3 不存在的Tag
        for(Map.Entry<String, String> entrySet: diableImgTagMap.entrySet()){
        	String name = entrySet.getKey();
			String img = entrySet.getValue();

        	// Image tags that this response did not list as services are added as non-existing
        	// tags showing their disable_img image; their order follows HashMap iteration.
        	if(!newServices.containsKey(name)) {
				SearchTagDo searchTagDo = new SearchTagDo(SearchTagDo.TagType.serviceTag);
				searchTagDo.setmTag(name);
				searchTagDo.setImg(img);
				searchTagDo.setExist(false);
				mTagList.add(searchTagDo);
        	}
        }
		
		// 5. set 卖家筛选.
		mSellers = new ArrayList<SearchSellerDo>();
		ArrayList<JsonData> arrayList = data.optJson("sellers").optJson("list").toArrayList();
		for(JsonData sellerInfo:arrayList) {
			mSellers.add(new SearchSellerDo(sellerInfo));
		}
		
		// 6. cati List.
		mCatList = new ArrayList<SearchCat>();
		ArrayList<JsonData> catArrayList = data.optJson("cats").toArrayList();
		for(JsonData catInfo:catArrayList) {
			mCatList.add(new SearchCat(catInfo));
		}
		
		//7.price
		String priceStr = data.optString("priceRange");
		List<Map<String,String>> price_range = new ArrayList<Map<String,String>>();
		// The price filter is built only when priceRange is non-empty; otherwise getSearchPriceDo
		// returns null.
		if(!TextUtils.isEmpty(priceStr)) {
			JsonData prices = data.optJson("priceRange");
			String startPrice = prices.optString("start_price");
			String endPrice = prices.optString("end_price");
			// An end price with no start price gets a start of "0", so start "" and end "100"
			// become "0" and "100".
			if(TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) startPrice = "0";
			// Each preset range becomes a map with the keys vname, start and end, kept in the
			// response's order.
			if(!TextUtils.isEmpty(prices.optString("price"))) {
				JSONArray pricesArray = prices.optJson("price").optArrayOrNew();
				for(int i=0; i < pricesArray.length() ;i++) {
					String vname = pricesArray.optJSONObject(i).optString("vname");
					String start = pricesArray.optJSONObject(i).optString("start");
					String end = pricesArray.optJSONObject(i).optString("end");
					Map<String, String> priceMap = new HashMap<String,String>();
					priceMap.put("vname", vname);
					priceMap.put("start", start);
					priceMap.put("end", end);
					price_range.add(priceMap);
				}
			}
			mSearchPriceDo = new SearchPriceDo(startPrice, endPrice, price_range);
		}
	}
	
	public static SearchResult parseFromJsonData(JsonData jsonData) {
		return new SearchResult(jsonData);
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getBtsId() {
		return mBtsId;
	}

	public String getRn() {
		return mRn;
	}
	
	public ListViewMode getListViewMode() {
		return mListViewMode;
	}

	public ArrayList<SearchListItem> getItemList() {
		return mItemList;
	}
	
	public ArrayList<SearchTagDo> getTagList() {
		return mTagList;
	}
	
	public List<SearchSellerDo> getSellers() {
		return mSellers;
	}

	public List<SearchCat> getCats() {
		return mCatList;
	}
	public SearchPriceDo getSearchPriceDo() {
		return mSearchPriceDo;
	}
}
