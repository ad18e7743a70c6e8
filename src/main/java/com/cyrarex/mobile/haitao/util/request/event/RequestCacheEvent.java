/*
 * Wraps the EtaoMtopResult of a request in an event object held in a public field.
 */
package com.cyrarex.mobile.haitao.util.request.event;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class RequestCacheEvent {

    public EtaoMtopResult etaoMtopResult;

    public RequestCacheEvent(EtaoMtopResult etaoMtopResult) {
        this.etaoMtopResult = etaoMtopResult;
    }
}
