/*
 * Sends a footprint delete call and reports whether it succeeded: the constructor points the
 * request at the delete API, and decodeResult copies the boolean result field from the response's
 * data object.
 */
package com.taobao.sns.footprint;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

public class FootprintDeleteRequest extends RxMtopRequest<FootprintDeleteRequest.FootprintDeleteResponse> {
    public static class FootprintDeleteResponse {
        public boolean result;
    }

    public FootprintDeleteRequest() {
        setApiInfo(ApiInfo.API_FOOTPRINT_DELETE);
    }

    @Override
    public FootprintDeleteResponse decodeResult(SafeJSONObject jsonObject) {
        SafeJSONObject dataResult = jsonObject.optJSONObject("data");
        FootprintDeleteResponse response = new FootprintDeleteResponse();
        response.result = dataResult.optBoolean("result");
        return response;
    }
}
