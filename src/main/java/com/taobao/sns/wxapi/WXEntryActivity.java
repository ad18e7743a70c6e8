/*
 * Gives the package a Weixin callback activity whose behavior is wholly inherited from
 * WXCallbackActivity.
 */
package com.taobao.sns.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
