/*
 * An activity that only shows layout m1 after the base activity's onCreate has run. When $ipChange
 * is set, onCreate forwards to it instead, and ipc$super lets that dispatcher run
 * ISBaseActivity.onCreate with the Bundle taken from args[0].
 */
package com.taobao.etao.search.activity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;

public class SeachTestActivity extends ISBaseActivity {

	public static transient volatile IpChange $ipChange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",
					new Object[] { this, savedInstanceState });
			return;
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m1);
	}

	public static Object ipc$super(SeachTestActivity activity, String methodName, Object... args) {
		try {
			// Only one name hash is accepted; any other name raises InstantReloadException, which
			// rethrow$ passes on without wrapping it.
			if (methodName.hashCode() != -641568046) {
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
						methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/activity/SeachTestActivity"));
			}
			activity.super$onCreate((Bundle) args[0]);
			return null;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private void super$onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
