/*
 * Shows a shop's promotions as a float layer over the cart. The view is inflated and styled once.
 * Showing it slides the content panel out, fades the background in through timed Handler messages,
 * and queries the shop's promotions by seller id. One remote listener serves both the query
 * (request type 0) and taking a promotion picked in the adapter (type 1); it fills the adapter or
 * shows toasts. The flags mIsShowing and mIsDismissing are set when an animation starts and
 * cleared by delayed Handler messages, so close and back presses act only while no animation runs.
 */
package com.alibaba.android.cart.kit.extra.promotion;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartFloatLayer;
import com.alibaba.android.cart.kit.extra.promotion.model.PromotionInfo;
import com.alibaba.android.cart.kit.extra.promotion.response.QueryPromotionResponse;
import com.alibaba.android.cart.kit.model.CartShopComponent;
import com.alibaba.android.cart.kit.protocol.login.ACKLogin;
import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.alibaba.android.cart.kit.protocol.trigger.IACKSwitch;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKProgressDialog;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.listener.AbsPageTrackListener;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.view.CartScrollRelativeLayout;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CartPromotionFloatLayer extends AbsCartFloatLayer {
    /**
     * When this static holds an IpChange, each method here passes its name signature and arguments
     * to ipc$dispatch, returns what that gives back, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * Dismiss timing in milliseconds: the slide-in duration, the start value of the background
     * fade-out counter, and (minus 100) the delay before the view is hidden.
     */
    private static final int DISMISS_TIME = 500;
    /**
     * Show timing in milliseconds: the slide-out duration, and the delay before mIsShowing is
     * cleared.
     */
    private static final int SHOW_TIME = 600;
    /**
     * Total length of the background fade-in; the alpha reaches 255 once mOutAlphaTime climbs to
     * this value.
     */
    private static final int ALPHA_SHOW_TIME = 300;

    /**
     * Tagged onto the content view and returned by getTag, so the host can identify this layer's
     * view.
     */
    private final String TAG = CartPromotionFloatLayer.class.getSimpleName();

    public Context mContext;

    /**
     * Views
     */
    private View contentView;
    private TextView mPromotionTitle;
    private TextView mPromotionDesc;
    private Button mButtonClosed;
    private ListView mPromotionListView;
    private View mCloseHotArea;
    private ViewGroup mLayoutTitle;
    /**
     * Its background alpha is set to 0 at inflation, so the layer is transparent until onShow
     * fades it in.
     */
    public ViewGroup mLayoutRoot;// the background frame
    public CartScrollRelativeLayout mCartScrollLayout;

    private IACKProgressDialog mProgressDialog;

    /**
     * Elapsed time of the background fade-in, raised 20 ms per step from 0 up to ALPHA_SHOW_TIME
     * and then reset to 0.
     */
    public int mOutAlphaTime = 0;
    /**
     * Remaining time of the background fade-out, lowered 20 ms per step from DISMISS_TIME down to
     * 0 and then reset to DISMISS_TIME.
     */
    public int mInAlphaTime = DISMISS_TIME;
    /**
     * True from onShow until the MSG_SHOW_PROMOTION_END message 600 ms later; close and
     * onBackPressed do nothing while it is set.
     */
    public boolean mIsShowing = false;
    /**
     * True from close until MSG_DISMISS_PROMOTION hides the view, which blocks a second close from
     * restarting the animation.
     */
    public boolean mIsDismissing = false;

    private CartPromotionAdapter promotionAdapter;
    private CartShopComponent mCartShopComponent;
    /**
     * Remembered when a promotion is taken, so the success callback can report that item to the
     * page tracker.
     */
    public PromotionInfo mCurrentPromotion;
    public AbsPageTrackListener mPageTrackListener;

    /**
     * Field initializers run before this body, so promotionListener, the Handler and the remote
     * listener already exist. The track listener must be stored before initViews, because the
     * adapter is built with it. Styling and click wiring come after inflation, because they use
     * the found views. The Handler is created with no Looper argument, so the constructing thread
     * needs a Looper, normally the main thread.
     */
    public CartPromotionFloatLayer(Context context, CartShopComponent component, AbsPageTrackListener trackListener) {
        mContext = context;
        mCartShopComponent = component;
        mPageTrackListener = trackListener;
        initViews();
        applyStyle();
        registerActionListener();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initViews.()V", new Object[]{this});
            return;
        }
        // Inflates with no parent, so the host is expected to attach the returned content view
        // itself.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.at, null);
        contentView.setTag(TAG);
        mLayoutRoot = (LinearLayout) contentView.findViewById(R.id.layout_cart_getpromotion);
        mLayoutRoot.getBackground().setAlpha(0);

        mCloseHotArea = contentView.findViewById(R.id.layout_cartgetpromotion_top);
        mCartScrollLayout = (CartScrollRelativeLayout) contentView.findViewById(R.id.layout_cart_getpromotion_content);

        mLayoutTitle = (LinearLayout) contentView.findViewById(R.id.layout_cart_promotion_title);
        mPromotionTitle = (TextView) contentView.findViewById(R.id.textview_cartpromotion_title);
        mPromotionDesc = (TextView) contentView.findViewById(R.id.textview_getpromotion);
        mPromotionListView = (ListView) contentView.findViewById(R.id.anl);
        // The adapter gets the application context, and its promotionListener routes item taps
        // back into takePromotion below.
        promotionAdapter = new CartPromotionAdapter(mContext.getApplicationContext(), mPageTrackListener);
        promotionAdapter.setPromotionListener(promotionListener);
        mPromotionListView.setAdapter(promotionAdapter);

        mButtonClosed = (Button) contentView.findViewById(R.id.mx);

    }

    private void registerActionListener() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerActionListener.()V", new Object[]{this});
            return;
        }
        // Tapping the area above the panel closes the layer the same way the close button does.
        mCloseHotArea.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                close();
            }
        });

        mButtonClosed.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                close();
            }
        });
    }

    private void applyStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("applyStyle.()V", new Object[]{this});
            return;
        }
        // Each call applies the style entry under the given key to one view; the six views are
        // styled only once, at construction.
        StyleRender.renderSingleView(mLayoutTitle, "promotion_title_bar");
        StyleRender.renderSingleView(mPromotionTitle, "promotion_promotion_title");
        StyleRender.renderSingleView(mPromotionDesc, "promotion_desc_title");
        StyleRender.renderSingleView(mButtonClosed, "promotion_close_btn");

        StyleRender.renderSingleView(mCartScrollLayout, "promotion_rootLayout");
        StyleRender.renderSingleView(mPromotionListView, "promotion_listView");

    }


    /**
     * Forwards the list to the adapter as is; the query callback passes null or empty results here
     * too.
     */
    public void setData(List<PromotionInfo> mPromotionInfos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Ljava/util/List;)V", new Object[]{this, mPromotionInfos});
            return;
        }
        if (promotionAdapter != null) {
            promotionAdapter.setData(mPromotionInfos);
        }
    }

    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTag.()Ljava/lang/String;", new Object[]{this});
        }
        return TAG;
    }

    @Override
    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        }
        return contentView;
    }

    @Override
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
            return;
        }
        // The shop title is filled in only when both the component and its shop component exist;
        // otherwise the old title stays.
        View view = getContentView();
        if (view == null) {
            return;
        }
        if (mCartShopComponent != null && mCartShopComponent.getShopComponent() != null) {
            String title = mCartShopComponent.getShopComponent().getTitle();

            mPromotionTitle.setText(title);

        }
        // Scrolls the list back to the top, so a reused layer does not reopen at an old scroll
        // position.
        mPromotionListView.setSelection(0);

        view.setVisibility(View.VISIBLE);
        // bringToFront runs again on the panel, title and button after the fade starts, so those
        // three are drawn above the faded background.
        view.bringToFront();
        // animation
        changeBackAlphaOut();
        mCartScrollLayout.bringToFront();
        // Slides the panel out over its own current height in SHOW_TIME ms; the end message is
        // posted with the same delay, so mIsShowing clears as the slide finishes.
        mCartScrollLayout.smoothScrollOut(mCartScrollLayout.getHeight(), SHOW_TIME);

        mLayoutTitle.bringToFront();
        mButtonClosed.bringToFront();


        mIsShowing = true;
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROMOTION_END, SHOW_TIME);
        view.setFocusable(true);
        view.requestFocus();
        view.requestLayout();
        // A query is sent on every show, so the list is refilled with fresh data each time the
        // layer opens.
        if (mCartShopComponent != null && mCartShopComponent.getShopComponent() != null) {
            String shopId = String.valueOf(mCartShopComponent.getShopComponent().getSellerId());

            requestShopPromotions(shopId);
        }
    }


    /**
     * Works only when the loading switch is on for the SHOW_PROMOTION scene. The dialog is created
     * once and reused; the null check covers a factory that returns no dialog.
     */
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }
        if (ACKSwitch.isShowLoading(IACKSwitch.Scene.SHOW_PROMOTION)) {
            if (mProgressDialog == null) {
                mProgressDialog = ACKWidgetFactory.newProgressDialog(mContext);
            }
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * Checks the same switch as showLoading, so a dialog made while the switch was on is not
     * dismissed here if the switch is now off.
     */
    public void dismissLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissLoading.()V", new Object[]{this});
            return;
        }
        if (ACKSwitch.isShowLoading(IACKSwitch.Scene.SHOW_PROMOTION)) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    private void requestShopPromotions(String sellerId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestShopPromotions.(Ljava/lang/String;)V", new Object[]{this, sellerId});
            return;
        }
        showLoading();
        // Passes cartPromotionBusinessListener, whose callbacks tell this query apart from
        // takePromotion by request type 0.
        CartPromotionBusiness.queryPromotion(ACKLogin.getSid(), sellerId, cartPromotionBusinessListener);
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        // Acts only on a visible, idle layer. Example: close called 300 ms after onShow finds
        // mIsShowing still true and does nothing, though focusability is still turned off below.
        if (getContentView().getVisibility() == View.VISIBLE && !mIsShowing && !mIsDismissing) {
            mIsDismissing = true;
            changeBackAlphaIn();
            mCartScrollLayout.smoothScrollIn(mCartScrollLayout.getHeight(), DISMISS_TIME);
            // Fires 100 ms before the 500 ms slide ends. At that point the view becomes INVISIBLE
            // and mIsDismissing clears, so the last part of the slide is not seen.
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROMOTION, DISMISS_TIME - 100);

        }
        getContentView().setFocusable(false);
    }


    /**
     * Passes destroy on to the adapter only; the views, handler and pending messages are left in
     * place.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        if (promotionAdapter != null) {
            promotionAdapter.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this})).booleanValue();
        }
        // Consumes the back press only when the layer is visible and idle; otherwise it returns
        // false so the host handles back itself.
        if (getContentView().getVisibility() == View.VISIBLE && !mIsDismissing && !mIsShowing) {
            close();
            // Destroy is called right after close starts the animation, so the adapter is torn
            // down while the panel is still sliding away.
            destroy();
            return true;
        }
        return false;
    }

    private static final int MSG_DISMISS_PROMOTION = 2;


    private static final int MSG_SHOW_PROMOTION_END = 1;

    private static final int MSG_CHANGE_BG_ALPHA_IN = 3;
    private static final int MSG_CHANGE_BG_ALPHA_OUT = 4;

    private final Handler mHandler = new Handler() {
        public static transient volatile IpChange $ipChange;


        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
                return;
            }
            // The what codes match the constants above: 1 ends the show, 2 hides the view, 3 is
            // one fade-out step and 4 is one fade-in step.
            switch(msg.what) {

                case MSG_DISMISS_PROMOTION:
                    mCartScrollLayout.clearAnimation();
                    // Sets INVISIBLE rather than GONE, so the view keeps its layout space and
                    // close can test visibility again later.
                    getContentView().setVisibility(View.INVISIBLE);
                    mIsDismissing = false;
                    break;

                case MSG_SHOW_PROMOTION_END:
                    mCartScrollLayout.clearAnimation();
                    mIsShowing = false;
                    break;

                case MSG_CHANGE_BG_ALPHA_IN:
                    if (mLayoutRoot != null) {
                        if (mLayoutRoot.getBackground() != null) {
                            // Example: after the first step mInAlphaTime is 480, so alpha is
                            // (int)(255 * 480 / 500) = 244. It falls over 25 steps of 20 ms until
                            // it reaches 0.
                            mLayoutRoot.getBackground().setAlpha((int) (255 * (mInAlphaTime / (double) DISMISS_TIME)));
                        }
                    }
                    if (mInAlphaTime > 0) {
                        changeBackAlphaIn();
                    } else {
                        // Resets the counter for the next dismiss and forces alpha to exactly 0.
                        mInAlphaTime = DISMISS_TIME;
                        if (mLayoutRoot != null) {
                            if (mLayoutRoot.getBackground() != null) {
                                mLayoutRoot.getBackground().setAlpha(0);
                            }
                        }
                    }
                    break;

                case MSG_CHANGE_BG_ALPHA_OUT:
                    if (mLayoutRoot != null) {
                        if (mLayoutRoot.getBackground() != null) {
                            // Example: after the first step mOutAlphaTime is 20, so alpha is
                            // (int)(255 * 20 / 300) = 17. After 15 steps it reaches 300 and alpha
                            // is 255.
                            mLayoutRoot.getBackground().setAlpha((int) (255 * (mOutAlphaTime / (double) ALPHA_SHOW_TIME)));
                        }
                    }
                    if (mOutAlphaTime < ALPHA_SHOW_TIME) {
                        changeBackAlphaOut();
                    } else {
                        // Resets the counter only when the fade finishes; an early restart would
                        // carry on from the old value.
                        mOutAlphaTime = 0;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Adds 20 ms and posts MSG_CHANGE_BG_ALPHA_OUT after 20 ms; the handler calls back here until
     * the fade is done. It does nothing if the title view was never found.
     */
    public void changeBackAlphaOut() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeBackAlphaOut.()V", new Object[]{this});
        } else if (mPromotionTitle == null) {
        } else {
            mOutAlphaTime += 20;
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_BG_ALPHA_OUT, 20);
        }
    }

    /**
     * Mirror of changeBackAlphaOut: it takes 20 ms off and posts MSG_CHANGE_BG_ALPHA_IN, lowering
     * the background alpha step by step toward 0.
     */
    public void changeBackAlphaIn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeBackAlphaIn.()V", new Object[]{this});
        } else if (mPromotionTitle == null) {
        } else {
            mInAlphaTime -= 20;
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_BG_ALPHA_IN, 20);
        }
    }

    private final OnPromotionListener promotionListener = new OnPromotionListener() {
        public static transient volatile IpChange $ipChange;


        @Override
        public void onPromotionTake(PromotionInfo info) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPromotionTake.(Lcom/alibaba/android/cart/kit/extra/promotion/model/PromotionInfo;)V", new Object[]{this, info});
            } else if (info != null) {
                // Stored before the request goes out, because the success callback reads it for
                // tracking. A second tap before the reply replaces it.
                mCurrentPromotion = info;
                showLoading();
                // The seller id read here was stamped onto each item by the query success handler,
                // since the query result does not carry it otherwise.
                CartPromotionBusiness.takePromotion(ACKLogin.getSid(), info.getActivityId(), info.getSellerId(), info.getType(), cartPromotionBusinessListener);
            }
        }
    };

    public IRemoteBaseListener cartPromotionBusinessListener = new IRemoteBaseListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                return;
            }
            dismissLoading();
            // query promotions
            if (i == 0) {
                // For request type 0 the context object is the shop id, which is copied into every
                // returned promotion for use by takePromotion.
                String shopId = (String) o;
                QueryPromotionResponse promotionData = (QueryPromotionResponse) baseOutDo;
                List<PromotionInfo> result = promotionData.getData().getResult();
                // With an empty or null result a toast is shown, and the adapter is still given
                // that result, so its list is replaced.
                if (result != null && result.size() > 0) {
                    for (PromotionInfo promotionInfo : result) {
                        promotionInfo.setSellerId(shopId);
                    }
                } else {
                    ACKWidgetFactory.showToast(mContext, R.string.ca, 0);
                }
                setData(result);
                return;
            }
            // Type 1 is a successful take: the user sees a toast and, if a tracker exists, the
            // stored mCurrentPromotion is reported.
            if (i == 1) {
                // take promotion success
                ACKWidgetFactory.showToast(mContext, R.string.bm, 0);
                if (mPageTrackListener != null) {
                    mPageTrackListener.shopCouponDialogItemGetSuccess(CartPromotionFloatLayer.this.mContext, UserTrackKey.UT_SHOP_COUPON_DIALOG_ITEM_GET_SUCCESS.trackName, mCurrentPromotion, null);
                }

            }

        }


        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                return;
            }
            // System errors get the same loading dismissal and toasts as business errors.
            onError(i, mtopResponse, o);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                return;
            }
            dismissLoading();
            // query promotions failed
            if (mtopResponse != null && i == 0 && !TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                ACKWidgetFactory.showToast(mContext, mtopResponse.getRetMsg(), Toast.LENGTH_SHORT);
            } else if (i == 0) {
                ACKWidgetFactory.showToast(mContext, R.string.cc, Toast.LENGTH_SHORT);
            }

            // take promotion failed
            if (mtopResponse != null && i == 1 && !TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                ACKWidgetFactory.showToast(mContext, mtopResponse.getRetMsg(), Toast.LENGTH_SHORT);
            } else if (i == 1) {
                ACKWidgetFactory.showToast(mContext, R.string.bl, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Matches no method name, so it always throws InstantReloadException naming the method, its
     * hash code and this class; the catch passes it on unchanged through rethrow$.
     */
    public static Object ipc$super(CartPromotionFloatLayer layer, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/extra/promotion/CartPromotionFloatLayer"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without being
     * declared; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
