/*
 * Response wrapper whose getData override narrows the BaseOutDo return type to
 * TaokeItemCheckResponseData, stored in a private field with a setter.
 */
package com.taobao.android.interactive.shortvideo.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaokeItemCheckResponse extends BaseOutDo {
    private TaokeItemCheckResponseData data;

    @Override
    public TaokeItemCheckResponseData getData() {
        return this.data;
    }

    public void setData(TaokeItemCheckResponseData data) {
        this.data = data;
    }
}
