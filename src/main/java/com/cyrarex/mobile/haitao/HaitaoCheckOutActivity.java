/*
 * Shows an order-confirmation screen for one item, SKU and quantity, and submits the order. After
 * onResume requests both the default shipping address and the checkout data, the bus handler
 * registered in onCreate waits for both successful replies before it reveals the content and
 * builds the views through ViewController. Later fee or selection changes only refresh the totals
 * and rows, while a quantity change fetches the checkout data again. The checkout button checks
 * the address, the terms switch and the ID-card state in that order before saving the order. A
 * successful save opens the payment page and closes this screen.
 */
package com.cyrarex.mobile.haitao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.haitao.address.AddressItemViewHolder;
import com.cyrarex.mobile.haitao.address.HaitaoAddressDataModel;
import com.cyrarex.mobile.haitao.address.HaitaoAddressListItem;
import com.cyrarex.mobile.haitao.checkout.HaitaoCheckOutData;
import com.cyrarex.mobile.haitao.checkout.HaitaoCheckOutDataModel;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutBaseItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutChangeNumItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutSelectableFeeItem;
import com.cyrarex.mobile.haitao.checkout.view.CheckOutItemChangeNumView;
import com.cyrarex.mobile.haitao.checkout.view.CheckOutItemDisplayView;
import com.cyrarex.mobile.haitao.checkout.view.CheckOutItemSelectableFeeView;
import com.cyrarex.mobile.haitao.checkout.view.CheckOutView;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.views.SwitchButton;
import com.cyrarex.util.ToastUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.HashMap;

public class HaitaoCheckOutActivity extends TitleBaseActivity {
    private static final String KEY_ITEM_ID = "item_id";
    private static final String KEY_SKU_ID = "sku_id";
    private static final String KEY_NUM = "sku_num";

    private String mItemId;
    private String mSkuId;
    private int mNum;
    private ImageLoader mImageLoader;
    private HaitaoAddressListItem mAddressListItem;
    private HaitaoCheckOutData mHaitaoCheckOutData;
    private ViewController mViewController;

    private View mContentView;

    /**
     * Opens this screen through the panel manager with panel id 111, the same id getPanelID
     * returns; the bundle keys written here must match the ones onCreate reads back.
     */
    public static void start(String itemID, String skuId, int num) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemID);
        bundle.putString("sku_id", skuId);
        bundle.putInt("sku_num", num);
        PanelManager.getInstance().switchPanel(111, bundle, null);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haitao_checkout);
        mContentView = findViewById(R.id.haitao_checkout_content);
        // Stays invisible, with the loading indicator shown at the end of onCreate, until
        // renderData has both the address and the checkout data.
        mContentView.setVisibility(View.INVISIBLE);

        setHeaderTitle("确认订单");

        mImageLoader = EtaoImageLoader.createMutableImageLoader(this);

        Bundle bundle = getIntent().getExtras();
        mItemId = bundle.getString("item_id");
        mSkuId = bundle.getString("sku_id");
        // mNum is the quantity currently wanted; it is sent with every checkout-data request and
        // compared with each reply's quantity.
        mNum = bundle.getInt("sku_num");

        // android.R.id.content is the root of this activity's layout, so the controller's lookups
        // through it and through the activity's findViewById search the same views.
        mViewController = new ViewController(findViewById(android.R.id.content));

        BusProvider.bindContextAndHandler(this, new SimpleEventHandler() {
            // The two flags gate the first render: whichever reply arrives second calls
            // renderData. They are never reset, so once both are set, every later successful reply
            // of either kind rebuilds the whole display.
            private boolean mAddressListHasReady;
            private boolean mOrderInfoHasReady;

            @Subscribe
            public void onAddressListDataEvent(
                    HaitaoAddressDataModel.AddressListDataEvent addressListDataEvent) {
                if (addressListDataEvent.success) {
                    // Holds the default address, which may be null; getCheckoutErrTip and the
                    // address views branch on that.
                    mAddressListItem = addressListDataEvent.addressListData.getDefaultAddress();
                    mAddressListHasReady = true;
                    if (mOrderInfoHasReady) {
                        renderData();
                    }
                }
            }

            @Subscribe
            public void onCheckOutDatEvent(HaitaoCheckOutDataModel.OrderCheckOutDataEvent event) {
                // responses for a quantity other than the current one are ignored
                if (event.success && event.haitaoCheckOutData.quantity == mNum) {
                    mOrderInfoHasReady = true;
                    mHaitaoCheckOutData = event.haitaoCheckOutData;
                    if (mAddressListHasReady) {
                        renderData();
                    }
                }
            }

            private void renderData() {
                hideLoading();
                mContentView.setVisibility(View.VISIBLE);
                mViewController.createViewThenInit();
                mViewController.updateDisplay();
            }

            @Subscribe
            public void onLocalDataChange(HaitaoCheckOutData.LocalDataChangeEvent e) {
                // Refreshes the existing rows and totals without recreating them, so the views
                // built by createViewThenInit keep their state.
                mViewController.updateDisplay();
            }

            @Subscribe
            public void onNumberDataChange(HaitaoCheckOutData.NumChangeEvent e) {
                // Updated before the new request is sent, so a late reply for the old quantity
                // fails the quantity check in onCheckOutDatEvent and is dropped.
                mNum = e.newNum;
                HaitaoCheckOutDataModel.getOrderConfirmInfo(mItemId, mSkuId, mNum);
            }

            @Subscribe
            public void onSaveOrderDataEvent(
                    HaitaoCheckOutDataModel.SaveOrderDataEvent event) {
                // Pairs with the showLoading call that tryToCheckOut makes just before saveOrder.
                hideLoading();
                String errMsg = "下单失败";
                if (event.success) {
                    JsonData data = event.data.optJson("data");
                    String url = data.optJson("result").optString("payUrl");
                    // Only a non-empty payUrl counts as a placed order; a successful event without
                    // one falls through to the error toast.
                    if (!TextUtils.isEmpty(url)) {
                        HaitaoPayActivity.openWithItemId(url, mItemId);
                        HashMap<String, String> cd = new HashMap<String, String>();
                        HaitaoCheckOutChangeNumItem changeNumItem =
                                mHaitaoCheckOutData.getItemByKey(
                                        "quantity", HaitaoCheckOutChangeNumItem.class);
                        // Reports 0 when the checkout data has no item under the "quantity" key.
                        int num = 0;
                        if (changeNumItem != null) {
                            num = changeNumItem.getNum();
                        }
                        String orderId = data.optJson("result").optString("orderId");
                        cd.put("order_id", orderId);
                        cd.put("num", String.valueOf(num));
                        // Added last, so any key in skuMapForUT that is also "order_id" or "num"
                        // replaces the value put just above.
                        cd.putAll(mHaitaoCheckOutData.skuMapForUT);
                        AutoUserTrack.HTDaigouCheckOutPage.triggerPayWithData(cd);

                        finish();
                        // Returning here skips the failure toast at the end of the method.
                        return;
                    } else {
                        int resultCode = data.optJson("plusResult").optInt("resultcode");
                        // Only result codes from 2000 to 4000 inclusive show the server's
                        // resultInfo. For example, 3001 shows that text, while 1999 or 4001 keeps
                        // the default failure message.
                        if (resultCode <= 4000 && resultCode >= 2000) {
                            errMsg = data.optJson("plusResult").optString("resultInfo");
                        }
                    }
                }
                ToastUtil.getInstance().showSimpleToast(errMsg);
            }
        });

        showLoading();

        AutoUserTrack.HTDaigouCheckOutPage.createForActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, so coming back from the address or ID-card
        // screens reloads the data and re-renders through the bus handler.
        HaitaoAddressDataModel.getAddressList();
        HaitaoCheckOutDataModel.getOrderConfirmInfo(mItemId, mSkuId, mNum);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // resultCode and data are ignored, so the address list reloads even when the other screen
        // was cancelled. Request code 2000 is the one the address container's click handler uses.
        if (requestCode == 2000) {
            HaitaoAddressDataModel.getAddressList();
        } else if (requestCode == 3000) {
            // Clears the cached address list first, so the next getAddressList call cannot return
            // the stale list.
            HaitaoAddressDataModel.invalidateCache();
            HaitaoAddressDataModel.getAddressList();
        }
    }

    @Override
    public int getPanelID() {
        return 111;
    }

    /**
     * Owns the checkout screen's views. createViewThenInit must run once before updateDisplay,
     * because updateDisplay reads the rows it builds and the checkout data it renders.
     */
    private class ViewController {
        private CubeImageView mPicImageView;
        private TextView mTitleTextView;
        private TextView mSkuDesTextView;
        private LinearLayout mItemsContainer;
        private TextView mTotalFeeTextView;
        private TextView mTotalFeeBottomTextView;
        private View mCheckoutButton;
        private EditText mMsgInputEditText;
        private TextView mTermsTitleTextView;
        private TextView mTermsContentTextView;
        private SwitchButton mTermsCheckButton;
        private TextView mTipsTitleTextView;
        private TextView mTipsContentTextView;
        /**
         * The rows currently in mItemsContainer, kept in the same order so updateDisplay can
         * refresh each one.
         */
        private ArrayList<CheckOutView> mViewList = new ArrayList<CheckOutView>();
        private ViewGroup mAddressViewContainer;

        private ViewController(View contentView) {
            mAddressViewContainer = (ViewGroup) contentView.findViewById(R.id.haitao_checkout_address_ly);
            mTitleTextView = (TextView) contentView.findViewById(R.id.haitao_checkout_item_info_title);
            mPicImageView = (CubeImageView) contentView.findViewById(R.id.haitao_checkout_item_info_pic);
            mSkuDesTextView = (TextView) contentView.findViewById(R.id.haitao_checkout_item_info_des);
            mItemsContainer = (LinearLayout) contentView.findViewById(R.id.haitao_checkout_item_container);
            mTotalFeeTextView = findTextView(contentView, R.id.haitao_checkout_item_total_fee);
            mTotalFeeBottomTextView = findTextView(contentView, R.id.haitao_checkout_bottom_total_fee);

            mMsgInputEditText = (EditText) findViewById(R.id.haitao_checkout_item_msg);
            mTermsTitleTextView = findTextView(contentView, R.id.haitao_checkout_item_terms_title);

            mTermsContentTextView = findTextView(contentView, R.id.haitao_checkout_item_terms_content);
            mTermsContentTextView.setMovementMethod(LinkMovementMethod.getInstance());

            mTermsCheckButton = (SwitchButton) findViewById(R.id.haitao_checkout_item_terms_checked);
            // Sets the switch from the stored value before the screen is shown.
            updateTermsCheckedDisplay();

            mTipsTitleTextView = findTextView(contentView, R.id.haitao_checkout_item_tip_title);
            mTipsContentTextView = findTextView(contentView, R.id.haitao_checkout_item_tip_content);

            mCheckoutButton = contentView.findViewById(R.id.haitao_checkout_bottom_checkout);

            mAddressViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // With no default address, panel 114 opens; otherwise panel 113 opens. Both
                    // use request code 2000, which onActivityResult handles by reloading the
                    // address list.
                    if (mAddressListItem == null) {
                        new Bundle();
                        PanelManager.getInstance().switchPanelForResult(
                                HaitaoCheckOutActivity.this, 114, null,
                                2000);
                    } else {
                        new Bundle();
                        PanelManager.getInstance().switchPanelForResult(
                                HaitaoCheckOutActivity.this, 113, null,
                                2000);
                    }
                    AutoUserTrack.HTDaigouCheckOutPage.triggerAddress();
                }
            });

            mCheckoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    tryToCheckOut();
                }
            });
        }

        /**
         * The checks run in a fixed order and each failing step stops the rest: the address error
         * tip, then the terms switch, then the ID-card state, and only then saveOrder.
         */
        private void tryToCheckOut() {
            String tip = getCheckoutErrTip();
            if (!TextUtils.isEmpty(tip)) {
                ToastUtil.showToastInTheCenter(tip, 10);
            } else if (!mTermsCheckButton.isSelected()) {
                // One listener does nothing and only lets the dialog close. The other turns the
                // switch on with notification and calls this method again, which then passes the
                // terms check.
                CommonAlertDialog mCommitDialog = new CommonAlertDialog(HaitaoCheckOutActivity.this,
                        "提示", "我已阅读页面并同意页面底部相关条款", "同意", "不同意",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        mTermsCheckButton.setSelectedAndNotify(true);
                        tryToCheckOut();
                    }
                });
                mCommitDialog.show();
            } else {
                // mAddressListItem is non-null here, because getCheckoutErrTip returns a non-empty
                // tip whenever it is null.
                if (!mAddressListItem.isIDCardInfoDone()) {
                    IDCardUploadActivity.startForResult(mAddressListItem);
                } else {
                    showLoading();
                    // The buyer's free-text note, which may be empty, is sent with the order.
                    String msg = mMsgInputEditText.getText().toString();
                    HaitaoCheckOutDataModel.saveOrder(mHaitaoCheckOutData, mItemId, mSkuId,
                            mAddressListItem.getId(), msg);
                }
            }
        }

        private void updateTermsCheckedDisplay() {
            // Agreement is stored in the "haitao" preferences and defaults to false, so a buyer
            // who accepted the terms once finds the switch already on next time.
            SharedPreferences sp = getSharedPreferences("haitao", Context.MODE_PRIVATE);
            boolean checked = sp.getBoolean("haitao-terms-checked", false);
            mTermsCheckButton.setSelected(checked);
            mTermsCheckButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
                @Override
                public void onSwitch(final boolean isOn) {
                    // commit writes the value synchronously each time the switch changes.
                    sp.edit().putBoolean("haitao-terms-checked", isOn).commit();
                }
            });
        }

        /**
         * Returns a fixed prompt when there is no address, otherwise the address's own tip. A null
         * or empty result means checkout may go on.
         */
        private String getCheckoutErrTip() {
            String tip = null;
            if (mAddressListItem == null) {
                tip = "请设置收货地址";
            } else {
                tip = mAddressListItem.getCheckOutErrorTip();
                if (!TextUtils.isEmpty(tip)) {
                }
            }
            return tip;
        }

        private TextView findTextView(final View contentView, final int resid) {
            return (TextView) contentView.findViewById(resid);
        }

        /**
         * Builds the address view and the item rows from scratch and discards any earlier ones, so
         * re-rendering after new replies never duplicates views.
         */
        private void createViewThenInit() {
            HaitaoCheckOutData data = mHaitaoCheckOutData;
            View addressItemView = null;
            // Full width, height fitted to content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mAddressListItem == null) {
                // The placeholder view replaces the address card when no default address exists.
                // Tapping the container then leads to panel 114.
                addressItemView = getLayoutInflater().inflate(R.layout.haitao_checkout_no_address, null);
                addressItemView.setPadding(LocalDisplay.dp2px(20), 0, 0, 0);
            } else {
                AddressItemViewHolder holder = new AddressItemViewHolder();
                addressItemView = holder.createView(getLayoutInflater());
                holder.setItemData(0, addressItemView);
                holder.showData(0, mAddressListItem);
            }
            addressItemView.setLayoutParams(params);
            mAddressViewContainer.removeAllViews();
            mAddressViewContainer.addView(addressItemView);

            mTitleTextView.setText(data.title);
            mPicImageView.loadImage(mImageLoader, data.pic);
            mSkuDesTextView.setText(data.skuDes);
            mViewList.clear();
            mItemsContainer.removeAllViews();
            // Picks the row view by the item's type: selectable fee items, quantity items, and a
            // plain display row for anything else.
            for (int i = 0; i < data.itemList.size(); i++) {
                HaitaoCheckOutBaseItem itemData = data.itemList.get(i);
                CheckOutView v;
                if (itemData instanceof HaitaoCheckOutSelectableFeeItem) {
                    v = new CheckOutItemSelectableFeeView(HaitaoCheckOutActivity.this);
                } else if (itemData instanceof HaitaoCheckOutChangeNumItem) {
                    v = new CheckOutItemChangeNumView(HaitaoCheckOutActivity.this);
                } else {
                    v = new CheckOutItemDisplayView(HaitaoCheckOutActivity.this);
                }
                // Rows alternate backgrounds by index: rows 0 and 2 get grey, while rows 1 and 3
                // get white.
                if (i % 2 == 0) {
                    v.setBackgroundResource(R.drawable.haitao_checkout_item_background_grey);
                } else {
                    v.setBackgroundResource(R.drawable.haitao_checkout_item_background_white);
                }
                // The row is attached to the container before it receives its data.
                mItemsContainer.addView(v);
                v.setData(itemData);
                mViewList.add(v);
            }

            mTermsTitleTextView.setText(data.termTitle);
            mTermsContentTextView.setText(data.termContent);

            mTipsTitleTextView.setText(data.tipTitle);
            mTipsContentTextView.setText(data.tipContent);
        }

        /**
         * Writes the same total into the upper and lower fee fields, then lets each row redraw
         * from its own item data.
         */
        private void updateDisplay() {
            HaitaoCheckOutData data = mHaitaoCheckOutData;
            mTotalFeeTextView.setText(data.getTotalFee());
            mTotalFeeBottomTextView.setText(data.getTotalFee());
            for (int i = 0; i < mViewList.size(); i++) {
                CheckOutView v = mViewList.get(i);
                v.updateDisplay();
            }
        }
    }
}
