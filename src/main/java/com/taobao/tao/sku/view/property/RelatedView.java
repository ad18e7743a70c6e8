/*
 * Builds and refreshes a row of selectable related-product buttons inside the container passed to
 * the constructor. setRelatedItemList clears that container, adds a title, then has
 * createHorizontalView append one HorizontalPropValueView per product to a wrapping layout,
 * followed by a divider. Prices arrive separately through setPriceView and are stored in
 * mSkuPriceJson. They are applied to existing buttons at once, and to buttons built later as they
 * are created, so the list and the prices may arrive in either order. Clicks on unselected buttons
 * are passed by item id to the inherited presenter.
 */
package com.taobao.tao.sku.view.property;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.ResourceNode;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.tao.sku.presenter.property.IRelatedPresenter;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tao.sku.view.base.BaseSkuView;
import com.taobao.tao.sku.view.property.widget.HorizontalPropValueView;
import com.taobao.tao.sku.view.property.widget.PropValueView;
import com.taobao.tao.sku.widget.AutoWrapLineLayout;

import java.util.List;

public class RelatedView extends BaseSkuView<IRelatedPresenter> implements View.OnClickListener, IRelatedView{
    private List<ResourceNode.RelatedProduction> mRelatedProductionList;
    private Context mContext;
    /**
     * Carries state between successive isNeedChangeStyle calls: true means the previous item
     * started a pair of short captions, so the next item must be skipped.
     */
    private boolean hasGap = false;
    private LinearLayout mContainer;
    /**
     * Replaced on every rebuild; updateRelatedProductionPrice walks its children, so it stays null
     * until a non-empty list has been shown.
     */
    private AutoWrapLineLayout mSkuPropValuesLayout;
    /**
     * Keyed by item id, each entry holding a "price" string, for example {"123":{"price":"9.90"}}.
     */
    private JSONObject mSkuPriceJson;

    public RelatedView(Context context, LinearLayout container){
        this.mContext = context;
        this.mContainer = container;
    }

    @Override
    public View getRootView() {
        return mContainer;
    }

    public void setRelatedItemList(ResourceNode data){
        if(null == mContainer || null == data){
            return;
        }
        // Clearing first keeps repeated calls from stacking titles, rows and dividers.
        if(mContainer.getChildCount() > 0){
            mContainer.removeAllViews();
        }
        mRelatedProductionList = data.relatedProductionList;
        // With an empty or missing list the view is hidden and no title is added, and
        // mSkuPropValuesLayout keeps the layout from the previous build.
        if(CheckUtils.isEmpty(mRelatedProductionList)){
            hideView(true);
            return;
        }else {
            hideView(false);
        }
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText(data.relatedProductionTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTitle.setTextColor(mContext.getResources().getColor(com.taobao.tao.sku.R.color.sku_white));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title gets a top and a right margin of SIZE_16 and no left or bottom margin.
        titleParams.setMargins(0, CommonUtils.SIZE_16, CommonUtils.SIZE_16, 0);
        mContainer.addView(tvTitle, titleParams);
        createHorizontalView(mRelatedProductionList);
    }

    private void createHorizontalView(List<ResourceNode.RelatedProduction> list){
        mSkuPropValuesLayout = new AutoWrapLineLayout(mContext);
        LinearLayout.LayoutParams propValuesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        propValuesParams.setMargins(0, CommonUtils.SIZE_12, 0, 0);
        mSkuPropValuesLayout.setLayoutParams(propValuesParams);
        mSkuPropValuesLayout.setItemSpacing(CommonUtils.SIZE_12);
        mSkuPropValuesLayout.setLineGravity(Gravity.CENTER_VERTICAL| Gravity.BOTTOM);
        mSkuPropValuesLayout.setLineSpacing(CommonUtils.getSize(9));
        int size = list.size();
        ResourceNode.RelatedProduction nextData;ResourceNode.RelatedProduction previousData = null;
        HorizontalPropValueView propValueView;
        // Each pass looks one item ahead, because the style choice depends on the current caption
        // and the next one; the last item is compared with null, whose caption is "".
        for(int i = 0 ; i < size; i++){
            previousData = list.get(i);
            nextData = (i+1 < size ? list.get(i+1) : null);
            propValueView = new HorizontalPropValueView(mContext);
            // For example, with the captions "Red", "Blue" and "Green": item 0 and item 1 are both
            // short, so item 0 changes style; item 1 is skipped by hasGap; "Green" is compared
            // with "", so it keeps the default style.
            if(isNeedChangeStyle(getCaption(previousData), getCaption(nextData))){
                // 如果需要更换样式
                propValueView.changeStyle();
            }
            setHorizontalPropValueView(propValueView, previousData);
            mSkuPropValuesLayout.addView(propValueView);
        }
        mContainer.addView(mSkuPropValuesLayout);
        addHorizontalDivider(mContainer, CommonUtils.SIZE_16);
    }

    /**
     * Joins the name parts with single spaces, so ["Red","XL"] becomes "Red XL"; a null item or an
     * empty name list gives "".
     */
    private String getCaption(ResourceNode.RelatedProduction data){
        if(null == data || CheckUtils.isEmpty(data.itemNameList)){
            return "";
        }
        return TextUtils.join(" ", data.itemNameList);
    }

    private void setHorizontalPropValueView(HorizontalPropValueView valueView, ResourceNode.RelatedProduction data){
        String valueCaption = getCaption(data);
        valueView.setPropValueCaption(valueCaption);
        valueView.setText(valueCaption);   // 设置该属性值展示文本
        valueView.setContentDescription(valueCaption);
        // Replaces the middle ellipsis set in the view's init with an end ellipsis on one line.
        valueView.setTextLinesAndTruncateAt(1, TextUtils.TruncateAt.END);
        valueView.setPropValueId(data.itemId); // 设置该属性值id
        // Applies a price only if one has already arrived; otherwise updateRelatedProductionPrice
        // fills it in later.
        setRelatedPrice(data.itemId, valueView);
        valueView.setOnClickListener(this); // 设置属性值点击事件监听
        valueView.setCanSelect(true); // 默认可选
        // The item marked current starts out selected, and onClick ignores clicks on it.
        valueView.setSelected(data.current); // 初始化是否选中
    }

    /**
     * Returns true only for the first item of two neighbouring short captions, then forces false
     * for the next call. In a run of four short captions, items 0 and 2 change style.
     */
    public boolean isNeedChangeStyle(String v1, String v2){
        if(hasGap){
            hasGap = false;
            return false;
        }else if(isShortString(v1)){
            if(isShortString(v2)){
                hasGap = true;
                return true;
            }else {
                hasGap = false;
                return false;
            }
        }
        return false;
    }

    private boolean isShortString(String text){
        // Short means non-empty and under 10 characters, so a 9-character caption is short and a
        // 10-character caption is not.
        return (TextUtils.isEmpty(text) || text.length() >= 10) ? false : true;
    }

    public void setPriceView(JSONObject skuPriceJson) {
        // The prices are stored even when no buttons exist yet, so the next build picks them up.
        mSkuPriceJson = skuPriceJson;
        updateRelatedProductionPrice();
    }

    private void updateRelatedProductionPrice() {
        if(null == mSkuPriceJson || null == mSkuPropValuesLayout || mSkuPriceJson.size() == 0){
            return;
        }
        int size = mSkuPropValuesLayout.getChildCount();
        for(int i = 0; i < size; i++ ){
            // The cast holds because createHorizontalView adds only HorizontalPropValueView
            // children to this layout.
            HorizontalPropValueView child = (HorizontalPropValueView)mSkuPropValuesLayout.getChildAt(i);
            setRelatedPrice(child.getPropValueId(), child);
        }

    }

    private void setRelatedPrice(String itemId, HorizontalPropValueView valueView){
        // Leaves the button unchanged when there are no prices or no entry for this id, so an
        // earlier price stays on screen.
        if(null == mSkuPriceJson || mSkuPriceJson.size() == 0 || null == mSkuPriceJson.getJSONObject(itemId)){
            return;
        }
        valueView.setPropPrice(mSkuPriceJson.getJSONObject(itemId).getString("price"));
    }


    /**
     * 添加横向分割线
     *
     * @param wrapper
     *            分割线添加在哪里
     * @return 分割线View
     */
    private View addHorizontalDivider(LinearLayout wrapper, int topMargin) {
        ImageView divider = new ImageView(mContext);
        divider.setBackgroundResource(com.taobao.tao.sku.R.drawable.sku_divider_horizontal);
        // The divider is one pixel high and spans the full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = topMargin;
        wrapper.addView(divider, params);
        return divider;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        if (view instanceof PropValueView) {
            PropValueView valueView = (PropValueView) view;
            // Re-clicking the selected product sends nothing to the presenter.
            if (valueView.isSelected()) {
                //当前属性值已经被选中,因此不需要再进行选择了
                return;
            }

            if(mPresenter == null) {
                return;
            }
           mPresenter.onRelatedItemClicked(valueView.getPropValueId());
            // After a selection, accessibility focus is moved to the clicked button on API 16 and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }
    }

    public void showLoading() {
        // Does nothing unless the inherited main view is a MainSkuFragment.
        if(mMainView != null && mMainView instanceof MainSkuFragment) {
            ((MainSkuFragment)mMainView).showLoading();
        }
    }

}
