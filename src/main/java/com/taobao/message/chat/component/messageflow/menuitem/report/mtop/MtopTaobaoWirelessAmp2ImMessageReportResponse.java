package com.taobao.message.chat.component.messageflow.menuitem.report.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the message report API; data.message is the text the server wants shown to the user.
 */
public class MtopTaobaoWirelessAmp2ImMessageReportResponse extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() { return data; }

    public void setData(Data data) { this.data = data; }

    /** Payload of the report response. */
    public static class Data {
        private String message;

        public String getMessage() { return message; }

        public void setMessage(String message) { this.message = message; }
    }
}
