/*
 * Holds the view for one tappable title row in a SKU property panel, together with the property
 * data that row stands for. The constructor inflates the layout, pads it and finds the title view,
 * so getContainerView and bindData work right after construction. The setters only store the added
 * info, the value list and the id for callers to read back.
 */
package com.taobao.tao.sku.view.property;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;

import java.util.ArrayList;
import com.taobao.tao.sku.R;

/**
 * 查看所有颜色分类的viewholder
 */
public class MacShowAllColorsViewHolder {

    private Context context;

    private View containerView;

    private TextView tvTitle;

    private SkuBaseNode.SkuPropAddedInfo propAddedInfo;

    //当前属性的valueId
    private String propertyPid;

    //当前属性下的所有属性值
    private ArrayList<SkuBaseNode.SkuPropertyValue> propertyValues;

    public MacShowAllColorsViewHolder(Context context) {
        this.context = context;
        // The null root means layout params from the XML root are not applied until a caller adds
        // this view to a parent.
        this.containerView = LayoutInflater.from(context).inflate(R.layout.atype_mtb_show_all_colors_layout, null);
        this.containerView.setPadding(CommonUtils.SIZE_10, 0, CommonUtils.SIZE_10, 0);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) containerView.findViewById(R.id.mtb_sku_tv_show_all_colors);
        // The sizes scale with density, so at density 2.0 the minimum is 60 by 96 pixels, with the
        // cast dropping any fraction.
        tvTitle.setMinHeight((int) (CommonUtils.screen_density * 30));
        tvTitle.setMinWidth((int) (CommonUtils.screen_density * 48));
    }

    public View getContainerView() {
        return containerView;
    }

    public void bindData(String title) {
        // A null or empty title keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setPropAddedInfo(SkuBaseNode.SkuPropAddedInfo propAddedInfo) {
        this.propAddedInfo = propAddedInfo;
    }

    public SkuBaseNode.SkuPropAddedInfo getPropAddedInfo() {
        return propAddedInfo;
    }

    public ArrayList<SkuBaseNode.SkuPropertyValue> getPropertyValues() {
        return propertyValues;
    }

    public void setPropertyValues(ArrayList<SkuBaseNode.SkuPropertyValue> propertyValues) {
        this.propertyValues = propertyValues;
    }

    /**
     * This stores the field that getPropertyPid returns, so read it back through that getter.
     */
    public void setPropValueId(String propertyPid) {
        this.propertyPid = propertyPid;
    }

    public String getPropertyPid() {
        return propertyPid;
    }
}
