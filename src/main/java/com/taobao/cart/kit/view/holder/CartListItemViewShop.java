/*
 * Renders the shop header row of a cart list, binding a CartShopComponent to a shop title, a
 * checkbox, a shop-type icon, a promotion entry and a per-shop edit toggle. makeView inflates the
 * layout and caches its child views, and bindData then copies the shop data into them. Checkbox
 * changes are written back to the ShopComponent and forwarded through onViewOperator together with
 * the items found for the shop's bundle. Taps on the promotion or edit text are forwarded with the
 * whole CartShopComponent. Shop-type icons can be shared between rows through a map given to
 * setMapMultiplexIcon.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BundleComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartListItemViewShop extends CartBaseViewHolder implements CompoundButton.OnCheckedChangeListener {
	
	protected CartShopComponent mCartShopComponent;
	protected ShopComponent mShopComponent;
	protected ImageView mImageViewShopIcon;
	protected TextView mTextViewShopIcon;
	protected TextView mTextViewShopTitle;
	protected TextView mTextViewEdit;
	protected View mViewSplitLine;
	protected TextView mTextViewPromotion;
	/**
	 * 数据在编辑状态的标志位
	 */
	private boolean mItemEditStatus = false;
	
	protected CheckBox mCheckBoxShop;
	
	/**
	 * Stays TAOBAO when CartGlobal has no instance; TMALL_SUPERMARKET hides the promotion entry in
	 * setShopView.
	 */
	private CartFromPage mCartFromPage = CartFromPage.TAOBAO;
	
	/**
	 * 按店铺类型缓存的Icon
	 */
	private Map<String, Drawable> mMapMultiplexIcon = null;

	public CartListItemViewShop(Context context) {
		super(context);
		// The page source is read once here, so a later change in CartGlobal does not reach an
		// existing holder.
		CartGlobal cartGlobal = CartGlobal.getInstance();
		if(cartGlobal != null){
			mCartFromPage = cartGlobal.getCartFromPage();
		}
	}
	
	/**
	 * Needs mViewLayout to be inflated first; makeView keeps that order.
	 */
	private void initView() {
		mImageViewShopIcon = (ImageView) mViewLayout.findViewById(R.id.imageview_shop_icon);
		mTextViewShopIcon = (TextView) mViewLayout.findViewById(R.id.textview_shop_icon);
		mTextViewShopTitle = (TextView) mViewLayout.findViewById(R.id.textview_shop_title);
		mTextViewEdit = (TextView) mViewLayout.findViewById(R.id.textview_edit);
		mViewSplitLine = mViewLayout.findViewById(R.id.view_split_line);
		mTextViewPromotion = (TextView)mViewLayout.findViewById(R.id.textview_promotion);
		mCheckBoxShop = (CheckBox) mViewLayout.findViewById(R.id.checkbox_shop);
	}
	
	protected View makeView() {
		mViewLayout = View.inflate(mContext, R.layout.cart_listview_item_shop, null);
		initView();
		return mViewLayout;
	}

	protected void bindData() {
		if(mComponent instanceof CartShopComponent) {
			mCartShopComponent = (CartShopComponent)mComponent;
		}
		// With no shop component the whole row is hidden and no view is touched further.
		if (mCartShopComponent == null) {
			mViewLayout.setVisibility(View.GONE);
			return;
		}
		mItemEditStatus = mCartShopComponent.getEditStatus();
		setShopView();
		// Compound drawables come in left, top, right, bottom order, so index 2 is the right-side
		// indicator; mutate keeps the alpha change from spreading to other views that share the
		// same drawable state.
		Drawable[] compoundDrawables = mTextViewShopTitle.getCompoundDrawables();
		if((compoundDrawables != null) && (compoundDrawables.length == 4)){
			Drawable drawableRight = compoundDrawables[2];
			if(drawableRight != null){
				drawableRight.mutate();
				// The indicator is fully opaque only for a positive seller id; otherwise it stays
				// in place but is fully transparent.
				if((mShopComponent != null) && (mShopComponent.getSellerId() > 0L)){
					drawableRight.setAlpha(255);
				} else {
					drawableRight.setAlpha(0);
				}
			}
		}
		setShopIcon();
		mTextViewPromotion.setOnClickListener(mOnClickListener);
		mTextViewEdit.setOnClickListener(mOnClickListener);
	}
	
	private void setShopView() {
		mViewLayout.setVisibility(View.VISIBLE);
		mShopComponent = mCartShopComponent.getShopComponent();
		if(mShopComponent != null){
			mTextViewShopTitle.setText(CartUtils.getCartTextViewString(mShopComponent.getTitle()));
			mCheckBoxShop.setVisibility(View.VISIBLE);
			// The listener is detached while the model's state is applied, so this programmatic
			// change does not run onCheckedChanged and send an operation.
			mCheckBoxShop.setOnCheckedChangeListener(null);
			mCheckBoxShop.setChecked(mShopComponent.isChecked());
			mCheckBoxShop.setOnCheckedChangeListener(this);
			// The accessibility text names the action a tap would take (uncheck when checked,
			// check otherwise), followed by the shop title.
			if(mCheckBoxShop.isChecked()){
				mCheckBoxShop.setContentDescription("取消勾选店铺" + mShopComponent.getTitle());
			} else {
				mCheckBoxShop.setContentDescription("勾选店铺" + mShopComponent.getTitle());
			}
		} else {
			mTextViewShopTitle.setText("");
			mCheckBoxShop.setVisibility(View.INVISIBLE);
		}
		// In the holder-level edit mode the promotion, split line and edit text are all hidden;
		// otherwise the edit text reads done or edit from the shop's own edit status.
		if (isEditStatus) {
			mTextViewPromotion.setVisibility(View.GONE);
			mViewSplitLine.setVisibility(View.GONE);
			mTextViewEdit.setVisibility(View.GONE);
		} else {
			mTextViewPromotion.setVisibility(View.VISIBLE);
			mViewSplitLine.setVisibility(View.VISIBLE);
			mTextViewEdit.setVisibility(View.VISIBLE);
			if(mItemEditStatus) {
				mTextViewEdit.setText(R.string.cart_text_done);
			} else {
				mTextViewEdit.setText(R.string.cart_text_edit);
			}
		}
		// This second pass overrides the promotion visibility set above: with both flags false,
		// hasBonus true and page TAOBAO it is VISIBLE; the same shop on TMALL_SUPERMARKET gets
		// GONE.
		if (isEditStatus || mItemEditStatus) {
			mTextViewPromotion.setVisibility(View.GONE);
		} else {
			if((mShopComponent != null) && mShopComponent.isHasBonus() && (mCartFromPage != CartFromPage.TMALL_SUPERMARKET)){
				mTextViewPromotion.setVisibility(View.VISIBLE);
			} else {
				mTextViewPromotion.setVisibility(View.GONE);
			}
		}
	}
	
	private void setShopIcon() {
		// Both icon views are reset first so that an icon from the previously bound shop never
		// stays visible.
		mTextViewShopIcon.setVisibility(View.INVISIBLE);
		mImageViewShopIcon.setImageDrawable(null);
		mImageViewShopIcon.setVisibility(View.GONE);
		mImageViewShopIcon.setBackgroundDrawable(null);

		if(mShopComponent == null){
			return;
		}
		
		String type = mShopComponent.getType();
		String iconUrl = mShopComponent.getIcon();
		// Order of choice: a non-empty icon URL wins, then type "C" uses the text icon, then any
		// other type uses a local drawable.
		if(!TextUtils.isEmpty(iconUrl)){
			ImageLoaderWrapper.loadImage(iconUrl,  mImageViewShopIcon);
			mImageViewShopIcon.setVisibility(View.VISIBLE);
		} else if(!TextUtils.isEmpty(type)){
			if (type.equals("C")) {
				mTextViewShopIcon.setVisibility(View.VISIBLE);
				mImageViewShopIcon.setVisibility(View.GONE);
			} else {
				Drawable drawable = null;
				// Cache lookup per type; on a miss the drawable is resolved and stored, and an
				// unknown type stores null, so it misses again on every bind.
				if(mMapMultiplexIcon != null){
					drawable = mMapMultiplexIcon.get(type);
				}
				if(drawable == null){
					if (type.equals("B")) {			//B:tmall	
						drawable = mContext.getResources().getDrawable(R.drawable.tb_icon_public_shoptype_tmall);
					} else if (type.equals("SM")) {
						drawable = mContext.getResources().getDrawable(R.drawable.tb_icon_public_shoptype_sm);
					} else if (type.equals("HK")) {
						drawable = mContext.getResources().getDrawable(R.drawable.tb_icon_public_shoptype_hk);
					} else if (type.equals("YY")) {
						drawable = mContext.getResources().getDrawable(R.drawable.tb_icon_public_shoptype_yy);
					}
					if(mMapMultiplexIcon != null){
						mMapMultiplexIcon.put(type, drawable);
					}
				}
				// For an unknown type the drawable is null, leaving an empty but visible image
				// view.
				mImageViewShopIcon.setBackgroundDrawable(drawable);
				mImageViewShopIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The map is supplied by the caller and can be shared by many holders; while it is null,
	 * drawables are resolved from resources on every bind.
	 */
	public void setMapMultiplexIcon(Map<String, Drawable> mapMultiplexIcon){
		mMapMultiplexIcon = mapMultiplexIcon;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The model changes only when the box differs from it, and tracking fires only when
		// checking; the operation is sent in both directions.
		if(mShopComponent != null){
			if (isChecked) {
				if (!mShopComponent.isChecked()) {
					onViewTrack(buttonView, null);
					mShopComponent.setChecked(true, true);
				}
			} else {
				if (mShopComponent.isChecked()) {
					mShopComponent.setChecked(false, true);
				}
			}
			onViewOperator(buttonView, 20024, getItemComponentIdsByBundleId(mShopComponent));
		}
	}

	/**
	 * The bundle id comes from the shop's parent only when that parent is a bundle; otherwise null
	 * is passed to the engine. Returns null when the engine returns null, or else a new list of
	 * the items typed as Component.
	 */
	private List<Component> getItemComponentIdsByBundleId(ShopComponent shop) {
        List<Component> listParams = null;
        String strBundleID = null;
        Component parentComponent = shop.getParent();
        if ((parentComponent != null)
                && (ComponentTag.getComponentTagByDesc(parentComponent.getTag()) == ComponentTag.BUNDLE)
                && (parentComponent instanceof BundleComponent)) {
            strBundleID = ((BundleComponent) parentComponent).getComponentId();
        }
        CartEngineForMtop engine = CartEngineForMtop.getInstance();
        List<ItemComponent> listItemComponent = engine.getItemComponentIdsByBundleId(strBundleID);
        if (listItemComponent != null) {
            listParams = new ArrayList<Component>(listItemComponent.size());
            listParams.addAll(listItemComponent);
        }
        return listParams;
    }
	
	/**
	 * Promotion taps are always tracked; edit taps are tracked only when the shop is not yet in
	 * edit status, while the operation is sent either way.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.textview_promotion){
				onViewTrack(v, null);
				onViewOperator(v, 20015, mCartShopComponent);
			} else if(v.getId() == R.id.textview_edit){
				if((mCartShopComponent != null) && !mCartShopComponent.getEditStatus()){
					onViewTrack(v, null);
				}
				onViewOperator(v, 20001, mCartShopComponent);
			}
		}
	};
}
