/*
 * Navigation service whose from method starts a jump builder for a context.
 */
package com.taobao.android;

import android.content.Context;

/**
 * 页面跳转服务: from 给出一次跳转的构建器.
 */
public interface AliNavServiceInterface {
    AliNavInterface from(Context context);
}
