/*
 * Keeps one shared copy of an extra tab entry fetched from API_GET_WEED_DATA and splices it into
 * tab lists. getInstance creates the single instance and request sends the call. decodeResult
 * turns the reply's data.tab object into an AgentResult, and the callback stores it in mData only
 * when it differs from the data already held. Each change to mData, from request or clear, is
 * announced through TabThemeData.notifyTabDataChanged with the old and new tab items.
 * transformTabItems uses toTabItem to place the entry in the middle of a tab list.
 */
package com.taobao.sns.app.user;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.theme.TabThemeData;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.views.tab.ISTabItem;

import java.util.Iterator;
import java.util.List;

@Deprecated
public class AgentDataModel extends RxMtopRequest<AgentDataModel.AgentResult> implements TabThemeData.TabTransformer{

    /**
     * When this hook is set, each method passes its call to ipc$dispatch under its signature
     * string and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created lazily under the class lock in getInstance; request also sends through this
     * instance.
     */
    private static AgentDataModel sInstance = null;
    /**
     * Last accepted tab data; null before the first non-empty reply and after clear.
     */
    public AgentResult mData;

    /**
     * Private, so getInstance is the only way to get an instance. The isRegistered check keeps the
     * event center from registering this object twice.
     */
    private AgentDataModel() {
        setApiInfo(ApiInfo.API_GET_WEED_DATA);
        if (!EventCenter.getInstance().isRegistered(this)){
            EventCenter.getInstance().register(this);
        }
    }
    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public synchronized static AgentDataModel getInstance(){
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange){
            return (AgentDataModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/app/user/AgentDataModel;", new Object[0]);
        }

        if (sInstance == null){
            sInstance = new AgentDataModel();
        }
        return sInstance;
    }

    public void clear(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
            return;
        }

        // The old item must be built before mData is nulled, because toTabItem reads mData;
        // listeners then get the previous entry and null.
        ISTabItem oldItem = toTabItem();
        mData = null;
        TabThemeData.notifyTabDataChanged(oldItem,null);
    }

    public void request(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("request.()V", new Object[]{this});
            return;
        }

        // By the time result runs, decodeResult has already turned the JSON into an AgentResult.
        sInstance.sendRequest(new RxMtopResult<AgentResult>() {
            @Override
            public void result(RxMtopResponse<AgentResult> response) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange){
                    ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, response});
                    return;
                }
                //数据为空时需要刷新一把
                if (response.isReqSuccess
                        && (mData != null || response.result != null)
                        && (mData == null || response.result == null || !(mData.equals(response.result)))){
                    // Reached only on a successful reply that changes state. If both values are
                    // null it skips; if one is null it updates, so new data appears or old data is
                    // dropped. Two non-null results update only when equals finds them different.
                    // Since equals ignores animationImageUrl, a reply that differs only there
                    // leaves mData and listeners untouched.
                    ISTabItem oldItem = toTabItem();
                    mData = response.result;
                    // Listeners receive the before and after items; the after item is null when
                    // the reply carried no tab.
                    TabThemeData.notifyTabDataChanged(oldItem,toTabItem());
                }
            }
        });

    }

    @Override
    public AgentResult decodeResult(SafeJSONObject jsonData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            return (AgentResult) ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/app/user/AgentDataModel$AgentResult;", new Object[]{this, jsonData});
        }

        // Only the tab object under data is parsed. parse returns null for an empty tab object,
        // and the callback treats that as no data.
        return AgentResult.parse(jsonData.optJSONObject("data").optJSONObject("tab"));
    }

    @Override
    public List<ISTabItem> transformTabItems(List<ISTabItem> items) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            return (List<ISTabItem>) ipChange.ipc$dispatch("transformTabItems.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, items});
        }

        // A null or empty list comes back untouched, without the entry added.
        if (items == null || items.isEmpty()) {
            return items;
        }

        ISTabItem agentInfo = toTabItem();
        // With no stored tab data, the list is returned as given, holiday entries included.
        if (agentInfo != null){
            //将TabItem的index调整一下 使其在中间显示
            Iterator<ISTabItem> itemIterator = items.iterator();
            while(itemIterator.hasNext()){
                ISTabItem item = itemIterator.next();
                //移除节日标签
                if (item != null && TextUtils.equals(item.name,"TabHoliday")){
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list.remove can raise during iteration.
                    itemIterator.remove();
                }
            }
            // Middle position after the removals, rounded down: 4 items give 2, 5 give 2, and 1
            // gives 0.
            int insertIndex = items.size()/2;
            for (int i = insertIndex; i< items.size();i++){
                // Items from the insert point onward shift one slot right, so their index values
                // go up by one to match. For example, with four items indexed 0 to 3, the items at
                // 2 and 3 become 3 and 4.
                items.get(i).index ++;
            }
            agentInfo.index = insertIndex;
            // The caller's list is changed in place and the same object is returned, so the list
            // must support add and remove.
            items.add(insertIndex,agentInfo);
        }

        return  items;
    }

    /**
     * No method names are handled here, so every call throws an InstantReloadException naming the
     * method and its hash, passed out through rethrow$.
     */
    public static Object ipc$super(AgentDataModel model, String methodName, Object... args){
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/user/AgentDataModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void onEvent(ISTabBaseActivity.ActivityOnResumeEvent event){
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/activity/ISTabBaseActivity$ActivityOnResumeEvent;)V",new Object[]{this,event});
            return;
        }
    }

    /**
     * Throws any Throwable, checked or not, without declaring it, by casting to the inferred type.
     * The return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public ISTabItem toTabItem(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            return (ISTabItem) ipChange.ipc$dispatch("toTabItem.()Lcom/taobao/sns/views/tab/ISTabItem;", new Object[]{this});
        }

        // The item gets index -1 and no extra fields; transformTabItems sets the real index when
        // it inserts the item.
        if (mData != null){
            return ISTabItem.create(-1,mData.imageUrl,mData.selectedImageUrl,mData.animationImageUrl,null,null,mData.schema,mData.name,null,"","");
        }
        return null;
    }

    public boolean isTabDataValid(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            return ((Boolean)ipChange.ipc$dispatch("isTabDataValid.()Z", new Object[]{this})).booleanValue();
        }
        // True only when toTabItem yields an item, which requires mData to be set.
        return toTabItem() == null ? false:true;
    }

    /**
     * 标签数据
     */
    public static class AgentResult {
        public static transient volatile IpChange $ipChange;
        /**
         * 主标签名称
         */
        public String name;
        /**
         * 外链schema
         */
        public  String schema;
        /**
         * 标签图标地址，未选中态
         */
        public  String imageUrl;
        /**
         * 标签图标地址，选中态
         */
        public  String selectedImageUrl;
        /**
         * 标签图标地址，选中态 动画图
         */
        public  String animationImageUrl;

        public AgentResult(){

        }

        public static AgentResult parse(SafeJSONObject jsonObject){

            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange){
                return (AgentResult) ipChange.ipc$dispatch("parse.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/app/user/AgentDataModel$AgentResult;", new Object[]{jsonObject});
            }

            // An empty object yields null rather than a result with blank fields.
            if ( jsonObject.length() > 0 ){
                AgentResult result = new AgentResult();
                result.name = jsonObject.optString("name");
                result.schema = jsonObject.optString("schema");
                String spm = jsonObject.optString("spm");
                // CommonUtils.addSpm folds the spm value into schema, so schema holds the link
                // with spm applied, not the raw field.
                result.schema = CommonUtils.addSpm(result.schema,spm);
                result.imageUrl = jsonObject.optString("imageUrl");
                result.selectedImageUrl = jsonObject.optString("selectedImageUrl");
                result.animationImageUrl = jsonObject.optString("animationImageUrl");
                return result;
            }
            return null;
        }

        @Override
        public int hashCode(){
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange){
                return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
            }

            // Combines the same four fields that equals compares, so equal results hash alike;
            // animationImageUrl is left out of both.
            int hash = 17;
            hash = hash *17 + name.hashCode();
            hash = hash *17 + schema.hashCode();
            hash = hash *17 + imageUrl.hashCode();
            hash = hash *17 + selectedImageUrl.hashCode();
            return hash;
        }

        @Override
        public boolean equals(Object rspObj) {

            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, rspObj})).booleanValue();
            }

            if (this == rspObj) {
                return true;
            }
            // The getClass check means a subclass instance never equals an AgentResult.
            if (rspObj == null || getClass() != rspObj.getClass()) {
                return false;
            }
            AgentResult rsp = (AgentResult) rspObj;
            // TextUtils.equals treats two null strings as equal, so a field missing on both sides
            // still matches.
            return TextUtils.equals(name, rsp.name)
                    && TextUtils.equals(schema, rsp.schema)
                    && TextUtils.equals(imageUrl, rsp.imageUrl)
                    && TextUtils.equals(selectedImageUrl, rsp.selectedImageUrl);
        }
    }
}
