/*
 * Loads paged reviews for one item, asking only for reviews with text and pictures, and posts each
 * page as an EtaoCommentEvent. prepareFirstParams resets the page counter to 1 and
 * prepareNextParams advances it. decodeResult compares that counter with the server's totalPage to
 * set hasMore, so the counter must match the page just requested. setExpression adds a filter
 * parameter and keeps it, so each event can say which filter produced it.
 */
package com.taobao.etao.detail.dao.comment;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.detail.event.EtaoCommentEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.Map;

public class EtaoDetailCommentDataModel extends RxPageRequest<EtaoDetailCommentResult> implements RxMtopRequest.RxMtopResult<EtaoDetailCommentResult>{

    private String mExpression;
    private String mItemId;
    private final int PAGE_SIZE = 1;
    private int mCurPage = 1;
    
    public EtaoDetailCommentDataModel(String itemId) {
        super(ApiInfo.API_COMMENT_DETAIL);
        mItemId = itemId;
        setRxMtopResult(this);
    }
    
    @Override
    protected void prepareFirstParams(Map<String, String> params) {
        params.put("auctionNumId", mItemId);
        params.put("hasRateContent", "1");
        params.put("hasPic", "1");
        mCurPage = 1;
        params.put("pageNo", String.valueOf(mCurPage));
        params.put("pageSize", "20");
    }

    public void setExpression(String expression) {
        mExpression = expression;
        appendParam("expression", expression);
    }
    
    @Override
    protected void prepareNextParams(Map<String, String> preParams) {
        mCurPage++;
        preParams.put("pageNo", String.valueOf(mCurPage));
    }

    @Override
    public EtaoDetailCommentResult decodeResult(SafeJSONObject mtopapiData) {
        EtaoDetailCommentResult result = new EtaoDetailCommentResult(mtopapiData);
        // Example: after the second page is requested mCurPage is 2. With totalPage 3, hasMore is
        // true; with totalPage 2, it is false.
        result.hasMore = mCurPage < result.totalPage;
        return result;
    }

    @Override
    public void result(RxMtopResponse<EtaoDetailCommentResult> de) {
        EtaoCommentEvent commentEvent = new EtaoCommentEvent();
        if(de.isReqSuccess) {
            commentEvent.isReqSuccess = true;
            commentEvent.isFirstPage = isFirstPage();
            commentEvent.expression = mExpression;
            commentEvent.commentResult = de.result;
        }
        EventCenter.getInstance().post(commentEvent);
    }
}
