/* Stand-in for the detail SDK's weex page fragment (outside SDK; the weex rendering engine is not part of this
   build): it keeps the "bundle_url" argument it was given and shows an empty page. */
package com.taobao.android.detail.wrapper.fragment.weex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class DetailWeexFragment extends Fragment {

    public String getBundleUrl() {
        return getArguments() == null ? null : getArguments().getString("bundle_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
