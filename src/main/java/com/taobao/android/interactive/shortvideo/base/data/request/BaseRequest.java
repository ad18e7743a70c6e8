/*
 * Holds the API name, version and two flags that each request subclass sets in its constructor.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseRequest implements IMTOPDataObject {
	public String API_NAME;
	public String VERSION;
	public boolean NEED_ECODE;
	public boolean NEED_SESSION;
}
