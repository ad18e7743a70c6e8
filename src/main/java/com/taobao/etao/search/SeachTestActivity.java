/*
 * Bare activity that only shows the etao_search_test_activity layout, with no logic of its own.
 */
package com.taobao.etao.search;

import android.os.Bundle;

import com.taobao.sns.activity.ISBaseActivity;

public class SeachTestActivity extends ISBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etao_search_test_activity);

    }
}
