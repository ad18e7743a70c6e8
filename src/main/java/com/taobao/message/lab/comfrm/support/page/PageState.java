/*
 * State carrying a page's request parameters as string pairs; WritePageParamTransformer replaces
 * the whole state rather than changing it.
 */
package com.taobao.message.lab.comfrm.support.page;

import com.taobao.message.lab.comfrm.core.State;

import java.util.Map;

public class PageState extends State{
    private Map<String,String> reqParam;

    public PageState(Map<String, String> reqParam){
        this.reqParam = reqParam;
    }

    public Map<String, String> getReqParam() {
        return reqParam;
    }
}
