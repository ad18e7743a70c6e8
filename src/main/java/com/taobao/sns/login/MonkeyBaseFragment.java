/*
 * Provides a BaseFragment whose page view setup and page reporting hooks do nothing.
 */
package com.taobao.sns.login;

import com.ali.user.mobile.base.BaseFragment;

public class MonkeyBaseFragment extends BaseFragment {

    @Override
    protected void initPageViews() {
    }

    @Override
    protected void onPage(String account, String accountType, String pageName) {
    }
}
