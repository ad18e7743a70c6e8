/*
 * Binds one rebate order to a row view. createView inflates the layout and caches its child views
 * and the context, and onBindViewHolder fills them from a RebateOrderItem. The item's reduceType
 * picks a rebate, reduce or presale style, which sets the type badge, the amount and the icon; the
 * order status label and the shared text follow. Tapping the row opens the page in item.src
 * through the page router, and tapping the copy label puts the order ID on the clipboard.
 * createView must run before binding, because every style method reads mContext.
 */
package com.taobao.sns.app.rebateorder.viewholder;

import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwshare.views.ToastUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.sns.app.rebateorder.RebateOrderItem;
import com.taobao.sns.utils.LocalDisplay;

import java.math.BigDecimal;

public class RebateOrderItemViewHolder implements View.OnClickListener, CommonBaseViewHolder<RebateOrderItem> {
    public Context mContext;
    private View mTopView;
    private UNWImageView mImg;
    private UNWImageView mIcon;
    private TextView mTitle;
    private TextView mItemPrice;
    private TextView mOrderNum;
    private TextView mOrderId;
    private TextView mCopyOrderId;
    private TextView mOrderTime;
    private TextView mAmount;
    private TextView mRebateStatus;
    private TextView mRebateSendInfo2;
    private TextView mItemType;
    private TextView mItemStatus;
    private TextView mReduceText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        mContext = inflater.getContext();
        mTopView = inflater.inflate(R.layout.vr, container, false);
        //商品
        mImg = (UNWImageView) mTopView.findViewById(R.id.ta);
        //图标
        mIcon = (UNWImageView) mTopView.findViewById(R.id.sp);
        //标题
        mTitle = (TextView) mTopView.findViewById(R.id.tf);
        //商品价格
        mItemPrice = (TextView) mTopView.findViewById(R.id.s8);
        //数量
        mOrderNum = (TextView) mTopView.findViewById(R.id.sr);
        //订单编号
        mOrderId = (TextView) mTopView.findViewById(R.id.sq);
        //订单编号复制
        mCopyOrderId = (TextView) mTopView.findViewById(R.id.v2);
        //下单时间
        mOrderTime = (TextView) mTopView.findViewById(R.id.te);

        mAmount = (TextView) mTopView.findViewById(R.id.t9);

        mRebateStatus = (TextView) mTopView.findViewById(R.id.tb);

        mRebateSendInfo2 = (TextView) mTopView.findViewById(R.id.sz);

        mItemType = (TextView) mTopView.findViewById(R.id.b4c);

        mItemStatus = (TextView) mTopView.findViewById(R.id.b49);

        mReduceText = (TextView) mTopView.findViewById(R.id.b59);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, final RebateOrderItem item) {
        // The row's tag carries the item's target page for onClick, and the holder itself is the
        // listener.
        mTopView.setTag(item.src);
        mTopView.setOnClickListener(this);
        mImg.setRoundedCorners(LocalDisplay.dp2px(6));
        mImg.setAnyImageUrl(item.img);
        // An empty or "0" reduceType gives the rebate style, "1" the reduce style and "2" the
        // presale style. Any other value runs no style method, so the badge, amount and icon keep
        // what they had.
        if (!TextUtils.isEmpty(item.reduceType) && !TextUtils.equals(item.reduceType, "0")) {
            if (TextUtils.equals(item.reduceType, "1")) {
                setReduceStyle(item);
            } else if (TextUtils.equals(item.reduceType, "2")) {
                setPreSaleStyle(item);
            }
        } else {
            setRebateStyle(item);
        }
        setOrderStatusStyle(item);
        mTitle.setText(item.title);
        mItemPrice.setText("商品价格: " + item.itemPrice);
        mOrderNum.setText("数量: " + item.orderNum);
        mOrderTime.setText("下单时间: " + item.buyTime);
        mOrderId.setText("订单编号: " + item.orderId);
        // A new listener is set on each bind, so the captured item is always the one currently
        // shown.
        mCopyOrderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("orderId", item.orderId);
                    cmb.setPrimaryClip(mClipData);
                    ToastUtil.toast(mContext, "已复制,订单号:" + item.orderId,0, Gravity.CENTER);

                }
            }
        });
        // With an empty pointRemark only rebateDesc is shown; otherwise the two are joined with a
        // full-width comma, so "A" and "B" give "A，B".
        String text = item.pointRemark + (TextUtils.isEmpty(item.pointRemark) ? item.rebateDesc : "，" + item.rebateDesc);
        mRebateStatus.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Only the row gets this listener, and its tag is set to item.src, so the cast reads the
        // target page; an empty or null src does nothing.
        String src = (String) view.getTag();
        if (!TextUtils.isEmpty(src)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(src);
        }
    }

    /**
     * Reduce orders set a fixed icon instead of calling setIconStyle. item.amount is read as a
     * whole number of hundredths and turned into yuan by changeF2Y, so it must parse as an int or
     * Integer.valueOf throws.
     */
    private void setReduceStyle(RebateOrderItem item) {
        mItemType.setText("立减订单");
        mReduceText.setVisibility(View.VISIBLE);
        mItemType.setBackground(mContext.getResources().getDrawable(R.drawable.o_));
        mIcon.setRes(R.drawable.agx);
        mAmount.setVisibility(View.VISIBLE);
        mAmount.setTextColor(ContextCompat.getColor(mContext, R.color.zn));
        mAmount.setText(changeF2Y(Integer.valueOf(item.amount)));

        mRebateSendInfo2.setVisibility(View.VISIBLE);
        mRebateSendInfo2.setText("元" + item.rebateInfo2);
    }

    /**
     * Rebate orders show item.amount as given, with no conversion, and take the icon and amount
     * color from pointNewStatus.
     */
    private void setRebateStyle(RebateOrderItem item) {
        mItemType.setText("返利订单");
        mReduceText.setVisibility(View.GONE);
        mItemType.setBackground(mContext.getResources().getDrawable(R.drawable.oa));
        mAmount.setVisibility(View.VISIBLE);
        mAmount.setText(item.amount);

        mRebateSendInfo2.setVisibility(View.VISIBLE);
        mRebateSendInfo2.setText("集分宝" + item.rebateInfo2);
        setIconStyle(item);

    }

    /**
     * Presale orders hide the amount and both rebate labels, leaving only the badge and the icon.
     */
    private void setPreSaleStyle(RebateOrderItem item) {
        mItemType.setText("预售订单");
        mItemType.setBackground(mContext.getResources().getDrawable(R.drawable.ob));
        mReduceText.setVisibility(View.GONE);
        mAmount.setVisibility(View.GONE);
        mRebateSendInfo2.setVisibility(View.GONE);
        setIconStyle(item);
    }

    private void setOrderStatusStyle(RebateOrderItem item) {
        // Statuses 1 to 5 map to the unpaid, paid, success, invalid and partial refund labels; any
        // other value leaves the label and its color unchanged.
        switch (item.userOrderStatus) {
            case 1:
                mItemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.sw));
                mItemStatus.setText("待付款");
                break;
            case 2:
                mItemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.sw));
                mItemStatus.setText("已付款");
                break;
            case 3:
                mItemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.zn));
                mItemStatus.setText("交易成功");
                break;
            case 4:
                mItemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.sw));
                mItemStatus.setText("无效订单");
                break;
            case 5:
                mItemStatus.setTextColor(ContextCompat.getColor(mContext, R.color.zn));
                mItemStatus.setText("部分退款");
                break;
        }
    }

    private void setIconStyle(RebateOrderItem item) {
        // Values 1 to 3 set both the icon and the amount color; any other value leaves both
        // unchanged.
        switch (item.pointNewStatus) {
            case 1:
                mIcon.setRes(R.drawable.agv);
                mAmount.setTextColor(ContextCompat.getColor(mContext, R.color.sx));
                break;
            case 2:
                mIcon.setRes(R.drawable.agx);
                mAmount.setTextColor(ContextCompat.getColor(mContext, R.color.zn));
                break;
            case 3:
                mIcon.setRes(R.drawable.agv);
                mAmount.setTextColor(ContextCompat.getColor(mContext, R.color.sw));
                break;
        }
    }

    /**
     * Divides by 100 with BigDecimal, so no floating-point rounding appears. The quotient always
     * terminates, and toString keeps only the digits it needs: 1234 gives "12.34", 150 gives "1.5"
     * and 300 gives "3".
     */
    public String changeF2Y(int amount) {
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
    }

}
