/*
 * Sorts the components of a parsed cart context into header, footer, sticky-top, sticky-bottom and
 * body lists, and hands them to a data manager as one TradeDataSource. composeComponents is the
 * entry point. It stores the context on the manager, routes each component by its parsed position,
 * then filters body components by a configured tag whitelist, by active status when onlyActive is
 * set, and by dropping misplaced bundle lines. When no item-like tag was seen, an empty-state
 * component may be appended, gated by isCanAddEmpty and the shared isNextSuccess flag.
 * findComponentsByTag and hasItemOrInvalidItemShowing are separate lookups over component lists.
 */
package com.taobao.etao.newcart.data.mtop;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.tools.ThreadUtils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.event.HideItemrSubscriber;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;
import com.taobao.etao.newcart.CartOrange;
import com.taobao.etao.newcart.EtaoFilterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EtaoCartDataHandler {
    /**
     * When a dispatcher is set here, each method hands its signature string and arguments to it
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Shared by every caller. When false, isCanAddEmpty allows the empty component without
     * checking paging and resets this to true, so one false value affects only the next check.
     */
    public static boolean isNextSuccess = true;

    public static void composeComponents(BaseDataManager dataManager, IDMContext dmContext, Context context, boolean onlyActive) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("composeComponents.(Lcom/alibaba/android/ultron/trade/presenter/BaseDataManager;Lcom/taobao/android/ultron/datamodel/IDMContext;Landroid/content/Context;Z)V",
                    new Object[]{dataManager, dmContext, context, new Boolean(onlyActive)});
            return;
        }

        if (dataManager == null) {
            return;
        }
        // The context is stored before the null checks below. A null or componentless context
        // still replaces the manager's context but leaves its data source unchanged.
        dataManager.setDataContext(dmContext);
        if (dmContext == null || dmContext.getComponents() == null) {
            return;
        }
        List<IDMComponent> headerComponents = new ArrayList<>();
        List<IDMComponent> footerComponents = new ArrayList<>();
        List<IDMComponent> datasourceComponents = new ArrayList<>();
        List<IDMComponent> stickyTopComponents = new ArrayList<>();
        List<IDMComponent> stickyBottomComponents = new ArrayList<>();
        Iterator<IDMComponent> iterator = dmContext.getComponents().iterator();
        IDMComponent itemEmptyComponent = null;
        boolean hasItem = false;
        // Whitelist of tags allowed into the body. Null or empty means any component that passes
        // the status check is kept.
        JSONArray currentComponentTags = CartOrange.getComponentArray();
        String emptyTag = "empty";
        // The empty-state tag defaults to "empty" and is read from the newcart_config/emptytag
        // setting only when the config service is registered.
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange != null) {
            emptyTag = iOrange.getConfig("newcart_config", "emptytag", "empty");
        }
        final String ITEM_EMPTY_TAG = emptyTag;
        // Last component added to the body. It lets isNeedFilterCurrentIDMComponent reject a
        // bundleLine that opens the body or directly follows another bundleLine.
        IDMComponent lastIDMComponent = null;
        while (iterator.hasNext()) {
            IDMComponent idmComponent = iterator.next();
            if (idmComponent != null) {
                // Runs for every non-null component before routing, including ones that end up in
                // header, footer or sticky lists.
                HideItemrSubscriber.processShouldItemShow(context, idmComponent);
                String componentPosition = ParseModule.getComponentPosition(idmComponent);
                // Footer, header, stickyTop and stickyBottom components go to their own lists and
                // skip the status, tag and bundle checks entirely. Any other position falls
                // through to the body checks.
                if ("footer".equals(componentPosition)) {
                    footerComponents.add(idmComponent);
                    continue;
                } else if ("header".equals(componentPosition)) {
                    headerComponents.add(idmComponent);
                    continue;
                } else if ("stickyTop".equals(componentPosition)) {
                    stickyTopComponents.add(idmComponent);
                    continue;
                } else if ("stickyBottom".equals(componentPosition)) {
                    stickyBottomComponents.add(idmComponent);
                    continue;
                }
            }
            if (idmComponent == null) {
                continue;
            }
            // The empty-state component is only remembered here and is added after the loop. If
            // several components carry the tag, the last one wins.
            if (TextUtils.equals(idmComponent.getTag(), ITEM_EMPTY_TAG)) {
                itemEmptyComponent = idmComponent;
            } else if (!onlyActive || idmComponent != null && idmComponent.getStatus() != 0 ) {
                // With no whitelist, components keep their order, the bundleLine check is skipped
                // and hasItem is never set. Components without fields are logged but still kept.
                if (currentComponentTags == null || currentComponentTags.size() == 0) {
                    JSONObject fields = idmComponent.getFields();
                    if (fields == null || fields.keySet().size() == 0) {
                        EtaoComponentManager.getInstance().getEtaoLogger().error("Cart", "validcomponent", idmComponent.getTag());
                    }
                    datasourceComponents.add(idmComponent);
                    lastIDMComponent = idmComponent;
                } else if (currentComponentTags.contains(idmComponent.getTag()) ) {
                    // hasItem turns true for any whitelisted tag containing "item", such as "item"
                    // or "invalidItem", or for the exact tag "invalid".
                    if (!hasItem && idmComponent.getTag().contains("item")) {
                        hasItem = true;
                    }
                    if (!hasItem && TextUtils.equals("invalid", idmComponent.getTag())) {
                        hasItem = true;
                    }
                    JSONObject fields = idmComponent.getFields();
                    // bundleLine components are exempt from the empty-fields log because they may
                    // legitimately carry no fields.
                    if ((fields == null || fields.keySet().size() == 0) && !TextUtils.equals(idmComponent.getTag(), "bundleLine")) {
                        EtaoComponentManager.getInstance().getEtaoLogger().error("Cart", "validcomponent", idmComponent.getTag());
                    }
                    // Example: body tags bundleLine, bundleLine, item keep only the item, because
                    // both bundle lines see a null last component. Tags item, bundleLine,
                    // bundleLine keep the item and the first bundleLine.
                    if( !isNeedFilterCurrentIDMComponent(lastIDMComponent, idmComponent)){
                        datasourceComponents.add(idmComponent);
                        lastIDMComponent = idmComponent;
                    }
                }else if (!TextUtils.equals(idmComponent.getTag(), "head_bar") && !TextUtils.equals(idmComponent.getTag(), "header")) {
                    EtaoComponentManager.getInstance().getEtaoLogger().error("Cart", "Component", idmComponent.getTag());
                }
            }
        }
        // Requires a DataManager, not just any BaseDataManager, and no item-like tag. In the
        // no-whitelist path hasItem stays false, so only isCanAddEmpty decides.
        if (!hasItem && itemEmptyComponent != null &&
                ((dataManager instanceof DataManager))) {
            if (isCanAddEmpty(dmContext)) {
                // Appended after every body component that passed filtering, so it renders last.
                datasourceComponents.add(itemEmptyComponent);
                // Schedules an empty_exposure event carrying the current filter name on a
                // background scheduler thread, 3000 ms after composition.
                ThreadUtils.runInBackByScheduleThread(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if(ipChange != null && ipChange instanceof IpChange){
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }

                        IUTAction babasUTAction = UNWManager.getInstance().getService(IUTAction.class);
                        if (babasUTAction != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("filterItems", EtaoFilterManager.getInstance().getCurrentFilterName());
                            babasUTAction.ctrlClicked("Page_NewCart", "empty_exposure", map);
                        }
                    }
                }, 3000);
            }
        }
        // A new data source replaces the manager's previous one on every call that reaches this
        // point.
        TradeDataSource dataSource = new TradeDataSource(headerComponents, datasourceComponents, footerComponents);
        dataSource.setStickyTop(stickyTopComponents);
        dataSource.setStickyBottom(stickyBottomComponents);
        dataManager.setDataSource(dataSource);
    }

    /**
     * Returns true only when the context reports no more pages, so the empty state appears at the
     * end of paging. The cast requires the context to be a DMContext.
     */
    private static boolean isCanAddEmpty(IDMContext dmContext) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (boolean) ipChange.ipc$dispatch("isCanAddEmpty.(Lcom/taobao/android/ultron/datamodel/IDMContext;)Z",
                    new Object[]{dmContext});
        }

        if (isNextSuccess) {
            return !ComponentBizUtils.hasMore((DMContext) dmContext);
        } else {
            isNextSuccess = true;
            return true;
        }
    }


    /**
     * Returns the first non-null component, in context order, whose tag equals targetTag. Returns
     * null for a null context, a null component list, an empty tag or no match.
     */
    public static IDMComponent findComponentsByTag(IDMContext dmContext, String targetTag) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (IDMComponent) ipChange.ipc$dispatch("findComponentsByTag.(Lcom/taobao/android/ultron/datamodel/IDMContext;Ljava/lang/String;)Lcom/taobao/android/ultron/common/model/IDMComponent;",
                    new Object[]{dmContext, targetTag});
        }

        if (dmContext != null && dmContext.getComponents() != null && !TextUtils.isEmpty(targetTag)) {
            for (IDMComponent idmComponent : dmContext.getComponents()) {
                if (idmComponent != null && targetTag.equals(idmComponent.getTag())) {
                    return idmComponent;
                }
            }
        }
        return null;
    }

    /**
     * True when some item or invalidItem component with data has status "normal" or no status at
     * all; any other status does not count. The list must not be null.
     */
    public static boolean hasItemOrInvalidItemShowing(List<IDMComponent> list) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (boolean) ipChange.ipc$dispatch("hasItemOrInvalidItemShowing.(Ljava/util/List;)Z",
                    new Object[]{list});
        }

        for (IDMComponent idmComponent : list) {
            if (("item".equals(idmComponent.getTag()) || "invalidItem".equals(idmComponent.getTag()))
                    && idmComponent.getData() != null) {
                if ("normal".equals(idmComponent.getData().getString("status")) || idmComponent.getData().getString("status") == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the bundleLine tag can cause filtering. Any pair where the current tag is something
     * else returns false.
     */
    private static Boolean isNeedFilterCurrentIDMComponent(IDMComponent lastComponent, IDMComponent currentComponent){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (Boolean) ipChange.ipc$dispatch("isNeedFilterCurrentIDMComponent.(Lcom/taobao/android/ultron/common/model/IDMComponent;Lcom/taobao/android/ultron/common/model/IDMComponent;)Ljava/lang/Boolean;",
                    new Object[]{lastComponent, currentComponent});
        }

        if( null == currentComponent){
            return false;
        }
        //判断 上一个组件和此组件是否都是套装组件，如果是则需要丢弃
        if( null == lastComponent) {
            //第一个组件就是套装的情况（有可能）也需要丢弃掉
            if(TextUtils.equals(currentComponent.getTag(), "bundleLine")){
                return true;
            }
        }
        else if(TextUtils.equals(currentComponent.getTag(), "bundleLine") && TextUtils.equals(lastComponent.getTag(), "bundleLine")) {
            //前个组件是套装组件 并且 此组件也是套装组件 这种情况就是违规情况，需要丢掉
            return true;
        }
        return false;
    }
}
