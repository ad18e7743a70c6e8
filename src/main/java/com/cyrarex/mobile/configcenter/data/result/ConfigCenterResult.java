/*
 * Carries a parsed config-center response on top of EtaoMtopResult: the list of ConfigDO templates
 * from the returned JSON and an integer bucket, each with a plain getter and setter.
 */
package com.cyrarex.mobile.configcenter.data.result;

import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.List;

/**
 * 包装result
 */
public class ConfigCenterResult extends EtaoMtopResult {
	/**
	 * 返回json内config center模板的list
	 */
	private List<ConfigDO> templetList;
	
	private int bucket;
	public List<ConfigDO> getTempletList() {
		return templetList;
	}

	public void setTempletList(List<ConfigDO> templetList) {
		this.templetList = templetList;
	}

	public int getBucket() {
		return bucket;
	}

	public void setBucket(int bucket) {
		this.bucket = bucket;
	}
}
