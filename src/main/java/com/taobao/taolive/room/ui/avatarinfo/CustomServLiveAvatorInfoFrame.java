/*
 * Fills a customer-service live room's header card from the broadcaster in the global video info.
 * It shows a round avatar, the shop name cut to six characters, a label built from the sub-account
 * name cut to two, and a rating image resized to a fixed height. onCreateView inflates the layout,
 * then initView looks up the child views, and setUpView fills them, so they must run in that
 * order. A tap on the card hands off to LiveAvatarController and posts a tracking event.
 */
package com.taobao.taolive.room.ui.avatarinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class CustomServLiveAvatorInfoFrame extends BaseFrame implements View.OnClickListener {
    private final int MAX_CUSTOM_SERVICE_HOST_NAME_LEN = 2;
    private final int MAX_SHOP_NAME_LEN = 6;
    public AliUrlImageView mAvatarView;
    private View mConector;
    private TextView mCustomeServiceNameView;
    public TextView mNickNameView;
    public AliUrlImageView mShopLevelPic;

    public CustomServLiveAvatorInfoFrame(Context context) {
        super(context);
    }

    /**
     * mContainer must be assigned by the inflate call before initView searches it, and setUpView
     * relies on the views initView found.
     */
    public void onCreateView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.xs);
        this.mContainer = viewStub.inflate();
        initView();
        setUpView();
    }

    private void initView() {
        this.mAvatarView = (AliUrlImageView) this.mContainer.findViewById(R.id.bhc);
        this.mAvatarView.setCircleView();
        this.mNickNameView = (TextView) this.mContainer.findViewById(R.id.bm8);
        this.mConector = this.mContainer.findViewById(R.id.bq6);
        this.mShopLevelPic = (AliUrlImageView) this.mContainer.findViewById(R.id.bq9);
        this.mCustomeServiceNameView = (TextView) this.mContainer.findViewById(R.id.bq7);
        // The listener is on the container, so a tap anywhere on the card reaches onClick.
        this.mContainer.setOnClickListener(this);
    }

    private void setUpView() {
        String shortSubAccountName;
        // Without video info or a broadcaster, none of the views are filled and the card shows
        // only what the layout inflated.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            String headImg = videoInfo.broadCaster.headImg;
            String shopName = videoInfo.broadCaster.shopName;
            String ratingPicUrl = videoInfo.broadCaster.ratingPicUrl;
            String subAccountName = videoInfo.broadCaster.subAccountName;
            this.mAvatarView.setImageUrl(headImg);
            // With no sub-account name, the connector is hidden and the service label keeps its
            // inflated text.
            if (TextUtils.isEmpty(subAccountName) || this.mCustomeServiceNameView == null) {
                View view = this.mConector;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                TextView textView = this.mCustomeServiceNameView;
                Context context = this.mContext;
                // Only the first two characters of the sub-account name are shown
                if (subAccountName.length() > 2) {
                    shortSubAccountName = subAccountName.substring(0, 2);
                } else {
                    shortSubAccountName = subAccountName;
                }
                // The label is the string resource formatted with the shortened name, so a
                // five-character sub-account name contributes only its first two characters.
                textView.setText(context.getString(R.string.aew, shortSubAccountName));
                View conector = this.mConector;
                if (conector != null) {
                    // The connector shows only when a label was set.
                    conector.setVisibility(View.VISIBLE);
                }
            }
            // An empty shop name leaves the nickname view with its inflated text; a nine-character
            // name is shown as its first six characters.
            if (!TextUtils.isEmpty(shopName) && this.mNickNameView != null) {
                if (shopName.length() > 6) {
                    this.mNickNameView.setText(shopName.substring(0, 6));
                } else {
                    this.mNickNameView.setText(shopName);
                }
            }
            // The listener is attached before setImageUrl starts the load, so the resize in
            // onSuccess applies to the rating picture.
            this.mShopLevelPic.setImageLoadListener(new IImageLoadListener() {

                public void onSuccess(Drawable drawable) {
                    CustomServLiveAvatorInfoFrame.this.mShopLevelPic.setImageDrawable(drawable);
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    ViewGroup.LayoutParams layoutParams = CustomServLiveAvatorInfoFrame.this.mShopLevelPic.getLayoutParams();
                    if (layoutParams != null) {
                        // Scale the width to a 12dp height, keeping the image's aspect ratio
                        layoutParams.width = (DensityUtil.dip2px(CustomServLiveAvatorInfoFrame.this.mContext, 12.0f) * intrinsicWidth) / intrinsicHeight;
                        CustomServLiveAvatorInfoFrame.this.mShopLevelPic.setLayoutParams(layoutParams);
                    }
                }

                // On failure the rating view keeps its inflated size and content.
                public void onFailed() {
                }
            }).setImageUrl(ratingPicUrl);
        }
    }

    public void onClick(View view) {
        // Click handling itself is delegated to LiveAvatarController; the event posted after it
        // carries the card's tracking name.
        LiveAvatarController.dynamicInterceptAvatarClick();
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "Card");
    }
}
