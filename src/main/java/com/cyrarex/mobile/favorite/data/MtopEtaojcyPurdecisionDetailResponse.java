/*
 * MTOP response wrapper whose data, stored by setData, is returned with its narrower type by
 * getData.
 */
package com.cyrarex.mobile.favorite.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaojcyPurdecisionDetailResponse extends BaseOutDo{
	private MtopEtaojcyPurdecisionDetailResponseData data;

	@Override
	public MtopEtaojcyPurdecisionDetailResponseData getData() {
		return data;
	}

	public void setData(MtopEtaojcyPurdecisionDetailResponseData data) {
		this.data = data;
	}

}
