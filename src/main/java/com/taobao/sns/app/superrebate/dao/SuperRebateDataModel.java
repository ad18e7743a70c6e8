/*
 * Supplies paging parameters for the super-rebate API: "s" is the start offset and "n" is the page
 * size of 20, and each next page moves the offset forward by one page.
 */
package com.taobao.sns.app.superrebate.dao;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ListDataModel;

import java.util.Map;

public class SuperRebateDataModel extends ListDataModel<SuperRebateDataHandle> {

    private static int PAGE_SIZE = 20;


    public SuperRebateDataModel(int pos) {
        // The position is handed to the data handle, which parses responses for that category
        // page.
        super(ApiInfo.API_SUPER_REBATE, new SuperRebateDataHandle(pos));
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        params.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // Reads the offset already in params and adds one page, so requests go 0, then 20, then
        // 40.
        params.put("s", String.valueOf(getIntValue(params.get("s")) + PAGE_SIZE));
    }
}
