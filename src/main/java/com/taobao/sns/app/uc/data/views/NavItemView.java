/*
 * Inflates one middle-navigation cell and fills its name and count text from a UCMidNavItem.
 * ButterKnife.bind runs right after inflation so the two annotated fields resolve. render can be
 * called again on the same view.
 */
package com.taobao.sns.app.uc.data.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;

public class NavItemView {

    @Bind(R.id.views_uc_nav_item_name)
    TextView mNameTextView;

    @Bind(R.id.views_uc_nav_item_num)
    TextView mNumTextView;

    private View mView;

    public NavItemView(LayoutInflater layoutInflater) {
        mView = layoutInflater.inflate(R.layout.is_views_uc_nav_item, null);
        ButterKnife.bind(this, mView);
    }

    public View getView() {
        return mView;
    }

    public void render(UCMidNavItem item) {
        // Returns silently on a null item or unbound text views, which leaves the previous text in
        // place.
        if (item == null || mNameTextView == null || mNumTextView == null) {
            return;
        }
        mNameTextView.setText(item.mName);
        mNumTextView.setText(item.mNum);
    }
}
