package com.taobao.wireless.trade.mcart.sdk.co.biz;

import java.util.ArrayList;
import java.util.List;

/** The checked goods split into the groups that must be paid apart. */
public class GroupChargeTotalData {
	private String title;
	private List<GroupChargeData> groupChargeDatas = new ArrayList<GroupChargeData>();

	public GroupChargeTotalData(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public List<GroupChargeData> getGroupChargeDatas() {
		return groupChargeDatas;
	}
}
