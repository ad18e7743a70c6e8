/*
 * Hosts the shopping cart as a tab page. It fills a cart-kit Configuration with Etao view holders,
 * interceptors and event subscribers, builds an AliCartEngineExt from it, binds the engine to the
 * action bar, list and bottom bar, and forwards lifecycle, key and activity-result callbacks to
 * it. onCreate needs createTabContentView to have set mCartEngine before super.onCreate returns.
 * Pull-down refresh through the ISPtrFrameLayout and automatic pull-up paging through
 * EtaoPullToRefreshFeature both call queryCart, and both skip the query while CartStatus reports
 * loading or editing. Scrolling far down shows a back-to-top tip that mHandler hides after four
 * seconds, and EventCenter events either show a marketing dialog or refresh the cart.
 */
package com.taobao.android.trade.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.CartStatus;
import com.alibaba.android.cart.kit.core.Configuration;
import com.alibaba.android.cart.kit.core.ICartExtractor;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.event.subscriber.GotoShopPageSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowSimilarSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.SubmitSubscriber;
import com.alibaba.android.cart.kit.holder.ActionBarViewHolder;
import com.alibaba.android.cart.kit.holder.EmptyViewHolder;
import com.alibaba.android.cart.kit.model.BottomChargeComponent;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.component.CartHeaderBannerComponent;
import com.taobao.android.trade.cart.component.CartShareBannerComponent;
import com.taobao.android.trade.cart.component.EtaoGoodsComponent;
import com.taobao.android.trade.cart.composer.EtaoComposerPreparator;
import com.taobao.android.trade.cart.interceptor.ActionBarViewHolderInterceptor;
import com.taobao.android.trade.cart.interceptor.EmptyViewHolderInterceptor;
import com.taobao.android.trade.cart.interceptor.GoodsViewHolderInterceptor;
import com.taobao.android.trade.cart.pullrefresh.EtaoPullToRefreshFeature;
import com.taobao.android.trade.cart.subscriber.CartRebateSuccessSubscriber;
import com.taobao.android.trade.cart.subscriber.FindSimilarGoodsSubscriber;
import com.taobao.android.trade.cart.subscriber.GoToChargeSubscriber;
import com.taobao.android.trade.cart.subscriber.GoToDetailSubscriber;
import com.taobao.android.trade.cart.subscriber.GoToShopSubscriber;
import com.taobao.android.trade.cart.subscriber.QueryCartErrorSubscriber;
import com.taobao.android.trade.cart.subscriber.QueryCartSuccessSubscriber;
import com.taobao.android.trade.cart.ui.CartListView;
import com.taobao.android.trade.cart.ui.CartShareBannerViewHolder;
import com.taobao.android.trade.cart.ui.CartTopBannerViewHolder;
import com.taobao.android.trade.cart.ui.EtaoBottomChargeViewHolder;
import com.taobao.android.trade.cart.ui.EtaoCartDialog;
import com.taobao.android.trade.cart.ui.EtaoGoodsViewHolder;
import com.taobao.cart.kit.utils.CartPreferences;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.etao.R;
import com.taobao.etao.app.home.market.view.MarketController;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.trace.CartShareDataModel;
import com.taobao.sns.trace.CartShareResponseEvent;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.tab.ISTabItemClickedListener;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.trade.uikit.feature.features.PullToRefreshFeature;
import com.taobao.trade.uikit.feature.view.TListView;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class CartActivity extends ISTabBaseActivity implements ISTabItemClickedListener {

    /**
     * mMode starts as MODE_CREATE_TO_ONSTART and onStop switches it to MODE_STOP_TO_ONSART, so
     * onStart fetches rebate info only when the page comes back from a stop and not on its first
     * start.
     */
    private static final int MODE_CREATE_TO_ONSTART = 1;
    private static final int MODE_STOP_TO_ONSART = 2;

    /**
     * Mutable counter: each ++EVENT_BASE in the static initializers below hands out the next id in
     * declaration order, giving 999001, 999002 and 999003, so reordering these fields changes
     * their ids.
     */
    public static int EVENT_BASE = 999000;

    /**
     * 事件分发：返利填单事件
     */
    public final static int EVENT_ON_CART_ITEM_REBATE_SUCCESS = ++EVENT_BASE;
    public final static int EVENT_ON_GO_TO_DETAIL =  ++EVENT_BASE;
    public final static int EVENT_ON_SIMILARITY_IN_REBATE_LINE = ++EVENT_BASE;

    /**
     * -1 means the count has not been read from CartPreferences yet; the tip is only shown while
     * the count is below 1.
     */
    private int mFastBackTopTipsTimes = -1;
    private EtaoPullToRefreshFeature mPullToRefreshFeature;
    private View mViewPopPanel;
    private ISPtrFrameLayout mPtrFrameLayout;
    private HongbaoRequest mHongbaoRequest;

    /** Handler */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 619:
            	hideFastBackTopTips();
                break;
            }
        }
    };

    private AliCartEngineExt mCartEngine;
    private int mMode = MODE_CREATE_TO_ONSTART;

    /**
     * The injection classes are registered under "EtaoCart" at construction, which is before
     * onCreate builds the cart engine.
     */
    public CartActivity() {
        InjectEngine.join("EtaoCart", AckImageManager.class, AckNavigatorImpl.class, EtaoWidgetFactory.class);
        AutoUserTrack.CartPage.createForActivity(this);
    }

    /**
     * Every Configuration change must come before the AliCartEngineExt is constructed from it. The
     * list features must be installed before bindView hands the views to the engine.
     */
    private void initCartEngine(Bundle savedInstanceState, final View contentView) {
        // 设置购物车角标的大小
        HolderCornerUtils.setCornerSize(12);
        Configuration configuration = new Configuration(this, new CartViewCallback());
        configuration.setCartExtractor(new CartExtractor());
        configuration.setComposerPreparator(new EtaoComposerPreparator());
        configuration.setViewHolderHelper(new ViewHolderHelper(this));
        configuration.addViewHolderInterceptor(EtaoGoodsViewHolder.class,
                new GoodsViewHolderInterceptor());
        configuration.addViewHolderInterceptor(EmptyViewHolder.class, new EmptyViewHolderInterceptor());
        configuration.addViewHolderInterceptor(ActionBarViewHolder.class, new ActionBarViewHolderInterceptor());
        configuration.addViewHolderIndex(EtaoGoodsComponent.class, EtaoGoodsViewHolder.FACTORY);
        // With the default BannerComponent mapping removed, the two Etao banner components below
        // get their own holder factories.
        configuration.removeViewHolderIndex(BannerComponent.class); // 移除默认的Banner组件
        configuration.addViewHolderIndex(CartHeaderBannerComponent.class, CartTopBannerViewHolder.FACTORY); // head bar(cart top header)
        configuration.addViewHolderIndex(CartShareBannerComponent.class, CartShareBannerViewHolder.FACTORY); // share hongbao(cart top)
        // The default bottom charge holder is removed first and then mapped again to the Etao
        // factory, which swaps the holder used for BottomChargeComponent.
        configuration.removeViewHolderIndex(BottomChargeComponent.class);
        configuration.addViewHolderIndex(BottomChargeComponent.class, EtaoBottomChargeViewHolder.FACTORY);

        // 替换EVENT_BIZ_SHOW_SIMILAR 事件的订阅者
        configuration.removeSubscriber(EventDefs.EVENT_BIZ_SHOW_SIMILAR, ShowSimilarSubscriber.class);
        configuration.addSubscriber(EventDefs.EVENT_BIZ_SHOW_SIMILAR, new FindSimilarGoodsSubscriber());
        configuration.addSubscriber(EventDefs.EVENT_ON_QUERYCART_REQUEST_FINISH_SUCCESS, new QueryCartSuccessSubscriber(this));
        configuration.addSubscriber(EventDefs.EVENT_ON_QUERYCART_REQUEST_FINISH_ERROR, new QueryCartErrorSubscriber(this));
        configuration.addSubscriber(EVENT_ON_CART_ITEM_REBATE_SUCCESS, new CartRebateSuccessSubscriber());
        configuration.addSubscriber(EVENT_ON_GO_TO_DETAIL, new GoToDetailSubscriber());
        // Like EVENT_BIZ_SHOW_SIMILAR above, each removeSubscriber then addSubscriber pair swaps
        // the kit's default subscriber class for the Etao one on the same event.
        configuration.removeSubscriber(EventDefs.EVENT_BIZ_GOTO_SHOP, GotoShopPageSubscriber.class);
        configuration.addSubscriber(EventDefs.EVENT_BIZ_GOTO_SHOP, new GoToShopSubscriber());
        configuration.removeSubscriber(EventDefs.EVENT_BIZ_SUBMIT, SubmitSubscriber.class);
        configuration.addSubscriber(EventDefs.EVENT_BIZ_SUBMIT, new GoToChargeSubscriber());


        mCartEngine = new AliCartEngineExt(configuration);
        mCartEngine.onCreate(savedInstanceState);

        FrameLayout actionBar = (FrameLayout) contentView.findViewById(R.id.fl_action_bar);
        CartListView listView = (CartListView) contentView.findViewById(R.id.listview_cart);
        initListViewFeature(listView); // init pull-to-refresh function
        initBackToTopFeature(listView);
        FrameLayout bottomBar = (FrameLayout) contentView.findViewById(R.id.cart_bottombar);
        mCartEngine.bindView(actionBar, listView, bottomBar);

        // Components collected for an earlier engine are cleared before the rebate manager is
        // pointed at the new engine.
        CartRebateInfoManager.getInstance().clearComponents();
        CartRebateInfoManager.getInstance().setEngine(mCartEngine);

    }

    private void invalidCartStatus() {
        CartStatus cartStatus = mCartEngine.getService(CartStatus.class);
        if (cartStatus != null) {
            cartStatus.mIsValid = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /** 降级策略 **/
        CartRebateInfoManager.getInstance().getSwitchConfigData();

        super.onCreate(savedInstanceState);
        // finish() does not end this method, so on degrade the H5 cart page is opened and the cart
        // query and HongbaoRequest below still run.
        if(CartRebateInfoManager.isDegradeToH5()){
            finish();
            EtaoComponentManager.getInstance().getPageRouter().gotoPage("https://h5.m.taobao.com/mlapp/cart.html");
        }

        // true is passed for the first load and for pull-down refresh, and false is passed for
        // pull-up paging in onPullUpToRefresh.
        mCartEngine.queryCart(true);
        // The request is created once per instance, so getHongbaoRequest returns null until
        // onCreate has reached this point.
        if(mHongbaoRequest == null) {
            mHongbaoRequest = new HongbaoRequest(this);
        }
    }


    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.activity_cart, null);
        mPtrFrameLayout = (ISPtrFrameLayout) contentView.findViewById(R.id.cart_ptr_frame);
        mPtrFrameLayout.setRefreshTextColor(getResources().getColor(R.color.color_text_red));
        mPtrFrameLayout.setRefreshDrawableColor(getResources().getColor(R.color.color_text_red));
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The share-banner flag is set before the loading check, so it stays set even when
                // this pull skips the query.
                CartRebateInfoManager.getInstance().setRefreshShareBanner(true);

                CartStatus cartStatus = mCartEngine.getService(CartStatus.class);
                // While a query is running, the header is not completed here; queryCartEnd
                // finishes it when called.
                if(cartStatus.isLoading()) {
                    return;
                }
                // In edit mode no query is made, and both the list feature and the frame are told
                // the refresh ended so the header retracts at once.
                if (cartStatus.mIsEditing) {
                    mPullToRefreshFeature.onPullRefreshComplete();
                    frame.refreshComplete();
                } else {
                    // Components from the previous result are cleared before the fresh query.
                    CartRebateInfoManager.getInstance().clearComponents();
                    mCartEngine.queryCart(true);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The cart list is checked instead of the passed content view, so
                // PtrDefaultHandler allows a pull only when the list cannot scroll further up.
                return super.checkCanDoRefresh(frame, contentView.findViewById(R.id.listview_cart), header);
            }

        });

        // Runs after the PTR frame is set up; it creates mCartEngine, which the handler above and
        // onCreate use.
        initCartEngine(savedInstanceState, contentView);

        // The stored tip count is read at most once per activity instance.
        if(mFastBackTopTipsTimes < 0) {
            mFastBackTopTipsTimes = CartPreferences.getFastBackTopTipsTimes(this);
        }
        return contentView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCartEngine.onStart();


        // Skipped on the first start after creation because mMode is still MODE_CREATE_TO_ONSTART.
        if(mMode == MODE_STOP_TO_ONSART){
            CartRebateInfoManager.getInstance().tryToFetchRebateInfo();
        }

        // onStart runs again after every stop, so the check keeps this activity from being
        // registered twice.
        if(!EventCenter.getInstance().isRegistered(this)){
            EventCenter.getInstance().register(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mCartEngine.onResume();
        // A popup share request is sent on every resume while the switch is on; this method does
        // not read the result.
        if(SwitchConsult.isUseCartPop()){
            CartShareDataModel cartShareDataModel = new CartShareDataModel();
            cartShareDataModel.request(CartShareDataModel.SOURCE.POPWINDOW);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCartEngine.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the next onStart follows a stop.
        mMode = MODE_STOP_TO_ONSART;
        mCartEngine.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCartEngine.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The engine sees the key first; its return value is ignored, so the base activity still
        // handles the key.
        mCartEngine.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCartEngine.onActivityResult(requestCode, resultCode, data);
    }

    private void initListViewFeature(TListView listView) {
        final Context context = listView.getContext();
        mPullToRefreshFeature = new EtaoPullToRefreshFeature(context);
        // Pull-down is off here because the ISPtrFrameLayout handles it; pull-up loads the next
        // page automatically at the list end.
        mPullToRefreshFeature.enablePullDownToRefresh(false);
        mPullToRefreshFeature.enablePullUpToRefresh(true);
        mPullToRefreshFeature.setPullUpToRefreshAuto(true);
        mPullToRefreshFeature.setOnPullToRefreshListener(new PullToRefreshFeature.OnPullToRefreshListener() {
            @Override
            public void onPullUpToRefresh() {
                // The footer is shown at the start of every pull-up, even if the load is then
                // skipped.
                showFooterView();
                CartStatus cartStatus = mCartEngine.getService(CartStatus.class);
                if(cartStatus.isLoading()) {
                    return;
                }
                if (cartStatus.mIsEditing) {
                    mPullToRefreshFeature.onPullRefreshComplete();
                    CartUtils.showToast(context, R.string.etao_cart_error_when_load_more_under_editmode, Toast.LENGTH_SHORT);
                } else {
                    // The next page is queried only before the last page, and the pull-up is
                    // marked complete right away instead of after the query returns.
                    if (!mCartEngine.hasReachedEndPage()) {
                        mCartEngine.queryCart(false);
                    }
                    mPullToRefreshFeature.onPullRefreshComplete();
                }
            }

            @Override
            public void onPullDownToRefresh() {
            }
        });
        listView.addFeature(mPullToRefreshFeature);
        // The footer stays hidden until the first pull-up calls showFooterView.
        hiddenFooterView();
    }

    /**
     * 隐藏loadmore提示, cart模块UI需求
     * */
    private void hiddenFooterView(){
        // If any link in the controller, manager or view chain is null, the footer is left as it
        // is and no tips are set.
        if(mPullToRefreshFeature.mRefreshController != null
                && mPullToRefreshFeature.mRefreshController.mFooterViewManager != null
                && mPullToRefreshFeature.mRefreshController.mFooterViewManager.getView() != null) {
            mPullToRefreshFeature.mRefreshController.mFooterViewManager.getView().setVisibility(View.INVISIBLE);
            String[] cartFooterTipsArray = getResources().getStringArray(R.array.cart_footer_tips);
            mPullToRefreshFeature.mRefreshController.mFooterViewManager.setTipArray(cartFooterTipsArray);
        }
    }

    /**
     * 显示loadmore提示, cart模块UI需求
     * */
    private void showFooterView(){
        if(mPullToRefreshFeature.mRefreshController != null
                && mPullToRefreshFeature.mRefreshController.mFooterViewManager != null
                && mPullToRefreshFeature.mRefreshController.mFooterViewManager.getView() != null) {
            mPullToRefreshFeature.mRefreshController.mFooterViewManager.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化BackToTop功能
     * @param listView
     */
    private void initBackToTopFeature(TListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                showFastBackTopTips(firstVisibleItem);
            }
        });
    }

    public void showFastBackTopTips(int firstVisiblePosition){
        // The tip appears only if it has been shown fewer than one time and the first visible row
        // index is at least 15. For example, with a stored count of 0, scrolling to row 15 shows
        // it, and afterwards the count is 1 and it never shows again.
        if(mFastBackTopTipsTimes < 1 && firstVisiblePosition >= 15) {

            // The pop panel is inflated from its ViewStub on first use.
            if(mViewPopPanel == null) {
                // inflate the popPanel ViewStub if necessary
                ViewStub viewPopPanelStub =  (ViewStub)findViewById(R.id.layout_cart_pop_panel);
                viewPopPanelStub.inflate();
                mViewPopPanel = findViewById(R.id.layout_cart_pop_panel);

                if(mViewPopPanel != null) {
                    // 按屏幕宽度的五分之一调整paddingRight
                    int displayMetricsWidth = mViewPopPanel.getResources().getDisplayMetrics().widthPixels;
                    // With a 1080 px wide screen, averageWidth is 216, so the right padding
                    // becomes 211. If the arrow's right margin was 20, it becomes 108 - 20 = 88.
                    int averageWidth = displayMetricsWidth / 5;
                    mViewPopPanel.setPadding(0,0, averageWidth - 5, 0);
                    // 调整箭头的位置
                    ImageView arrow = (ImageView)mViewPopPanel.findViewById(R.id.iamgeview_arrow_down);
                    RelativeLayout.LayoutParams arrowlp = (RelativeLayout.LayoutParams)arrow.getLayoutParams();
                    arrowlp.setMargins(0, 0, averageWidth/2 - arrowlp.rightMargin, 0);
                    arrow.setLayoutParams(arrowlp);
                }
            }

            // Only an INVISIBLE panel is shown, so a panel in any other state (such as GONE) stays
            // hidden and the count is not increased.
            if(mViewPopPanel != null && mViewPopPanel.getVisibility() == View.INVISIBLE) {
                mViewPopPanel.setVisibility(View.VISIBLE);
                // add times num and save it
                mFastBackTopTipsTimes++;
                mHandler.sendEmptyMessageDelayed(619, 4000);
                CartPreferences.setFastBackTopTipsTimes(this, mFastBackTopTipsTimes);
            }
        }
    }

    public void hideFastBackTopTips(){
        // Nothing happens unless the panel is visible; otherwise the pending hide message is
        // dropped and the panel reference is cleared.
        if(mViewPopPanel != null && mViewPopPanel.getVisibility() == View.VISIBLE) {
            mViewPopPanel.setVisibility(View.INVISIBLE);
            mHandler.removeMessages(619);
            mViewPopPanel = null;
        }
    }


    /**
     * Returns fixed values whatever the intent: the default client source, biz code 97, and null
     * for the cart ID and division code.
     */
    public static class CartExtractor implements ICartExtractor {

        @Override
        public CartFrom extractCartFrom(Intent intent) {
            return CartFrom.DEFAULT_CLIENT;
        }

        @Override
        public int extractBizCode() {
            return 97;
        }

        @Override
        public String extractCartID(Intent intent) {
            return null;
        }

        @Override
        public String extractDivisionCode() {
            return null;
        }
    }

    public void onEvent(CartShareResponseEvent event){
        // A dialog is shown only for a non-empty noticePic, and only when MarketController allows
        // it for the key "cart_marketing_once". The pic is then recorded under that key.
        if(event!=null && event.data != null && !TextUtils.isEmpty(event.data.noticePic)){
            if(MarketController.getInstance().needShowMarDia("cart_marketing_once", this, event.data.noticePic)){
                EtaoCartDialog.doShow(this, event.data.noticePic, event.data.jumpUrl, event.data.mBGUrl);
                MarketController.getInstance().afterShowMarDia("cart_marketing_once", this, event.data.noticePic);
            }
        }
    }

    /**
     * 订阅返利订单生成事件，刷新购物车列表
     * @param event
     */
    public void onEventMainThread(CartRebateEvent event){
        // Any non-null CartRebateEvent refreshes the cart; its event type and error code are not
        // looked at.
        if(event != null){
            mCartEngine.refresh();
        }
    }

    /**
     * 通知下拉刷新控件刷新结束
     */
    public void queryCartEnd(){
       // Public because the query subscribers receive this activity; it ends the pull-down header
       // animation that onRefreshBegin leaves running.
       mPtrFrameLayout.refreshComplete();
    }

    public HongbaoRequest getHongbaoRequest() {
        return mHongbaoRequest;
    }

    @Override
    public void onCurrentTabItemClicked() {
        // Tapping the current tab again scrolls the list to the top and hides the back-to-top tip.
        mCartEngine.backToTop();
        hideFastBackTopTips();
    }

    @Override
    public void refreshTabBar() {
        if (mActivityTabView != null) {
            mActivityTabView.refresh(getTabInfoIndex());
        }
    }

    public boolean shouldShowActionBarLeftBackButton() {
        return isBackShow();
    }
}
