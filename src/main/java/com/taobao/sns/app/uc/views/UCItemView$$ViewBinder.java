/*
 * Binds the five child views UCItemView uses (name, description, logo, icon container and the
 * right sign view) from the inflated menu item layout, and nulls them on unbind.
 */
package com.taobao.sns.app.uc.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.view.UcRightSignView;
import com.taobao.sns.views.EtaoDraweeView;

public class UCItemView$$ViewBinder<T extends UCItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required, so the layout passed as source must contain all five ids; a
        // missing one makes bind fail naming the field, and castView converts each view to the
        // field's type.
        target.mNameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.views_uc_item_name, "field 'mNameTextView'"), R.id.views_uc_item_name, "field 'mNameTextView'");
        target.mSignView = (UcRightSignView) finder.castView((View) finder.findRequiredView(source, R.id.views_uc_item_sign, "field 'mSignView'"), R.id.views_uc_item_sign, "field 'mSignView'");
        target.mDesTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.views_uc_item_des, "field 'mDesTextView'"), R.id.views_uc_item_des, "field 'mDesTextView'");
        target.mLogoImageView = (EtaoDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.views_uc_item_logo, "field 'mLogoImageView'"), R.id.views_uc_item_logo, "field 'mLogoImageView'");
        target.mIconContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.views_uc_item_icons, "field 'mIconContainer'"), R.id.views_uc_item_icons, "field 'mIconContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the target drop its view references after unbind.
        target.mNameTextView = null;
        target.mSignView = null;
        target.mDesTextView = null;
        target.mLogoImageView = null;
        target.mIconContainer = null;
    }
}
