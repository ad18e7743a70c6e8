/*
 * Binds the home screen's layout views into the fields of a HomeActivity and clears them again.
 * bind looks up each view by resource id in the given source and then casts it to the field's
 * type. unbind sets the same six fields back to null.
 */
package com.taobao.sns.app.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.view.HomeCateChooseView;
import com.taobao.sns.app.home.view.HomeIndicatorTabTitleView;
import com.taobao.sns.views.base.ISPtrFrameLayout;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The finder first locates each view as a plain View and then casts it; the quoted field
        // name labels that field for the finder's lookup and cast.
        view = (View) finder.findRequiredView(source, R.id.home_view_pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.home_view_pager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.home_tab_indicator_view, "field 'mTabTitleView'");
        target.mTabTitleView = (HomeIndicatorTabTitleView) finder.castView(view, R.id.home_tab_indicator_view, "field 'mTabTitleView'");
        view = (View) finder.findRequiredView(source, R.id.home_ptr_frame, "field 'mISPtrFrameLayout'");
        target.mISPtrFrameLayout = (ISPtrFrameLayout) finder.castView(view, R.id.home_ptr_frame, "field 'mISPtrFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.home_cate_choose_view, "field 'mChooseView'");
        target.mChooseView = (HomeCateChooseView) finder.castView(view, R.id.home_cate_choose_view, "field 'mChooseView'");
        view = (View) finder.findRequiredView(source, R.id.home_arrow_layout, "field 'mArrowLayout'");
        // mArrowLayout is declared as a plain View, so it is assigned without the cast step.
        target.mArrowLayout = view;
        view = (View) finder.findRequiredView(source, R.id.home_arrow_view, "field 'mArrowImg'");
        target.mArrowImg = (ImageView) finder.castView(view, R.id.home_arrow_view, "field 'mArrowImg'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mTabTitleView = null;
        target.mISPtrFrameLayout = null;
        target.mChooseView = null;
        target.mArrowLayout = null;
        target.mArrowImg = null;
    }
}
