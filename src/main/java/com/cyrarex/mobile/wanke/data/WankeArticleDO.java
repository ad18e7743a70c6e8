/*
 * Holds one article with its author, text, counters and like and digg state. It returns content
 * with HTML unescaped and picks the first image URL out of a JSON array string.
 */
package com.cyrarex.mobile.wanke.data;

import com.cyrarex.mobile.common.util.StringUtil;

import org.json.JSONArray;

public class WankeArticleDO{
    
    
    public String wankeFeedJsonStr;
    public long id;
    public long userId;
    public String userName;
    public String identity;
    public String avatar;
    public String title;
    public String desc;
    public String content;
    public String images;
    public int commentNum;
    public int diggNum;
    public long siteId;
    public String gmtCreate;
    public String gmtModified;
    public String displayGmtCreate;
    public boolean liked;// 是否已经喜欢
    public boolean digg; // 是否已经点赞
    public int viewNum; // 查看数
    
	public String getContent() {
		return StringUtil.unescapeHtml(content);
	}
	public String getFirstImage(){
		String imageUrl = null;
		// images holds a JSON array as a string; a null field, an empty array or unparseable text
		// all give null, and a parse error is only printed.
		String img = images;
		if (img != null) {
			try {
				JSONArray jImages = new JSONArray(img);
				if (jImages.length() > 0) {
					// toString turns the first element into text whatever its JSON type.
					imageUrl = jImages.get(0).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imageUrl;
	}

}
