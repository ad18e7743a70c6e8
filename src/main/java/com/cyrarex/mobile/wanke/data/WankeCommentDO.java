/*
 * Holds one comment as parsed from JSON, including its images, digg state and reply count. Replies
 * sit in a nested list of the same type, so a reply can hold replies of its own.
 */
package com.cyrarex.mobile.wanke.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrarex.mobile.common.util.StringUtil;

import java.util.List;

public class WankeCommentDO {
	public int type;
	public int status;
	@JSONField(name = "wanke_id")
	public long wankeId;
	@JSONField(name = "user_rank")
	public int userRank;
	public String nick;
	public String intro;
	@JSONField(name = "user_id")
	public long userId;
	public String avatar;
	public boolean isOwn;
	@JSONField(name = "digg_num")
	public int diggNum;
	public long id;
	@JSONField(name = "gmt_create")
	public String gmtCreate;
	public long pid;
	public String content;
	public List<String> imageList;
	public boolean digg; // 是否已点赞
	public int replyTotal; // 回复数
	public List<WankeCommentDO> replyCommentList;
	public boolean hot;
	public String displayGmtCreate;

	/**
	 * Returns content with HTML unescaped through StringUtil, while the raw field keeps the
	 * escaped form.
	 */
	public String getContent() {
		return StringUtil.unescapeHtml(content);
	}
}
