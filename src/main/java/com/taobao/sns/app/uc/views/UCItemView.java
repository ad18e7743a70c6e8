/*
 * Renders one bottom-menu row from a UCBottomMenuItem: name, logo, a row of small icons and either
 * a plain description or a right-side sign view. Items that are not async update every part. Async
 * items update only the parts whose mHas flags are set and leave the rest as previously shown, so
 * a later render can fill in more parts.
 */
package com.taobao.sns.app.uc.views;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.view.UcRightSignView;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;

public class UCItemView {
    /**
     * Icon edge of 15dp, converted once to pixels and used for every icon view.
     */
    private static final int SIZE = LocalDisplay.dp2px(15.0f);
    @Bind({R.id.views_uc_item_des})
    TextView mDesTextView;
    @Bind({R.id.views_uc_item_icons})
    LinearLayout mIconContainer;
    @Bind({R.id.views_uc_item_logo})
    EtaoDraweeView mLogoImageView;
    @Bind({R.id.views_uc_item_name})
    TextView mNameTextView;
    @Bind({R.id.views_uc_item_sign})
    UcRightSignView mSignView;
    private View mView;

    public UCItemView(LayoutInflater inflater) {
        // Inflated without a parent; the caller adds getView() to its container.
        this.mView = inflater.inflate(R.layout.is_views_uc_menu_item, null);
        ButterKnife.bind(this, this.mView);
    }

    public View getView() {
        return this.mView;
    }

    public void render(UCBottomMenuItem item) {
        if (item != null) {
            // Same as !isAsync || mHasName: for an async item with mHasName false, the old name
            // stays.
            if (!item.isAsync || (item.isAsync && item.mHasName)) {
                this.mNameTextView.setText(item.mName);
            }
            if (!item.isAsync || (item.isAsync && item.mHasLogo)) {
                this.mLogoImageView.setAnyImageURI(Uri.parse(item.mLogo));
            }
            if (!item.isAsync || (item.isAsync && item.mHasIcons)) {
                int right = LocalDisplay.dp2px(4.0f);
                // Old icons are cleared first so repeated renders do not stack them; with three
                // icons the row is three 15dp squares, each followed by a 4dp gap, 57dp in all.
                if (this.mIconContainer != null && this.mIconContainer.getChildCount() > 0) {
                    this.mIconContainer.removeAllViews();
                }
                String[] icons = item.mIcons;
                int iconCount = icons.length;
                for (int i = 0; i < iconCount; i++) {
                    String icon = icons[i];
                    // Icon views need the root's Context, so the loop stops if there is no root
                    // view.
                    if (this.mView == null) {
                        break;
                    }
                    EtaoDraweeView imageView = new EtaoDraweeView(this.mView.getContext());
                    LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(SIZE, SIZE);
                    lyp.setMargins(0, 0, right, 0);
                    imageView.setLayoutParams(lyp);
                    imageView.setAnyImageURI(Uri.parse(icon));
                    this.mIconContainer.addView(imageView);
                }
            }
            // Without a right icon the description goes to mDesTextView; with one, the sign view
            // shows icon and description together.
            if (!item.isAsync) {
                if (TextUtils.isEmpty(item.mRightIcon)) {
                    UiUtils.display(this.mDesTextView, item.mDes);
                    this.mSignView.setVisibility(View.GONE);
                    return;
                }
                this.mDesTextView.setVisibility(View.GONE);
                this.mSignView.setVisibility(View.VISIBLE);
                this.mSignView.notifyData(item.mRightIcon, item.mDes);
            } else if (TextUtils.isEmpty(item.mRightIcon)) {
                this.mSignView.setVisibility(View.GONE);
                if (item.mHasDes) {
                    UiUtils.display(this.mDesTextView, item.mDes);
                }
            } else {
                // Async with a right icon: the sign view is filled whatever mHasDes says.
                this.mDesTextView.setVisibility(View.GONE);
                this.mSignView.setVisibility(View.VISIBLE);
                this.mSignView.notifyData(item.mRightIcon, item.mDes);
            }
        }
    }
}
