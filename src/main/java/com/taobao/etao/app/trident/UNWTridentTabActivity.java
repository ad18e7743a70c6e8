package com.taobao.etao.app.trident;

import com.taobao.sns.activity.WebViewTabActivity;

/**
 * The older special-sale tab page ("oldtemai"), used when the new template-rendered sale page is
 * switched off: the sale page's web address (query "url") shown in the tab web container.
 */
public class UNWTridentTabActivity extends WebViewTabActivity {
}
