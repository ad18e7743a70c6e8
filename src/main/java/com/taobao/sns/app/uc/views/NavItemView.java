/*
 * Wraps one inflated mid-nav item layout: the constructor inflates and binds the views, getView
 * hands the root to a container, and render fills it from a UCMidNavItem.
 */
package com.taobao.sns.app.uc.views;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;
import com.taobao.sns.views.EtaoDraweeView;

public class NavItemView {
    @Bind({R.id.views_uc_nav_item_icon})
    EtaoDraweeView mIconDraweeVie;
    @Bind({R.id.views_uc_nav_item_name})
    TextView mNameTextView;
    private View mView;

    public NavItemView(LayoutInflater inflater) {
        // Inflated with no parent, so the caller must add getView() to a container itself.
        this.mView = inflater.inflate(R.layout.is_views_uc_nav_item, null);
        ButterKnife.bind(this, this.mView);
    }

    public View getView() {
        return this.mView;
    }

    public void render(UCMidNavItem item) {
        if (item != null && this.mNameTextView != null && this.mIconDraweeVie != null) {
            this.mNameTextView.setText(item.mName);
            // An empty image leaves whatever icon the view showed before.
            if (!TextUtils.isEmpty(item.mImage)) {
                this.mIconDraweeVie.setAnyImageURI(Uri.parse(item.mImage));
            }
        }
    }
}
