/*
 * Renders one rebate product card and handles taps on it. createView inflates the layout, caches
 * its child views, and sizes the product image as a square of half the screen width less 20dp.
 * onBindViewHolder then fills those cached views from a CommonRebateItem and registers this object
 * as the root view's click, long-click and touch listener. onTouch records the press point,
 * onLongClick turns it into window coordinates and posts a CommonWindowMaskEvent, and onClick
 * either shows a toast for sold-out items or routes to the item's src. createView must run before
 * onBindViewHolder, since binding writes into the cached views.
 */
package com.taobao.etao.common.holder;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.event.CommonWindowMaskEvent;
import com.taobao.etao.common.item.CommonRebateItem;
import com.taobao.sns.Constants;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonRebateViewHolder implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, CommonBaseViewHolder<CommonRebateItem> {

    private View mTopView;

    private EtaoDraweeView mRebateImg;
    private EtaoDraweeView mSoldOutImg;
    private EtaoDraweeView mFlagImg;
    private EtaoDraweeView mFlag;
    private TextView mTitle;
    private TextView mCurPrice;
    private TextView mDisplayRebate;
    private TextView mOriPrice;
    private TextView mDisplaySales;
    private TextView mRebateTag;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        mTopView = layoutInflater.inflate(R.layout.ix, parent, false);
        mRebateImg = mTopView.findViewById(R.id.t5);
        mSoldOutImg = mTopView.findViewById(R.id.t7);
        mFlagImg = mTopView.findViewById(R.id.t4);
        mFlag = mTopView.findViewById(R.id.t3);
        mTitle = mTopView.findViewById(R.id.t8);
        mCurPrice = mTopView.findViewById(R.id.t0);
        mDisplayRebate = mTopView.findViewById(R.id.t2);
        mOriPrice = mTopView.findViewById(R.id.t6);
        mDisplaySales = mTopView.findViewById(R.id.t1);
        mRebateTag = mTopView.findViewById(R.id.s9);

        int screenWidth = LocalDisplay.getScreenWidthPixels(mTopView.getContext());
        int margin = LocalDisplay.dp2px(20);
        // Two cards fit per row: with a 1080px screen and dp2px(20) = 60, (1080 - 60) / 2 = 510px
        // is used for both the image width and height.
        int width = (screenWidth - margin) / 2;

        float rc = LocalDisplay.dp2px(5);
        // Only the two top corners are rounded; the bottom corners stay square.
        mRebateImg.setRoundedCorners(rc, rc, 0f, 0f);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mRebateImg.getLayoutParams();
        rlp.width = width;
        rlp.height = width;

        // The sold-out overlay is 40dp smaller on each axis; with dp2px(40) = 120 that is 510 -
        // 120 = 390px square.
        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) mSoldOutImg.getLayoutParams();
        slp.width = width - LocalDisplay.dp2px(40);
        slp.height = width - LocalDisplay.dp2px(40);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int i, CommonRebateItem commonRebateItem) {
        String title = commonRebateItem.name;
        TagData tag = commonRebateItem.mTagData;
        // Reset to GONE first because a reused holder may still show the previous item's flag.
        mFlag.setVisibility(View.GONE);
        if (tag != null) {
            mFlag.setVisibility(View.VISIBLE);
            mFlag.setAnyImageURI(Uri.parse(tag.img));
            // The flag keeps the tag's aspect ratio at a 12dp height, e.g. width 60 and height 24
            // give 60 * 12 / 24 = 30, then dp2px(30) pixels.
            int width = LocalDisplay.dp2px(tag.width * 12 / tag.height);
            mFlag.getLayoutParams().width = width;
            // The title is prefixed with the string Constants.getFlagBlank returns for that pixel
            // width.
            title = Constants.getFlagBlank(width) + title;
        }
        mTitle.setText(title);
        mRebateImg.setAnyImageUrl(commonRebateItem.img);
        if (commonRebateItem.isSoldOut) {
            mSoldOutImg.setVisibility(View.VISIBLE);
            mSoldOutImg.setAnyImageRes(R.drawable.adp);
        } else {
            // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
            mSoldOutImg.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(commonRebateItem.flagImg)) {
            mFlagImg.setVisibility(View.VISIBLE);
            mFlagImg.setAnyImageUrl(commonRebateItem.flagImg);
        } else {
            mFlagImg.setVisibility(View.INVISIBLE);
        }

        mCurPrice.setText(commonRebateItem.rebatePrice);
        if (TextUtils.isEmpty(commonRebateItem.dispayRebate)) {
            mDisplayRebate.setVisibility(View.INVISIBLE);
        } else {
            mDisplayRebate.setVisibility(View.VISIBLE);
            mDisplayRebate.setText(commonRebateItem.dispayRebate);
        }

        mOriPrice.setText(commonRebateItem.sourcePrice);
        // setFlags replaces all paint flags, so strike-through and anti-aliasing are set together
        // here.
        mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mDisplaySales.setText(commonRebateItem.displaySales);
        // Only rebateType 2 shows the rebate tag; any other value removes it from the layout.
        if (commonRebateItem.rebateType == 2) {
            mRebateTag.setVisibility(View.VISIBLE);
        } else {
            mRebateTag.setVisibility(View.GONE);
        }

        // The item stored as the tag is what onClick reads back, and mNid is what onLongClick
        // reports, so both follow the last bound item.
        mTopView.setTag(commonRebateItem);
        mTopView.setOnClickListener(this);
        mTopView.setLongClickable(true);
        mTopView.setOnLongClickListener(this);
        mTopView.setOnTouchListener(this);
        mNid = commonRebateItem.nid;
    }

    @Override
    public void onClick(View view) {
        // The item comes from the tag written in onBindViewHolder, so it matches the last bound
        // item.
        CommonRebateItem item = (CommonRebateItem) view.getTag();
        AutoUserTrack.SuperRebateListPage.clickSuperRebateItem(item.nid);
        // Tracking runs on every click; sold-out items then show a centered short toast instead of
        // navigating.
        if (item.isSoldOut) {
            Toast toast = Toast.makeText(view.getContext(), "亲,商品太火爆已经卖光了!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(item.src);
        }
    }

    private String mNid;
    /**
     * Touch-down position relative to mTopView, written by onTouch and read by onLongClick.
     */
    private float x, y;

    @Override
    public boolean onLongClick(View v) {
        int[] location = new int[2];
        mTopView.getLocationInWindow(location);
        CommonWindowMaskEvent e = new CommonWindowMaskEvent();
        e.windowLeft = location[0];
        e.windowTop = location[1];
        e.windowRight = location[0] + mTopView.getWidth();
        e.windowBottom = location[1] + mTopView.getHeight();
        // Converts the view-local press point to window coordinates, e.g. a view at (0, 300)
        // pressed at (40, 100) gives (40, 400).
        e.x = x + e.windowLeft;
        e.y = y + e.windowTop;
        e.itemId = mNid;
        EventCenter.getInstance().post(e);
        // Returning true consumes the long press, so onClick does not also fire for it.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // remember the touch-down point for positioning the long-click mask
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            x = motionEvent.getX();
            y = motionEvent.getY();
        }
        // Returning false leaves the event to the view's normal click and long-click handling.
        return false;
    }
}
