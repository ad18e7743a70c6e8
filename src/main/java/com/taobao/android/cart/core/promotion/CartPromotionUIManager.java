/*
 * Runs a promotion panel inside a fragment's view: it inflates the layout, looks up the child
 * views, wires two close handlers and binds a promotion list adapter taken from the global cart UI
 * manager or created locally. show() makes the view visible, scrolls the content layout out over
 * SHOW_TIME and starts a background fade-in, while dismiss() reverses both and hides the view from
 * a delayed message. All timing goes through one Handler whose messages step the background alpha
 * every 20 ms and clear the mIsShowing and mIsDismissing flags that block overlapping transitions.
 * onActivityCreated must run before show, dismiss or onBackKeyDown, because they use the views it
 * looks up.
 */
package com.taobao.android.cart.core.promotion;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.ui.BaseUIManager;
import com.taobao.android.cart.core.ui.view.CartScrollRelativeLayout;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.etao.R;

import java.util.List;

import mtopclass.com.taobao.mtop.cart.querypromotion.PromotionInfo;

public class CartPromotionUIManager {
    private static final int MSG_SHOW_PROMOTION_END = 1;
    private static final int MSG_DISSMISS_PROMOTION = 2;
    private static final int MSG_CHANGE_BG_ALPHA_IN = 3;
    private static final int MSG_CHANGE_BG_ALPHA_OUT = 4;
    /**
     * Durations in milliseconds, passed to the scroll calls and used as message delays; DISS_TIME
     * is also the starting value of the fade-out countdown.
     */
    private static final int SHOW_TIME = 900;
    private static final int DISS_TIME = 500;

    private CartScrollRelativeLayout mCartScrollLayout;
    private Button mButtonClosedCar;
    private ListView mListViewPromtion;
    private TextView mTextViewTitle;
    private CartPromotionAdapter mAdapter;

    private ViewGroup mLayoutParent;
    private ViewGroup mLayoutTitle;

    private final int mFragmentResId;

    private Fragment mFragment;

    /**
     * Fade counters in milliseconds: mOutAlphaTime counts up from 0 to mAlphaShowTime and
     * mInAlphaTime counts down from DISS_TIME, and each handler tick maps the counter to an alpha
     * of counter / total * 255.
     */
    private int mOutAlphaTime = 0;
    private int mInAlphaTime = DISS_TIME;
    private final int mAlphaShowTime = 600;

    /**
     * While either flag is set, dismiss and back presses start no new transition; the handler
     * clears them when the timed message arrives.
     */
    private boolean mIsDismissing = false;//正在关闭
    private boolean mIsShowing = false;//正在打开

    public CartPromotionUIManager(Fragment fragment, int fragmentResId) {
        this.mFragment = fragment;
        this.mFragmentResId = fragmentResId;
    }

    private View getView() {
        return mFragment == null ? null : mFragment.getView();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(mFragmentResId, container, false);
        return mainView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // Requires the fragment view to exist; the panel stays hidden until show() is called.
        getView().setVisibility(View.INVISIBLE);
        initUI();
    }

    /**
     * Before initUI has set mAdapter this and the next two setters do nothing.
     */
    public void setData(List<PromotionInfo> promotionInfos) {
        if (null != mAdapter) {
            mAdapter.setData(promotionInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnPromotionListener(CartPromotion.OnPromotionListener onPromotionListener) {
        if (null != mAdapter) {
            mAdapter.setOnPromotionListener(onPromotionListener);
        }
    }

    public void setHasTake(String id, boolean hasTake) {
        if (null != mAdapter) {
            mAdapter.setHasTake(id, hasTake);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void show(CartShopComponent shopComponent) {
        final View view = getView();
        if (view == null) {
            return;
        }
        // A repeated show while visible is ignored, so no second scroll or fade chain is
        // scheduled.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (shopComponent != null && shopComponent.getShopComponent() != null) {
            String shopName = shopComponent.getShopComponent().getTitle();
            mTextViewTitle.setText(shopName);
        }
        // Each opening starts with the list scrolled back to its first row.
        mListViewPromtion.setSelection(0);

        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        changeBackAlphaOut();

        // Views are raised in this order so the title and then the close button end up above the
        // scrolled content.
        mCartScrollLayout.bringToFront();
        mCartScrollLayout.smoothScrollOut(mCartScrollLayout.getHeight(), SHOW_TIME);
        mLayoutTitle.bringToFront();
        mButtonClosedCar.bringToFront();

        mIsShowing = true;
        // mIsShowing is cleared after SHOW_TIME, so dismiss and back presses are ignored until the
        // opening has finished.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROMOTION_END, SHOW_TIME);
        view.setFocusable(true);
        view.requestFocus();
        view.requestLayout();
    }

    private void initUI() {
        final View view = getView();
        if (view == null) {
            return;
        }
        mCartScrollLayout = (CartScrollRelativeLayout) view
                .findViewById(R.id.layout_cart_getpromotion_content);
        mButtonClosedCar = (Button) view.findViewById(R.id.button_promotion_closecard);
        mLayoutParent = (LinearLayout) view.findViewById(R.id.layout_cart_getpromotion);
        // The background starts fully transparent and the fade-in raises it step by step.
        mLayoutParent.getBackground().setAlpha(0);

        mButtonClosedCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                close();
            }
        });

        view.findViewById(R.id.layout_cartgetpromotion_top).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                close();
            }
        });

        mTextViewTitle = (TextView) view.findViewById(R.id.textview_cartpromotion_title);

        mLayoutTitle = (LinearLayout) view.findViewById(R.id.layout_cart_promotion_title);


        mListViewPromtion = (ListView) view.findViewById(R.id.listview_cart_promotion);
        // The global UI manager's adapter is reused when there is one; otherwise a local adapter
        // is built from the application context, which needs the fragment to be attached to an
        // activity.
        CartGlobalCore globalCore = CartGlobalCore.getInstance();
        if (globalCore != null) {
            BaseUIManager uiManager = globalCore.getCartUIManager();
            if (uiManager != null) {
                mAdapter = uiManager.getCartPromotionAdapter();
            }
        }
        if (mAdapter == null) {
            mAdapter = new CartPromotionAdapter(mFragment.getActivity().getApplicationContext());
        }
        mListViewPromtion.setAdapter(mAdapter);
    }

    /**
     * Returns true whenever the panel is visible, so the back press is consumed even mid-animation
     * when no close is started.
     */
    public boolean onBackKeyDown() {
        if (getView().getVisibility() == View.VISIBLE) {
            if (!mIsDismissing && !mIsShowing) {
                close();
            }
            return true;
        } else {
            return false;
        }

    }

    private void close() {
        dismiss();
        CartGlobalCore globalCore = CartGlobalCore.getInstance();
        if (globalCore != null) {
            ViewEventInterface viewEventInterface = globalCore.getViewEvent();
            if (viewEventInterface != null) {
                // After starting the dismissal, the close is reported through the global
                // view-event interface with code 20016 and null arguments.
                viewEventInterface.onViewOperator(null, 20016, null);
            }
        }
    }

    public void dismiss() {
        // Only a visible panel with no transition running starts closing; focusability is removed
        // in every case.
        if (getView().getVisibility() == View.VISIBLE && !mIsShowing && !mIsDismissing) {
            mIsDismissing = true;
            changeBackAlphaIn();
            mCartScrollLayout.smoothScrollIn(mCartScrollLayout.getHeight(), DISS_TIME);
            // The view is hidden 400 ms in, while the scroll and the fade are given DISS_TIME.
            mHandler.sendEmptyMessageDelayed(MSG_DISSMISS_PROMOTION, 400L);
        }
        getView().setFocusable(false);
    }

    /**
     * Each call advances the counter by 20 and schedules one tick; the handler calls back here
     * until the counter reaches 600, so 30 ticks run, the first at 20/600*255 = 8 and the last at
     * 255.
     */
    private void changeBackAlphaOut() {
        // A null title view means initUI has not run, so no ticks are scheduled.
        if (mTextViewTitle == null) {
            return;
        }
        mOutAlphaTime += 20;
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_BG_ALPHA_OUT, 20);
    }

    /**
     * Counts down from 500 in steps of 20: the first tick gives 480/500*255 = 244, and after 25
     * ticks the counter reaches 0.
     */
    private void changeBackAlphaIn() {
        if (mTextViewTitle == null) {
            return;
        }
        mInAlphaTime -= 20;
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_BG_ALPHA_IN, 20);
    }

    /**
     * Hides the panel at once without touching the transition flags or any pending messages.
     */
    public void dismissWithoutAni() {
        getView().setVisibility(View.INVISIBLE);
        getView().setFocusable(false);
    }


    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Clearing mFragment makes any still-pending handler messages return early.
     */
    public void onDestroy() {
        if (null != mAdapter) {
            mAdapter.destroy();
        }
        mFragment = null;
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(mFragment == null){
                return ;
            }
            switch (msg.what) {
                case MSG_SHOW_PROMOTION_END:
                    mCartScrollLayout.clearAnimation();
                    mIsShowing = false;
                    break;
                case MSG_DISSMISS_PROMOTION:
                    mCartScrollLayout.clearAnimation();
                    // Hiding the view here ends the dismissal and allows the next show.
                    getView().setVisibility(View.INVISIBLE);
                    mIsDismissing = false;
                    break;
                case MSG_CHANGE_BG_ALPHA_IN:
                    if (mLayoutParent != null && mLayoutParent.getBackground() != null) {
                        Drawable mBackgroudDrawable = mLayoutParent.getBackground();
                        // Example: mInAlphaTime 250 gives 250/500*255 = 127.
                        mBackgroudDrawable.setAlpha((int) (((double) mInAlphaTime / DISS_TIME) * 255));
                    }
                    if (mInAlphaTime > 0) {
                        changeBackAlphaIn();
                    } else {
                        // The counter is reset for the next dismissal and the background is left
                        // fully transparent.
                        mInAlphaTime = DISS_TIME;
                        if (mLayoutParent != null && mLayoutParent.getBackground() != null) {
                            Drawable mBackgroudDrawable = mLayoutParent.getBackground();
                            mBackgroudDrawable.setAlpha(0);
                        }
                    }
                    break;
                case MSG_CHANGE_BG_ALPHA_OUT:
                    if (mLayoutParent != null && mLayoutParent.getBackground() != null) {
                        Drawable mBackgroudDrawable = mLayoutParent.getBackground();
                        // Example: mOutAlphaTime 300 gives 300/600*255 = 127.
                        mBackgroudDrawable.setAlpha((int) (((double) mOutAlphaTime / mAlphaShowTime) * 255));
                    }
                    if (mOutAlphaTime < mAlphaShowTime) {
                        changeBackAlphaOut();
                    } else {
                        // Reset so the next show fades in again from 0.
                        mOutAlphaTime = 0;
                    }
                    break;
            }
        }
    };
}
