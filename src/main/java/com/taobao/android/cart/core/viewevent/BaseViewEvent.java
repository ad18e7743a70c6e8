/*
 * Routes cart view operations, identified by numeric op codes in onViewOperator, to handlers that
 * show confirm or custom dialogs, open promotion and group-charge panels, or forward requests to
 * CartModule objects fetched by id from the BaseUIManager. Many navigation hooks here have empty
 * bodies and do nothing unless a subclass overrides them. Delete flows park the pending list on
 * mConfirmDialogHandle.dialogObject until the positive button hands it to a module. Quantity
 * changes pass through mHandler so that repeated edits of one item collapse into one delayed
 * request. Once destroy() nulls the activity, incoming events and pending messages return early.
 */
package com.taobao.android.cart.core.viewevent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.taobao.android.cart.core.cartmodule.CartModule;
import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.groupcharge.CartGroupCharge;
import com.taobao.android.cart.core.promotion.CartPromotion;
import com.taobao.android.cart.core.ui.BaseUIManager;
import com.taobao.android.cart.core.ui.dialog.DialogConfig;
import com.taobao.android.cart.core.ui.dialog.DialogConfig.Builder;
import com.taobao.android.cart.core.ui.dialog.DialogConfig.DialogHandle;
import com.taobao.android.cart.core.ui.dialog.EditItemCountDialog;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.event.EventIds;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.cart.protocol.track.CartTrack;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;

/**
 * 部分事件处理需要一些公共的 ui接口，这里进行基本的抽象
 */
public class BaseViewEvent implements ViewEventInterface {
    /**
     * Supplies CartModule objects by numeric id; it is null until setCartUIManager runs and again
     * after destroy, and every module request checks for that and skips.
     */
    protected BaseUIManager mCartUIManager;
    /**
     * The promotion panel currently open; the back key or closePromotion releases it.
     */
    protected CartPromotion mCartPromotion;
    protected CartGroupCharge mCartGroupCharge;
    /**
     * Handle of the pending confirm dialog; its dialogObject carries the list the positive button
     * sends, and the dialog listeners set it back to null.
     */
    protected DialogHandle mConfirmDialogHandle;
    /**
     * Handle of the custom dialog opened by op 20026, read by that dialog's click listener to hide
     * it.
     */
    protected DialogHandle mCustomDialogHandle;
    protected Activity mActivity;
    /**
     * Set to true by op 20020 before gotoSkuFromRecommend runs; nothing here sets it back to
     * false.
     */
    protected boolean mIsRecommendSku = false;
    /**
     * Set by gotoGatherOrder for any URL that is not the gather-order page; only the setter clears
     * it.
     */
    protected boolean mHadGotoH5Page = false;

    public boolean hadGotoH5Page() {
        return mHadGotoH5Page;
    }

    public void setHadGotoH5Page(boolean flag) {
        mHadGotoH5Page = flag;
    }

    public BaseViewEvent(Activity act) {
        mActivity = act;
    }

    /**
     * Closes the promotion panel and destroys the group-charge panel, then drops queued quantity
     * messages so a delayed request cannot fire after teardown. Nulling mActivity makes later
     * onViewOperator and handleMessage calls return at once.
     */
    @Override
    public void destroy() {
        closePromotion();
        if (mCartGroupCharge != null) {
            mCartGroupCharge.destroy();
        }
        mHandler.removeMessages(MSG_EVENT_SET_CART_NUM);
        mActivity = null;
        mCartUIManager = null;
    }

    /**
     * Gives the back key first to the promotion panel and then to the group-charge panel; when one
     * consumes it, that reference is dropped and true tells the caller the key is handled,
     * otherwise false lets normal back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mCartPromotion) {
                if (mCartPromotion.onPanelKeyDown()) {
                    mCartPromotion = null;
                    return true;
                }
            }
            if (null != mCartGroupCharge) {
                if (mCartGroupCharge.onPanelKeyDown()) {
                    mCartGroupCharge = null;
                    return true;
                }
            }
        }
        return false;
    }

    public void setCartUIManager(BaseUIManager iface) {
        mCartUIManager = iface;
    }

    protected void editItemCount(ItemComponent component) {
        EditItemCountDialog dialog = new EditItemCountDialog(mActivity);
        dialog.setItemComponent(component);
        dialog.show();
    }

    /**
     * Asks for confirmation before deleting items; nothing is removed until the positive button
     * sends the list to module 702.
     */
    protected void deleteItems(final List<ItemComponent> deleteItems, final boolean isComboClose) {
        // A null or empty list, or a missing activity, returns without showing any dialog or
        // toast.
        if (null == deleteItems || 1 > deleteItems.size() || mActivity == null) {
            return;
        }

        int length = deleteItems.size();
        if (0 == length) {
            CartUtils.showToast(mActivity, R.string.cart_msg_select_none, Toast.LENGTH_SHORT);
            return;
        }

        String tip;
            // Picks the prompt by count: 3 items with isComboClose false gives
            // cart_delete_n_confirm formatted with 3; several items with isComboClose true give
            // the combo text; a single item gives cart_delete_confirm.
            if (1 < length) {
                if (isComboClose) {
                    tip = mActivity.getString(R.string.cart_delete_combo_confirm);
                } else {
                    tip = mActivity.getString(R.string.cart_delete_n_confirm, length);
                }
            } else {
                tip = mActivity.getString(R.string.cart_delete_confirm);
            }
        mConfirmDialogHandle = showConfirmDialog(R.string.cart_tip_title, tip,
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the dialog first, then reads dialogObject from the still-set handle;
                    // clearing the handle before this read would lose the list.
                    CartUtils.hideDialog(mConfirmDialogHandle);
                    if (null != mCartUIManager && null != mConfirmDialogHandle) {
                        CartModule cartModule = mCartUIManager.getCartModule(702);
                        if (null != cartModule) {
                            cartModule.doRequest(mConfirmDialogHandle.dialogObject);
                        }
                    }
                    mConfirmDialogHandle = null;


                }
            }
        );

        // The list is attached only after the dialog is shown, because the handle comes from
        // showDialog; if that returns null, nothing is stored.
        if (null != mConfirmDialogHandle) {
            mConfirmDialogHandle.dialogObject = deleteItems;
        }
    }

    /**
     * Builds an ALERT dialog of subtype 2; cancel only clears mConfirmDialogHandle, while the
     * negative button also hides the dialog, so either way no stale list is left for a later
     * confirm.
     */
    protected DialogHandle showConfirmDialog(int tile,
                                             String message,
                                             OnClickListener positiveListener) {
        Builder builder = new DialogConfig.Builder();
        DialogHandle handle = CartUtils.showDialog(builder
                        .dialogType(DialogConfig.DialogType.ALERT)
                        .dialogSubType(2)
                        .message(message)
                        .positiveListener(positiveListener)
                        .negativeListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CartUtils.hideDialog(mConfirmDialogHandle);
                                mConfirmDialogHandle = null;
                            }
                        })
                        .onCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mConfirmDialogHandle = null;
                            }
                        })
                        .titleResId(tile).build()
        );
        return handle;
    }

    /**
     * Builds a CUSTOM dialog of subtype 3 with only a positive listener; that listener receives
     * the clicked view, so the caller tells buttons apart by view id.
     */
    protected DialogHandle showCustomDialog(OnClickListener positiveListener) {
        Builder builder = new Builder();
        DialogHandle handle = CartUtils.showDialog(builder
                        .dialogType(DialogConfig.DialogType.CUSTOM)
                        .dialogSubType(3)
                        .positiveListener(positiveListener)
                        .build()
        );
        return handle;
    }

    /**
     * isClean chooses the clear-invalid title and message; otherwise the standard title and
     * single-item text are used. Confirming sends the stored list to module 707. Unlike
     * deleteItems, an empty list still opens the dialog.
     */
    protected void deleteInvalidGoods(List<Component> delItems, boolean isClean) {
        if (null == mActivity
                || null == delItems) {
            return;
        }

        String tip;
        int titleId = R.string.cart_tip_title;
        if (isClean) {
            titleId = R.string.cart_dialog_clear_invalid_title;
            tip = mActivity.getString(R.string.cart_dialog_clear_invalid_message);
        } else {
            tip = mActivity.getString(R.string.cart_delete_confirm);
        }
        mConfirmDialogHandle = showConfirmDialog(titleId, tip,
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartUtils.hideDialog(mConfirmDialogHandle);
                    if (null != mCartUIManager && null != mConfirmDialogHandle) {
                        CartModule cartModule = mCartUIManager.getCartModule(707);
                        if (null != cartModule) {
                            cartModule.doRequest(mConfirmDialogHandle.dialogObject);
                        }
                    }
                    mConfirmDialogHandle = null;
                }
            }
        );

        if (null != mConfirmDialogHandle) {
            mConfirmDialogHandle.dialogObject = delItems;
        }
    }

    protected void cartShareItem(List<Component> items, String start) {
    }

    /**
     * Creates a fresh promotion panel and keeps it so that the back key and closePromotion can
     * reach it.
     */
    protected void showPromotion(CartShopComponent compo) {
        if (compo != null && mActivity != null) {
            mCartPromotion = new CartPromotion(mActivity);
            mCartPromotion.showGetPromotion(compo);
        }
    }

    protected void showGroupCharge(GroupChargeTotalData groupChargeTotalData) {
        // Returns without opening a panel when there is no activity, no data, or the data holds no
        // group-charge entries.
        if (mActivity == null ||
                groupChargeTotalData == null || groupChargeTotalData.getGroupChargeDatas().isEmpty()) {
            return;
        }
        mCartGroupCharge = new CartGroupCharge(mActivity);
        mCartGroupCharge.showGroupCharge(groupChargeTotalData);
    }

    protected void closePromotion() {
        if (mCartPromotion != null) {
            mCartPromotion.destroy();
            mCartPromotion = null;
        }
    }

    /**
     * The component's own edit flag is flipped even when no UI manager is set; the manager call
     * only refreshes the shop's view.
     */
    protected void toggleShopItemEditStatus(CartShopComponent shopComponent) {
        if (shopComponent != null && mActivity != null) {
            shopComponent.setEditStatus(! shopComponent.getEditStatus());
            if (mCartUIManager != null) {
                mCartUIManager.toggleShopItemEditStatus(shopComponent);
            }
        }
    }

    protected void gotoSkuPage(CartGoodsComponent compo) {
    }

    /**
     * Moves selected items to favorites with no confirmation: an empty list shows the select-none
     * toast, while a non-empty one goes straight to module 703.
     */
    protected void addToFavorit(List<Component> delItems) {
        if (null == delItems || null == mActivity) {
            return;
        }
        if (0 == delItems.size()) {
            CartUtils.showToast(mActivity, mActivity.getString(
                    R.string.cart_msg_select_none), Toast.LENGTH_SHORT);
            return;
        }
        if (null != mCartUIManager) {
            CartModule cartModule = mCartUIManager.getCartModule(703);
            if (null != cartModule) {
                cartModule.doRequest(delItems);
            }
        }
    }

    /**
     * Delay in milliseconds applied when the same item's quantity changes again in a row.
     */
    private final int MSG_DELAUED_TIME = 400;
    private final int MSG_EVENT_CHECK_CHANGED = 1;
    private final int MSG_EVENT_SET_CART_NUM = 2;
    /**
     * Item id of the last quantity event, compared on the next one to spot consecutive edits of
     * one item.
     */
    private String mLastItemId;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. Only
     * MSG_EVENT_SET_CART_NUM is acted on: its obj is the ItemComponent sent to module 704, after
     * checking that the activity and UI manager still exist.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) {
                return;
            }
            if (msg.what == MSG_EVENT_SET_CART_NUM) {
                if (mCartUIManager == null) {
                    return;
                }
                ItemComponent compo = (ItemComponent) msg.obj;
                if (compo != null) {
                    CartModule module = mCartUIManager.getCartModule(704);
                    if (module != null) {
                        module.doRequest(compo);
                    }
                }
            }
        }

    };


    /**
     * Only String params are used. A URL without "/cart/gather.html" marks that an H5 page was
     * opened, while the gather-order URL leaves the flag as it is; either way the URL goes to
     * gotoUrl, which is empty here.
     */
    protected void gotoGatherOrder(Object param) {
        if (param instanceof String) {
            String url = (String) param;
            // 非凑单页面视为跳转到了 H5 页面
            if (url.indexOf("/cart/gather.html") < 0) {
                mHadGotoH5Page = true;
            }
            gotoUrl(url);
        }
    }

    protected void gotoInvalidRecommend(CartGoodsComponent compo) {
    }

    // 推荐中商品详情页
    protected void gotoDetailFromRecommend(Object param) {
    }

    protected void gotoSimilarRecommend(ItemComponent param) {
    }

    // 推荐列表加入购物车成功
    protected void onRecommendAddtoCartSuccess() {
    }

    protected void gotoSkuFromRecommend(Object param) {
    }

    protected void gotoCharge(List<ItemComponent> selectedItems) {
    }

    protected void gotoDetail(CartGoodsComponent compo, int tabID) {
    }

    protected void gotoUrl(String url) {
    }

    protected void gotoHomePage(String param) {
    }

    protected void gotoShop(ShopComponent compo) {
    }

    /**
     * Each case casts param to the type its handler takes. Only 20027 and 20028 check with
     * instanceof here, and 20023 checks inside gotoGatherOrder.
     */
    @Override
    public void onViewOperator(View targetView, int op, Object param) {
        if (mActivity == null) {
            return;
        }
        switch (op) {
            case 20001:
                toggleShopItemEditStatus((CartShopComponent) param);
                break;

            case 20002:
                ItemComponent component = (ItemComponent) param;
                if (null == component) {
                    break;
                }
                // 同一商品连续修改数量时，取消上一次请求并延迟发送
                int delTime = 0;
                // Trace: the first edit of item A is queued with delay 0; a second edit of A
                // removes pending messages whose obj is this same object (matched by identity) and
                // queues with 400 ms. An edit of item B in between replaces mLastItemId, so the
                // next A edit again uses delay 0.
                String itemID = component.getItemId();
                if (itemID != null && itemID.equals(mLastItemId)) {
                    mHandler.removeMessages(MSG_EVENT_SET_CART_NUM, param);
                    delTime = MSG_DELAUED_TIME;
                }
                mLastItemId = itemID;
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(MSG_EVENT_SET_CART_NUM, param), delTime);
                break;

            case 20003:
                ItemComponent delItem = (ItemComponent) param;
                if (null != delItem) {
                    // The expanded delete list from getItemDeleteList is passed with isComboClose
                    // true, so a list of several items gets the combo prompt.
                    List<ItemComponent> deleteItems = CartUIBusiness.getItemDeleteList(delItem);
                    deleteItems(deleteItems, true);
                }
                break;

            case 20004:
                deleteItems((java.util.List<ItemComponent>) param, false);
                break;

            case 20005:
                deleteInvalidGoods((java.util.List<Component>) param, false);
                break;

            case 20006:
                deleteInvalidGoods((java.util.List<Component>) param, true);
                break;

            case 20007:
                addToFavorit((List<Component>) param);
                break;

            case 20008:
                // The share start value comes from the tag of targetView, so this case needs a
                // non-null view.
                cartShareItem((java.util.List<Component>) param, (String) targetView.getTag());
                break;

            case 20009:
                gotoSkuPage((CartGoodsComponent) param);
                break;

            case 20010:
                gotoCharge((java.util.List<ItemComponent>) param);
                break;

            case 20011:
                gotoInvalidRecommend((CartGoodsComponent) param);
                break;

            case 20012:
                // The params wrap a goods component in obj and a tab id in argInt, both handed to
                // gotoDetail.
                EventIds.ViewEventParams params = (EventIds.ViewEventParams) param;
                if (null != params) {
                    gotoDetail((CartGoodsComponent) params.obj, params.argInt);
                }
                break;

            case 20014:
                gotoHomePage((String) param);
                break;

            case 20013:
                gotoShop((ShopComponent) param);
                break;

            case 20015:
                showPromotion((CartShopComponent) param);
                break;

            case 20017:
                gotoUrl((String) param);
                break;

            case 20019:
                gotoDetailFromRecommend(param);
                break;

            case 20020:
                mIsRecommendSku = true;
                gotoSkuFromRecommend(param);
                break;

            case 20021:
                onRecommendAddtoCartSuccess();
                break;

            case 20023:
                gotoGatherOrder(param);
                break;

            case 20024:
                // Runs only when the engine reports remote checking and a UI manager exists; a
                // non-empty item list goes to module 710, and an empty or null list is ignored.
                if (CartEngineForMtop.getInstance().isRemoteCheck() && null != mCartUIManager) {
                    List<ItemComponent> items = (List<ItemComponent>) param;
                    if (null != items && items.size() > 0) {
                        CartModule module =
                                mCartUIManager.getCartModule(710);
                        if (null != module) {
                            module.doRequest(items);
                        }
                    }
                }
                break;

            case 20025:
                showGroupCharge((GroupChargeTotalData) param);
                break;

            case 20026:
                final ItemComponent itemComponent = (ItemComponent) param;
                // The custom dialog offers two actions: tv_delete starts the confirm-then-delete
                // flow for the item's delete list, and button_similarity records a track event and
                // opens similar recommendations.
                mCustomDialogHandle = showCustomDialog(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is hidden before branching, so either button closes
                                // it before its action starts.
                                CartUtils.hideDialog(mCustomDialogHandle);
                                if (v.getId() == R.id.tv_delete) {
                                    if (itemComponent != null) {
                                        List<ItemComponent> items = CartUIBusiness.getItemDeleteList(itemComponent);
                                        deleteItems(items, true);
                                    }
                                } else if (v.getId() == R.id.button_similarity) {
                                    CartGlobalCore cartGlobalCore = CartGlobalCore.getInstance();
                                    if (cartGlobalCore != null) {
                                        CartTrack cartTrack = cartGlobalCore.getCartTrack();
                                        if (cartTrack != null) {
                                            // The track payload is "item_id=" followed by the
                                            // clicked item's id.
                                            cartTrack.onViewTrack(v, "item_id=" + itemComponent.getItemId());
                                        }
                                    }
                                    gotoSimilarRecommend(itemComponent);
                                }
                            }
                        }
                );
                break;

            case 20027:
                if (param instanceof ItemComponent) {
                    gotoSimilarRecommend((ItemComponent) param);
                }
                break;

            case 20028:
                if (param instanceof ItemComponent) {
                    editItemCount((ItemComponent) param);
                }
                break;

            default:
                break;
        }
    }
}
