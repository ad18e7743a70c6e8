/*
 * Builds and binds one row of a limited-time sale list. createView inflates the layout, caches its
 * child views and wires the action button, and onBindViewHolder fills them from a
 * CommonLimitRobItem on every bind. Each bind stores the item as the tag of both the action button
 * and the root view, and the click paths read it back from there, so clicks act on the item bound
 * last. Sold-out items take a separate path at each stage: a full progress bar on bind, a route to
 * a similar-items page from the button, and a toast from the row. For unsold items, status "3"
 * gets its own styling and a toast instead of navigation, and any other status opens the item's
 * src through the page router. Every method first checks the static $ipChange field, and when it
 * holds an IpChange it hands the call and its arguments to ipc$dispatch and skips its own body.
 */
package com.taobao.etao.common.holder;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnenor.uicomponents.renderer.StyleRenderer;
import com.telnenor.uicomponents.renderer.TextRenderer;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonLimitRobItem;
import com.taobao.etao.view.CommonFlashSaleProgressBar;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonLimitRobItemViewHolder implements View.OnClickListener, CommonBaseViewHolder<CommonLimitRobItem> {
    /**
     * While this is null, the instanceof checks at the top of each method are false and the local
     * code runs.
     */
    public static transient volatile IpChange $ipChange;
    private EtaoDraweeView mImg;
    private EtaoDraweeView mSoldOut;
    private TextView mTitle;
    private TextView mSubTitle;

    private TextView mProgress;
    private TextView mCurPrice;
    private TextView mOriPrice;
    private TextView mRebatePrice;
    private TextView mActionView;

    private CommonFlashSaleProgressBar mProgressBar;
    private StyleRenderer mStyleRenderer;

    private View mTopView;

    private int mSelColor;
    private int mUnSelColor;
    private TextView mCouponItem;
    private EtaoDraweeView mIvTag;

    private EtaoDraweeView mGoodsDiscountBg;
    private RelativeLayout mRlDiscount;
    private TextView mDiscountLeftText;
    private TextView mDiscountRightText;
    private TextView mDiscountBottomText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        // The layout is inflated with attachToRoot false so the list's parent can add the returned
        // view itself; every field below must be set by this call before onBindViewHolder runs.
        mTopView = inflater.inflate(R.layout.iq, parent, false);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.sb);
        mGoodsDiscountBg = (EtaoDraweeView) mTopView.findViewById(R.id.aa5);
        mSoldOut = (EtaoDraweeView) mTopView.findViewById(R.id.sh);
        mIvTag = (EtaoDraweeView) mTopView.findViewById(R.id.al3);
        mRlDiscount = (RelativeLayout) mTopView.findViewById(R.id.b7s);
        mDiscountLeftText = (TextView) mTopView.findViewById(R.id.byi);
        mDiscountRightText = (TextView) mTopView.findViewById(R.id.byj);
        mDiscountBottomText = (TextView) mTopView.findViewById(R.id.byg);
        mTitle = (TextView) mTopView.findViewById(R.id.sj);
        mSubTitle = (TextView) mTopView.findViewById(R.id.si);
        mCurPrice = (TextView) mTopView.findViewById(R.id.sd);
        mOriPrice = (TextView) mTopView.findViewById(R.id.sc);
        mRebatePrice = (TextView) mTopView.findViewById(R.id.sg);
        mProgressBar = (CommonFlashSaleProgressBar) mTopView.findViewById(R.id.se);
        mProgressBar.setDelayTime(2);
        mProgress = (TextView) mTopView.findViewById(R.id.sf);
        mActionView = (TextView) mTopView.findViewById(R.id.sa);
        mCouponItem = (TextView) mTopView.findViewById(R.id.s2);
        mSelColor = mTopView.getResources().getColor(R.color.s4);
        mUnSelColor = Color.WHITE;
        // Button clicks read the item from the tag set in onBindViewHolder; a button that has
        // never been bound has a null tag, and its click does nothing.
        mActionView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                CommonLimitRobItem robItem = (CommonLimitRobItem) v.getTag();
                if (robItem != null) {
                    if (robItem.isSoldOut) {
                        String spm = "";
                        if (!TextUtils.isEmpty(robItem.src) && Uri.parse(robItem.src) != null) {
                            spm = Uri.parse(robItem.src).getQueryParameter("spm");
                        }
                        if (!TextUtils.isEmpty(spm)) {
                            spm = "&spm=" + spm;
                        } else {
                            spm = "";
                        }
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage("etao://similar?item_id=" + robItem.itemId + spm);
                        return;
                    }
                    // The item is not sold out, so the button behaves like a click on the whole
                    // row.
                    CommonLimitRobItemViewHolder.this.responseClickEvent(v, robItem);
                }
            }
        });
        // Registered once per holder so every later bind can render the current price through the
        // same renderer.
        mStyleRenderer = new StyleRenderer();
        mStyleRenderer.registerTextRenderer("TYPE_EST_BUY_PRICE", TextRenderer.estBuyPriceRender(12, 16));
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonLimitRobItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/common/item/CommonLimitRobItem;)V", new Object[]{this, Integer.valueOf(position), item});
            return;
        }
        this.mImg.setAnyImageUrl(item.img);
        // Set before any early return so the button's listener always finds the item bound last.
        this.mActionView.setTag(item);
        // The tag badge shows only when double11 is non-empty and TagDataModel returns data for
        // that key; otherwise it is hidden with GONE.
        if (!TextUtils.isEmpty(item.double11)) {
            TagData data = TagDataModel.getInstance().getTag(item.double11);
            if (data != null) {
                this.mIvTag.setVisibility(View.VISIBLE);
                this.mIvTag.setAnyImageUrl(data.img);
            } else {
                this.mIvTag.setVisibility(View.GONE);
            }
        } else {
            this.mIvTag.setVisibility(View.GONE);
        }
        // Only a discount text of exactly four characters after trimming is shown, split as one,
        // two and one characters, so "A12B" gives left "A", right "12" and bottom "B". Any other
        // length hides the block with INVISIBLE, which keeps its space in the layout.
        if (TextUtils.isEmpty(item.discountTxt) || item.discountTxt.trim().length() != 4) {
            this.mRlDiscount.setVisibility(View.INVISIBLE);
        } else {
            this.mRlDiscount.setVisibility(View.VISIBLE);
            this.mGoodsDiscountBg.setAnyImageRes(R.drawable.aew);
            String discountTxt = item.discountTxt.trim();
            String leftText = discountTxt.substring(0, 1);
            String rightText = discountTxt.substring(1, 3);
            String bottomText = discountTxt.substring(3, 4);
            this.mDiscountLeftText.setText(leftText);
            this.mDiscountRightText.setText(rightText);
            this.mDiscountBottomText.setText(bottomText);
        }
        this.mTitle.setText(item.title);
        this.mSubTitle.setText(item.subTitle);
        if (!TextUtils.isEmpty(item.subTitle)) {
            this.mSubTitle.setVisibility(View.VISIBLE);
        } else {
            this.mSubTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.curPrice)) {
            this.mStyleRenderer.renderEstBuyPrice(this.mCurPrice, item.curPrice);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's price.
            this.mCurPrice.setText("");
        }
        this.mOriPrice.setText(item.oriPrice);
        // 17 is Paint.ANTI_ALIAS_FLAG (1) plus STRIKE_THRU_TEXT_FLAG (16), so the original price
        // is drawn struck through; setFlags replaces any other paint flags.
        this.mOriPrice.getPaint().setFlags(17);
        if (TextUtils.isEmpty(item.rebateText)) {
            this.mRebatePrice.setVisibility(View.INVISIBLE);
        } else {
            this.mRebatePrice.setText(item.rebateText);
            this.mRebatePrice.setVisibility(View.VISIBLE);
        }
        // The rebate label's colour and background are set on every bind, whether or not it is
        // visible, so a recycled view always matches the current item's reduceItemType.
        if ("1".equals(item.reduceItemType)) {
            this.mRebatePrice.setTextColor(this.mRebatePrice.getResources().getColor(R.color.re));
            this.mRebatePrice.setBackgroundResource(R.drawable.i0);
        } else {
            this.mRebatePrice.setTextColor(this.mRebatePrice.getResources().getColor(R.color.sh));
            this.mRebatePrice.setBackgroundResource(R.drawable.i1);
        }
        // A sold-out item shows a full bar (100 of 100), hides the coupon and returns early,
        // skipping the status styling below.
        if (item.isSoldOut) {
            this.mCouponItem.setVisibility(View.GONE);
            this.mSoldOut.setVisibility(View.VISIBLE);
            this.mSoldOut.setAnyImageRes(R.drawable.adp);
            this.mProgressBar.setMax(100);
            this.mProgressBar.setCurProgress(100);
            this.mProgress.setText("来晚一步，抢光了");
            this.mActionView.setText("找相似");
            this.mActionView.setTextColor(this.mActionView.getContext().getResources().getColor(R.color.s4));
            this.mActionView.setBackgroundResource(R.drawable.fr);
            // The row still gets the item and this listener, so tapping a sold-out row reaches
            // responseClickEvent and its sold-out toast.
            this.mTopView.setTag(item);
            this.mTopView.setOnClickListener(this);
            return;
        }
        this.mSoldOut.setVisibility(View.INVISIBLE);
        this.mProgress.setText(item.processText);
        this.mProgressBar.setMax(100);
        // The bar's maximum is 100, so progress reads as a percentage; a value of 40 fills two
        // fifths of the bar.
        this.mProgressBar.setCurProgress(item.progress);
        this.mActionView.setText(item.actionText);
        this.mActionView.setTextColor(Color.parseColor("#ffffff"));
        // Status "3" is the state that responseClickEvent answers with a not-started toast instead
        // of navigating.
        if (TextUtils.equals("3", item.status)) {
            this.mActionView.setBackgroundResource(R.drawable.fs);
            this.mProgressBar.setProgressDrawable(this.mProgressBar.getResources().getDrawable(R.drawable.fm));
        } else {
            this.mActionView.setBackgroundResource(R.drawable.fq);
        }
        if (!TextUtils.isEmpty(item.couponValue)) {
            this.mCouponItem.setText(item.couponValue);
            this.mCouponItem.setVisibility(View.VISIBLE);
        } else {
            this.mCouponItem.setVisibility(View.GONE);
        }
        // Set last, after all views are filled, so the row click reads the same item the row
        // shows.
        this.mTopView.setTag(item);
        this.mTopView.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        } else {
            // The tag is the item stored by onBindViewHolder, so this must only run on a row that
            // has been bound.
            responseClickEvent(v, (CommonLimitRobItem) v.getTag());
        }
    }

    /**
     * Shared by the row click and by the button click of unsold items. The checks run in order:
     * sold-out, then status "3", then navigation, so a sold-out item with status "3" gets the
     * sold-out toast. Both toasts use gravity 17, which is Gravity.CENTER, to show in the middle
     * of the screen.
     */
    public void responseClickEvent(View v, CommonLimitRobItem limitRobItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("responseClickEvent.(Landroid/view/View;Lcom/taobao/etao/common/item/CommonLimitRobItem;)V", new Object[]{this, v, limitRobItem});
        } else if (limitRobItem.isSoldOut) {
            Toast toast = Toast.makeText(v.getContext(), "亲,商品太火爆了,已经售罄了!", Toast.LENGTH_SHORT);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (TextUtils.equals("3", limitRobItem.status)) {
            Toast toast2 = Toast.makeText(v.getContext(), "别急，活动还没开始哦", Toast.LENGTH_SHORT);
            toast2.setGravity(17, 0, 0);
            toast2.show();
        } else {
            // Any other status opens the item's own link, src, as given.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(limitRobItem.src);
        }
    }
}
