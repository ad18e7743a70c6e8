/*
 * Shows a loading dialog whose content depends on KaKaLibConfig.useSystemProgressDialog. When the
 * flag is set, the content is a plain ProgressBar; otherwise it is an inflated layout whose image
 * plays a frame animation. onResume must see the same flag value as onCreateView, because it looks
 * for the image view only in the inflated layout.
 */
package com.cyrarex.kakalib.views;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class KakaLibLoadingDialogFragment extends KaDialogFragment {
    /**
     * Each call creates a new fragment with an empty arguments bundle.
     */
    public static KakaLibLoadingDialogFragment newInstance() {
        KakaLibLoadingDialogFragment kakaLibProductMsgDialogFragment = new KakaLibLoadingDialogFragment();
        Bundle bundle = new Bundle();
        kakaLibProductMsgDialogFragment.setArguments(bundle);
        return kakaLibProductMsgDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;

        if (KaKaLibConfig.useSystemProgressDialog) {
            v = new ProgressBar(getActivity());
        } else {
            v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_loading_progress", R.layout.activity_title_base), container, false);
        }


        return v;
    }

    @Override
    public void onResume() {
        if (!KaKaLibConfig.useSystemProgressDialog) {
            ImageView iv = (ImageView) getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "loadingImageView", R.id.loadingImageView));
            // The cast requires the image's drawable to be an AnimationDrawable; start() runs on
            // every resume to play its frames.
            AnimationDrawable fra = (AnimationDrawable) iv.getDrawable();
            fra.start();
        }
        super.onResume();
    }
}
