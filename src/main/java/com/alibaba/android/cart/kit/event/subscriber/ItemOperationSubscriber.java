/*
 * Shows a per-item operation dialog for a cart goods component and turns taps on its buttons into
 * cart events. onHandleEvent stores the engine, its context, the component and the engine's
 * EventCenter in fields, then showDialog inflates the layout, decides whether the similar entry is
 * shown and wires one shared click listener. That listener reads the same fields when a button is
 * tapped, posts a show-similar, delete or add-favourite event with tracking, and then dismisses
 * the dialog. The fields are overwritten on every handled event, so a click acts on the component
 * from the most recent event.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartBizUtil;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.model.CartGoodsComponent;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKCustomDialog;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.Maps;
import com.alibaba.android.cart.kit.utils.SPMResolver;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineContext;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemOperationSubscriber extends AbsCartSubscriber {

    private Activity mContext;

    /**
     * Set from the event param on each handled event and read both by showDialog and by the click
     * listener at tap time.
     */
    public CartGoodsComponent mCartGoodsComponent;
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    public EventCenter mEventCenter;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // A null param yields FAILURE with no dialog. A non-null param is cast to
        // CartGoodsComponent without a type check, so a param of any other type throws
        // ClassCastException.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();
            mCartGoodsComponent = (CartGoodsComponent) event.getParam();

            mEventCenter = event.getEngine().getService(EventCenter.class);

            showDialog();

            return EventResult.SUCCESS;
        }

        return EventResult.FAILURE;
    }

    /**
     * 商品操作框，包含找相似、删除和收藏
     */
    public IACKCustomDialog mDialog;

    /**
     * 显示删除对话框
     */
    private void showDialog() {
        // True unless the item is invalid and has a non-null title. For example, an invalid item
        // whose title is null still gives true, so the similar entry can be shown for it.
        boolean isInvalidItem = !(CartUIBusiness.isInvalidItem(mCartGoodsComponent.getItemComponent())
                && mCartGoodsComponent.getItemComponent().getTitle() != null);

        mDialog = ACKWidgetFactory.newCustomDialog(mContext);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.a8, null);
        // The content view must be set before the findViewById lookups below, because the three
        // views exist in the real dialog only once this layout is attached.
        mDialog.getRealDialog().setContentView(contentView, lp);

        View similar = mDialog.getRealDialog().findViewById(R.id.n0);
        View delete = mDialog.getRealDialog().findViewById(R.id.bya);
        View favour = mDialog.getRealDialog().findViewById(R.id.mn);

        // When isInvalidItem is false, the similar entry is hidden. Otherwise an item-level
        // hideAction("similar") hides it first, the two Tmall cart sources show it only when a
        // discover object exists, and every other source shows it.
        if (isInvalidItem) {
            ItemComponent itemComponent = mCartGoodsComponent.getItemComponent();
            if (itemComponent != null && itemComponent.hideAction("similar")) {
                setSimilarViewGone(similar);
            } else if (mEngine.getCartFrom() == CartFrom.TSM_NATIVE_TMALL || mEngine.getCartFrom() == CartFrom.TMALL_CLIENT) {
                if (itemComponent != null && itemComponent.getDiscover() != null) {
                    setSimilarViewVisible(similar);
                } else {
                    setSimilarViewGone(similar);
                }
            } else {
                setSimilarViewVisible(similar);
            }
        } else {
            setSimilarViewGone(similar);
        }

        // Delete and favourite always get the listener. Similar gets it only through
        // setSimilarViewVisible, and hiding it clears the listener so a gone view cannot fire.
        delete.setOnClickListener(mOnclickListener);
        favour.setOnClickListener(mOnclickListener);

        mDialog.show();
    }

    private void setSimilarViewGone(View similar) {
        similar.setVisibility(View.GONE);
        similar.setOnClickListener(null);
    }

    private void setSimilarViewVisible(View similar) {
        similar.setVisibility(View.VISIBLE);
        similar.setOnClickListener(mOnclickListener);
    }

    /**
     * Shared by all three buttons and dispatched on the view id. The dialog is dismissed after the
     * branch, except when the delete branch returns early on a null component or item; in that
     * case the dialog stays open.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.n0) {
                JSONObject discOver = mCartGoodsComponent.getItemComponent().getDiscover();
                String curUrl;

                // A discover object supplies the URL directly from its url key, which may be null.
                // Without a discover object, the URL comes from the cart control parameters.
                if (discOver != null) {
                    curUrl = discOver.getString("url");
                } else {
                    // 获取url, 跳转到相似宝贝
                    curUrl = getItemRecommendUrl();
                    // The ttid, the URL-encoded recommendation param id and the SPM pair are
                    // appended directly, with no separator added before ttid, so the result
                    // depends on how the configured URL ends. An empty or null URL is posted
                    // unchanged.
                    if (!TextUtils.isEmpty(curUrl)) {
                        // 需要加上ttid参数，失效宝贝参数id
                        curUrl += ("ttid=" + SafeString.get(CartGlobal.INSTANCE.getTtid())
                                + "&" + "invalidItems=" + Uri.encode(mCartGoodsComponent.getItemComponent().getItemRecParamId()))
                                + "&" + SPMResolver.Convenience.goToSimilarFromInvalidGoods();
                    }
                }
                // The similar event carries the URL even when it is null or empty. The tracking
                // event records the same URL under the url key.
                mEventCenter.postEvent(CartEvent.Builder.of
                        (EventDefs.EVENT_BIZ_SHOW_SIMILAR, mEngine).putParam(curUrl).build());
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_GOTO_SIMILAR)
                        .putParam(mCartGoodsComponent).putExtraByKeyValue("url", curUrl).build());
            } else if (v.getId() == R.id.bya) {
                if (mCartGoodsComponent == null) {
                    return;
                }
                ItemComponent itemComponent = mCartGoodsComponent.getItemComponent();
                if (itemComponent == null) {
                    return;
                }
                // Every delete event carries isCombo set to true in its extras, whichever event id
                // is chosen below.
                Map extra = Maps.builder()
                        .add("isCombo", true)
                        .make();

                int eventId;
                // This choice only changes the event id posted below. The param and the extras are
                // the same for both ids.
                if (CartBizUtil.isPriorityBuyItem(itemComponent) || CartBizUtil.isPreSellItem(itemComponent)) {
                    // 优购商品、预售商品
                    eventId = EventDefs.EVENT_BIZ_DELETE;
                } else {
                    //默认直接删除
                    eventId = EventDefs.EVENT_BIZ_DELETE_DIRECTLY;
                }

                mEventCenter.postEvent(CartEvent.Builder.of(eventId, mEngine)
                        .putParam(itemComponent)
                        .putExtraByMap(extra)
                        .build());

                // Uses the reverse of the isInvalidItem test in showDialog. An invalid item with a
                // non-null title picks the invalid-goods tracking key; anything else picks the
                // ordinary delete key.
                boolean isInvalidGoodsDelete = CartUIBusiness.isInvalidItem(mCartGoodsComponent.getItemComponent())
                        && (mCartGoodsComponent.getItemComponent().getTitle() != null);

                UserTrackManager.postEvent(
                        UserTrackEvent.Builder.page(mEngine,
                                isInvalidGoodsDelete ? UserTrackKey.UT_DELETE_INVALID_GOODS_ON_LONG_CLICK_DIALOG :
                                        UserTrackKey.UT_DELETE_GOODS_ON_LONG_CLICK_DIALOG)
                                .putParam(mCartGoodsComponent.getItemComponent())
                                .build()
                );
            } else if (v.getId() == R.id.mn) {
                // The single item is posted as a one-element list param.
                List<ItemComponent> itemComponents = new ArrayList<ItemComponent>();

                itemComponents.add(mCartGoodsComponent.getItemComponent());

                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_ADD_FAVOURITE, mEngine)
                        .putParam(itemComponents)
                        .build());
            }

            mDialog.dismiss();
        }
    };

    /**
     * Reads itemRecommendUrl from the control parameters of the CartEngineForMtop context for the
     * engine's cart source. Returns null when the context, the parameters or the key is missing.
     */
    public String getItemRecommendUrl() {
        CartEngineContext context = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getContext();
        String itemRecommendUrl = null;
        if (context != null) {
            JSONObject controlParas = context.getControlParas();
            if (controlParas != null && controlParas.containsKey("itemRecommendUrl")) {
                itemRecommendUrl = controlParas.getString("itemRecommendUrl");
            }
        }
        return itemRecommendUrl;
    }
}
