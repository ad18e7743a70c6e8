/*
 * Shows one rebate order row and lets the user copy its order number or open its linked page.
 * createView inflates the layout, caches the child views and keeps the inflater's Context in
 * mContext, which both onBindViewHolder and the copy button need for resources and the clipboard.
 * Each bind tags the root view with the item's src string, fills the labelled text fields, and
 * colours the icon, the amount and the second rebate line from the item's pointNewStatus. Clicking
 * the row routes to that src through the page router, and clicking the copy button puts the bound
 * order id on the clipboard and shows a toast. An IpChange in $ipChange takes over each call.
 */
package com.taobao.etao.common.holder;

import telnenor.com.unwshare.views.ToastUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonRebateOrderItem;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonRebateOrderViewHolder implements View.OnClickListener, CommonBaseViewHolder<CommonRebateOrderItem> {
    public static transient volatile IpChange $ipChange;
    private EtaoDraweeView mImg;
    private TextView mTitle;
    private TextView mItemPrice;
    private TextView mOrderNum;
    private TextView mOrderId;
    private TextView mCopyOrderId;
    private TextView mOrderTime;
    private TextView mAmount;
    private TextView mRebateStatus;
    private TextView mRebateSendInfo2;

    private View mTopView;
    private TextView mIcon;
    /**
     * Set in createView and needed before the first bind, since onBindViewHolder reads resources
     * through it without a null check.
     */
    public Context mContext;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        this.mContext = inflater.getContext();
        mTopView = inflater.inflate(R.layout.iy, parent, false);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.ta);
        mIcon = (TextView) mTopView.findViewById(R.id.sp);
        mTitle = (TextView) mTopView.findViewById(R.id.tf);
        mItemPrice = (TextView) mTopView.findViewById(R.id.s8);
        mOrderNum = (TextView) mTopView.findViewById(R.id.sr);
        mOrderId = (TextView) mTopView.findViewById(R.id.sq);
        mCopyOrderId = (TextView) mTopView.findViewById(R.id.v2);
        mOrderTime = (TextView) mTopView.findViewById(R.id.te);
        mAmount = (TextView) mTopView.findViewById(R.id.t9);
        mRebateStatus = (TextView) mTopView.findViewById(R.id.tb);
        mRebateSendInfo2 = (TextView) mTopView.findViewById(R.id.sz);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonRebateOrderItem rebateOrderItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/common/item/CommonRebateOrderItem;)V", new Object[]{this, Integer.valueOf(position), rebateOrderItem});
            return;
        }
        // The root view carries only the src string, which onClick casts back to String.
        this.mTopView.setTag(rebateOrderItem.src);
        this.mTopView.setOnClickListener(this);
        this.mImg.setAnyImageUrl(rebateOrderItem.img);
        this.mTitle.setText(rebateOrderItem.title);
        this.mItemPrice.setText("商品价格: " + rebateOrderItem.itemPrice);
        this.mOrderNum.setText("数量: " + rebateOrderItem.orderNum);
        this.mOrderTime.setText("下单时间: " + rebateOrderItem.buyTime);
        this.mOrderId.setText("订单编号: " + rebateOrderItem.orderId);
        // A new listener is set on each bind and captures this bind's item, so a recycled row
        // copies the order id it currently shows.
        this.mCopyOrderId.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else if (CommonRebateOrderViewHolder.this.mContext != null) {
                    ((ClipboardManager) CommonRebateOrderViewHolder.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("orderId", rebateOrderItem.orderId));
                    // The clip is plain text labelled "orderId" that holds only the id, while the
                    // toast adds a fixed prefix to it.
                    ToastUtil.toast(CommonRebateOrderViewHolder.this.mContext, "已复制,订单号:" + rebateOrderItem.orderId, 0, 17);
                }
            }
        });
        // Both colour maps are looked up by pointNewStatus and fall back to R.color.r3 when the
        // status has no entry; the amount colour is reused for the second rebate line.
        this.mIcon.setTextColor(this.mContext.getResources().getColor(CommonRebateOrderItem.iconColorMap.get(rebateOrderItem.pointNewStatus, R.color.r3)));
        int color = this.mContext.getResources().getColor(CommonRebateOrderItem.colorMap.get(rebateOrderItem.pointNewStatus, R.color.r3));
        this.mAmount.setTextColor(color);
        this.mAmount.setText(rebateOrderItem.amount);
        // Joins the remark and the description with "。" only when the remark is non-empty, so
        // remark "A" and description "B" give "A。B", while an empty remark gives just "B".
        String rebateInfo = rebateOrderItem.pointRemark + (TextUtils.isEmpty(rebateOrderItem.pointRemark) ? rebateOrderItem.rebateDesc : "。" + rebateOrderItem.rebateDesc);
        this.mRebateStatus.setText(rebateInfo);
        this.mRebateSendInfo2.setText(rebateOrderItem.rebateInfo2);
        this.mRebateSendInfo2.setTextColor(color);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // The tag is the src string set by onBindViewHolder, so this cast holds only for a row
        // that has been bound.
        String src = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(src);
    }
}
