package com.taobao.message.container.ui.component.weex;

/**
 * What a weex component renders: the page url and its initial data (a JSON string).
 */
public class WeexVO {
    public String wxUrl;
    public String data;

    @Override
    public String toString() {
        return "WeexVO{" +
                "wxUrl='" + wxUrl + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
