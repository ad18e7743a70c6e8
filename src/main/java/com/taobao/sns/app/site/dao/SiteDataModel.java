/*
 * Pages the site list by offset. The first page sends start "s" 0 and size "n" 10. Each next page
 * reads the previous start back from ListDataModel's shared params map and moves it on by the page
 * size. getInstance builds one model on first use and returns it from then on.
 */
package com.taobao.sns.app.site.dao;

import com.taobao.sns.app.topic.dao.ListDataModel;
import com.taobao.sns.request.ApiInfo;

import java.util.Map;

/**
 * The site list (API_WANKE_SITE_LIST), paged by "s" (start) and "n" (page size) like the social
 * home's list.
 */
public class SiteDataModel extends ListDataModel<SiteDataHandle> {
    private static final int PAGE_SIZE = 10;
    private static SiteDataModel sDataModel;

    private SiteDataModel() {
        super(ApiInfo.API_WANKE_SITE_LIST, new SiteDataHandle());
    }

    public static SiteDataModel getInstance() {
        if (sDataModel == null) {
            sDataModel = new SiteDataModel();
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
        // The params map keeps the last request's values, so "s" goes 0, 10, 20 from page to page
        // while "n" stays as the first page set it.
        int start = getIntValue(outRequestParams.get("s"));
        outRequestParams.put("s", String.valueOf(start + PAGE_SIZE));
    }
}
