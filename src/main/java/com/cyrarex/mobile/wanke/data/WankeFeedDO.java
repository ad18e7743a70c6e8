/*
 * Holds one feed post parsed from JSON by fastjson, with keys mapped to fields through JSONField.
 * The flags top, digg, mark, seminal and is_owner arrive as strings, and the matching is...
 * methods read only "1" as true. getTitle and getContent return HTML-unescaped text, and
 * getFirstImage picks the first entry of images.
 */
package com.cyrarex.mobile.wanke.data;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrarex.mobile.common.util.StringUtil;

import java.util.List;

public class WankeFeedDO {
	@JSONField(name = "user_id")
	public String userId;
	public String id;
	public String title;
	public String intro;
	public String content;
	public String video;
	@JSONField(name = "source_images")
	public List<String> sourceImages;
	public List<String> images;
	@JSONField(name = "comment_num")
	public long commentNum;
	@JSONField(name = "digg_num")
	public long diggNum;
	public String nick;
	@JSONField(name = "avatar_url")
	public String avatarUrl;
	@JSONField(name = "gmt_create")
	public String gmtCreate;
	public String displayGmtCreate;
	@JSONField(name = "gmt_modified")
	public String gmtModified;
	@JSONField(name = "site_id")
	public String siteId;
	@JSONField(name = "is_owner")
	public String isOwner;
	public String top;
	public String digg;
	public String mark;
	@JSONField(name = "mark_num")
	public long markNum;
	public String seminal;
	@JSONField(name = "view_num")
	public long viewNum;
	@JSONField(name = "recommend_num")
	public long recommendNum;
	@JSONField(name = "verify_title")
	public String verifyTitle;
	public String verifyFlag;
	@JSONField(name= "user_link")
	public String userLink;
    @JSONField(name= "user_rank")
    public int userRank;
	public String getTitle() {
		return StringUtil.unescapeHtml(title);
	}
	/**
	 * The no-argument constructor lets fastjson create instances, while the id form builds a post
	 * with only its id set.
	 */
	public WankeFeedDO(){}
	public WankeFeedDO(String id) {
		this.id = id;
	}

	/**
	 * Returns a boxed Boolean that is never null: a null or empty top gives false.
	 */
	public Boolean isTop() {
		return !TextUtils.isEmpty(top) && top.equals("1");
	}
	public boolean isDigg() {
		return !TextUtils.isEmpty(digg) && "1".equals(digg) ? true : false;
	}
	public boolean isMark() {
		return !TextUtils.isEmpty(mark) && "1".equals(mark) ? true : false;
	}
	public boolean isSeminal() {
		return !TextUtils.isEmpty(seminal) && "1".equals(seminal) ? true : false;
	}

	public String getContent() {
		return StringUtil.unescapeHtml(content);
	}

	public boolean isOwner() {
		return !TextUtils.isEmpty(isOwner) && "1".equals(isOwner) ? true : false;
	}

	/**
	 * Reads images, not sourceImages; a null or empty list gives null.
	 */
	public String getFirstImage() {
		String imageUrl=null;
		if (images != null && images.size() > 0) {
			imageUrl = images.get(0);
		}
		return imageUrl;
	}
}
