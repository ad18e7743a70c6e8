/*
 * Renders the header row for one shop group in the cart list and turns taps on it into cart events
 * and tracking events. The engine builds instances through FACTORY. onCreateView inflates the
 * layout, onViewCreated finds the child views, and onApplyStyle applies named styles. onBind then
 * fills the views from an EditableShopComponent on each bind. Click and checkbox callbacks read
 * the mCartShopComponent and mShopComponent that onBind stores, so they depend on a prior bind.
 * Checkbox changes write the checked flag back into the shop component and post a check event with
 * the shop's item components; edit, coupon and root taps post their own events.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartBizUtil;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.model.EditableShopComponent;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the shop checkbox's change listener, but it is attached only while binding a shop
 * that can be selected.
 */
public class ShopViewHolder extends AbsCartViewHolder<View, EditableShopComponent>
    implements CompoundButton.OnCheckedChangeListener {

    /**
     * Passes EditableShopComponent.class as the component type, so every holder built here binds
     * that model type.
     */
    public static final IViewHolderFactory<View, EditableShopComponent, ShopViewHolder> FACTORY =
        new IViewHolderFactory<View, EditableShopComponent, ShopViewHolder>() {

            @Override
            public ShopViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
                return new ShopViewHolder(context, engine, EditableShopComponent.class);
            }
        };
    /**
     * Style-kit icon lookups per seller type, shared by all instances and filled lazily by
     * onApplyShopIconStyle. The Boolean says whether a style value was found; the Integer holds
     * the resolved drawable id, or -1 when none was found. Entries are never removed, so each type
     * is resolved once per process.
     */
    private static final Map<String, Pair<Boolean, Integer>> sShopIconResIdFromStyleKit = new HashMap<>();
    public TextView mTextViewPromotion;
    public TextView mTextViewEdit;
    public ImageView mImageViewShopIcon;
    public TextView mTextViewShopIcon;
    public TextView mTextViewShopTitle;
    public View mViewSplitLine;
    /**
     * 是否被选中
     */
    public CheckBox mCheckBoxShop;
    /**
     * Icon-font glyph that shows the checkbox state; setIconChecked keeps its glyph and style in
     * step with mCheckBoxShop.
     */
    public IconFontTextView mIconCheckboxShop;
    /**
     * icon背景
     */
    public IconFontTextView mIconCheckboxShopBg;
    public View mShopBottomDivider;
    /**
     * Shop data taken from mCartShopComponent in setShopView. When it is null, the title is blank
     * and the checkbox is hidden.
     */
    public ShopComponent mShopComponent;
    /**
     * Last bound model, read later by the click listener, so taps before the first bind see null.
     */
    public EditableShopComponent mCartShopComponent;

    public ShopViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine,
                          Class<? extends EditableShopComponent> componentClass) {
        super(context, engine, componentClass, ShopViewHolder.class);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.ap, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Resolves every child once per inflated view; onBind and the listeners reuse these
        // references.
        mImageViewShopIcon = (ImageView)mRootView.findViewById(R.id.imageview_shop_icon);
        mTextViewShopIcon = (TextView)mRootView.findViewById(R.id.textview_shop_icon);
        mTextViewShopTitle = (TextView)mRootView.findViewById(R.id.textview_shop_title);
        mTextViewEdit = (TextView)mRootView.findViewById(R.id.textview_edit);
        mViewSplitLine = mRootView.findViewById(R.id.c8p);
        mTextViewPromotion = (TextView)mRootView.findViewById(R.id.textview_promotion);
        mCheckBoxShop = (CheckBox)mRootView.findViewById(R.id.q_);
        mIconCheckboxShop = (IconFontTextView)mRootView.findViewById(R.id.afi);
        mIconCheckboxShopBg = (IconFontTextView)mRootView.findViewById(R.id.afj);
        mShopBottomDivider = mRootView.findViewById(R.id.bc_);
        // Root taps reach mOnClickListener, which acts on them only when the root's id is
        // layout_root.
        view.setOnClickListener(mOnClickListener);

        CartFrom from = mEngine.getCartFrom();
        // For these two cart sources the title's compound drawables are removed once here, so the
        // seller-based alpha toggle in onBind finds no end drawable and skips.
        if (from == CartFrom.TMALL_CLIENT || from == CartFrom.TSM_NATIVE_TMALL) {
            mTextViewShopTitle.setCompoundDrawables(null, null, null, null);
            mTextViewShopTitle.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void onApplyStyle() {
        // Each view gets its own style key here, independent of bound data. The checkbox and icon
        // text styles are re-rendered per bind in setIconChecked and loadShopIcon.
        StyleRender.renderSingleView(mRootView, "shop_container");
        StyleRender.renderSingleView(mIconCheckboxShop, "shop_checkBox");
        StyleRender.renderSingleView(mImageViewShopIcon, "shop_icon_imageview");
        StyleRender.renderSingleView(mTextViewShopTitle, "shop_name");
        StyleRender.renderSingleView(mTextViewEdit, "shop_btn_edit");
        StyleRender.renderSingleView(mViewSplitLine, "shop_btn_split_line");
        StyleRender.renderSingleView(mTextViewPromotion, "shop_btn_promotion");
        StyleRender.renderSingleView(mShopBottomDivider, "shop_bottomDivider");
    }

    @Override
    public void onBind(EditableShopComponent component) {
        mCartShopComponent = component;
        // A null model hides the whole row and skips all other binding, so the views keep whatever
        // state the previous bind left.
        if (mCartShopComponent == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        // Only the TOP corner type is handled here, with a corner size chosen by cart source.
        if (mCartShopComponent.getCornerType() == Component.CornerType.TOP) {
            HolderCornerUtils.setCorner(mRootView, -1, Component.CornerType.TOP,
                HolderCornerUtils.getCornerSize(mEngine.getCartFrom()));
        }
        setShopView();
        // 无卖家时隐藏标题右侧图标
        Drawable[] drawables = mTextViewShopTitle.getCompoundDrawables();
        // Index 2 is the end drawable; it is faded rather than removed, so the title keeps its
        // layout. Example: sellerId 0 gives alpha 0, while sellerId 42 gives 255.
        if (drawables.length == 4) {
            Drawable shops = drawables[2];
            if (shops != null) {
                if (mShopComponent != null && mShopComponent.getSellerId() > 0) {
                    shops.setAlpha(255);
                } else {
                    shops.setAlpha(0);
                }
            }
        }
        loadShopIcon();
        mTextViewPromotion.setOnClickListener(mOnClickListener);
        mTextViewEdit.setOnClickListener(mOnClickListener);
        // Runs after setShopView, so for every other source the edit button and split line end
        // hidden even when setShopView showed them; the promotion button keeps its visibility.
        if (mEngine.getCartFrom() != CartFrom.TSM_NATIVE_TMALL) {
            mViewSplitLine.setVisibility(View.GONE);
            mTextViewEdit.setVisibility(View.GONE);
        }
    }

    private void setShopView() {
        // Re-shown because a previous null bind may have hidden the row.
        mRootView.setVisibility(View.VISIBLE);
        mShopComponent = mCartShopComponent.getShopComponent();
        // The background glyph is hidden by default and shown only for shops that cannot be
        // selected.
        mIconCheckboxShopBg.setVisibility(View.GONE);
        // 店铺数据
        if (mShopComponent != null) {
            mTextViewShopTitle.setText(SafeString.get(mShopComponent.getTitle()));
            mCheckBoxShop.setContentDescription("店铺" + mShopComponent.getTitle());
            mCheckBoxShop.setVisibility(View.VISIBLE);
            mIconCheckboxShop.setVisibility(View.VISIBLE);
            // Detaches the listener before setChecked, so programmatic state changes don't fire
            // onCheckedChanged and post check events during binding.
            mCheckBoxShop.setOnCheckedChangeListener(null);

            // 处理店铺选择
            if (CartUIBusiness.isValidShop(mShopComponent) || CartManageUtil.isManaging()) {
                mCheckBoxShop.setChecked(mShopComponent.isChecked());
                setIconChecked(mShopComponent.isChecked());
                mCheckBoxShop.setOnCheckedChangeListener(this);
                mIconCheckboxShop.setAlpha(1.0f);
            } else {
                mCheckBoxShop.setChecked(false);
                setIconChecked(false);
                mIconCheckboxShop.setAlpha(0.8f);
                mIconCheckboxShop.setTextColor(mContext.getResources().getColor(R.color.ee));
                mIconCheckboxShopBg.setText(Html.fromHtml("&#xe699;"));
                mIconCheckboxShopBg.setVisibility(View.VISIBLE);
                mIconCheckboxShopBg.setTextColor(mContext.getResources().getColor(R.color.ei));
                mIconCheckboxShopBg.setAlpha(0.8f);
            }
        } else {
            mTextViewShopTitle.setText("");
            mCheckBoxShop.setVisibility(View.INVISIBLE);
            mIconCheckboxShop.setVisibility(View.INVISIBLE);
        }
        //判断横条的显示方式
        if (mCartShopComponent.getEditMode() == EditMode.EDIT_ALL) {
            mTextViewPromotion.setVisibility(View.GONE);
            mViewSplitLine.setVisibility(View.GONE);
            mTextViewEdit.setVisibility(View.GONE);
        } else if (mCartShopComponent.getEditMode() == EditMode.EDIT) {
            mTextViewEdit.setText(R.string.cg);
            mTextViewPromotion.setVisibility(View.GONE);
            mViewSplitLine.setVisibility(View.GONE);
        } else {
            mTextViewEdit.setText(R.string.ch);
            mTextViewPromotion.setVisibility(View.VISIBLE);
            mViewSplitLine.setVisibility(View.VISIBLE);
            mTextViewEdit.setVisibility(View.VISIBLE);
            if (mShopComponent != null && mShopComponent.isHasBonus() && !mEngine.comesFromTSM()) {
                mTextViewPromotion.setVisibility(View.VISIBLE);
                mViewSplitLine.setVisibility(View.VISIBLE);
            } else {
                mTextViewPromotion.setVisibility(View.GONE);
                mViewSplitLine.setVisibility(View.GONE);
            }
        }
    }

    private void loadShopIcon() {
        // Icon priority is a non-empty icon URL, then a local drawable by seller type, then a
        // style-kit drawable for that type. With neither URL nor drawable, the text icon is shown
        // instead.
        if (mShopComponent != null) {
            String url = mShopComponent.getIcon();
            if (!TextUtils.isEmpty(url)) {
                mImageViewShopIcon.setBackgroundDrawable(null);
                mTextViewShopIcon.setVisibility(View.GONE);
                mImageViewShopIcon.setVisibility(View.VISIBLE);
                ACKImageLoader.loadImage(url, mImageViewShopIcon);
            } else {
                String sellerType = mShopComponent.getType();
                Drawable drawable = null;
                // Only the types B, SM, HK and YY have a built-in drawable; any other type, or
                // null, leaves drawable null.
                if ("B".equals(sellerType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.a4_);
                } else if ("SM".equals(sellerType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.a49);
                } else if ("HK".equals(sellerType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.a48);
                } else if ("YY".equals(sellerType)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.a4a);
                }
                ACKImageLoader.loadImage(null, mImageViewShopIcon);
                mImageViewShopIcon.setBackgroundDrawable(drawable);

                if (drawable != null) {
                    mImageViewShopIcon.setVisibility(View.VISIBLE);
                    mTextViewShopIcon.setVisibility(View.GONE);
                } else {
                    mImageViewShopIcon.setBackgroundDrawable(null);
                    mImageViewShopIcon.setVisibility(View.GONE);
                    mTextViewShopIcon.setVisibility(View.VISIBLE);
                }
                // May replace the background chosen above, or hide the image, based on the style
                // kit; it runs only when no icon URL is present.
                onApplyShopIconStyle(sellerType);
            }
        } else {
            mImageViewShopIcon.setBackgroundDrawable(null);
            mImageViewShopIcon.setVisibility(View.GONE);
            mTextViewShopIcon.setVisibility(View.VISIBLE);
        }
        // Applied on every path, so the text icon is styled whether or not it ends up visible.
        StyleRender.renderSingleView(mTextViewShopIcon, "shop_icon_textview");
    }

    private void onApplyShopIconStyle(String sellerType) {
        // The first use of a seller type resolves and caches it; an unlisted or null type gets no
        // style value and caches (false, -1). Example: if the style kit names a drawable for SM,
        // its id is looked up by name in this package. A name with no such drawable yields id 0,
        // and the image is hidden.
        if (!sShopIconResIdFromStyleKit.containsKey(sellerType)) {
            String styleValue = null;
            if ("B".equals(sellerType)) {
                styleValue = StyleRender.getViewStyleAttribute("shop_icon_b", "image");
            } else if ("SM".equals(sellerType)) {
                styleValue = StyleRender.getViewStyleAttribute("shop_icon_sm", "image");
            } else if ("HK".equals(sellerType)) {
                styleValue = StyleRender.getViewStyleAttribute("shop_icon_hk", "image");
            } else if ("YY".equals(sellerType)) {
                styleValue = StyleRender.getViewStyleAttribute("shop_icon_yy", "image");
            }
            if (TextUtils.isEmpty(styleValue)) {
                sShopIconResIdFromStyleKit.put(sellerType, new Pair<Boolean, Integer>(false, -1));
            } else {
                int resId = mContext.getResources().getIdentifier(styleValue, "drawable", mContext.getPackageName());
                sShopIconResIdFromStyleKit.put(sellerType, new Pair<Boolean, Integer>(true, resId));
            }
        }
        Pair<Boolean, Integer> resId = sShopIconResIdFromStyleKit.get(sellerType);
        // Entries without a found style value leave the view as loadShopIcon set it.
        if (resId.first && resId.second != null) {
            int id = resId.second;
            if (id == 0) {
                mImageViewShopIcon.setVisibility(View.GONE);
            } else {
                mImageViewShopIcon.setVisibility(View.VISIBLE);
                // Clears any foreground image so the style-kit background is what shows.
                mImageViewShopIcon.setImageDrawable(null);
                mImageViewShopIcon.setBackgroundResource(id);
            }
        }
    }

    /**
     * Dispatches by the clicked view's id, so one instance serves the root, promotion and edit
     * views.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.textview_promotion) {  //打开红包层
                // Posts the coupon event and its tracking event, each carrying the whole editable
                // shop model.
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_COUPON, mEngine)
                    .putParam(mCartShopComponent)
                    .build());

                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_COUPON_BUTTON_CLICK)
                    .putParam(mCartShopComponent)
                    .build());
            } else if (v.getId() == R.id.textview_edit) { //切换shop的编辑模式
                if (mCartShopComponent != null) {
                    // 仅在非编辑状态下点击时埋点
                    EditMode editMode = mCartShopComponent.getEditMode();
                    // Tracking fires only when the tap starts from the non-edit state, but the
                    // edit-shop event is posted in every mode.
                    if (editMode != null && editMode == EditMode.NON) {
                        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_EDIT_BUTTON_CLICK)
                            .putParam(mCartShopComponent)
                            .build());
                    }
                    mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_EDIT_SHOP, mEngine)
                            .putParam(mCartShopComponent)
                            .build());
                }
            } else if (v.getId() == R.id.layout_root) { //打开店铺页面
                // Root taps carry mShopComponent, which may be null when the bound model had no
                // shop data.
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_GOTO_SHOP_PAGE)
                        .putParam(mShopComponent)
                        .build());
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_GOTO_SHOP, mEngine)
                    .putParam(mShopComponent)
                    .build());
            }

        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignored when no shop data is bound; the listener is also attached only during a bind
        // that found shop data.
        if (mShopComponent != null) {
            setIconChecked(isChecked);
            // 处理埋点
            if (isChecked != mShopComponent.isChecked()) {
                mShopComponent.setChecked(isChecked);
                if (isChecked) {
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_CHECKBOX_CHECKED)
                        .putParam(mShopComponent)
                        .build());
                } else {
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_CHECKBOX_UNCHECK)
                        .putParam(mShopComponent)
                        .build());
                }
            }
            // Collects this shop's item components for the engine's cart source. The check event
            // is sent only when at least one is found, and it carries that list.
            List<Component> list = CartBizUtil.getItemComponentsByBundleId(mEngine.getCartFrom(), mShopComponent);
            // 点击 Checkbox 后发送事件
            if (list != null && list.size() > 0) {
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CHECK, mEngine)
                        .putParam(list)
                        .build());
            }
        }
    }

    private void setIconChecked(boolean isChecked) {
        // Switches selected state, glyph and style key together so the icon matches the checkbox,
        // using the cart item checkbox style keys.
        if (isChecked) {
            mIconCheckboxShop.setSelected(true);
            mIconCheckboxShop.setText(Html.fromHtml("&#xe618;"));
            StyleRender.renderSingleView(mIconCheckboxShop, "cart_item_cbx_select");
        } else {
            mIconCheckboxShop.setSelected(false);
            mIconCheckboxShop.setText(Html.fromHtml("&#xe617;"));
            StyleRender.renderSingleView(mIconCheckboxShop, "cart_item_cbx");
        }
    }

}
