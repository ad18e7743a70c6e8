/*
 * Carries a failed request's EtaoMtopResult, along with a Request.DataParam that is created empty
 * for every event.
 */
package com.cyrarex.mobile.haitao.util.request.event;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class RequestFailedEvent {
    public EtaoMtopResult etaoMtopResult;
    public Request.DataParam dataParam = new Request.DataParam();

    public RequestFailedEvent(EtaoMtopResult etaoMtopResult) {
        this.etaoMtopResult = etaoMtopResult;
    }
}
