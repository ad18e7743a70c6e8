/*
 * Shows a single full-width image row for a new-user entry that routes to the item's link when
 * tapped, and hides the row when the item has no link.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeNewUserItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeNewUserViewHolder implements HomeBaseViewHolder<HomeNewUserItem>, View.OnClickListener {

    private EtaoDraweeView mImg;

    @Override
    public void onClick(View v) {
        EtaoComponentManager.getInstance().getPageRouter().gotoPage((String) v.getTag());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mImg = (EtaoDraweeView) inflater.inflate(R.layout.home_new_user, null);
        return mImg;
    }

    @Override
    public void onBindViewHolder(int position, HomeNewUserItem homeNewUserItem) {
        // The link, not the image address, decides visibility; an empty link hides the whole view.
        if (!TextUtils.isEmpty(homeNewUserItem.src)) {
            mImg.setAnyImageURI(Uri.parse(homeNewUserItem.img));
            int screenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(16);
            int height;
            // Height follows the image's declared size; a zero width or height falls back to a
            // 750:160 ratio. Example: screenWidth 1032 and a 300 x 100 image give 100 * 1032 / 300
            // = 344.
            if (homeNewUserItem.width == 0 || homeNewUserItem.height == 0) {
                height = (int) (screenWidth * 160f / 750);
            } else {
                height = (int) (homeNewUserItem.height * (float) screenWidth / homeNewUserItem.width);
            }
            ViewGroup.LayoutParams lp = mImg.getLayoutParams();
            // A view without layout params yet gets new staggered-grid params; otherwise the
            // existing ones are updated in place.
            if (lp == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = height;
            }
            mImg.setLayoutParams(lp);
            mImg.setAspectRatio(screenWidth / (float) height);
            mImg.setTag(homeNewUserItem.src);
            mImg.setOnClickListener(this);
            mImg.setVisibility(View.VISIBLE);
        } else {
            mImg.setVisibility(View.GONE);
        }
    }
}
