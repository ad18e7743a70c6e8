/*
 * Shows a delivery-address picker in a RecyclerView: row 0 is a fixed station entry and each later
 * row is one address from the backing list, so a list of n addresses gives n+1 rows and an empty
 * list gives none. notifyResult replaces the list and remembers the result's first address id, and
 * refreshing the view is left to the caller. Row clicks go to onClick, which tells the two kinds
 * apart by the view tag. An address row returns its deliverId to the hosting Activity and finishes
 * it. The untagged station row opens the station page through PageRouter, built from the bundle
 * and the stored address id.
 */
package com.taobao.etao.order.addr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.cart.R;
import com.taobao.etao.order.EtaoOrderActivity;
import com.taobao.etao.order.addr.dao.EtaoAddrItem;
import com.taobao.etao.order.addr.dao.EtaoAddrResult;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.PageRouter;

import java.util.ArrayList;
import java.util.List;

public class EtaoAddrRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    // fixed value of cainiao network
    private static final String KEY_URL = "https://delivery.taobao.com/station/showStationInPhone.htm?appName=taobao&agencyType=1";

    /**
     * View type used only for position 0 while the list is non-empty; every other position uses
     * KEY_ADDR_TYPE.
     */
    private static final int KEY_CAINIAO_TYPE = 0;
    private static final int KEY_ADDR_TYPE = 1;

    /**
     * Adapter position p shows item p-1, because position 0 is taken by the station row.
     */
    private List<EtaoAddrItem> mAddrItemList;

    /**
     * May be null, and then a station-row click does nothing.
     */
    private Bundle mBundle;
    /**
     * deliverId of the first address in the latest result; when non-empty it is preferred over the
     * bundle's chooseDeliveryID in the station URL.
     */
    private String mAddressId;//收货地址id
    public EtaoAddrRecyclerAdapter(Bundle bundle) {
        mAddrItemList = new ArrayList<EtaoAddrItem>();
        mBundle = bundle;
    }

    /**
     * addrResult and its addrItemList must be non-null; the old items are cleared first, so
     * repeated calls replace rather than append.
     */
    public void notifyResult(EtaoAddrResult addrResult) {
        mAddrItemList.clear();
        mAddressId = addrResult.addressId;
        mAddrItemList.addAll(addrResult.addrItemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == KEY_CAINIAO_TYPE) {
            // cai niao station item view
            View view = inflater.inflate(R.layout.etao_cainiao_addr_item_layout, parent, false);
            return new CaiNiaoAddrViewHolder(view);
        } else {
            // normal item view
            View view = inflater.inflate(R.layout.etao_addr_item_layout, parent, false);
            return new AddrViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CaiNiaoAddrViewHolder) {
            CaiNiaoAddrViewHolder navAddrViewHolder = (CaiNiaoAddrViewHolder) holder;
            // No tag is set here, so onClick takes the null-tag branch and opens the station page.
            navAddrViewHolder.topView.setOnClickListener(this);
        } else if (holder instanceof  AddrViewHolder) {
            // Shift past the station row: position 3 binds item 2; the bound check skips a
            // position past the end of the list.
            int index = position - 1;
            if (index < mAddrItemList.size()) {
                EtaoAddrItem item = mAddrItemList.get(index);
                AddrViewHolder etaoAddrViewHolder = (AddrViewHolder) holder;
                etaoAddrViewHolder.mTopView.setOnClickListener(this);
                // The tag carries the item to onClick, which reads its deliverId.
                etaoAddrViewHolder.mTopView.setTag(item);
                etaoAddrViewHolder.name.setText(item.name);
                etaoAddrViewHolder.phone.setText(item.phone);
                etaoAddrViewHolder.addr.setText(item.addr);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows there is nothing to bind, so the address type is returned as a default.
        if (getItemCount() <= 0) {
            return KEY_ADDR_TYPE;
        }

        if (position == 0) {
            return KEY_CAINIAO_TYPE;
        }

        return KEY_ADDR_TYPE;
    }

    @Override
    public int getItemCount() {
        // Three addresses give 4 rows (station plus 3); zero addresses give 0 rows, which hides
        // the station row as well.
        return mAddrItemList.size() == 0 ? 0 : mAddrItemList.size() + 1;
    }

    @Override
    public void onClick(View v) {
        // Only address rows carry an EtaoAddrItem tag.
        if (v.getTag() != null && v.getTag() instanceof EtaoAddrItem) {
            EtaoAddrItem tag = (EtaoAddrItem)v.getTag();
            if (v.getContext() instanceof Activity) {
                Activity activity = (Activity)v.getContext();
                Intent intent = new Intent(activity, EtaoOrderActivity.class);
                intent.putExtra("addrId", tag.deliverId);
                // Result code 11 with the "addrId" extra is what the caller receives; finish()
                // returns control to it.
                activity.setResult(11, intent);
                activity.finish();
            }
        } else if
                (v.getTag() == null && mBundle != null) {
            // Station-row branch: query values come from the config ttid and the bundle's
            // "sellerId" and "chooseDeliveryID" keys.
            String ttid = ConfigDataModel.getInstance().getTtid();
            String sellerId = mBundle.getString("sellerId");
            String addressId = mBundle.getString("chooseDeliveryID");
            // Values are appended as they are; e.g. an empty mAddressId falls back to the bundle's
            // chooseDeliveryID.
            String path = KEY_URL + "&ttid=" + ttid + "&addressId=" + (TextUtils.isEmpty(mAddressId) ? addressId : mAddressId) + "&sellerId=" + sellerId;
            PageRouter.getInstance().gotoPage(path);
        }
    }

    /**
     * The whole row is the click target, so topView is just itemView.
     */
    public static class CaiNiaoAddrViewHolder extends RecyclerView.ViewHolder {
        public View topView;

        public CaiNiaoAddrViewHolder(View itemView) {
            super(itemView);
            topView = itemView;
        }

    }

    /**
     * Caches the name, phone and address text views found in the address row layout, so binding
     * does no lookups.
     */
    public static class AddrViewHolder extends RecyclerView.ViewHolder {

        public View mTopView;
        public TextView name;
        public TextView phone;
        public TextView addr;

        public AddrViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            name = (TextView)itemView.findViewById(R.id.etao_addr_item_name);
            phone = (TextView)itemView.findViewById(R.id.etao_addr_item_phone);
            addr = (TextView)itemView.findViewById(R.id.etao_addr_item_addr);
        }
    }
}
