/*
 * Fragment base with no page views to set up, since initPageViews is left empty.
 */
package com.taobao.sns.app.login;

import com.ali.user.mobile.base.BaseFragment;

public class MonkeyBaseFragment extends BaseFragment { 

	@Override
	protected void initPageViews() {
		
	}

}
