/*
 * Holds a named group of banner items. CommonBannerFragment pads and compares the items list, so
 * the list must be non-null and, when it holds two items, modifiable.
 */
package com.cyrarex.mobile.youhui.uicomponent.gallery;

import java.util.List;

/**
 * 轮播的对象
 * 
 */
public class GalleryInputDO {
	
	/**
	 * 
	 * 轮播图的名称
	 * 
	 */
	private String imgGroupName;
	/*
	 * 轮播图的内容
	 */
	private List<GalleryInputItem> items;


	public String getImgGroupName() {
		return imgGroupName;
	}

	public void setImgGroupName(String imgGroupName) {
		this.imgGroupName = imgGroupName;
	}

	public List<GalleryInputItem> getItems() {
		return items;
	}

	public void setItems(List<GalleryInputItem> items) {
		this.items = items;
	}


}
