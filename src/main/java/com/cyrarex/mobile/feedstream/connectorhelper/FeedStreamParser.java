/*
 * Parses the feed list response on top of CommonListParser. fillSpecificInfo adds the feed entries
 * through FeedStreamSearchHelper, then a category list read from plusResult.tags.
 * doBussinessBefore derives activityName from the request's tag parameter.
 */
package com.cyrarex.mobile.feedstream.connectorhelper;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.adapter.CommonListParamManager;
import com.cyrarex.mobile.common.connectorhelper.CommonListParser;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.mobile.feedstream.data.CommonExtraListResultDO;
import com.cyrarex.mobile.feedstream.data.FeedCateDO;
import com.cyrarex.mobile.feedstream.util.searchhelper.FeedStreamSearchHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedStreamParser extends CommonListParser {
    public static final String API = "mtop.idata.client.newfeedList";
    public static final String VERSION = "1.0";
    /**
     * Static but not final, so assigning it changes the page size for every instance.
     */
    public static int PAGESIZE = 12;

    public static final String KEY_N = "n";
    private Map<String, String> paramMap;

    private CommonListParamManager mParamContext = null;

    public FeedStreamParser() {
    	super(FeedStreamActivity.class.getName());
    }

    /**
     * Example: a tag value of 3 yields the name FeedStreamParser3.
     */
    @Override
    protected void doBussinessBefore(CommonListParamManager _paramContext) {
        // 名称中加入tag，以区分不同tag的列表
        activityName = FeedStreamParser.class.getSimpleName()
                + _paramContext.getValue("tag");

    }

	@Override
    public void fillSpecificInfo(ListResultDO resultDO, JSONObject jsObj) {
    	FeedStreamSearchHelper.fillFeedStreamList(resultDO, jsObj);
    	fillCateInfo(resultDO, jsObj);
    }
    
    
    /**
     * Always sets a new, possibly empty category list, so a result without plusResult or tags
     * still carries a non-null list. resultDO must be a CommonExtraListResultDO, or the cast
     * throws.
     */
    private void fillCateInfo(ListResultDO resultDO, JSONObject jsObj) {
		JSONObject plusResult = jsObj.optJSONObject("plusResult");
		ArrayList<FeedCateDO> cateList = new ArrayList<FeedCateDO>();
		((CommonExtraListResultDO)resultDO).setCateList(cateList);
		
		if (plusResult != null) {
			JSONArray tags = plusResult.optJSONArray("tags");

			if (tags != null) {
				for (int i = 0; i < tags.length(); i++) {
					// getJSONObject throws for an entry that is not an object. The catch is per
					// entry, so only that entry is skipped and the loop goes on.
					try {
						JSONObject tag = tags.getJSONObject(i);
						if (tag != null) {
							FeedCateDO feedCate = new FeedCateDO();
							feedCate.setId(tag.optString("id"));
							feedCate.setName(tag.optString("name"));
							cateList.add(feedCate);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
    
    
}
