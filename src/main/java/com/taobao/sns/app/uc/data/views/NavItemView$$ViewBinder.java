/*
 * ButterKnife finds this binder by class name when NavItemView calls ButterKnife.bind. It copies
 * the name and count text views from the inflated layout into the target's fields, and it clears
 * them on unbind.
 */
package com.taobao.sns.app.uc.data.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class NavItemView$$ViewBinder<T extends NavItemView> implements ButterKnife.ViewBinder<T> {
    public NavItemView$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent from the layout, and castView throws on a
        // type mismatch; the quoted field name appears in either error message.
        View nameView = (View) finder.findRequiredView(source, R.id.views_uc_nav_item_name, "field \'mNameTextView\'");
        target.mNameTextView = (TextView) finder.castView(nameView, R.id.views_uc_nav_item_name, "field \'mNameTextView\'");
        View numView = (View) finder.findRequiredView(source, R.id.views_uc_nav_item_num, "field \'mNumTextView\'");
        target.mNumTextView = (TextView) finder.castView(numView, R.id.views_uc_nav_item_num, "field \'mNumTextView\'");
    }

    public void unbind(T target) {
        target.mNameTextView = null;
        target.mNumTextView = null;
    }
}
