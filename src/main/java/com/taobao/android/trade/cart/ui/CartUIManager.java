/*
 * Extends the base cart screen controller with this app's action bar, entry-source handling,
 * edit-mode toggle and list-position memory. The activity drives it through lifecycle hooks:
 * onCreate stamps the time, onResume sets a flag on the view event, onPause records the first
 * visible row and its pixel offset, and onSuccessExt reapplies that saved position after the base
 * class has handled a response. The entry source comes from the "cartfrom" query key and is stored
 * both here and in the CartGlobal singleton. It decides what the back key does and which page
 * names are written into CartProfiler for tracking. setCartConfig builds the collaborators the
 * base class uses, and initView routes action bar clicks to finish, the edit toggle or the help
 * page.
 */
package com.taobao.android.trade.cart.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.android.cart.core.core.CartConfig;
import com.taobao.android.cart.core.core.CartExtraConfig;
import com.taobao.android.cart.core.ui.BaseUIManager;
import com.taobao.android.cart.core.ui.dialog.DialogManager;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.android.cart.core.viewevent.BaseViewEvent;
import com.taobao.android.trade.cart.adapter.CartAdapterExt;
import com.taobao.android.trade.cart.business.CartGetBaseInfoImpl;
import com.taobao.android.trade.cart.business.CartRebateInfoManager;
import com.taobao.android.trade.cart.config.CartExtraConfigImpl;
import com.taobao.android.trade.cart.track.CartTrackImpl;
import com.taobao.android.trade.cart.viewevent.CartViewEventImpl;
import com.taobao.cart.kit.utils.CartTimeStampManager;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.inject.wrapper.CartViewInterceptor;
import com.taobao.cart.protocol.track.CartTrack;
import com.taobao.cart.protocol.view.holder.ActionBarViewHolder;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.router.CustomizedUri;
import com.taobao.sns.router.PageRouter;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CartUIManager extends BaseUIManager {


    private boolean mIsGetRecommendSuccess = false;

    private TextView mTextViewCartTitle;
    private TextView mButtonEdit;

    private TIconFontTextView mBackToDetail;
    private ActionBarViewHolder actionBarView;
    /**
     * Holds the last value passed to setBackToDetailEnable, but only if the back view existed at
     * that call; isBackToDetailEnable returns it.
     */
    private boolean isBackToDetailEnable = false;

    private View userGuideTip;

    //购物车首个元素的位置 No.1 在页面跟tab中顶部的位置
    protected int mFirstItemPosition = -1;
    /**
     * A value of -1 in either field means no saved position, and onSuccessExt restores only when
     * both fields are set.
     */
    protected int mFirstItemTop = -1;

    public CartUIManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        super.init();
        // Skipped when the base init left the request operator null; the biz code value is passed
        // as it stands.
        if (mCartRequestOperate != null) {
            mCartRequestOperate.setBizCode(97);
        }
    }

    @Override
    public void onForceRefresh() {
        super.onForceRefresh();
        // A forced refresh clears the recommendation flag and puts the edit button back to its
        // edit label.
        mIsGetRecommendSuccess = false;
        if (mButtonEdit != null) {
            mButtonEdit.setText(R.string.cart_text_edit);
        }

        CartRebateInfoManager.getInstance().tryToFetchRebateInfo(true,true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The view event gets the back key first, and a true result from it consumes the key
            // with nothing else done here.
            if (mViewEvent != null && mViewEvent.onKeyDown(keyCode, event)) {
                return true;
            }
            // When the cart was opened from a detail page, back finishes the activity directly,
            // yet false is still returned so the caller goes on with its own handling.
            if (mCartFromPage == CartFromPage.DETAIL && mActivity != null) {
                mActivity.finish();
            }
        }
        return false;
    }


    /**
     * Unlike parseCartFrom, this resets the source first, so an intent without cartfrom=detail
     * clears an earlier DETAIL value.
     */
    public void reparseCartFrom(Intent intent) {
        CustomizedUri uri = PageRouter.getUriFromIntent(intent);

        mCartFromPage = CartFromPage.TAOBAO;
        if (uri != null) {
            String cartFromStr = uri.getQueryData().optString("cartfrom", "");
            // Only the exact value "detail" switches to DETAIL, and any other or missing value
            // keeps the reset source.
            if (!TextUtils.isEmpty(cartFromStr) && cartFromStr.equals("detail")) {
                mCartFromPage = CartFromPage.DETAIL;
            }
        }

        // Publishing to CartGlobal lets other cart components read the same source; the back icon
        // is redrawn only when the holder is the CartActionBarViewHolderExt subtype.
        CartGlobal.getInstance().setCartFromPage(mCartFromPage);
        if (actionBarView instanceof CartActionBarViewHolderExt) {
            ((CartActionBarViewHolderExt) actionBarView).refreshBackIconState();
        }
    }

    @Override
    protected void parseCartFrom() {
        super.parseCartFrom();

        // The cast requires the hosting activity to be an ISBaseActivity, or it throws
        // ClassCastException. Nothing is reset here, so the source chosen by super.parseCartFrom
        // stays unless the query says detail.
        String cartFromStr = ((ISBaseActivity) mActivity).getQueryData().optString("cartfrom", "");
        if (!TextUtils.isEmpty(cartFromStr) && cartFromStr.equals("detail")) {
            mCartFromPage = CartFromPage.DETAIL;
            CartGlobal.getInstance().setCartFromPage(mCartFromPage);
        }

        // These page names are static fields on CartProfiler, so they apply to every later
        // tracking call until reassigned. Only the TMALL_SUPERMARKET path also overrides the event
        // id and logs a click on entry.
        if(mCartFromPage == CartFromPage.TMALL_SUPERMARKET){
            CartProfiler.sClickTrackPageName = "MarketCart";
            CartProfiler.sEventTrackPageName = "Page_MarketCart";
            CartProfiler.sCartEventId = 65184;

            TBS.Adv.ctrlClicked(CartProfiler.sEventTrackPageName, CT.Button, CartProfiler.sEventTrackPageName);
        }else{
            CartProfiler.sClickTrackPageName = "ShoppingCart";
            CartProfiler.sEventTrackPageName = "Page_ShoppingCart";
        }
    }


    public void setCartConfig() {
        // Each call creates new collaborator instances bound to this activity and passes them to
        // the base class through the setCartConfig(CartConfig) overload.
        CartListViewManager cartListViewManager = new CartListViewManager(mActivity);
        CartGetBaseInfo cartGetBaseInfo = new CartGetBaseInfoImpl();
        ViewEventInterface viewEvent = new CartViewEventImpl(mActivity);
        CartTrack cartTrack = new CartTrackImpl();
        CartExtraConfig extraConfig = new CartExtraConfigImpl();
        DialogManager dialogManager = new CartDialogManagerImplExt(mActivity);
        CartConfig cartConfig = new CartConfig.Builder().cartListViewManager(cartListViewManager)
                .viewEvent(viewEvent)
                .cartTrack(cartTrack)
                .cartGetBaseInfo(cartGetBaseInfo)
                .cartExtraConfig(extraConfig)
                .dialogManager(dialogManager)
                .build();

        setCartConfig(cartConfig);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Records the creation time in the shared timestamp manager after the base setup.
        CartTimeStampManager.instance().updateTimeStamp(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume runs, so any check in the base resume already sees
        // true.
        if (mViewEvent instanceof BaseViewEvent) {
            ((BaseViewEvent) mViewEvent).setHadGotoH5Page(true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving after the base pause lets a later successful response scroll the list back to
        // where the user left it.
        saveListViewPosition();
    }

    /**
     * Clearing both fields to -1 makes onSuccessExt skip its position restore.
     */
    public void resetPositionForRefresh() {
        mFirstItemPosition = -1;
        mFirstItemTop = -1;
    }

    public void saveListViewPosition() {
        ListView listView = mBaseCartListViewManager.getListView();
        if (listView != null) {
            // Example: if row 5 is the first visible row and its view sits 30 px above the list's
            // top, this stores 5 and -30. With no child view the top keeps its previous value.
            mFirstItemPosition = listView.getFirstVisiblePosition();
            if (listView.getChildAt(0) != null) {
                mFirstItemTop = listView.getChildAt(0).getTop();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ViewGroup actionBar = (ViewGroup)mActivity.findViewById(R.id.fl_action_bar);

        // The interceptor supplies the action bar holder. When it returns null no click listener
        // is attached, but the title, edit and back views are still looked up in the container.
        actionBarView = CartViewInterceptor.getActionBarView(mActivity,actionBar,"");
        if(actionBarView != null){

            actionBarView.makeView(null);
            actionBarView.setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One listener serves three ids: back finishes the activity, edit toggles the
                    // mode, and the expand item is tracked and then opens help.
                    if (v.getId() == R.id.imageview_back_to_detail) {
                        mActivity.finish();
                    } else if (v.getId() ==  R.id.button_edit) {
                        onClickEditButton(v);
                    } else if (v.getId() == R.id.expand_action_item) {
                        CartGlobal.getInstance().getCartTrack().onViewTrack(v,null);
                        onClickInfoButton(v);
                    }
                }
            });
        }

        mTextViewCartTitle = (TextView) actionBar.findViewById(R.id.textview_title);
        mButtonEdit = (TextView) actionBar.findViewById(R.id.button_edit);
        mBackToDetail = (TIconFontTextView) actionBar.findViewById(R.id.imageview_back_to_detail);
        // The back view starts out visible, and setBackToDetailEnable can hide it later.
        mBackToDetail.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLimitDialog() {
        super.showLimitDialog();
        // The edit button is hidden whenever the limit dialog is shown, and nothing in this class
        // makes it visible again.
        mButtonEdit.setVisibility(View.GONE);
    }

    protected void onClickInfoButton(View v) {
        String url = "https://help.example/shoppingchart_question";
        // Opens a fixed help page through the router; subclasses can override this to change the
        // target.
        PageRouter.getInstance().gotoPage(url);
    }

    protected void onClickEditButton(View v) {
        // The click is ignored while the query module is preloading or fill-loading, or if either
        // collaborator is null, so the mode cannot flip during a load.
        if (mCartQueryModule != null && mBaseCartListViewManager != null && !mCartQueryModule.getPreLoad() && !mCartQueryModule.getFillLoad()) {
            boolean isEditStatus = false;
            // isEditStatus is the opposite of the list's current state: false becomes true to
            // enter edit mode, and true becomes false to leave it.
            if (!mBaseCartListViewManager.getEditStatus()) {
                isEditStatus = true;
            }

            //切换编辑状态之前,保存当前list控件的位置
            mBaseCartListViewManager.saveListViewPosition();
            if (isEditStatus) {

                // Tracking happens only on entering edit mode.
                CartTrack cartTrack = CartGlobal.getInstance().getCartTrack();
                if (cartTrack != null) {
                    cartTrack.onViewTrack(v, null);
                }

                mButtonEdit.setText(R.string.cart_text_done);

            } else {
                mButtonEdit.setText(R.string.cart_text_edit);
                //非编辑状态时,更新数据为初始值
                CartUIBusiness.resetItemEditStatus(mBodyData);
            }
            // The order matters: the new status is set, the list rebinds mBodyData, and only then
            // is the position saved above restored, so the rebind does not leave the list scrolled
            // somewhere else.
            setEditStatus(isEditStatus);

            mBaseCartListViewManager.setData(mBodyData);
            //恢复到切换编辑状态之前控件的位置
            mBaseCartListViewManager.restoreListViewPosition();

            // The footer is refreshed as well, so its components reflect the new mode.
            if (mCartBottomChargeView != null) {
                mCartBottomChargeView.setComponentList(mFooterData);
            }

        }
    }

    @Override
    public void setActionBarTitle(int goodsNum) {
        if (actionBarView != null) {
            actionBarView.setTitle(goodsNum);
        }
    }

    @Override
    protected void showRecommond(boolean show) {
        if (mBaseCartListAdapter instanceof CartAdapterExt) {
            if (mCartFromPage == CartFromPage.TMALL_SUPERMARKET && CartUIBusiness.GOODS_NUM > 0) {
                ((CartAdapterExt) mBaseCartListAdapter).setIsShowRecommend(show);
            } else if (mCartFromPage != CartFromPage.TMALL_SUPERMARKET && CartUIBusiness.GOODS_NUM >= 0) {
                ((CartAdapterExt) mBaseCartListAdapter).setIsShowRecommend(show);
            } else {
                ((CartAdapterExt) mBaseCartListAdapter).setIsShowRecommend(show);
            }
        }
    }

    @Override
    protected void onSuccessExt(int requestType, MtopResponse response, BaseOutDo pojo, Object context, DataProcessResult dataProcessResult) {

        //处理推荐数据
        if (requestType == 701) {
            // Request type 701 triggers the recommendation step before the base handler processes
            // the response.
            tryToGetRecommend();
        }
        super.onSuccessExt(requestType, response, pojo,
                context, dataProcessResult);

        // The saved pair is not cleared here, so every later successful response scrolls back to
        // the same spot until resetPositionForRefresh clears it.
        if (mFirstItemPosition != -1 && mFirstItemTop != -1) {
            mBaseCartListViewManager.setListViewPosition(mFirstItemPosition, mFirstItemTop);
            mBaseCartListViewManager.restoreListViewPosition();
        }

    }


    private void tryToGetRecommend(){
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void onCurrentTabItemClicked() {

        if (mBaseCartListViewManager != null) {
            ListView listViewCart = mBaseCartListViewManager.getListView();
            if (listViewCart != null) {
                // Jumping to row 8 first keeps the smooth scroll short. From row 40 the list snaps
                // to 8 and then animates to 0, while from row 5 it animates straight to 0.
                int VISIBLE_THRESHOLD = 8;
                if (listViewCart.getFirstVisiblePosition() > VISIBLE_THRESHOLD) {
                    listViewCart.setSelection(VISIBLE_THRESHOLD);
                }
                listViewCart.smoothScrollToPosition(0);
                ((CartListViewManager) mBaseCartListViewManager).hideFastBackTopTips();
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "GoTop");

            }
        }
    }

    public void setBackToDetailEnable(boolean isShow) {
        // When there is no back view, neither the visibility nor the flag changes.
        if (mBackToDetail != null) {
            if (isShow) {
                isBackToDetailEnable = true;
                mBackToDetail.setVisibility(View.VISIBLE);
            } else {
                isBackToDetailEnable = false;
                mBackToDetail.setVisibility(View.GONE);
            }
        }
    }

    public boolean isBackToDetailEnable() {
        return isBackToDetailEnable;
    }

}
