/*
 * Parses an update-check response into public fields. Null data or a false hasAvailableUpdate
 * leaves hasUpdate false and every other field at its default.
 */
package com.taobao.sns.app.update;

import in.srain.cube.request.JsonData;

public class UpdateDataEvent {
	public boolean hasUpdate = false;
	
	public String name;
	public long size;
	public String version;
	public boolean forceUpdate;
	public String message;
	public String url;
	public String md5;
	
	public UpdateDataEvent(JsonData data){
		if(data != null){
			hasUpdate = data.optBoolean("hasAvailableUpdate");
			if(hasUpdate){
				JsonData updateInfo = data.optJson("updateInfo");
				name = updateInfo.optString("name");
				// Size is read as an int and widened to long.
				size = updateInfo.optInt("size");
				version = updateInfo.optString("version");
				// Any nonzero "pri" marks the update as forced; for example, pri 2 gives
				// forceUpdate true.
				forceUpdate = updateInfo.optInt("pri") != 0;
				message = updateInfo.optString("info");
				url = updateInfo.optString("url");
				md5 = updateInfo.optString("md5");
			}
		}
	}
}
