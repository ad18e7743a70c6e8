/*
 * Extends the list result with a category list that stays null until setCateList assigns it; the
 * getter returns that same reference.
 */
package com.cyrarex.mobile.feedstream.data;

import com.cyrarex.datalogic.resultdo.ListResultDO;

import java.util.ArrayList;

/**
 * 单品图鉴的返回结构列表.
 */
public class CommonExtraListResultDO extends ListResultDO {

	private ArrayList<FeedCateDO> cateList = null;
	
	public ArrayList<FeedCateDO> getCateList() {
		return cateList;
	}

	public void setCateList(ArrayList<FeedCateDO> cateList) {
		this.cateList = cateList;
	}
}
