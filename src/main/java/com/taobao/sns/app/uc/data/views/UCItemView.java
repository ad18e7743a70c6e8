/*
 * Inflates one bottom-menu row and renders a UCBottomMenuItem into it. The row shows the item's
 * name, its logo image and a row of small icons created at render time. The description appears
 * either as plain text or through the right sign view.
 */
package com.taobao.sns.app.uc.data.views;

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
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;

public class UCItemView {

    /**
     * The icon edge of 15 dp is converted to pixels once, when the class loads; the icons are
     * square.
     */
    private static final int SIZE = LocalDisplay.dp2px(15);

    @Bind(R.id.views_uc_item_name)
    TextView mNameTextView;

    @Bind(R.id.views_uc_item_sign)
    UcRightSignView mSignView;

    @Bind(R.id.views_uc_item_des)
    TextView mDesTextView;

    @Bind(R.id.views_uc_item_logo)
    EtaoDraweeView mLogoImageView;

    @Bind(R.id.views_uc_item_icons)
    LinearLayout mIconContainer;

    private View mView;

    public UCItemView(LayoutInflater layoutInflater) {
        mView = layoutInflater.inflate(R.layout.is_views_uc_menu_item, null);
        ButterKnife.bind(this, mView);
    }

    public View getView() {
        return mView;
    }

    public void render(UCBottomMenuItem item) {

        if (item == null) {
            return;
        }

        mNameTextView.setText(item.mName);
        Uri mLogoUri = Uri.parse(item.mLogo);
        mLogoImageView.setAnyImageURI(mLogoUri);
        int rightMargin = LocalDisplay.dp2px(4);
        // Clearing the old icons first lets the same row render a new item without stacking icons
        // from the previous one.
        if (mIconContainer != null && mIconContainer.getChildCount() > 0) {
            mIconContainer.removeAllViews();
        }
        for (int i = 0; i < item.mIcons.length; i++) {
            String iconUrl = item.mIcons[i];
            if (mView == null) {
                break;
            }
            EtaoDraweeView etaoImage = new EtaoDraweeView(mView.getContext());
            // Each icon is SIZE by SIZE pixels with a 4 dp gap on its right; three icons give
            // three squares, each followed by a gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SIZE, SIZE);
            params.setMargins(0, 0, rightMargin, 0);
            etaoImage.setLayoutParams(params);
            Uri desLogoUri = Uri.parse(iconUrl);
            etaoImage.setAnyImageURI(desLogoUri);
            mIconContainer.addView(etaoImage);
        }
        // A non-empty right icon switches to the sign view, which gets both the icon and the
        // description, and the plain description text is cleared. Otherwise the description goes
        // to the text view and the sign view is hidden.
        if (!TextUtils.isEmpty(item.mRightIcon)) {
            mDesTextView.setText("");
            mSignView.setVisibility(View.VISIBLE);
            mSignView.notifyData(item.mRightIcon, item.mDes);
        } else {
            UiUtils.display(mDesTextView, item.mDes);
            mSignView.setVisibility(View.GONE);
        }
    }
}
