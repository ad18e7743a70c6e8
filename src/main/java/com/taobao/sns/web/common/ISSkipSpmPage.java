package com.taobao.sns.web.common;

/**
 * 跳过spm拦截的页面，没有spm的外部页面
 */

public interface ISSkipSpmPage {
}
