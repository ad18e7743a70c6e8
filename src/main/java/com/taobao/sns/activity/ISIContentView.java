/*
 * Lets an activity build its content view from saved instance state.
 */
package com.taobao.sns.activity;

import android.os.Bundle;
import android.view.View;

public interface ISIContentView {
	View createContentView(Bundle savedInstanceState);
}
