/*
 * Displays one image URL in an EtaoDraweeView sized to nearly the full screen height. The URL is
 * set through newInstance and loaded in onActivityCreated. It is also written to the saved state
 * under "url", so a fragment rebuilt by the system through its no-argument constructor can read it
 * back.
 */
package com.taobao.etao.preview.view;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.detail.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

public class ImagePreviewFragment extends Fragment {
    private String mImg;
    private EtaoDraweeView mDraweeView;
    private View mTopView;

    public static Fragment newInstance(String img) {
        ImagePreviewFragment previewFragment = new ImagePreviewFragment();
        // The URL lives in a plain field, not in fragment arguments, so only onSaveInstanceState
        // carries it across recreation.
        previewFragment.mImg = img;
        return previewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.etao_detail_image_preview_fragment, null);
        mDraweeView = (EtaoDraweeView) mTopView.findViewById(R.id.etao_detail_image_preview_img);

        // Screen height minus the status bar and 60dp; e.g. a 1920px screen with a 72px status bar
        // at density 3 (60dp = 180px) gives 1668px.
        int imgHeight = LocalDisplay.SCREEN_HEIGHT_PIXELS - UiUtils.getStatusbarHeight() - LocalDisplay.dp2px(60);
        mDraweeView.getLayoutParams().height = imgHeight;
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A saved URL replaces the field, which is still null in a fragment the system rebuilt.
        if(savedInstanceState != null) {
            mImg = savedInstanceState.getString("url");
        }

        // An empty or missing URL leaves the view without an image.
        if(!TextUtils.isEmpty(mImg)) {
            mDraweeView.setAnyImageURI(Uri.parse(mImg));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty URLs are not saved, so after recreation mImg stays null and nothing is loaded.
        if(!TextUtils.isEmpty(mImg)) {
            outState.putString("url", mImg);
        }
    }
}
