/*
 * Pages a message list for the given ApiInfo, pairing it with a MsgDiscountDataHandle tagged with
 * pos. Requests start at s=0 with n=10 rows, and each next page adds 10 to the previous s, e.g. 0,
 * 10, 20.
 */
package com.taobao.sns.app.message.dao;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ListDataModel;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

/**
 * 消息列表dataModel
 */
public class MsgDiscountDataModel extends ListDataModel<MsgDiscountDataHandle> {

    private static int PAGE_SIZE = 10;

    public MsgDiscountDataModel(int pos, ApiInfo info) {
        super(info, new MsgDiscountDataHandle(pos));
    }

    @Override
    public void prepareFirstParams(Map<String, String> data) {
        data.put("s", "0");
        data.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    public void prepareNextParams(Map<String, String> data) {
        // Reads the s left by the previous request and adds PAGE_SIZE to it.
        data.put("s", String.valueOf(CommonUtils.getSafeIntValue(data.get("s")) + PAGE_SIZE));
    }
}
