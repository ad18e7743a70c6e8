/*
 * Holds the festival config answer that fastjson fills in; getData returns it typed as
 * FestivalResponseData rather than as the base class type.
 */
package com.taobao.android.festival.business.data;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the festival config request.
 */
public class FestivalResponse extends BaseOutDo {
    private FestivalResponseData data;

    @Override
    public FestivalResponseData getData() {
        return data;
    }

    public void setData(FestivalResponseData data) {
        this.data = data;
    }
}
