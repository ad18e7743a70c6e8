/*
 * Shows one image, loaded from a URL, in a square view whose height is set to the screen width.
 * The factory stores the URL directly on the instance. onSaveInstanceState writes it to the Bundle
 * and onActivityCreated reads it back, so a fragment the system recreates without the factory
 * still gets its URL.
 */
package com.taobao.etao.detail.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.detail.R;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

public class EtaoDetailPicFragment extends Fragment {

    private EtaoDraweeView mImg;
    private String mUrl;
    private final String URL_NAME = "url";

    private View mTopView;

    public static EtaoDetailPicFragment netInstance(String url) {
        EtaoDetailPicFragment fragment = new EtaoDetailPicFragment();
        fragment.mUrl = url;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.etao_detail_pic_fragment, null);

        //square image: height equals screen width
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopView.findViewById(R.id.etao_detail_fragment_img).getLayoutParams();
        params.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
        mTopView.findViewById(R.id.etao_detail_fragment_img).setLayoutParams(params);

        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mTopView is already inflated here.
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.etao_detail_fragment_img);

        // A saved Bundle overrides the field; a fragment rebuilt by the framework has a null mUrl
        // until this point.
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString(URL_NAME);
            mUrl = url;
        }

        // A null or empty URL leaves the image view blank instead of being parsed.
        if (!TextUtils.isEmpty(mUrl)) {
            mImg.setAnyImageURI(Uri.parse(mUrl));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL_NAME, mUrl);
    }
}
