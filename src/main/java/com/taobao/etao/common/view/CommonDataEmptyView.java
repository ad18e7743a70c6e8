/*
 * Builds an empty-state panel with an image, a main text, an optional separator with sub text, a
 * jump button and a refresh button. Each setter reveals and fills its part. The jump button routes
 * to the URL stored in its tag. The refresh button spins an icon and posts a refresh event
 * carrying this view's tag, so whoever sets that tag decides which container reloads.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.animation.RotationAnimation;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 *
 * 页面或者CommonView无数据时的一个提示界面
 *
 */
public class CommonDataEmptyView extends LinearLayout implements View.OnClickListener{

    private View mTopView;
    private EtaoDraweeView mEmptyImage;
    private TextView mMainText;
    private TextView mSubText;
    private TextView mJumpBtn;
    private ViewGroup mRefreshBtn;
    private View mSegView;

    public CommonDataEmptyView(Context context) {
        this(context, null);
    }

    public CommonDataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        mTopView = inflate(getContext(), R.layout.ih, this);
        mEmptyImage = (EtaoDraweeView) mTopView.findViewById(R.id.xg);
        mMainText = (TextView) mTopView.findViewById(R.id.a45);
        mSegView = mTopView.findViewById(R.id.a47);
        mSubText = (TextView) mTopView.findViewById(R.id.a46);
        mJumpBtn = (TextView) mTopView.findViewById(R.id.a44);
        // The jump button's click goes to this view's own onClick. The refresh button gets a
        // separate listener that keeps this view so it can read its tag.
        mJumpBtn.setOnClickListener(this);
        mRefreshBtn = (ViewGroup) mTopView.findViewById(R.id.apa);
        mRefreshBtn.setOnClickListener(new RefreshOnClickListener(this));
    }

    public void setImage (String url) {
        // Empty input returns early here and in the text setters, leaving the previous image or
        // text in place.
        if (TextUtils.isEmpty(url))
            return;
        mEmptyImage.setAnyImageURI(Uri.parse(url));
    }

    public void setImageResId(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    public void setMainText (String text) {
        if (TextUtils.isEmpty(text))
            return;
        mMainText.setVisibility(View.VISIBLE);
        mMainText.setText(text);
        // The main text uses color sw when it stands alone. setSubText switches it to r3, so
        // calling setMainText after setSubText puts sw back.
        mMainText.setTextColor(getResources().getColor(R.color.sw));
    }

    public void setSubText (String text) {
        if (TextUtils.isEmpty(text))
            return;
        mSegView.setVisibility(View.VISIBLE);
        mSubText.setVisibility(View.VISIBLE);
        mSubText.setText(text);
        mMainText.setTextColor(getResources().getColor(R.color.r3));
    }

    public void setJumpButton (String text, String target) {
        if (TextUtils.isEmpty(text))
            return;
        mJumpBtn.setVisibility(View.VISIBLE);
        mJumpBtn.setText(text);
        // The target is kept in the tag and read back as the URL in onClick.
        mJumpBtn.setTag(target);
    }

    public void hideJumpButton () {
        mJumpBtn.setVisibility(View.GONE);
    }

    public void showRefreshButton () {
        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    public void hideRefreshButton () {
        mRefreshBtn.setVisibility(View.GONE);
    }

    /**
     * Reaches the empty view only through its field, so it can be attached to other views. The
     * animation runs only when the clicked view's id is ahz, while the event is posted for any
     * click.
     */
    public static class RefreshOnClickListener implements View.OnClickListener {

        private CommonDataEmptyView mContainer;

        public RefreshOnClickListener(CommonDataEmptyView view) {
            mContainer = view;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ahz) { // 一般按钮，刷新
                ImageView icon = (ImageView) v.findViewById(R.id.ai2);
                RotationAnimation animation = new RotationAnimation(icon, RotationAnimation.RotationOrientation.UNCLOCKWIS);
                if (CommonUtils.isNetworkAvailable(v.getContext())) {
                    // The repeat count depends on the network: 15 when it is available, 2 when it
                    // is not.
                    animation.setRepeatCount(15);
                }
                else{
                    animation.setRepeatCount(2);
                }
                icon.startAnimation(animation);
            }

            // The event carries the tag of the empty view, not of the clicked view, and that tag
            // is null unless one was set.
            EventCenter.getInstance().post(new ViewContainerRefreshDataEvent(mContainer.getTag()));
        }
    }

    @Override
    public void onClick(View v) {
        // The URL is whatever setJumpButton stored, so the tag must be a String or null for this
        // cast.
        String url = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
