/*
 * Builds the family-room bottom bar from the inflated content view and hands its clicks to the
 * presenter: the message button opens text input, the goods count opens the product list and the
 * share button opens sharing. The overridden callbacks then reshape the bar. Ending a show removes
 * messaging and the more button. A replay may remove messaging. Hide and show toggle the whole
 * bar.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

/**
 * 亲情直播间底bar
 * 操作区 ： 留言  购物 更多 分享
 */
public class FamilyLoveBottomBarView extends BaseBottomBar{
    /**
     * These views are looked up once in the constructor and stay null when there is no content
     * view, which is why later callbacks check mContentView first.
     */
    private View mMsgEditBtn;
    private TextView mAuctionNum;

    private View mBtnMore;
    private View mShareBtn;

    public FamilyLoveBottomBarView(BottomBarContract.IChatBottomBarPresent present, Context context, ViewStub viewStub) {
        super(present, context, viewStub);

        // With no content view, the views are never looked up and no listeners are attached.
        if (mContentView == null) return;
        mMsgEditBtn = mContentView.findViewById(R.id.bip);
        mAuctionNum = (TextView) mContentView.findViewById(R.id.bnf);
        mBtnMore = mContentView.findViewById(R.id.b8a);
        mShareBtn = mContentView.findViewById(R.id.bov);

        // Each listener only delegates to the presenter; the bar keeps no state of its own about
        // input, sharing or products.
        mMsgEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresent.showInputMethod();
            }
        });

        // 点击分享
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresent != null) {
                    mPresent.showShare();
                }
            }
        });
        // 点击商品
        mAuctionNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresent != null) {
                    mPresent.showProductList();
                }
            }
        });
    }

    @Override
    public ViewStub getFavorCountStub() {
        if (mContentView == null) {
            return null;
        }

        return (ViewStub) mContentView.findViewById(R.id.bjw);
    }

    /**
     * Show passes the goods view first and hide passes animView first; keep that order when
     * changing either call.
     */
    @Override
    public void onShowCaseAnim(View animView) {
        AnimationUtils.startAuctionShowAnimation(mAuctionNum, animView);
    }

    @Override
    public void onHideCaseAnim(View animView) {
        AnimationUtils.startAuctionCloseAnimation(animView, mAuctionNum);
    }

    /**
     * GONE frees the space of the removed buttons. Adding the right-align rule then pins the share
     * button to the parent's right edge.
     */
    @Override
    public void onShowEnd() {
        if (mContentView == null) {
            return;
        }
        mMsgEditBtn.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShareBtn.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        View btnMore = mContentView.findViewById(R.id.b8a);
        if (btnMore != null) {
            btnMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowReplay() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            // The message button stays only when comments are both fetched and published over
            // mtop. For example, fetch true and publish false hides it. Without video info,
            // nothing changes.
            if (!videoInfo.fetchCommentsUseMtop || !videoInfo.publishCommentsUseMtop) {
                mMsgEditBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShowShares() {

    }

    @Override
    public void onResetShares() {
        if (mPresent != null) {
            mPresent.closeShares();
        }
    }

    @Override
    public void hide() {
        if (mContentView != null) {
            // INVISIBLE keeps the bar's space in the layout, unlike the GONE used for single
            // buttons.
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getViewByName(String viewName) {
        // Maps external names to views. Any other name, including null, returns null, and the
        // share button has no name here.
        if ("goods".equals(viewName)) {
            return mAuctionNum;
        } else if ("commentInput".equals(viewName)) {
            return mMsgEditBtn;
        } else if ("more".equals(viewName)) {
            return mBtnMore;
        }
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xu;
    }

    @Override
    public void onUpdateProductNum(int number) {

    }

    @Override
    public void setUpSkin(HashMap<String, String> skinConfig) {

    }
}
