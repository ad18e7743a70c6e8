/* Stand-in for the detail SDK's item page (outside SDK, its rendering engine): the page that the detail
 * ability and event handlers are called from; with no engine behind it, it shows nothing of its own. */
package com.taobao.android.detail.core.detail.activity;

import androidx.fragment.app.FragmentActivity;

public class DetailCoreActivity extends FragmentActivity {
}
