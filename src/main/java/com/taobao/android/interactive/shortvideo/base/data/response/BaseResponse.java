/*
 * Generic base for the response types, which holds the parsed payload in data. init copies the
 * MtopResponse's success flag, return code, message and raw body onto the object.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseResponse<T> extends BaseOutDo {

	public T data;

	public boolean isSuccess;
	public String mInitData;
	public String mRetCode;
	public String mRetMsg;

	public void init(MtopResponse response) {
		isSuccess = response.isApiSuccess();
		mRetCode = response.getRetCode();
		mRetMsg = response.getRetMsg();

		if (response != null && response.getBytedata() != null) {
			// The body bytes are decoded with the platform default charset; when there are none,
			// mInitData keeps its previous value.
			mInitData = new String(response.getBytedata());
		}
	}

	public boolean isApiSuccess() {
		return isSuccess;
	}

	@Override
	public T getData() {
		return data;
	}
}
