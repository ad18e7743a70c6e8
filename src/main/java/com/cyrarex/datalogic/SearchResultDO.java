/*
 * Serializable holder for one search result: category, region, count, subtitle, a ProductInfo used
 * as filter info, seven untyped lists (items, thumbnails, tags, badges, links, prices, ratings)
 * and a shop id and name. Setters store the given references and getters return them as they are,
 * so callers share the same list objects. This class has getters but no setters for shopId and
 * shopName.
 */
package com.cyrarex.datalogic;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.BaseResultDO;
import unnamed.ProductInfo;

public class SearchResultDO extends BaseResultDO implements Serializable{
	private String category;
	private String region;
	private int count;
	private String subtitle;
	private ProductInfo filterInfo;
	/**
	 * The lists are raw ArrayLists, so their element types are not checked and readers must cast.
	 */
	private ArrayList items;
    private ArrayList thumbnails;
    private ArrayList tags;
    private ArrayList badges;
    private ArrayList links;
    private ArrayList prices;
    private ArrayList ratings;
    private String shopId;
    private String shopName;
    
	public String getSubtitle() {
		return subtitle;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setFilterInfo(ProductInfo filterInfo) {
		this.filterInfo = filterInfo;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}
	public String getCategory() {
		return category;
	}
	public void setTags(ArrayList tags) {
		this.tags = tags;
	}
	/**
	 * getCount and getTotalCount both return the single count field, so one setCount call changes
	 * both.
	 */
	@Override
	public int getCount() {
		return count;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setThumbnails(ArrayList thumbnails) {
		this.thumbnails = thumbnails;
	}
	@Override
	public int getTotalCount() {
		return count;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}

	public void setBadges(ArrayList badges) {
		this.badges = badges;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	public void setLinks(ArrayList links) {
		this.links = links;
	}
	public void setPrices(ArrayList prices) {
		this.prices = prices;
	}
	public void setRatings(ArrayList ratings) {
		this.ratings = ratings;
	}
	
	
    public String getRegion() {
		return region;
	}
	public ProductInfo getFilterInfo() {
		return filterInfo;
	}
	public ArrayList getItems() {
		return items;
	}
	public ArrayList getTags() {
		return tags;
	}
	public ArrayList getThumbnails() {
		return thumbnails;
	}
	public ArrayList getBadges() {
		return badges;
	}
	public ArrayList getLinks() {
		return links;
	}
	public ArrayList getPrices() {
		return prices;
	}
	public ArrayList getRatings() {
		return ratings;
	}
	public String getShopName() {
		return shopName;
	}
	public String getShopId() {
		return shopId;
	}
}
