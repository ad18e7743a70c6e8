/*
 * Shows a slide-up panel of group-charge options over the cart and takes it away again. The
 * constructor inflates the layout, wires a CartGroupChargeAdapter to the engine, styles the header
 * and hooks up the close clicks. onShow loads the rows and title from GroupChargeTotalData, runs
 * smoothScrollOut for 900 ms and fades the backdrop up in 20 ms steps. All timing runs through
 * mHandler, whose delayed messages end the show and dismiss phases and drive the fade one step at
 * a time. mIsShowing and mIsDismissing block dismiss and back presses while an animation runs, and
 * choosing a row closes the panel one second later.
 */
package com.alibaba.android.cart.kit.extra.groupcharge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartFloatLayer;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.utils.Preconditions;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.view.CartScrollRelativeLayout;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;

import java.util.List;

public class CartGroupChargeFloatLayer extends AbsCartFloatLayer {
    public static transient volatile IpChange $ipChange;
    /**
     * Backdrop whose background alpha the fade steps change.
     */
    public ViewGroup mLayoutParent;
    private final String TAG = CartGroupChargeFloatLayer.class.getSimpleName();
    /**
     * Elapsed time of the fade driven by changeBackAlphaOut, in ms. It grows by 20 per step up to
     * mAlphaShowTime (600) and then resets to 0.
     */
    public int mOutAlphaTime = 0;
    /**
     * Remaining time of the fade driven by changeBackAlphaIn. It drops by 20 per step from 500 to
     * 0 and then resets to 500.
     */
    public int mInAlphaTime = 500;
    private final int mAlphaShowTime = 600;
    /**
     * Length of the show scroll, and the delay before MSG_SHOW_GROUP_CHARGE_END.
     */
    private static final int SHOW_TIME = 900;
    /**
     * Length of the dismiss scroll. The end message is sent 100 ms earlier, at 400 ms.
     */
    private static final int DISS_TIME = 500;

    /**
     * Handler message codes, numbered 1 to 4.
     */
    private static final int MSG_SHOW_GROUP_CHARGE_END = 1;
    private static final int MSG_DISSMISS_GROUP_CHARGE = MSG_SHOW_GROUP_CHARGE_END + 1;
    private static final int MSG_CHANGE_BG_ALPHA_IN = MSG_SHOW_GROUP_CHARGE_END + 2;
    private static final int MSG_CHANGE_BG_ALPHA_OUT = MSG_SHOW_GROUP_CHARGE_END + 3;

    private Button mButtonClosedCar;
    public CartScrollRelativeLayout mCartScrollLayout;
    private ListView mListViewGroupCharge;
    private View mContentView;
    private ImageView mIconTips;
    private CartGroupChargeAdapter mAdapter;
    private GroupChargeTotalData mGroupData;
    private AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    private View mTitleContainer;

    /**
     * Set while the dismiss animation runs. It blocks a second dismiss and back handling until
     * MSG_DISSMISS_GROUP_CHARGE clears it.
     */
    public boolean mIsDismissing = false;
    /**
     * Set by onShow and cleared by MSG_SHOW_GROUP_CHARGE_END; while it is true, dismiss and
     * onBackPressed do nothing.
     */
    public boolean mIsShowing = false;

    /**
     * The order matters: initViews must create the views before applyStyle and
     * registerActionListener use them. checkNotNull runs before any use of the engine.
     */
    public CartGroupChargeFloatLayer(@NonNull AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, GroupChargeTotalData data) {
        mEngine = engine;
        Preconditions.checkNotNull(mEngine, "AbsCartEngine must not be null!");
        mGroupData = data;
        initViews();
        applyStyle();
        registerActionListener();
    }


    private TextView mTextViewTitle;

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("initViews.()V", new Object[]{this});
            return;
        }


        mContentView = LayoutInflater.from(mEngine.getContext()).inflate(R.layout.as, null);
        // The content view carries the same tag string that getTag returns.
        mContentView.setTag(TAG);

        mCartScrollLayout = (CartScrollRelativeLayout) mContentView.findViewById(R.id.layout_cart_group_charge_content);
        mButtonClosedCar = (Button) mContentView.findViewById(R.id.mq);

        mLayoutParent = (LinearLayout) mContentView.findViewById(R.id.layout_cart_group_charge);
        // The backdrop starts fully transparent, and onShow fades it up.
        mLayoutParent.getBackground().setAlpha(0);

        mTextViewTitle = (TextView) mContentView.findViewById(R.id.textview_cart_group_charge_title);
        mIconTips = (ImageView) mContentView.findViewById(R.id.imageview_cart_group_charge_icon);

        mListViewGroupCharge = (ListView) mContentView.findViewById(R.id.ank);
        mTitleContainer = mContentView.findViewById(R.id.textview_cart_group_charge_title_container);

        // The adapter is built once and tied to the engine. Its listener runs after a row's submit
        // event has been posted.
        if (mAdapter == null) {
            mAdapter = new CartGroupChargeAdapter(mEngine.getContext());
            mAdapter.setEngine(mEngine);
            mAdapter.setListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    // Closing waits 1000 ms after a row tap.
                    v.postDelayed(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }


                            close();
                        }
                    }, 1000);

                }
            });
        }
        mListViewGroupCharge.setAdapter(mAdapter);

    }


    /**
     * 注册所有需要监听的事件
     */
    private void registerActionListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerActionListener.()V", new Object[]{this});
            return;
        }

        // The close button and the area above the panel both lead to close.
        mButtonClosedCar.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }


                close();
            }
        });
        mContentView.findViewById(R.id.layout_cart_group_charge_top).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }


                close();
            }
        });
    }

    /**
     * 应用Style
     */
    private void applyStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("applyStyle.()V", new Object[]{this});
            return;
        }

        StyleRender.renderSingleView(mTextViewTitle, "group_charge_title");
        StyleRender.renderSingleView(mButtonClosedCar, "group_charge_close_btn");
        StyleRender.renderSingleView(mIconTips, "groupCharge_tipsIcon");
        StyleRender.renderSingleView(mTitleContainer, "groupCharge_titleContainer");
    }

    /**
     * 设置数据
     */
    public void setData(List<GroupChargeData> groupData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setData.(Ljava/util/List;)V", new Object[]{this, groupData});
            return;
        }

        // Skipped after onDestroy has dropped the adapter.
        if (mAdapter != null) {
            mAdapter.setGroupDatas(groupData);
            // This refresh is required because setGroupDatas only swaps the reference.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 悬浮层的Tag
     */
    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getTag.()Ljava/lang/String;", new Object[]{this});
        }

        return TAG;
    }

    /**
     * 悬浮层的contentView
     */
    @Override
    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (View) ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        }

        return mContentView;
    }

    @Override
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
            return;
        }


        View view = getContentView();
        if (view == null) {
            return;
        }
        // Without total data the list keeps its previous rows; the title is replaced only by
        // non-empty text.
        if (mGroupData != null) {
            setData(mGroupData.getGroupChargeDatas());
            if (!TextUtils.isEmpty(mGroupData.getTitle())) {
                mTextViewTitle.setText(mGroupData.getTitle());
            }
        }
        mListViewGroupCharge.setSelection(0); //每次调到顶部

        view.setVisibility(View.VISIBLE);
        view.bringToFront();

        // Starts the backdrop fade. The first step message lands 20 ms later with mOutAlphaTime at
        // 20, which gives about alpha 8.
        changeBackAlphaOut();

        mCartScrollLayout.bringToFront();
        // Scrolls by the layer's current height over SHOW_TIME.
        mCartScrollLayout.smoothScrollOut(mCartScrollLayout.getHeight(), SHOW_TIME);
        mButtonClosedCar.bringToFront();
        // mIsShowing stays true until the message sent 900 ms later, matching the scroll length,
        // so dismiss and back presses in that window are ignored.
        mIsShowing = true;
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_GROUP_CHARGE_END, SHOW_TIME);
        view.setFocusable(true);
        view.requestFocus();
        view.requestLayout();
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }

        dismiss();
    }

    /**
     * 隐藏悬浮层
     */
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }


        if (getContentView() != null) {
            // Runs only when the panel is visible and neither animation is running. A tap during
            // the show animation is dropped, not queued.
            if (getContentView().getVisibility() == View.VISIBLE && !mIsShowing && !mIsDismissing) {
                mIsDismissing = true;
                changeBackAlphaIn();
                mCartScrollLayout.smoothScrollIn(mCartScrollLayout.getHeight(), DISS_TIME);
                // The view is hidden at 400 ms, 100 ms before the 500 ms scroll ends.
                mHandler.sendEmptyMessageDelayed(MSG_DISSMISS_GROUP_CHARGE, DISS_TIME - 100);
            }
            // Focus is released even when the dismiss itself was skipped.
            getContentView().setFocusable(false);
        }
    }

    public void changeBackAlphaOut() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("changeBackAlphaOut.()V", new Object[]{this});
            return;
        }

        if (mTextViewTitle == null) {
            return;
        }
        // Each call advances one 20 ms step. Steps at 20, 40, … 600 ms set alpha to 8, 17, … 255,
        // for 30 steps in all.
        mOutAlphaTime += 20;
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_BG_ALPHA_OUT, 20);
    }

    public void changeBackAlphaIn() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("changeBackAlphaIn.()V", new Object[]{this});
            return;
        }

        if (mTextViewTitle == null) {
            return;
        }
        // From 500, a value of 480 gives alpha 244, 460 gives 234, and so on down to 0 at 0. That
        // is 25 steps, so the backdrop fades away during dismiss.
        mInAlphaTime -= 20;
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_BG_ALPHA_IN, 20);
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }


        // Drops the data, the adapter's engine and this engine. After that, setData and row clicks
        // do nothing.
        mGroupData = null;
        if (mAdapter != null) {
            mAdapter.destroy();
            mAdapter = null;
        }
        if (mEngine != null) {
            mEngine = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this});
        }


        // The back press is consumed only when the panel is visible and idle; it then closes and
        // releases the data. Otherwise it returns false so the caller handles it.
        if (getContentView().getVisibility() == View.VISIBLE && !mIsDismissing && !mIsShowing) {
            close();
            onDestroy();
            return true;
        }
        return false;
    }

    /**
     * No name is matched, so each call ends in an InstantReloadException, which is thrown out
     * through rethrow$.
     */
    public static Object ipc$super(CartGroupChargeFloatLayer layer, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/android/cart/kit/extra/groupcharge/CartGroupChargeFloatLayer"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // 以非受检方式重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * layer.
     */
    private final Handler mHandler = new Handler() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
                return;
            }


            switch (msg.what) {
                case MSG_SHOW_GROUP_CHARGE_END:
                    // 显示购物车时弹出动画结束后的处理
                    mCartScrollLayout.clearAnimation();
                    mIsShowing = false;
                    break;
                case MSG_DISSMISS_GROUP_CHARGE:
                    // 隐藏购物车时弹出动画结束后的处理
                    mCartScrollLayout.clearAnimation();
                    // INVISIBLE is not VISIBLE, so a later dismiss returns early until onShow
                    // shows the panel again.
                    getContentView().setVisibility(View.INVISIBLE);
                    mIsDismissing = false;
                    break;
                case MSG_CHANGE_BG_ALPHA_IN:
                    if (mLayoutParent != null && mLayoutParent.getBackground() != null) {
                        // Alpha is mInAlphaTime over 500, scaled to 0–255.
                        mLayoutParent.getBackground().setAlpha((int) ((double) mInAlphaTime / 500.0 * 255));
                    }
                    // Steps continue while time remains. At 0 the counter resets to 500 for the
                    // next dismiss, and alpha is forced to 0.
                    if (mInAlphaTime > 0) {
                        changeBackAlphaIn();
                    } else {
                        mInAlphaTime = 500;
                        if (mLayoutParent != null && mLayoutParent.getBackground() != null) {
                            mLayoutParent.getBackground().setAlpha(0);
                        }
                    }
                    break;
                case MSG_CHANGE_BG_ALPHA_OUT:
                    if (mLayoutParent != null && mLayoutParent.getBackground() != null) {
                        mLayoutParent.getBackground().setAlpha((int) ((double) mOutAlphaTime / (double) mAlphaShowTime * 255));
                    }
                    // At 600 the alpha reaches 255, and the counter resets to 0 for the next show.
                    if (mOutAlphaTime < mAlphaShowTime) {
                        changeBackAlphaOut();
                    } else {
                        mOutAlphaTime = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
