/*
 * Binds the share-button panel inside a given root view. It wires a report button that needs a
 * valid login session, a co-streaming button, a gift-list button and an optional cover that
 * dismisses the panel. Each button hides the root after it acts. The presenter decides whether the
 * co-streaming button shows, and both closing paths hide the root and the cover.
 */
package com.taobao.taolive.room.ui.screenrecord.sharesbtn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;

public class SharesBtnView implements ISharesBtnContract.ISharesBtnView {
    private static final String TAG = "SharesBtnView";
    public ViewGroup mRootView;
    private View mGiftListBtn;
    private TextView mLinkLive;
    public ISharesBtnContract.ISharesBtnPresent mPresent;
    private View mCover;

    public SharesBtnView(ISharesBtnContract.ISharesBtnPresent present, ViewGroup rootView, View cover) {
        // With a null root the constructor returns early and leaves every field null; the null
        // checks in enableLinkLive, onCloseSharesBtn and onDestroy make later calls do nothing
        // then.
        if (rootView == null) {
            return;
        }

        mPresent = present;
        mRootView = rootView;
        // Making the root visible here is what opens the panel; the cover is shown the same way
        // further down.
        mRootView.setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.bnt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //登录
                        if (TLiveAdapter.getInstance().getLoginAdapter() != null && TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid()) {
                            // Reached only with a valid session: the panel reports at once and
                            // then hides itself.
                            if (mPresent != null) {
                                mPresent.startReport();
                            }
                            mRootView.setVisibility(View.GONE);
                        } else if (TLiveAdapter.getInstance().getLoginAdapter() != null) {
                            // Without a session, this starts login using the root's context cast
                            // to Activity. A failing cast or login call is caught and printed, and
                            // the panel stays open. With no login adapter at all, the click does
                            // nothing.
                            try {
                                TLiveAdapter.getInstance().getLoginAdapter().login((Activity) mRootView.getContext(),
                                        new ILoginAdapter.ILoginListener() {
                                            @Override
                                            public void onSuccess() {
                                                // A successful login repeats the logged-in path;
                                                // onFail does nothing, so the panel stays shown.
                                                if (mPresent != null) {
                                                    mPresent.startReport();
                                                }
                                                mRootView.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFail() {
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Kept as a field so enableLinkLive can toggle it later.
        mLinkLive = (TextView) mRootView.findViewById(R.id.blf);
        mLinkLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresent != null) {
                    mPresent.startLinkLive();
                }
                mRootView.setVisibility(View.GONE);
            }
        });

        mGiftListBtn = mRootView.findViewById(R.id.bkc);
        // Shown only when the config allows gifts and the adapter supports the "gift" function;
        // otherwise it is gone.
        mGiftListBtn.setVisibility(TaoLiveConfig.showGift() && TLiveAdapter.getInstance().isSupportFunction("gift") ? View.VISIBLE : View.GONE);
        mGiftListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootView.setVisibility(View.GONE);
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_gift_list_window");
            }
        });
        mCover = cover;
        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
            mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the cover hides both the root and the cover, then posts an event
                    // that resets the bottom bar's screen-record state.
                    onCloseSharesBtn();
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.reset_screen_record_for_bottom_bar");
                }
            });
        }
    }

    @Override
    public void enableLinkLive(boolean enable) {
        if (mLinkLive == null) {
            return;
        }
        if (enable) {
            mLinkLive.setVisibility(View.VISIBLE);
        } else {
            mLinkLive.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCloseSharesBtn() {
        // Either view may be null, for example when the constructor returned early or no cover was
        // passed.
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Does the same hiding as onCloseSharesBtn; click listeners and the presenter reference
        // are left in place.
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
    }
}
