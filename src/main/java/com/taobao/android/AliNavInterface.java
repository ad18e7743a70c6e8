/*
 * Fluent navigation builder: each with/for call returns a builder to chain, and toUri performs the
 * jump and reports the outcome as a boolean.
 */
package com.taobao.android;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/**
 * 一次跳转的构建器: 设置 category/extras/flags/requestCode 后跳到 uri.
 */
public interface AliNavInterface {
    AliNavInterface withCategory(String category);

    AliNavInterface withExtras(Bundle bundle);

    AliNavInterface withFlags(int flag);

    AliNavInterface forResult(int requestCode);

    boolean toUri(String uri);

    boolean toUri(Uri uri);

    Uri createPostUri(String url, JSONObject params);
}
