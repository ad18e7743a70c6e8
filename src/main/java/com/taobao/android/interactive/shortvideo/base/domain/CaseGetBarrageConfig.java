/*
 * Fetches the barrage configuration list: asFlowable sends a GetBarrageConfigRequest with no
 * fields set, monitors it under its API name, and maps the response's barrageConfigs list into the
 * ResponseValue.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.model.BarrageConfig;
import com.taobao.android.interactive.shortvideo.base.data.network.NetworkShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.GetBarrageConfigRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.GetBarrageConfigResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

public class CaseGetBarrageConfig extends BaseRequestCase<CaseGetBarrageConfig.RequestValue, CaseGetBarrageConfig.ResponseValue> {

    /**
     * Unlike the other use cases here, this one uses NetworkShortVideoRepository rather than
     * ShortVideoRepository.
     */
    private IShortVideoRepository mShortVideoRepository = new NetworkShortVideoRepository();


    @Override
    public Flowable<CaseGetBarrageConfig.ResponseValue> asFlowable() {
        GetBarrageConfigRequest request = new GetBarrageConfigRequest();
        return mShortVideoRepository.getBarrageConfig(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<GetBarrageConfigResponse, CaseGetBarrageConfig.ResponseValue>() {
            @Override
            public CaseGetBarrageConfig.ResponseValue apply(GetBarrageConfigResponse response) throws Exception {
                ResponseValue responseValue = new ResponseValue();
                // The list reference is handed over as is; response.data must be non-null or the
                // stream errors.
                responseValue.barrageConfigs = response.data.barrageConfigs;

                return responseValue;
            }
        });
    }

    /**
     * Carries no fields of its own; only the inherited monitoring flag affects the call.
     */
    public static class RequestValue extends BaseRequestCase.RequestValue {



    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        public List<BarrageConfig> barrageConfigs;

    }
}
