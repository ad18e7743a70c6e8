/* Stand-in for the ultron data model's AbsRequestCallback (outside SDK): the listener of a page
 * request; the caller answers success and failure, and may take the raw answer (isDealDataOuter)
 * or the list of merged answers (attachedResponses). */
package com.taobao.android.ultron.datamodel;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AbsRequestCallback implements IRequestCallback {

    public abstract void onSuccess(int type, MtopResponse mtopResponse, Object bizContext, IDMContext context,
                                   Map<String, ?> extra);

    public abstract void onError(int type, MtopResponse mtopResponse, Object bizContext, boolean isSystemError,
                                 Map<String, ?> extra);

    /** True when the caller handles the answer itself and no parsing follows. */
    public boolean isDealDataOuter(int type, MtopResponse mtopResponse, Object bizContext) {
        return false;
    }

    public void attachedResponses(List<JSONObject> responses) {
    }
}
