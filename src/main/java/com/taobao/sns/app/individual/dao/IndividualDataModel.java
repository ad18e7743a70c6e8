package com.taobao.sns.app.individual.dao;

import com.taobao.sns.app.individual.event.IndividualSuccessEvent;
import com.taobao.sns.app.topic.dao.ListDataModel;
import com.taobao.sns.request.ApiInfo;

import in.srain.cube.request.JsonData;

import java.util.Map;

/**
 * One list of a user's page: the posts the user published (sort "default", API_PUBLISH_LIST) or
 * liked (sort "zan", API_ZAN_LIST), for the "wanke_user_id" that updateParams gives; paged by "s"
 * (start) and "n" (page size). Each answer tells the model whether more pages follow.
 */
public class IndividualDataModel extends ListDataModel<IndividualDataHandle> {
    private static final int PAGE_SIZE = 10;

    public IndividualDataModel(ApiInfo apiInfo, String sort) {
        this(apiInfo, new PageHandle(sort));
    }

    private IndividualDataModel(ApiInfo apiInfo, PageHandle handle) {
        super(apiInfo, handle);
        handle.mModel = this;
    }

    public IndividualDataModel updateParams(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    /**
     * The tip an empty list shows for the sort.
     */
    public String changeEmptyString(String sort) {
        if ("default".equals(sort)) {
            return "还没有发表过内容";
        }
        return "还没有赞过内容";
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

    private static class PageHandle extends IndividualDataHandle {
        private IndividualDataModel mModel;

        PageHandle(String sort) {
            super(sort);
        }

        @Override
        public IndividualSuccessEvent processOriginData(JsonData jsonData) {
            IndividualSuccessEvent event = super.processOriginData(jsonData);
            mModel.setHasMore(event.result.hasMore);
            return event;
        }
    }
}
