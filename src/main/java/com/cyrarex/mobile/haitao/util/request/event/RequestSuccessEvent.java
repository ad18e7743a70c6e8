/*
 * Carries a successful request's EtaoMtopResult, along with a Request.DataParam that is created
 * empty for every event.
 */
package com.cyrarex.mobile.haitao.util.request.event;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class RequestSuccessEvent {
    public EtaoMtopResult etaoMtopResult;
    public Request.DataParam dataParam = new Request.DataParam();

    public RequestSuccessEvent(EtaoMtopResult etaoMtopResult) {
        this.etaoMtopResult = etaoMtopResult;
    }
}
