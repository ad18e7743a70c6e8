/*
 * Hosts a DetailWeexFragment for a Weex page. It reads a WeexParameterModel from the launching
 * Intent and picks the page url, or else the bundle url. It passes that url to a new fragment in
 * its arguments and adds the fragment to the layout's container in one transaction. With neither
 * url set, it closes without adding a fragment.
 */
package com.taobao.android.detail.wrapper.activity.weex;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.detail.core.detail.profile.TBFlowTracer;
import com.taobao.android.detail.core.model.datamodel.weex.WeexParameterModel;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.wrapper.fragment.weex.DetailWeexFragment;
import com.taobao.baseactivity.CustomBaseActivity;

public class DetailWeexActivity extends CustomBaseActivity {
    public static final String TAG = "DetailWeexActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_weex_activity);
        this.parameterModel = new WeexParameterModel(getIntent());

        final DetailWeexFragment weexFragment = new DetailWeexFragment();

        String bundleUrl;

        // Prefer the page url, fall back to the bundle url
        if (!TextUtils.isEmpty(parameterModel.pageUrl)) {
            bundleUrl = parameterModel.pageUrl;
        } else {
            bundleUrl = parameterModel.bundleUrl;
        }

        // Both urls are empty or null here. finish() only schedules the close, so the return is
        // what stops the fragment being created, and the trace call records the missing url under
        // TAG.
        if (TextUtils.isEmpty(bundleUrl)) {
            finish();
            TBFlowTracer.touchDetailNoWeexUrl(TAG);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bundle_url", bundleUrl);
        weexFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (weexFragment.isAdded()) {
            fragmentTransaction.show(weexFragment);
        } else {
            fragmentTransaction.add(R.id.detail_weex_fragment_container, weexFragment);
        }
        fragmentTransaction.commit();

    }

    private WeexParameterModel parameterModel;
}
