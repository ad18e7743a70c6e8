/*
 * Lets each parsed menu or navigation entry handle a tap on its own view.
 */
package com.taobao.sns.app.uc.data.items;

import android.view.View;

/**
 * 容器Item基类
 */
public interface UCBaseItem {
    public void onClick(View view);
}
