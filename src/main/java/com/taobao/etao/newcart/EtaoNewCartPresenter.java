/*
 * A cart presenter that uses its own data manager, adds a native submit view holder, and rewrites
 * the request's "exParams" JSON so it carries a full-data flag, the active filter name and the
 * checked item ids. The constructor registers the presenter with the EtaoFilterManager singleton.
 * That singleton later supplies the filter name and the save-checked-state switch read by
 * getOtherParams. A component and an event can be parked here by callers and cleared again through
 * the destory methods.
 */
package com.taobao.etao.newcart;

import telnenor.com.unwcart.UNWCartPresenter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.android.ultron.trade.presenter.BaseViewManager;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.newcart.data.EtaoCartDataManger;
import com.taobao.etao.newcart.views.UNWSubmitViewHolder;

import java.util.HashMap;
import java.util.List;

public class EtaoNewCartPresenter extends UNWCartPresenter {

    /**
     * Set by setCurrentComponent and nulled by destoryCurrentComponent; this class only hands it
     * back through the getter.
     */
    private IDMComponent mCurrentComponent;
    private TradeEvent mCurrentEvent;

    public EtaoNewCartPresenter(Fragment fragment) {
        super(fragment);
        EtaoFilterManager.getInstance().init(fragment.getActivity(),this);
    }

    @Override
    public void initEventSubscriber() {
        super.initEventSubscriber();
    }

    public void setCurrentComponent(IDMComponent component){
        mCurrentComponent = component;
    }

    public IDMComponent getCurrentComponent(){
        return mCurrentComponent;
    }

    public void  setCurrentEvent(TradeEvent event) {
        mCurrentEvent = event;
    }

    public TradeEvent getCurrentEvent(){
        return mCurrentEvent;
    }

    public void destoryCurrentComponent(){
        mCurrentComponent=null;
    }

    public void destoryCurrentEvent() {
        mCurrentEvent = null;
    }

    @Override
    public void init(BaseDataManager dataManager, BaseViewManager viewManager) {
        super.init(dataManager, viewManager);
    }

    @Override
    public void registerDinamicXView() {

        super.registerDinamicXView();
    }

    /**
     * The key is passed on only when the data manager is an EtaoCartDataManger, as
     * createDataManager builds it; for any other manager the call does nothing.
     */
    public void setFilterValue(String key){
        if(getDataManager() instanceof  EtaoCartDataManger){
            ((EtaoCartDataManger) getDataManager()).setFilterParam(key);
        }
    }

    @Override
    public DataManager createDataManager() {
        // The instance is kept in the inherited field as well as being returned.
        mDataManager = new EtaoCartDataManger(this);
        return mDataManager;
    }

    @Override
    public void registerNativeViewHolder() {
        super.registerNativeViewHolder();
        // Runs after the parent's registrations and adds a creator for components of type
        // "native$submit".
        registerViewHolderCreator("native$submit", UNWSubmitViewHolder.CREATOR);
    }


    @Override
    public HashMap<String, String> getOtherParams(boolean asyncBlocking, boolean needFullData) {
        HashMap<String, String> otherParams = super.getOtherParams(asyncBlocking, needFullData);
        Object exParamObject=otherParams.get("exParams");
        JSONObject jsonObject = new JSONObject();
        // If exParams is missing or is not a String, an empty object is used. A parse that throws
        // also leaves the empty object, so the earlier contents are dropped.
        if(exParamObject instanceof String){
            String exParamsStr=(String)exParamObject;
            try {
                jsonObject= JSONObject.parseObject(exParamsStr);
            }catch (Throwable e){

            }
        }

        // The flag is added only for full-data queries; "false" is never written.
        if (needFullData) {
            jsonObject.put("isFullDataQuery", "true");
        }

        String filterName = EtaoFilterManager.getInstance().getCurrentFilterName();
        // A filter is sent only while one is active. For a query that is not full-data, the main
        // filter name replaces the current one. For example, with current filter "X" and
        // needFullData false, filterItem holds the main filter's name instead of "X".
        if(!TextUtils.isEmpty(filterName)){
            if(!needFullData) {
                filterName = getFilterManager().getMainFilterName();
            }
            jsonObject.put("filterItem",filterName);
        }

        if(EtaoFilterManager.getInstance().isNeedSaveCheckState()){
            StringBuilder checkedIds = new StringBuilder();
            List<IDMComponent> checkTuples = ComponentBizUtils.getCheckedItems(this.getDataContext());
            // Builds a comma-joined id list. For checked items a, b and c it gives "a,b,c", and
            // the trailing comma is removed. When nothing is checked, an empty string is still
            // sent.
            if(checkTuples!=null&&checkTuples.size()>0){
                for(IDMComponent component:checkTuples){
                    checkedIds.append(component.getId()).append(",");
                }
                if(checkedIds.length()>0){
                    checkedIds.deleteCharAt(checkedIds.length()-1);
                }
            }
            jsonObject.put("checkedItems",checkedIds.toString());
        }

        // Writes the JSON back as a string, replacing the exParams value the parent produced.
        otherParams.put("exParams", jsonObject.toJSONString());

        return otherParams;
    }
}
