/*
 * Binds NavItemView's name text view and icon drawee from the inflated layout through ButterKnife,
 * and clears them again on unbind.
 */
package com.taobao.sns.app.uc.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.views.EtaoDraweeView;

public class NavItemView$$ViewBinder<T extends NavItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field is looked up as a required view, so a layout lacking the id fails at bind
        // time with the field name in the message.
        target.mNameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.views_uc_nav_item_name, "field 'mNameTextView'"), R.id.views_uc_nav_item_name, "field 'mNameTextView'");
        target.mIconDraweeVie = (EtaoDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.views_uc_nav_item_icon, "field 'mIconDraweeVie'"), R.id.views_uc_nav_item_icon, "field 'mIconDraweeVie'");
    }

    @Override
    public void unbind(T target) {
        target.mNameTextView = null;
        target.mIconDraweeVie = null;
    }
}
