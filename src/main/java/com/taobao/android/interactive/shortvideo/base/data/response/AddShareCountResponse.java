/*
 * Response whose data wraps the Boolean outcome of adding a share; the Boolean is null when the
 * value is absent.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddShareCountResponse extends BaseResponse<AddShareCountResponse.BooleanData> {

	public static class BooleanData implements IMTOPDataObject {
		public Boolean data;
	}

}
