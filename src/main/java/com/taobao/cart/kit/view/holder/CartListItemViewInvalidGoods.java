/*
 * Binds one invalid cart goods row: picture, title, quantity, the invalid label button with its
 * server-given text and color, the invalid reason, and a find-similar button. All fields are
 * filled from the bound CartGoodsComponent and its ItemComponent, and each one is hidden when its
 * data is missing; any other component type hides the row. A tap on the icon or detail area sends
 * the goods as a detail event, and the similar button sends them with code 20011. A long press on
 * those areas sends a one-item list holding the item component with code 20005. The similar button
 * appears only when the engine singleton has a recommend URL.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.cart.protocol.event.EventIds;
import com.taobao.cart.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;

public class CartListItemViewInvalidGoods extends CartBaseViewHolder implements
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the last bound goods; click handlers pass this value, so they act on the row as it was
     * last bound.
     */
    private CartGoodsComponent mCartInvalidGoodsComponent;

    protected TextView mTextViewGoodsCount;
    protected TextView mTextViewGoodsTitle;
    protected TextView mTextViewInvalidReason;
    protected ViewGroup mLayoutIcon;
    protected ViewGroup mLayoutGoodsDetail;
    protected ImageView mImageViewGoodsIcon;
    protected Button mButtonInvalid;
    protected View mButtonSimilarity;
    private ItemComponent mItemComponent;

    public CartListItemViewInvalidGoods(Context context) {
        super(context);
    }

    private void initView() {
        mTextViewGoodsCount = (TextView) mViewLayout
                .findViewById(R.id.textview_goods_count);
        mTextViewGoodsTitle = (TextView) mViewLayout
                .findViewById(R.id.textview_goods_title);
        mTextViewInvalidReason = (TextView) mViewLayout
                .findViewById(R.id.textview_invalid_reason);
        mLayoutIcon = (ViewGroup) mViewLayout.findViewById(R.id.layout_icon);
        mLayoutIcon.setOnClickListener(this);
        mLayoutIcon.setOnLongClickListener(this);

        mLayoutGoodsDetail = (ViewGroup) mViewLayout.findViewById(R.id.layout_goods_detail);
        mLayoutGoodsDetail.setOnClickListener(this);
        mLayoutGoodsDetail.setOnLongClickListener(this);

        this.mImageViewGoodsIcon = (ImageView) mViewLayout.findViewById(R.id.imageview_goods_icon);
        this.mButtonSimilarity = mViewLayout.findViewById(R.id.button_invalid_similarity);
        this.mButtonInvalid = (Button)mViewLayout.findViewById(R.id.button_invalid);
    }

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext,
                R.layout.cart_listview_item_invalid, null);
        initView();
        return mViewLayout;
    }

    @Override
    protected void bindData() {
        if (this.mComponent instanceof CartGoodsComponent) {
            mCartInvalidGoodsComponent = (CartGoodsComponent) mComponent;
            mViewLayout.setVisibility(View.VISIBLE);

            mItemComponent = mCartInvalidGoodsComponent.getItemComponent();
            if (mItemComponent!=null) {
                String pictureUrl = mItemComponent.getPic();
                // The larger picture is loaded by stripping the small-size suffix. When the URL is
                // empty nothing is loaded and the image view keeps whatever it showed before.
                pictureUrl = getOriPicLinker(pictureUrl);
                if (!TextUtils.isEmpty(pictureUrl)) {
                    ImageLoaderWrapper.loadImage(pictureUrl,mImageViewGoodsIcon);//去掉小图后缀，加载宝贝的大图
                }

            }
            //获取数据的显示文字以及配置颜色
            if(mItemComponent!=null){
                String titleInCheckBox = mItemComponent.getTitleInCheckBox();

                // The server label is used when it is non-empty; otherwise the default
                // cart_invalid string is shown.
                if(titleInCheckBox!=null&&titleInCheckBox.length()>0){
                    mButtonInvalid.setText(titleInCheckBox);

                }else{
                    mButtonInvalid.setText(R.string.cart_invalid);
                }

                String colorInCheckBox = mItemComponent.getTitleInCheckBoxColor();
                if(colorInCheckBox!=null&&colorInCheckBox.length()>0){
                    // An unparsable color falls back to 0xFF999999. mutate() gives this button its
                    // own drawable state, so setting the color does not change other drawables
                    // loaded from the same resource.
                    int color =  CartUtils.parseColor(colorInCheckBox, 0xFF999999);
                    GradientDrawable  gradientDrawable =   (GradientDrawable) mButtonInvalid.getBackground();
                    if(gradientDrawable!=null) {
                        ((GradientDrawable) gradientDrawable.mutate()).setColor(color);
                    }

                }else {
                    // Without a server color, the default border resource is restored, so a color
                    // set during an earlier bind does not carry over.
                    mButtonInvalid.setBackgroundResource(R.drawable.cart_invalid_border);
                }
            }

            //失效的错误详情
            if (mItemComponent!=null&&mItemComponent.getCodeMsg()!=null && mItemComponent.getCodeMsg().length()>0) {
                mTextViewInvalidReason.setVisibility(View.VISIBLE);
                String errorMsg = mItemComponent.getCodeMsg();
                mTextViewInvalidReason.setText(errorMsg);
            }else {
                mTextViewInvalidReason.setVisibility(View.GONE);
            }
            if(mItemComponent!=null){
                String titleStr =mItemComponent.getTitle();
                if(!TextUtils.isEmpty(titleStr)){
                    mTextViewGoodsTitle.setText(TextUtils.isEmpty(mItemComponent.getTitle()) ? "" :titleStr);
                    mTextViewGoodsTitle.setVisibility(View.VISIBLE);
                }else {
                    mTextViewGoodsTitle.setVisibility(View.GONE);
                }
            }else {
                mTextViewGoodsTitle.setVisibility(View.GONE);
            }

            //显示数量
            if(mItemComponent!=null&&mItemComponent.getItemQuantity()!=null){
                mTextViewGoodsCount.setText("x"+mItemComponent.getItemQuantity().getQuantity());
                mTextViewGoodsCount.setVisibility(View.VISIBLE);
            }else {
                mTextViewGoodsCount.setVisibility(View.GONE);
            }
            // The listener is attached on every bind and removed again below when there is no
            // recommend URL. INVISIBLE keeps the button's space in the layout, unlike GONE.
            mButtonSimilarity.setOnClickListener(this);
            //显示相似商品的按钮
            if(CartEngineForMtop.getInstance().getInvalidItemRecommendUrl() == null || TextUtils.isEmpty(CartEngineForMtop.getInstance().getInvalidItemRecommendUrl())){
                mButtonSimilarity.setVisibility(View.INVISIBLE);//不显示
                mButtonSimilarity.setOnClickListener(null);

            }else {
                mButtonSimilarity.setVisibility(View.VISIBLE);//显示
            }

        } else {
            mViewLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Strips a trailing "_sum.jpg"; for example, "a.jpg_sum.jpg" becomes "a.jpg". Null values and
     * URLs without that suffix are returned unchanged.
     */
    private String getOriPicLinker(String picLinker) {
        String RESIZE_SMALL = "_sum.jpg";
        if ((picLinker != null) && picLinker.endsWith(RESIZE_SMALL)) {
            return picLinker.substring(0,
                    picLinker.length() - RESIZE_SMALL.length());
        }
        return picLinker;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_invalid_similarity) {// 点击查找相似
            onViewTrack(v, null);
            onViewOperator(v, 20011,
                    mCartInvalidGoodsComponent);
        } else if (id == R.id.layout_icon || id == R.id.layout_goods_detail) {// 点击商品详情
            // The detail event wraps the goods in ViewEventParams with argInt set to 2 and is sent
            // with code 20012.
            EventIds.ViewEventParams ecomming = new EventIds.ViewEventParams();
            ecomming.obj = mCartInvalidGoodsComponent;
            ecomming.argInt = 2;
            onViewOperator(v, 20012, ecomming);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The goods are tracked, then their single item component is wrapped in a list of capacity
        // one for the operator call.
        onViewTrack(v, mCartInvalidGoodsComponent);
        List<ItemComponent> itemCompoents = new ArrayList<ItemComponent>(1);
        itemCompoents.add(mCartInvalidGoodsComponent.getItemComponent());
        onViewOperator(v, 20005, itemCompoents);
        // Returning true consumes the long press, so no click is delivered on release.
        return true;
    }

}
