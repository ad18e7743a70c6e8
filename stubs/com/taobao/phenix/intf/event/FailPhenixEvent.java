/* Stand-in for the image library's failure event (outside SDK): why a URL gave no image. */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent {
    private final PhenixTicket ticket;
    private final String url;
    private final int resultCode;
    private final int httpCode;
    private final String httpMessage;

    public FailPhenixEvent(PhenixTicket ticket, String url, int resultCode, int httpCode, String httpMessage) {
        this.ticket = ticket;
        this.url = url;
        this.resultCode = resultCode;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
    }

    public PhenixTicket getTicket() {
        return ticket;
    }

    public String getUrl() {
        return url;
    }

    /** The HTTP status when the server answered with an error, else -1. */
    public int getResultCode() {
        return resultCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }
}
