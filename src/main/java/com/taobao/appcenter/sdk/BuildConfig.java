package com.taobao.appcenter.sdk;

/**
 * 保存编译相关的设置
 */
public final class BuildConfig {
	/**
	 * 是否调试版本（发布版本值为false）
	 */
	public static final boolean DEBUG = true;
}
