/*
 * Describes one filter tag: its type, label, the value sent in a search, its images, and whether
 * it is selected and available.
 */
package com.cyrarex.mobile.search.will.data;

public class SearchTagDo {
		
	public enum TagType {
		commonTag,
		serviceTag,
		featureTag,
	}
	private TagType mTagType;
	private String mTag;
	private String mSearchValue;
	private String mImg;
	private boolean mIsSelected;
	private boolean mIsExist;
	private String mDisableImg;
	
	/**
	 * The type is fixed here and decides how setmTag derives the search value.
	 */
	public SearchTagDo(TagType tagType) {
		mTagType = tagType;
	}
	
	public String getmTag() {
		return mTag;
	}
	/**
	 * The search value is set from the label: common tags search by the label itself, service tags
	 * by the code SearchQservice holds for the label at call time, and feature tags are left
	 * unchanged.
	 */
	public void setmTag(String mTag) {
		this.mTag = mTag;
		if(mTagType.equals(TagType.commonTag)) {
			mSearchValue = mTag;
		} else if(mTagType.equals(TagType.serviceTag)) {
			mSearchValue = SearchQservice.getSearchValue(mTag);
		}
	}
	public TagType getmTagType() {
		return mTagType;
	}
	public String getmSearchValue() {
		return mSearchValue;
	}

	public boolean isSelected() {
		return mIsSelected;
	}
	public void setSelected(boolean isSelected) {
		this.mIsSelected = isSelected;
	}
	public boolean isExist() {
		return mIsExist;
	}
	public void setExist(boolean isExist) {
		this.mIsExist = isExist;
	}
	public String getImg() {
		return mImg;
	}
	public void setImg(String img) {
		this.mImg = img;
	}
	
	public void setDisableImg(String disableImg) {
		this.mDisableImg = disableImg;
	}
	
	public String getDiableImag() {
		return this.mDisableImg;
	}
}
