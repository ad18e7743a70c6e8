/*
 * Test activity that only shows the layout R.layout.j6 when it is created.
 */
package com.taobao.etao.common.test;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.etao.R;

public class CommonTestActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.j6);
	}

}
