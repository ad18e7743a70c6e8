/*
 * A home-page tile that shows one new-user product image and, when tapped, routes to the URL
 * carried by the bound item. notifyData stores that URL as the view's tag, and onClick reads it
 * back.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.v7.HomeNewUserItemV7;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeNewUserGoodView extends FrameLayout implements View.OnClickListener {

    private View mTopView;
    private EtaoDraweeView mImg;


    public HomeNewUserGoodView(Context context) {
        this(context, null);
    }

    public HomeNewUserGoodView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), R.layout.home_newuser_good_layout, this);

        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_newuser_good_img);
    }

    public void notifyData(HomeNewUserItemV7.HomeNewUserGoodItem item) {

        // Uri.parse is given item.img unchanged, so notifyData needs a non-null item with an img
        // string.
        mImg.setAnyImageURI(Uri.parse(item.img));

        // The tag carries the route to onClick. Each rebind replaces it, so a recycled tile always
        // opens the route of the item it currently shows.
        setTag(item.src);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The cast holds because notifyData is the only place that sets the tag, and it stores
        // item.src, which is a String. Setting any other tag type would make this line throw
        // ClassCastException.
        String url = (String) tag;

        PageRouter.getInstance().gotoPage(url);
    }
}
