package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.List;

/**
 * A client of one app-info channel: it takes the channel's config, answers app-info requests and
 * names the guard channel to retry on.
 */
public interface IAppInfoRequestClient {
    void setRequestInfo(RouterConfigModel.ChannelModel channel);

    CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params);

    RouterConfigModel.GuardConfig getGuardConfig();
}
