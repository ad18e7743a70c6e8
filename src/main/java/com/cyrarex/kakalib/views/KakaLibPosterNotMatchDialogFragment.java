/*
 * Shows a dialog whose content is a layout resolved by name, with no arguments, state or click
 * handling of its own.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class KakaLibPosterNotMatchDialogFragment extends KaDialogFragment {

    /**
     * Every caller gets a new fragment object.
     */
    public static KakaLibPosterNotMatchDialogFragment newInstance() {
        return new KakaLibPosterNotMatchDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // attachToRoot is false, so the dialog fragment attaches the returned view itself.
        v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_poster_not_match_dialog", R.layout.activity_wanke_shaidan_publish), container, false);
        return v;
    }
}
