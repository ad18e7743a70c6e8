package com.taobao.sns.app.individual.dao;

import com.taobao.sns.app.individual.event.IndividualFavEvent;
import com.taobao.sns.app.topic.dao.ListDataModel;
import com.taobao.sns.request.ApiInfo;

import in.srain.cube.request.JsonData;

import java.util.Map;

/**
 * The sites a user follows (API_WANKE_USER_SITES) for the "wanke_user_id" that updateParams gives;
 * paged by "s" (start) and "n" (page size). Each answer tells the model whether more pages follow.
 */
public class IndividualFavDataModel extends ListDataModel<IndividualFavDataHandle> {
    private static final int PAGE_SIZE = 10;

    public IndividualFavDataModel() {
        this(new PageHandle());
    }

    private IndividualFavDataModel(PageHandle handle) {
        super(ApiInfo.API_WANKE_USER_SITES, handle);
        handle.mModel = this;
    }

    public IndividualFavDataModel updateParams(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    /**
     * The tip an empty list shows; the followed sites have one whatever the sort.
     */
    public String changeEmptyString(String sort) {
        return "还没有关注的小栈";
    }

    @Override
    protected void prepareFirstParams(Map<String, String> outRequestParams) {
        outRequestParams.put("s", "0");
        outRequestParams.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> outRequestParams) {
        int start = getIntValue(outRequestParams.get("s"));
        outRequestParams.put("s", String.valueOf(start + PAGE_SIZE));
    }

    private static class PageHandle extends IndividualFavDataHandle {
        private IndividualFavDataModel mModel;

        @Override
        public IndividualFavEvent processOriginData(JsonData jsonData) {
            IndividualFavEvent event = super.processOriginData(jsonData);
            mModel.setHasMore(event.mResult.hasMore);
            return event;
        }
    }
}
