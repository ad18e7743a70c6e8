package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的结构信息
 *
 */
public class CartStructure {
	
	/**
	 * The three lists start empty and stay non-null unless a setter is given null.
	 */
	private List<Component> header = new ArrayList<Component>();
	private List<Component> body = new ArrayList<Component>();
	private List<Component> footer = new ArrayList<Component>();
	/**
	 * @return the header
	 */
	public List<Component> getHeader() {
		return header;
	}
	/**
	 * @param header the header to set
	 */
	public void setHeader(List<Component> header) {
		// The caller's list itself is stored, so later changes made through either reference show
		// in both.
		this.header = header;
	}
	/**
	 * @return the body
	 */
	public List<Component> getBody() {
		return body;
	}
	/**
	 * @param body the body to set
	 */
	public void setBody(List<Component> body) {
		this.body = body;
	}
	/**
	 * @return the footer
	 */
	public List<Component> getFooter() {
		return footer;
	}
	/**
	 * @param footer the footer to set
	 */
	public void setFooter(List<Component> footer) {
		this.footer = footer;
	}
	
	
	
	

}
