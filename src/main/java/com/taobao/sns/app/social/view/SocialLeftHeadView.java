/*
 * Shows the current user's avatar and nickname in the social page header, or a placeholder avatar
 * and a prompt when signed out. isLoginMode remembers which state was last drawn, so notifyResume
 * redraws only when the session state has changed. One shared click listener handles both states.
 * When signed in it opens the individual page for the user id stored in the top view's tag, and
 * otherwise it starts the login check.
 */
package com.taobao.sns.app.social.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.app.individual.IndividualActivity;
import com.taobao.sns.app.uc.dao.MineDataModel;
import com.taobao.sns.app.user.WankeUserInfo;
import com.taobao.sns.user.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.EtaoDraweeView;

public class SocialLeftHeadView extends RelativeLayout {

    private View mTopView;
    private EtaoDraweeView mAvatar;
    private TextView mTip;
    /**
     * Starts false, and initView does not draw the signed-out state, so the layout's own defaults
     * stay visible until a render method runs.
     */
    private boolean isLoginMode;

    public SocialLeftHeadView(Context context) {
        this(context, null);
    }

    public SocialLeftHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mTopView = inflate(getContext(), R.layout.social_head_leftview_layout, this);
        mAvatar = (EtaoDraweeView) mTopView.findViewById(R.id.social_headview_left_avatar);
        mTip = (TextView) mTopView.findViewById(R.id.social_headview_left_name);
        // The sign-in check here uses UserDataModel, while notifyResume uses
        // Login.checkSessionValid.
        if (UserDataModel.getInstance().hasSignedIn()) {
            renderLoginView();
        } else {
            mTopView.setOnClickListener(mClickListener);
        }
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isLogin = UserDataModel.getInstance().hasSignedIn();
            AutoUserTrack.CommunityPage.triggerAvatar();
            if (isLogin) {
                // The tag is set by renderLoginView. If it was never set, String.valueOf returns
                // the text "null".
                final String uid = String.valueOf(v.getTag());
                IndividualActivity.startForClick(uid);
            } else {
                // The callback is empty, so the header redraws only through notifyLogin or
                // notifyResume.
                UserDataModel.getInstance().checkLogin(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }
    };

    public void notifyResume() {
        boolean isLogin = Login.checkSessionValid();
        // For example, if the view was last drawn signed out and the session is now valid, the
        // values differ and renderLoginView runs.
        if (isLogin != isLoginMode) {
            if (isLogin) {
                renderLoginView();
            } else {
                renderLogoutView();
            }
        }
    }

    public void notifyLogin() {
        renderLoginView();
    }


    private void renderLoginView() {
        isLoginMode = true;
        // The profile is preferred when present. Otherwise the Login avatar and nick are used, and
        // the tag holds an empty id.
        WankeUserInfo userInfo = MineDataModel.getInstance().getWankeUserInfo();
        if (userInfo != null) {
            Uri avataUri = Uri.parse(userInfo.avatarUrl);
            mAvatar.setAnyImageURI(avataUri);
            mTip.setText(userInfo.wankeNick);
            mTopView.setTag(userInfo.wankeId);
            mTopView.setOnClickListener(mClickListener);
        } else {
            Uri avataUri = Uri.parse(Login.getHeadPicLink());
            mAvatar.setAnyImageURI(avataUri);
            mTip.setText(Login.getNick());
            mTopView.setTag("");
            mTopView.setOnClickListener(mClickListener);
        }
    }

    private void renderLogoutView() {
        isLoginMode = false;
        // The drawable resource is wrapped in an image request only to obtain a URI for it.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.noavatar).build();
        mAvatar.setImageURI(imageRequest.getSourceUri());
        mTip.setText(R.string.no_login_tip);
        mTopView.setOnClickListener(mClickListener);
    }
}
