/*
 * Shows a single image from a URL: createView inflates the layout and initView caches the image
 * view, and each bind loads the item's URL into it.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeImgUrlItem;

public class HomeImgUrlHolder implements HomeBaseViewHolder<HomeImgUrlItem> {

    private View mTopView;
    private ImageView mImageView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mTopView = inflater.inflate(R.layout.oj, parent, false);

        initView(mTopView);

        return mTopView;
    }

    private void initView(View topView) {

        mImageView = (ImageView) topView.findViewById(R.id.image_view);

    }

    @Override
    public void onBindViewHolder(int position, HomeImgUrlItem item) {

        // An empty or null URL skips loading, so the view keeps whatever image it showed from an
        // earlier bind.
        if (!TextUtils.isEmpty(item.url)) {
            mImageView.setImageURI(Uri.parse(item.url));
        }

    }
}
