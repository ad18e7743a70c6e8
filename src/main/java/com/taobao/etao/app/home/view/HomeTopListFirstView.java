/*
 * Renders the head of a list block. It shows a title image scaled to a fixed height and the
 * block's first product with its title, price, rebate text, sold count and picture. Each part is
 * hidden when its value is empty. render stores the first item's URL for onClick and attaches the
 * click listener, so it must be called before the view responds to taps.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeTodayListBlock;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeTopListFirstView extends LinearLayout implements View.OnClickListener {
    private EtaoDraweeView mTitlePic;
    private TextView mItemTitle;
    private TextView mItemPrice;
    private TextView mItemRebateAmount;
    private TextView mItemSoldNumber;
    private EtaoDraweeView mItemPic;
    private HomeTodayListBlock mItems;
    /**
     * URL of the block's first item, set by render and opened on tap.
     */
    private String mUrl;
    public HomeTopListFirstView(Context context) {
        super(context);
        initView();
    }

    public HomeTopListFirstView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTopListFirstView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ox, this);
        mTitlePic = view.findViewById(R.id.bse);
        mItemTitle = view.findViewById(R.id.ajb);
        mItemPrice = view.findViewById(R.id.aj7);
        mItemRebateAmount = view.findViewById(R.id.aj9);
        mItemSoldNumber = view.findViewById(R.id.aja);
        mItemPic = view.findViewById(R.id.aj6);
    }


    @Override
    public void onClick(View v) {
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(mUrl);
    }

    public void render(HomeTodayListBlock items) {
        mItems = items;
        if(!TextUtils.isEmpty(items.titleBlockPic)) {
            // When both image dimensions are positive, the width comes from the aspect ratio at
            // the fixed title height plus 3 dp; otherwise the layout's own width stays. Example: a
            // 300x60 image gives a scale of 5.0, so with a fixed height of 48 and 3 dp as 9 px,
            // the width is 249.
            if (items.titleImgWidth > 0 && items.titleImgHeight > 0) {
                int titleWidth = 0;
                // Multiplying by 1.0f makes the division floating point, so a 100x60 image gives
                // about 1.67 rather than 1.
                float scale = items.titleImgWidth *1.0f / items.titleImgHeight;
                titleWidth = (int) (HomeTodayListBlock.TITLE_IMG_FIXED_HEIGHT * scale + LocalDisplay.dp2px(3));
                // The existing params object is changed and then set back so the new width applies
                // on the next layout.
                ViewGroup.LayoutParams layoutParams = mTitlePic.getLayoutParams();
                layoutParams.width = titleWidth;
                mTitlePic.setLayoutParams(layoutParams);
            }
            mTitlePic.setAnyImageURI(Uri.parse(items.titleBlockPic));
            mTitlePic.setVisibility(VISIBLE);
        }else {
            mTitlePic.setVisibility(GONE);
        }

        // The first item is read without a null check, so render requires the block to carry one.
        HomeTodayListBlock.HomeTodayListFirstItem item = items.firstItem;
        mUrl = item.url;
        if(!TextUtils.isEmpty(item.title)) {
            mItemTitle.setText(item.title);
            mItemTitle.setVisibility(VISIBLE);
        }else {
            mItemTitle.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(item.price)) {
            mItemPrice.setText(item.price);
            mItemPrice.setVisibility(VISIBLE);
        }else {
            mItemPrice.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(item.amountText)) {
            // The rebate text is parsed as HTML, so markup in it appears as styled text.
            mItemRebateAmount.setText(Html.fromHtml(item.amountText));
            mItemRebateAmount.setVisibility(VISIBLE);
        }else {
            mItemRebateAmount.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(item.soldNumber)) {
            mItemSoldNumber.setText(item.soldNumber);
            mItemSoldNumber.setVisibility(VISIBLE);
        }else {
            mItemSoldNumber.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(item.pic)) {
            mItemPic.setAnyImageURI(Uri.parse(item.pic));
            mItemPic.setVisibility(VISIBLE);
        }else {
            mItemPic.setVisibility(GONE);
        }
        setOnClickListener(this);


    }


}
