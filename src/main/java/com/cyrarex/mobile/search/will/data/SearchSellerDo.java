/*
 * Holds one seller filter option parsed from a seller JSON entry, with its current selection, the
 * selection as parsed from the response, a flag for a manual click, and a lazily created list of
 * views tied to it; reset returns the current selection to the parsed one.
 */
package com.cyrarex.mobile.search.will.data;

import android.view.View;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class SearchSellerDo {
	private String title;
	private String value;
	private String logo;
	private List<View> relatedViews;
	/********手型色点击卖家之后呢做的标注**********/
	private boolean isManual = false;
	public boolean isManual() {
		return isManual;
	}
	public void setManual(boolean isManual) {
		this.isManual = isManual;
	}
	private boolean selected;
	private boolean oriSelected;
	
	public SearchSellerDo(JsonData sellerInfo) {
		super();
		this.title = sellerInfo.optString("title");
		this.value = sellerInfo.optString("value");
		this.logo = sellerInfo.optString("logo");// 商家logo
		String tempSelectedString = sellerInfo.optString("selected");
		// Only the exact string "0" means unselected; any other string, including an empty one,
		// starts the seller as selected.
		if ("0".equals(tempSelectedString)) {
			this.selected = false;
			this.oriSelected = false;
		} else {
			this.selected = true;
			this.oriSelected = true;
		}
	}
	
	public void reset() {
		this.selected = oriSelected;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isOriSelected() {
		return oriSelected;
	}

	/**
	 * Changing this also changes what reset restores.
	 */
	public void setOriSelected(boolean oriSelected) {
		this.oriSelected = oriSelected;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<View> getRelatedViews() {
		// Created on first access, so callers always get a non-null list they can add to.
		if(relatedViews==null){
			relatedViews = new ArrayList<View>();
		}
		return relatedViews;
	}

	public void addRealatedViews(View addView) {
		if(relatedViews==null){
			relatedViews = new ArrayList<View>();
		}
		relatedViews.add(addView);
	}
	
}
