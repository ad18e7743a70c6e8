/*
 * Loads one page of danmaku items for a target: asFlowable copies the paging fields and targetId
 * into a DanmakuListRequest, sends it through the repository with monitoring, and maps the
 * payload's total, item list and success flag into a ResponseValue.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.model.BarrageResponse;
import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;
import com.taobao.android.interactive.shortvideo.base.data.repository.ShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.DanmakuListRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.DanmakuListResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

public class CaseGetDanmakuList extends BaseRequestCase<CaseGetDanmakuList.RequestValue, CaseGetDanmakuList.ResponseValue> {

    private IShortVideoRepository mShortVideoRepository = new ShortVideoRepository();

    @Override
    public Flowable<CaseGetDanmakuList.ResponseValue> asFlowable() {
        DanmakuListRequest request = new DanmakuListRequest();
        request.pageIndex = getRequestValues().pageIndex;
        request.pageSize = getRequestValues().pageSize;
        request.targetId = getRequestValues().targetId;
        return mShortVideoRepository.getDanmakuList(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<DanmakuListResponse, CaseGetDanmakuList.ResponseValue>() {
            @Override
            public CaseGetDanmakuList.ResponseValue apply(DanmakuListResponse response) throws Exception {
                CaseGetDanmakuList.ResponseValue responseValue = new ResponseValue();
                // Both totalCount and the item list come from getData(), which must be non-null;
                // the list is the response's own instance.
                responseValue.totalCount = response.getData().total;
                responseValue.mDanmakuListItems = response.getData().data;
                responseValue.isSuccess = response.isSuccess;

                return responseValue;
            }
        });
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {

        public String targetId;

        /**
         * Page number; stays at 0 unless the caller sets it.
         */
        public int pageIndex;

        /**
         * Items per page; defaults to 10, so a caller that sets only targetId and pageIndex gets
         * pages of 10.
         */
        public int pageSize = 10;
    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        public List<DanmakuListItem> mDanmakuListItems;

        /**
         * Total item count reported by the server, independent of pageSize; with a total of 25 and
         * pageSize 10 the items span three pages.
         */
        public long totalCount;

        public boolean isSuccess;
    }
}
