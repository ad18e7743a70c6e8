/*
 * Reads the paging counts and the rateList array from the data object of a review response,
 * building one EtaoDetailCommentItem per entry. hasMore is not set here; the request model fills
 * it in after construction by comparing its page counter with totalPage.
 */
package com.taobao.etao.detail.dao.comment;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class EtaoDetailCommentResult {

    public List<EtaoDetailCommentItem> commentItems;

    public int total;
    public int totalPage;
    public int feedAllTotal;
    public boolean hasMore;

    public EtaoDetailCommentResult(SafeJSONObject mtopapiData) {
        SafeJSONObject mainData = mtopapiData.optJSONObject("data");
        total = mainData.optInt("total");
        totalPage = mainData.optInt("totalPage");
        feedAllTotal = mainData.optInt("feedAllCount");
        commentItems = new ArrayList<>();
        SafeJSONArray listData = mainData.optJSONArray("rateList");
        for(int i = 0; i< listData.length(); i++) {
            EtaoDetailCommentItem item = new EtaoDetailCommentItem(listData.optJSONObject(i));
            commentItems.add(item);
        }
    }
}
