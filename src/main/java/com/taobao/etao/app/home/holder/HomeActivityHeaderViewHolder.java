/*
 * Fills an activity header row. createView inflates the layout and caches its icon, logo,
 * description image and text views. onBindViewHolder then writes an item's images and description
 * into those views, so createView must run before any bind. The logo's width switches between two
 * sizes by headerFlag.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeActivityHeaderItem;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeActivityHeaderViewHolder implements HomeBaseViewHolder<HomeActivityHeaderItem> {

    private View mTopView;
    private EtaoDraweeView mHeaderIconImg;
    private EtaoDraweeView mHeaderLogoImg;
    private EtaoDraweeView mHeaderDecImg;
    private TextView mDescText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.home_activity_header, viewGroup, false);
        initView(mTopView);
        return mTopView;
    }

    protected void initView(View topView) {
        mHeaderIconImg = (EtaoDraweeView) topView.findViewById(R.id.home_activity_header);
        mHeaderLogoImg = (EtaoDraweeView) topView.findViewById(R.id.home_activity_header_logo_img);
        mHeaderDecImg = (EtaoDraweeView) topView.findViewById(R.id.home_activity_header_dec_img);
        mDescText = (TextView) topView.findViewById(R.id.home_activity_dec_text);

    }

    @Override
    public void onBindViewHolder(int position, HomeActivityHeaderItem item) {

        // An empty icon or banner URL skips the image set, so a reused view keeps whatever image
        // it showed before.
        if (!TextUtils.isEmpty(item.iconImg)) {
            mHeaderIconImg.setImageURI(Uri.parse(item.iconImg));
        }

        if (!TextUtils.isEmpty(item.bannerImg)) {
            mHeaderLogoImg.setImageURI(Uri.parse(item.bannerImg));
        }


        // The width is written into the logo's existing params object. headerFlag "1" gives 51 dp,
        // and any other value, null included, gives 86 dp; dp2px converts that to pixels for the
        // current screen.
        ViewGroup.LayoutParams layoutParams = mHeaderLogoImg.getLayoutParams();
        if (TextUtils.equals(item.headerFlag, "1")) {
            layoutParams.width = LocalDisplay.dp2px(51);
        } else {
            layoutParams.width = LocalDisplay.dp2px(86);
        }


        // A description image wins over text. The text view is hidden when there is an image;
        // otherwise it is set or hidden depending on the text.
        if (!TextUtils.isEmpty(item.descImg)) {
            mHeaderDecImg.setImageURI(Uri.parse(item.descImg));
            mHeaderDecImg.setVisibility(View.VISIBLE);
            mDescText.setVisibility(View.GONE);
        } else {
            mHeaderDecImg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.desc)) {
                mDescText.setText(item.desc);
                mDescText.setVisibility(View.VISIBLE);
            } else {
                mDescText.setVisibility(View.GONE);
            }
        }




    }
}
