/*
 * Share targets whose toString returns a short tag, for example WECHAT gives "weixin", not the
 * constant name.
 */
package com.taobao.sns.share.taotoken.dao;

public enum SharePlatform{
	WECHAT("weixin"),
	WEIBO("weibo"),
	QQ("qq"),
	COPY("copy");
	private String platform;

	SharePlatform(String platform) {
		this.platform = platform;
	}

	@Override
	public String toString() {
		return platform;
	}
}
