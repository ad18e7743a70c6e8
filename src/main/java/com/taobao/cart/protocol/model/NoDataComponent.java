/*
 * Component node whose show flag and URL are fixed at construction and exposed only through
 * getters.
 */
package com.taobao.cart.protocol.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class NoDataComponent extends Component{
    private boolean show;
    private String url;

    public NoDataComponent(boolean show, String url) {
        this.show = show;
        this.url = url;
    }

    public boolean isShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
