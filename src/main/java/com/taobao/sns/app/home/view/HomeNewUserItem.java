/*
 * Shows a clickable tile with an image and title for one new-user entry. notifyData stores the
 * entry's link and list position, and a click opens that link through the page router and records
 * a tracking event.
 */
package com.taobao.sns.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForNewUser;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeNewUserItem extends LinearLayout implements View.OnClickListener{
    private EtaoDraweeView mImg;
    private TextView mTitle;
    private String mSrc;
    private int mPos;

    public HomeNewUserItem(Context context) {
        this(context,null);
    }


    public HomeNewUserItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View topView = inflate(getContext(), R.layout.home_newuser_item,this);
        mImg = (EtaoDraweeView) topView.findViewById(R.id.home_newuser_item_img);
        mTitle = (TextView) topView.findViewById(R.id.home_newuser_item_title);
        // Makes the whole tile the click target, not just the image or text.
        setOnClickListener(this);
    }

    public void  notifyData(int pos, ItemForNewUser.NewUserInfo data) {
        mPos = pos;
        mImg.setAnyImageURI(Uri.parse(data.img));
        mTitle.setText(data.title);
        mSrc = data.src;
    }

    @Override
    public void onClick(View v) {
        PageRouter.getInstance().gotoPage(mSrc);
        // The tracking event uses a 1-based position, so the first tile reports "1".
        AutoUserTrack.HomePage.triggerNewuserPrivilege(String.valueOf(mPos+1),mSrc);
    }
}
