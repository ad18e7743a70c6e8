/*
 * Builds one SKU option row under a parent view and keeps its selection in sync with the
 * presenter. The constructor adds a wrapping row of CheckView chips, one per element, plus an
 * alt-info panel and a single sub-text line shared by every chip, and records each chip-to-element
 * pair in mViewDataMap. A click updates the elements' selected flags, then setSelectedValue joins
 * the selected values, pushes them to the presenter under mKey, refreshes the alt panel and, for a
 * value matched to a ContractNode, sets contract parameters on the SKU model. Subclasses call init
 * after construction to publish the initial state.
 */
package com.taobao.tao.sku.view.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.ContractNode;
import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.android.detail.sdk.model.sku.ExtSkuComponentModel;
import com.taobao.android.detail.sdk.model.sku.SkuRadioBoxData;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.components.IComponentPresenter;
import com.taobao.tao.sku.profile.PathTracker;
import com.taobao.tao.sku.view.component.IComponentView;
import com.taobao.tao.sku.widget.AutoWrapLineLayout;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RadioViewGroup implements View.OnClickListener {

    public IComponentPresenter mPresenter;
    /**
     * Component key under which the selection is stored in, or removed from, the presenter.
     */
    public String mKey;
    /**
     * Iteration follows the order the chips were added. This affects the joined
     * value, which element counts as selected, and contract matching.
     */
    public Map<View, BaseSkuInputComponent.Element> mViewDataMap = new LinkedHashMap<View, BaseSkuInputComponent.Element>();

    public IComponentView componentView;

    /**
     * Panel below the chips showing the selected element's alt title and text; vIcRight is its
     * arrow, visible only while the panel is clickable.
     */
    public ViewGroup vAltInfo;
    public TextView tvAltTitle;
    public TextView tvAltText;
    public View vIcRight;

    public Context mContext;

    public RadioViewGroup(Context context, ViewGroup vgView, BaseSkuInputComponent component,
                          IComponentPresenter presenter,IComponentView componentView) {
        mPresenter = presenter;
        mKey = component.key;
        this.componentView = componentView;
        this.mContext = context;

        // Children are added to vgView in the order chip row, alt panel, sub-text line.
        AutoWrapLineLayout lineLayout = new AutoWrapLineLayout(context);
        vgView.addView(lineLayout);

        //尺码组件alt描述信息
        vAltInfo = (ViewGroup) View.inflate(context, R.layout.view_sku_alt_info, null);
        tvAltTitle = (TextView) vAltInfo.findViewById(R.id.tv_altTitle);
        tvAltText = (TextView) vAltInfo.findViewById(R.id.tv_altText);
        vIcRight = vAltInfo.findViewById(R.id.ic_right);
        vgView.addView(vAltInfo);


        List<BaseSkuInputComponent.Element> elements = getElements(component);
        final TextView subText = new TextView(context);
        subText.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subText.setTextColor(mContext.getResources().getColor(R.color.sku_props_txt_nor_color));
        subText.setPadding(0,CommonUtils.SIZE_8,0,0);
        subText.setLayoutParams(params);
        vgView.addView(subText);

        if (elements != null) {
            for (BaseSkuInputComponent.Element element : elements) {
                final CheckView propView = new CheckView(context);
                // Chips for unchangeable elements get no listener, so tapping them does nothing.
                if (element.changeable) {
                    propView.setOnClickListener(this);
                }
                propView.bindData(element);
                propView.setSubText(subText);

                lineLayout.addView(propView);

                mViewDataMap.put(propView, element);

                // Called for every element, so after the loop the panel reflects the last element
                // only; init recomputes it from the actual selection.
                updateAltInfo(element);
            }
        }
    }

    public void init(){
        setSelectedValue(false);
    }

    /**
     * Hides the panel for no element or an unselected one, and also when there is no alt text
     * unless the element maps to a node isLiteContract accepts. The panel is clickable when no
     * contract node matches or the node allows clicks; otherwise its listener is cleared and the
     * arrow hidden.
     */
    private void updateAltInfo(final BaseSkuInputComponent.Element element) {
        if (element == null || !element.selected) {
            vAltInfo.setVisibility(View.GONE);
            return;
        }

        ContractNode contractNode = findContractNode(element.value);
        if(TextUtils.isEmpty(element.altText) && !isLiteContract(contractNode)){
            vAltInfo.setVisibility(View.GONE);
            return;
        }else if((contractNode == null || isContractPhoneEnableClick(contractNode))){
            vIcRight.setVisibility(View.VISIBLE);

            vAltInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click with no action configured shows a toast instead of dispatching.
                    String altTextClickAction = element.altTextClickAction;
                    if (TextUtils.isEmpty(altTextClickAction)) {
                        Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
                    } else {
                        componentView.doAction(new NotifyActionModel(altTextClickAction, element.value));
                        PathTracker.trackClickComponentAltView(element.clickAltTextUT);
                    }
                }
            });
        }else {
            vAltInfo.setOnClickListener(null);
            vIcRight.setVisibility(View.GONE);
        }

        // Reached only when the panel is to be shown; the title row is hidden when the title is
        // empty.
        tvAltText.setText(element.altText);

        if (TextUtils.isEmpty(element.altTitle)) {
            tvAltTitle.setVisibility(View.GONE);
        } else {
            tvAltTitle.setText(element.altTitle);
            tvAltTitle.setVisibility(View.VISIBLE);
        }
        vAltInfo.setVisibility(View.VISIBLE);
    }

    public List<BaseSkuInputComponent.Element> getElements(BaseSkuInputComponent component) {
        // The cast throws ClassCastException for component types other than radio data, which is
        // why subclasses override this.
        List<BaseSkuInputComponent.Element> elements = ((SkuRadioBoxData) component).elements;
        return elements;
    }

    @Override
    public void onClick(View v) {
        CheckView propsView = (CheckView) v;
        // The tap is tracked before any selection change.
        BaseSkuInputComponent.Element element = mViewDataMap.get(propsView);
        if(element != null){
            PathTracker.trackClickComponentView(element.clickTextUT);
        }
        // Tapping the only selected chip is ignored and nothing is republished, so a single-choice
        // row never drops to zero selections through a tap; if another chip is also selected, the
        // tapped one is unselected.
        if (propsView.isChecked()) {
            boolean hasSelected = false;
            for (View pv : mViewDataMap.keySet()) {
                if (pv != v) {
                    CheckView tpv = (CheckView) pv;
                    if (tpv.isChecked()) {
                        hasSelected = true;
                        break;
                    }
                }
            }
            if (!hasSelected) {
                return;
            } else {
                propsView.click();
            }
        } else {
            // Select the tapped chip, then clear every other chip to keep a single choice.
            propsView.click();
            for (View pv : mViewDataMap.keySet()) {
                if (pv != v) {
                    CheckView tpv = (CheckView) pv;
                    tpv.checkOff();
                }
            }
        }
        setSelectedValue(false);
    }

    public void setSelectedValue(boolean userClick) {
        // For selected values A and B the builder holds ",A,B" and substring(1) gives "A,B". ele
        // ends as the last selected element in map order, which drives the alt panel and the
        // alt-description flag.
        StringBuilder builder = new StringBuilder();
        BaseSkuInputComponent.Element ele = null;
        for (BaseSkuInputComponent.Element e : mViewDataMap.values()) {
            if (e.selected) {
                builder.append(",").append(e.value);
                ele = e;
            }
        }
        updateAltInfo(ele);
        if(ele != null && builder.length() > 0){
            boolean isNeedSkuAltDescription = TextUtils.isEmpty(ele.altText);
            mPresenter.setExtKVS(mKey, builder.substring(1),isNeedSkuAltDescription, userClick);

            //合约机菜单特殊处理，组件值改变更新SkuModel内部参数
            ContractNode contractNode = findContractNode(builder.substring(1));
            dealContractPhoneAddCart(contractNode,isNeedSkuAltDescription);
            //联通365菜单，传值给后端处理
            dealLiteContract(contractNode);
        }else{
            // An empty selection removes the key rather than storing an empty value.
            mPresenter.uncheckExtKey(mKey);
        }
    }

    /**
     * 是否是联通365私有二级菜单
     */
    private boolean isLiteContract(ContractNode contractNode){
        // True only for a node whose version code equals one fixed code.
        if(contractNode == null ||
                contractNode.version == null || !"1010@99@99".equals(contractNode.version.versionCode)){
            return false;
        }
        return true;
    }

    /**
     * 找到对应versionCode 的ContractNode
     */
    private ContractNode findContractNode(String versionCode){
        if(TextUtils.isEmpty(versionCode)){
            return null;
        }
        NewSkuModelWrapper skuModel = mPresenter.getSkuModel();
        if(skuModel == null){
            return null;
        }
        List<ContractNode> contractNodeList = skuModel.getContractNode();
        if (contractNodeList == null || contractNodeList.isEmpty()) {
            return null;
        }
        // Elements and nodes are paired by occurrence: matchIndex counts elements with this value
        // up to and including the first selected element, and the node returned sits at that same
        // zero-based position among nodes with this version code. Example: values A,B,A with the
        // third selected give matchIndex 1, so with nodes A,C,A the second A node is returned. If
        // no element has the value, matchIndex stays -1, which contractIndex never equals, so null
        // results.
        int matchIndex = -1;
        Collection<BaseSkuInputComponent.Element> values = mViewDataMap.values();
        for(BaseSkuInputComponent.Element element : values){
            if(versionCode.equals(element.value)){
                matchIndex++;
            }
            if(element.selected){
                break;
            }
        }
        int contractIndex = -1;
        for(ContractNode contractNode : contractNodeList){
            // Only nodes with a non-null version are returned, which dealContractPhoneAddCart
            // relies on when reading version fields.
            if(contractNode != null && contractNode.version != null &&
                    versionCode.equals(contractNode.version.versionCode)){
                contractIndex++;
                if(contractIndex == matchIndex){
                    return contractNode;
                }
            }
        }
        return null;
    }

    /**
     * 合约手机是否可点击
     */
    private boolean isContractPhoneEnableClick(ContractNode contractNode){
        // A missing node or version counts as clickable, so ordinary elements keep a clickable alt
        // panel.
        if(contractNode == null || contractNode.version == null){
            return true;
        }
        return contractNode.version.enableClick;
    }

    /**
     * 合约手机canal描述
     */
    private String getContractPlanDesc(ContractNode contractNode){
        // Without a plan id the caption is the empty string rather than nativeDesc.
        if(contractNode == null || contractNode.version == null || TextUtils.isEmpty(contractNode.version.planId)){
            return "";
        }
        return contractNode.version.nativeDesc;
    }

    /**
     * 联通365私有二级菜单
     * @param contractNode
     */
    private void dealLiteContract(ContractNode contractNode){
        if(!isLiteContract(contractNode)){
            return;
        }
        // Builds seven underscore-joined fields: plan id, five "0" fields, then the version code;
        // plan id P1 and version code V give P1_0_0_0_0_0_V.
        String canalId = contractNode.version.planId;
        String buyType = "0";
        String stfNum = "0";
        String orderNum = "0";
        String bundleId = "0";
        String stfType = "0";
        String selectPlanSkuId = contractNode.version.versionCode;
        String strData = canalId + "_"+buyType +"_"+stfNum +"_"+ orderNum + "_"+bundleId +"_"+
                stfType+"_"+selectPlanSkuId;
        mPresenter.getSkuModel().setExtComponentParams("alicom_wtt_param",strData,true,true);//传递给服务端ex
        mPresenter.getSkuModel().updateExtComponentCaption(getContractPlanDesc(contractNode));//保存到model，下次刷新仍使用，保存组件数据状态

    }

    /**
     * 合约手机菜单特殊处理，组件值改变更新SkuModel内部参数
     * @param contractNode
     * @param isNeedSkuAltDescription
     */
    private void dealContractPhoneAddCart(ContractNode contractNode, boolean isNeedSkuAltDescription){
        if(contractNode == null){
            return;
        }
        // The cart flag is "0" when the plan disallows the shopping cart and "1" otherwise, always
        // sent as a user click.
        if(contractNode.version.noShopCart){//重新计算参数
            mPresenter.setExtKVS("alicom_wtt_cart", "0",
                    isNeedSkuAltDescription,true);
        }else {
            mPresenter.setExtKVS("alicom_wtt_cart", "1",
                    isNeedSkuAltDescription,true);
        }

    }


    /**
     * Redraws the alt panel from the first checked chip in map order, whereas setSelectedValue
     * uses the last selected element.
     */
    public void updateUI(ExtSkuComponentModel extSkuComponentModel){
        Map.Entry<View, BaseSkuInputComponent.Element> selectedEntry = null;
        for (Map.Entry<View, BaseSkuInputComponent.Element> entry : mViewDataMap.entrySet()) {
            if (((CheckView) entry.getKey()).isChecked()) {
                selectedEntry = entry;
                break;
            }
        }
        if(selectedEntry == null){
            vAltInfo.setVisibility(View.GONE);
            return;
        }

        BaseSkuInputComponent.Element element = selectedEntry.getValue();
        // Needs both alt text and alt title; the text shown is the alt text, or a fixed prefix
        // plus the model caption once the model is complete with a non-empty caption. The title
        // view is left untouched.
        if(element != null && !TextUtils.isEmpty(element.altText) && !TextUtils.isEmpty(element.altTitle)){
            String altTitle = element.altText;//描述信息
            if(extSkuComponentModel.isComplete && !TextUtils.isEmpty(extSkuComponentModel.caption)){
                altTitle = "已选:" + extSkuComponentModel.caption;//组件描述
            }
            tvAltText.setText(altTitle);
            vAltInfo.setVisibility(View.VISIBLE);
        }else{
            vAltInfo.setVisibility(View.GONE);
        }
    }

}
