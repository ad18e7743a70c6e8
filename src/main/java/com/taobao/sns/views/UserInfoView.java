/*
 * Inflates a user-info layout into this linear layout and fills its avatar, nickname and
 * description from a UserInfoItem. The constructors look up the child views, and display() writes
 * into them. Tapping either the avatar or the name opens that user's profile.
 */
package com.taobao.sns.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.user.UserInfoItem;

public class UserInfoView extends LinearLayout {
	private EtaoDraweeView mLogoImageView;
	private TextView mNameTextView;
	private TextView mDesTextView;

	public UserInfoView(Context context) {
		super(context);
		initViews();
	}

	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.is_views_user_info, this);

		mLogoImageView = (EtaoDraweeView) findViewById(R.id.is_views_user_info_logo);
		mNameTextView = (TextView) findViewById(R.id.is_views_user_info_name);
		mDesTextView = (TextView) findViewById(R.id.is_views_user_info_des);
	}

	public void display(UserInfoItem userInfo, String des) {
		// userInfo must be non-null, and its avatar string is parsed into a Uri for the image
		// view.
		Uri avataUri = Uri.parse(userInfo.getAvatar());
		mLogoImageView.setAnyImageURI(avataUri);

            mNameTextView.setText(userInfo.userNick);
            mDesTextView.setText(des);
            
            LazyClickHandler.bindToUserProfile(mLogoImageView, userInfo.userId);
            LazyClickHandler.bindToUserProfile(mNameTextView, userInfo.userId);
	}

}
