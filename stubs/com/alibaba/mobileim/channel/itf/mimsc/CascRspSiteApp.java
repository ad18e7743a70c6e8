/* Stand-in for the IM protocol's site application answer (outside SDK): the answer data as JSON
 * text. */
package com.alibaba.mobileim.channel.itf.mimsc;

public class CascRspSiteApp {

    private String rspData;

    public String getRspData() {
        return rspData;
    }

    public void setRspData(String rspData) {
        this.rspData = rspData;
    }
}
