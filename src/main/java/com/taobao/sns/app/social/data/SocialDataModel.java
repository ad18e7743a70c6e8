/*
 * Pages the social home API through ListDataModel, using SocialDataHandle to parse and broadcast
 * each response. The first request sends offset "s" as 0 and page size "n" as 10, and each later
 * page moves the offset forward by the page size.
 */
package com.taobao.sns.app.social.data;

import com.taobao.sns.app.topic.dao.ListDataModel;
import com.taobao.sns.request.ApiInfo;

import java.util.Map;

public class SocialDataModel extends ListDataModel<SocialDataHandle> {

    private static SocialDataModel sDataModel = null;
    private static final int PAGE_SIZE = 10;

    public SocialDataModel() {
        super(ApiInfo.API_SOCIAL_HOME, new SocialDataHandle());
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static SocialDataModel getInstance() {
        if (sDataModel == null) {
            sDataModel = new SocialDataModel();
        }
        return sDataModel;
    }


    @Override
    protected void prepareFirstParams(Map<String, String> outRequestParams) {
        outRequestParams.put("s", "0");
        outRequestParams.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> outRequestParams) {
        int integerValue = getIntValue(outRequestParams.get("s"));
        // Builds on the offset already in the map, so "s" of "10" becomes "20" for the third page.
        outRequestParams.put("s", String.valueOf(integerValue + PAGE_SIZE));
    }
}
