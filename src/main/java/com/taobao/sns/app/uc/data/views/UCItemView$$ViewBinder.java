/*
 * ButterKnife uses this binder for UCItemView. It copies five child views of the inflated
 * menu-item layout into the target's package-private fields: the name and description text views,
 * the right sign view, the logo image and the icon row. unbind nulls all five references so the
 * target no longer holds the view tree.
 */
package com.taobao.sns.app.uc.data.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.view.UcRightSignView;
import com.taobao.sns.views.EtaoDraweeView;

public class UCItemView$$ViewBinder<T extends UCItemView> implements ButterKnife.ViewBinder<T> {
    public UCItemView$$ViewBinder() {
    }

    /**
     * Each pair of calls first finds the view by id, which throws when it is missing. It then
     * casts the view to the field's type, which throws when the type differs. Either error names
     * the quoted field.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View nameView = (View) finder.findRequiredView(source, R.id.views_uc_item_name, "field \'mNameTextView\'");
        target.mNameTextView = (TextView) finder.castView(nameView, R.id.views_uc_item_name, "field \'mNameTextView\'");
        View signView = (View) finder.findRequiredView(source, R.id.views_uc_item_sign, "field \'mSignView\'");
        target.mSignView = (UcRightSignView) finder.castView(signView, R.id.views_uc_item_sign, "field \'mSignView\'");
        View desView = (View) finder.findRequiredView(source, R.id.views_uc_item_des, "field \'mDesTextView\'");
        target.mDesTextView = (TextView) finder.castView(desView, R.id.views_uc_item_des, "field \'mDesTextView\'");
        View logoView = (View) finder.findRequiredView(source, R.id.views_uc_item_logo, "field \'mLogoImageView\'");
        target.mLogoImageView = (EtaoDraweeView) finder.castView(logoView, R.id.views_uc_item_logo, "field \'mLogoImageView\'");
        View iconsView = (View) finder.findRequiredView(source, R.id.views_uc_item_icons, "field \'mIconContainer\'");
        target.mIconContainer = (LinearLayout) finder.castView(iconsView, R.id.views_uc_item_icons, "field \'mIconContainer\'");
    }

    public void unbind(T target) {
        target.mNameTextView = null;
        target.mSignView = null;
        target.mDesTextView = null;
        target.mLogoImageView = null;
        target.mIconContainer = null;
    }
}
