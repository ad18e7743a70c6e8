/*
 * Share count response whose Long data field is read under its own name rather than the key
 * result.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetShareCountResponse extends BaseResponse<GetShareCountResponse.ALongData> {

	public static class ALongData implements IMTOPDataObject {
		public Long data;
	}
}
