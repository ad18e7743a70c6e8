/*
 * Lets a tab build its content view and report its tab index.
 */
package com.taobao.sns.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 定义Tab中的view创建方法
 */
public interface ISITabContentView {

	View createTabContentView(Bundle savedInstanceState);

	int getTabInfoIndex();
}
