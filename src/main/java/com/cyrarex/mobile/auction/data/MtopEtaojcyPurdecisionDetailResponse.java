/*
 * Response type for the detail call; it extends BaseOutDo and holds the body in one data field,
 * which is null until set.
 */
package com.cyrarex.mobile.auction.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaojcyPurdecisionDetailResponse extends BaseOutDo {
    private MtopEtaojcyPurdecisionDetailResponseData data;

    public MtopEtaojcyPurdecisionDetailResponseData getData() {
        return data;
    }

    public void setData(MtopEtaojcyPurdecisionDetailResponseData data) {
        this.data = data;
    }
}
