/* Stand-in for the ultron data model's IRequestCallback (outside SDK): the answer of a page request, success and
 * failure. */
package com.taobao.android.ultron.datamodel;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRequestCallback {
    void onSuccess(int type, MtopResponse mtopResponse, Object bizContext, IDMContext context, Map<String, ?> extra);

    void onError(int type, MtopResponse mtopResponse, Object bizContext, boolean isSystemError, Map<String, ?> extra);
}
