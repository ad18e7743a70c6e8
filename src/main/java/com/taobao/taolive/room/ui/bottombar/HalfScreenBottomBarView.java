/*
 * Builds a half-screen bottom bar with a product text and a chat text, both wired to the
 * presenter. It keeps the product text current: the constructor shows an alternate label when the
 * logged-in user is the room's broadcaster, and onUpdateProductNum later rewrites it with the
 * count. setUpSkin colours that text from an optional skin map. Hide, show and the favor-stub
 * lookup all go through mRootGroup, so they do nothing when no content view exists.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

public class HalfScreenBottomBarView  extends BaseBottomBar {

    private static final String TAG = "HalfScreenBottomBarView";
    /**
     * This is the content view cast once to a group, and it is null when the base class produced
     * no content view.
     */
    private ViewGroup mRootGroup;
    private TextView mTvProduct;
    private TextView mTvChat;

    public HalfScreenBottomBarView(BottomBarContract.IChatBottomBarPresent present, Context context, ViewStub viewStub) {
        super(present, context, viewStub);
        if (mContentView == null) {
            return;
        }
        mRootGroup = (ViewGroup) mContentView;
        mTvProduct = (TextView) mRootGroup.findViewById(R.id.bnf);
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (mTvProduct != null && videoInfo != null && videoInfo.broadCaster != null) {
            // The label changes only when the login user id equals the broadcaster's account id. A
            // null video info or a null broadcaster keeps the layout's default text.
            if (TextUtils.equals(GardeLixAdapters.getLoginAdapter().getUserId(), videoInfo.broadCaster.accountId)) {
                mTvProduct.setText(R.string.acw);
            }
        }

        mTvProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresent.showProductList();
            }
        });

        mTvChat = (TextView) mRootGroup.findViewById(R.id.bip);
        mTvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresent.showInputMethod();
            }
        });
    }

    @Override
    public ViewStub getFavorCountStub() {
        return mRootGroup != null ? (ViewStub) mRootGroup.findViewById(R.id.bjw) : null;
    }

    @Override
    public void onShowCaseAnim(View animView) {
        // The product text is the fixed end of both animations; the argument order is reversed
        // between show and hide.
        AnimationUtils.startAuctionShowAnimation(mTvProduct, animView);
    }

    @Override
    public void onHideCaseAnim(View animView) {
        AnimationUtils.startAuctionCloseAnimation(animView, mTvProduct);
    }

    @Override
    public void onShowEnd() {
        // Only the chat entry is hidden when the show ends; the product text stays visible.
        if (mTvChat != null) {
            mTvChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowReplay() {

    }

    @Override
    public void onShowShares() {

    }

    @Override
    public void onResetShares() {

    }

    @Override
    public void hide() {
        if (mRootGroup != null) {
            mRootGroup.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (mRootGroup != null) {
            mRootGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getViewByName(String viewName) {
        // Only "goods" and "commentInput" resolve; any other name returns null.
        if ("goods".equals(viewName)) {
            return mTvProduct;
        } else if ("commentInput".equals(viewName)) {
            return mTvChat;
        }
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.yt;
    }

    /**
     * 刷新商品数量
     */
    @Override
    public void onUpdateProductNum(int number) {
        if (mTvProduct != null) {
            // Zero gets its own string. Otherwise the count is formatted into agq as text, so
            // number 5 is passed as "5".
            if (number == 0) {
                mTvProduct.setText(mContext.getString(R.string.adi));
            } else {
                mTvProduct.setText(mContext.getString(R.string.agq, "" + number));
            }
        }
    }

    @Override
    public void setUpSkin(HashMap<String, String> skinConfig) {
        // A missing map or an empty "backgroundColor" value falls back to the resource colour. A
        // value that Color.parseColor rejects, for example "blue1", throws. The error is logged
        // and the background stays as it was.
        if (skinConfig == null || TextUtils.isEmpty(skinConfig.get("backgroundColor"))) {
            mTvProduct.setBackgroundResource(R.color.a0z);
        } else {
            try {
                mTvProduct.setBackgroundColor(Color.parseColor(skinConfig.get("backgroundColor")));
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, e.getMessage());
            }
        }
    }


}
