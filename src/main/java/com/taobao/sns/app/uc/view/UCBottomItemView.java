/*
 * Wraps one bottom-list row and fills it from a UCBottomMenuItem. The constructor inflates the row
 * with no parent and lets ButterKnife fill the @BindView fields, so the caller must add getView()
 * to its own container. render copies name, logo, a strip of small icons and a subtitle into those
 * views. For items with isFromServer set, each part is touched only when its mHas flag is true, so
 * parts whose flag is false keep whatever the previous render left. When $ipChange is set, each
 * method hands its call and arguments to it and skips its own body.
 */
package com.taobao.sns.app.uc.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 * 底部的列表视图
 */
public class UCBottomItemView {
    public static transient volatile IpChange $ipChange;
    private View mView;

    public UCBottomItemView(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.qb, null);
        ButterKnife.bind(this, mView);
    }

    public View getView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        return mView;
    }

    @BindView(R.id.c91)
    public TextView mDesTextView;

    @BindView(R.id.c92)
    public LinearLayout mIconContainer;

    @BindView(R.id.c93)
    public EtaoDraweeView mLogoImageView;

    @BindView(R.id.c94)
    public TextView mNameTextView;

    @BindView(R.id.c96)
    public UcRightSignView mSignView;

    /**
     * Edge length of each icon, 15dp converted to pixels once when the class loads.
     */
    private static final int SIZE = LocalDisplay.dp2px(15);

    public void render(final UCBottomMenuItem item) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("render.(Lcom/taobao/sns/app/uc/data/items/UCBottomMenuItem;)V", new Object[]{this, item});
            return;
        }
        if (item == null) {
            return;
        }
        // GONE takes a hidden row out of layout entirely, so no empty gap remains.
        mView.setVisibility(item.isHide ? View.GONE : View.VISIBLE);
        //名字
        if (!item.isFromServer || item.mHasName) {
            // Local items always write the name; server items write it only when mHasName is true.
            mNameTextView.setText(item.mName);
        }
        //logo图标
        if (!item.isFromServer || item.mHasLogo) {
            // An empty logo leaves the previous image in place rather than clearing it.
            if (!TextUtils.isEmpty(item.mLogo)) {
                Uri logoUrl = Uri.parse(item.mLogo);
                mLogoImageView.setAnyImageURI(logoUrl);
            }
        }

        if (!item.isFromServer || item.mHasIcons) {
            int margin = LocalDisplay.dp2px(4);
            //更新multi icons
            if (mIconContainer != null && mIconContainer.getChildCount() > 0) {
                // Old icons are removed first, so rendering a reused row does not append to the
                // icons of the earlier item.
                mIconContainer.removeAllViews();
            }
            for (int i = 0; i < item.mIcons.length; i++) {
                String icon = item.mIcons[i];
                if (mView == null) { break; }
                EtaoDraweeView draweeView = new EtaoDraweeView(mView.getContext());
                // Each icon is SIZE by SIZE with a 4dp right margin, so three icons take 3 * (15 +
                // 4) = 57dp of width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SIZE, SIZE);
                params.setMargins(0, 0, margin, 0);
                draweeView.setLayoutParams(params);
                draweeView.setAnyImageURI(Uri.parse(icon));
                mIconContainer.addView(draweeView);
            }
        }

        /**
         * 副标题
         * 如果有iconsignview, 就要隐藏textview
         * 优先显示signview
         */
        if (!item.isFromServer) {
            // The right icon counts only when mDes is also non-empty; then the sign view shows
            // both values and the plain text view is hidden.
            if (!TextUtils.isEmpty(item.mRightIcon) && !TextUtils.isEmpty(item.mDes)) {
                mDesTextView.setVisibility(View.GONE);
                mSignView.setVisibility(View.VISIBLE);
                mSignView.notifyData(item.mRightIcon, item.mDes);
            } else {
                UiUtils.display(mDesTextView, item.mDes);
                mSignView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(item.mRightIcon) && !TextUtils.isEmpty(item.mDes)) {
                mDesTextView.setVisibility(View.GONE);
                mSignView.setVisibility(View.VISIBLE);
                mSignView.notifyData(item.mRightIcon, item.mDes);
            } else {
                mSignView.setVisibility(View.GONE);
                // Without mHasDes the description view keeps its previous text and visibility.
                if (item.mHasDes) {
                    UiUtils.display(mDesTextView, item.mDes);
                }
            }
        }
    }
}
