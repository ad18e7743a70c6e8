/*
 * Activity base that does nothing for toasts and progress-dialog dismissal, and returns the shared
 * ISApplication.context as its application context.
 */
package com.taobao.sns.app.login;

import android.app.Application;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.taobao.sns.ISApplication;

public class MonkeyFragmentActivity extends BaseFragmentActivity { 
	

	@Override
	public void toast(final String msg, final int period) {
	}


    @Override
    public Application getApplicationContext() {
        return ISApplication.context;
    }

    @Override
    public void dismissProgressDialog() {
    }
}
