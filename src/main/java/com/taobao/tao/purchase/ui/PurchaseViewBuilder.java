/*
 * Builds and refreshes the order-confirmation list from a server response, and drives order
 * submission and the re-queries that linked components trigger. buildView decodes the UTF-8 JSON
 * response on a pool thread and has the activity's buy engine parse its "data" object into
 * components. It reorders them and binds them to the list adapter and the frame on the UI thread;
 * a failed parse closes the activity. After a successful bind, this object registers itself as the
 * engine's linkage delegate, so respondToLinkage either refreshes locally or sends an adjust-order
 * query. executeCreateOrder validates first and reports the failing component; otherwise it builds
 * submit data off the main thread and sends the create-order query.
 */
package com.taobao.tao.purchase.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.purchase.protocol.inject.wrapper.PurchaseViewInterceptor;
import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.trade.ui.dialog.TradeAlertDialog;
import com.taobao.etao.R;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.tao.purchase.network.AdjustOrderQueryListener;
import com.taobao.tao.purchase.network.CreateOrderQueryListener;
import com.taobao.tao.purchase.network.QueryListener;
import com.taobao.tao.purchase.network.QueryParamsMaker;
import com.taobao.tao.purchase.utils.AddressUtils;
import com.taobao.tao.purchase.utils.AdjustOrderCallback;
import com.taobao.tao.purchase.utils.PurchaseUtils;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageAction;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageDelegate;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageNotification;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

import java.util.List;
import java.util.Map;

public class PurchaseViewBuilder implements LinkageDelegate {
    public PurchaseCoreActivity activity;

    public PurchaseViewFrame viewFrame;

    /**
     * Filled by InjectEngine.inject in the constructor; dealWithNoAddress does nothing while get()
     * returns null.
     */
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public PurchaseAbstractAdapter adapter;

    /**
     * The reordered list last bound to the adapter, replaced by buildView and reloadData(true);
     * scrollToInvalidComponent searches it by object identity.
     */
    public List<Component> dataSource;

    /**
     * One-shot callback, run after the next successful buildView binding and then cleared so it
     * does not repeat.
     */
    public AdjustOrderCallback adjustOrderCallback;

    public ListView listView;

    /**
     * Held only until setBridgeInfo delivers info to it, then cleared, so later info is dropped
     * until a new component is set.
     */
    private BridgeComponent bridgeComponent;

    /**
     * context must be a PurchaseCoreActivity, or the cast throws, and its layout must already be
     * set, or the list lookup returns null.
     */
    public PurchaseViewBuilder(Context context) {
        InjectEngine.inject(this);
        activity = (PurchaseCoreActivity)context;
        viewFrame = new PurchaseViewFrame(context);
        listView = (ListView)activity.findViewById(R.id.apr);
    }

    /**
     * Decoding, parsing, rule registration and reordering run on the shared thread pool; only
     * adapter and frame binding happen in onPostExecute on the UI thread.
     */
    public void buildView(final byte[] responseData) {
        new AsyncTask<Void, Void, List<Component>>() {
            @Override
            public List<Component> doInBackground(Void... params) {
                ProfileWrapper.watchBuildOrderRefreshStart();
                List<Component> components = null;
                JSONObject jsonObj = null;
                String responseString = null;
                // Any decode or JSON error is swallowed and leaves jsonObj null, which the next
                // check turns into a null result.
                try{
                    responseString = new String(responseData, "utf-8");
                    jsonObj = JSONObject.parseObject(responseString);
                }catch (Throwable e){
                }

                if (jsonObj == null) {
                    return null;
                }
                JSONObject dataObj = jsonObj.getJSONObject("data");
                if (dataObj == null) {
                    return null;
                }
                BuyEngine buyEngine = activity.buyEngine;
                ComponentRuleSetting.registerRules(buyEngine);
                components = buyEngine.parse(dataObj);
                if (components == null || components.isEmpty()) {
                    return null;
                }
                // The frame takes its bottom and float-tips components from the engine here,
                // before returning, so reloadData in onPostExecute binds the components just
                // parsed.
                viewFrame.populateComponents(buyEngine);
                return reorderComponent(components);
            }

            @Override
            public void onPostExecute(List<Component> components) {
                viewFrame.dismissProgressView();

                // A null result covers unreadable bytes, a missing data object and an empty or
                // null parse; each case ends both timing marks and finishes the activity.
                if (components == null) {
                    ProfileWrapper.watchBuildOrderRefreshEnd();
                    ProfileWrapper.watchBuildOrderLoadEnd();
                    activity.finish();
                    return;
                }

                // 绑定数据
                dataSource = components;
                // The first successful build gets the adapter from the interceptor and attaches it
                // to the list; later builds keep that adapter, swap its data and notify it.
                if (adapter == null) {
                    adapter = PurchaseViewInterceptor.getPurchaseAdapter(activity);
                    if (adapter == null) {
                        throw new RuntimeException("adapter is null");
                    }

                    adapter.setDataSource(dataSource);
                    listView.setAdapter(adapter);
                }else{
                    adapter.setDataSource(dataSource);
                    adapter.notifyDataSetChanged();
                }
                viewFrame.reloadData();
                // 将buyEngine.generateAsyncRequestDataWithZip();中相应的联动业务组件通过该方法串联起来
                activity.buyEngine.setLinkageDelegate(PurchaseViewBuilder.this);

                // Runs only after the new data and the linkage delegate are in place.
                if (adjustOrderCallback != null) {
                    adjustOrderCallback.execute();
                    adjustOrderCallback = null;
                }

                ProfileWrapper.watchBuildOrderRefreshEnd();
                ProfileWrapper.watchBuildOrderLoadEnd();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Needs a non-null adapter, so it must not be called before the first successful buildView.
     */
    public void reloadData() {
        adapter.notifyDataSetChanged();
        viewFrame.reloadData();
    }

    /**
     * When needReloadListView is true, the engine's current output is reordered again and replaces
     * dataSource; otherwise the existing rows and frame are only redrawn.
     */
    public void reloadData(boolean needReloadListView) {
        if (needReloadListView) {
            List<Component> components = reorderComponent(activity.buyEngine.getContext().getOutput());
            dataSource = components;
            adapter.setDataSource(components);
        }
        reloadData();
    }

    public List<Component> reorderComponent(List<Component> originalComponents) {
        return ComponentRuleSetting.reorderComponent(activity, originalComponents);
    }

    /**
     * Validation runs on the UI thread before any progress view or network work; an invalid result
     * returns early and nothing is sent.
     */
    public void executeCreateOrder() {
        ProfileWrapper.commitClickConfirmButtonEvent(activity.buyEngine);
        ValidateResult validateResult = activity.buyEngine.validate();
        if (!validateResult.isValid()) {
            // 显示校验不过的桩件
            scrollToInvalidComponent(validateResult.getInvalidComponent());
            String errorMsg = validateResult.getErrorMsg();

            // A non-empty engine message is shown as it is; with no message, only a town-reminder
            // failure gets the fixed "confirm receiving info" toast, and other failures show no
            // toast.
            if (!TextUtils.isEmpty(errorMsg)) {
                // 默认显示错误信息
                PurchaseUtils.showToast(errorMsg, activity);
            } else {
                // 对地址信息校验不通过特殊处理
                if (TextUtils.equals(validateResult.getInvalidComponent().getTag(), ComponentTag.TOWN_REMIND.toString())) {
                    PurchaseUtils.showToast("请确认收货信息", activity);
                }
            }

            // The local-validation trace is sent in every failing case, and msg may be empty or
            // null.
            JSONObject args = new JSONObject();
            args.put("msg", errorMsg);
            PurchaseUtils.startFrontTrace(activity,
                    "createOrderLocal",
                    "800003",
                    "create本地校验出错", args, validateResult.getInvalidComponent());

            return;
        }
        ProfileWrapper.watchCreateOrderLoadStart();

        viewFrame.showProgressView();

        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... params) {

                // Reads dataSource, which buildView sets.
                PurchaseUtils.saveCellPhoneNum(activity, dataSource);

                ProfileWrapper.watchCreateOrderGenerateStart();
                // 生成提交数据
                String submitData = activity.buyEngine.generateFinalSubmitDataWithZip();
                ProfileWrapper.watchCreateOrderGenerateEnd();

                return submitData;
            }

            @Override
            public void onPostExecute(String submitData) {
                // A null submit payload just hides the progress view, and no request is sent.
                if(submitData == null){
                    viewFrame.dismissProgressView();
                    return;
                }
                ProfileWrapper.watchCreateOrderRequestStart();
                String url = activity.queryKey.getDomain();
                String api = activity.queryKey.getCreateOrderApiName();
                String version = activity.queryKey.getCreateOrderVersion();
                Map<String, String> params = QueryParamsMaker.makeCreateOrderParams(activity, submitData);
                // The create-order listener is made once and cached on the activity, so repeated
                // submits reuse the same listener.
                QueryListener listener = activity.createOrderListener;
                if (listener == null) {
                    listener = new CreateOrderQueryListener(activity);
                    activity.createOrderListener = listener;
                }
                activity.createOrderQueryClient.get().initQuery(activity, url, api, version, params, listener).executeQuery();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 滚动至校验不合法的桩件
     */
    private void scrollToInvalidComponent(Component invalidComponent) {

        // Matches by reference, so the invalid component must be the very instance held in
        // dataSource; with no match, nothing scrolls.
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }

        int dataSize = dataSource.size();
        for (int i = 0; i < dataSize; i++) {
            Component component = dataSource.get(i);
            if (component == invalidComponent) {
                int bestPosition;
                // Aims three rows past the target in the scroll direction. Example with 20 rows:
                // first visible 2 and target 10 give 13; target 18 gives 21, which is out of
                // range, so 18 is used. First visible 12 and target 5 give 2; target 2 gives -1,
                // clamped to 0. When the first visible row equals the target, the upward branch is
                // taken.
                if (listView.getFirstVisiblePosition() < i) {
                    bestPosition = i + 3;
                    if (bestPosition >= dataSize) {
                        bestPosition = i;
                    }
                } else {
                    bestPosition = i - 3;
                    if (bestPosition <= 0) {
                        bestPosition = 0;
                    }
                }
                listView.smoothScrollToPosition(bestPosition);
                return;
            }
        }
    }

    @Override
    public void respondToLinkage(final LinkageNotification linkageNotification) {
        // REFRESH needs no server call; isRefreshStructure decides whether the list is rebuilt
        // from engine output or only redrawn.
        if (linkageNotification.getLinkageAction() == LinkageAction.REFRESH) {
            reloadData(linkageNotification.isRefreshStructure());
            return;
        }

        // Any other action shows progress and sends an adjust-order query; building the request
        // data and starting the query both run on a pool thread.
        viewFrame.showProgressView();

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                String generateData = activity.buyEngine.generateAsyncRequestDataWithZip(linkageNotification.getTrigger());
                String url = activity.queryKey.getDomain();
                String api = activity.queryKey.getAdjustOrderApiName();
                String version = activity.queryKey.getAdjustOrderVersion();
                Map<String, String> params = QueryParamsMaker.makeAdjustOrderParams(generateData);
                // The adjust-order listener is cached on the activity like the create-order one,
                // so every linkage request shares one instance.
                QueryListener listener = activity.adjustOrderListener;
                if (listener == null) {
                    listener = new AdjustOrderQueryListener(activity);
                    activity.adjustOrderListener = listener;
                }
                ((AdjustOrderQueryListener) listener).setAdjustComponent(linkageNotification.getTrigger());
                activity.adjustOrderQueryClient.get().initQuery(activity, url, api, version, params, listener).executeQuery();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The dialog is shown only when a navigator is available; confirm dismisses it and hands off
     * to address handling with that navigator, while cancel dismisses it and finishes the purchase
     * activity.
     */
    public void dealWithNoAddress() {
        // 去添加地址
        if (navigator.get() == null) {
            return;
        }
        final TradeAlertDialog alertDialog = new TradeAlertDialog();
        alertDialog.setMessage("您还没有默认的收货地址，请设置收货地址");
        alertDialog.setDisplayTitle(true);
        alertDialog.setTitle("提示");
        alertDialog.setConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                AddressUtils.dealWithNoAddress(activity, navigator.get());
            }
        });
        alertDialog.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.finish();
            }
        });
        alertDialog.show(activity.getFragmentManager(), "");
    }

    /**
     * Delivers info to the pending bridge component at most once; with none set, the info is
     * dropped.
     */
    public void setBridgeInfo(String bridgeInfo) {
        if (bridgeComponent != null) {
            bridgeComponent.setInfo(bridgeInfo);
            bridgeComponent = null;
        }
    }

    public void setBridgeComponent(BridgeComponent bridgeComponent) {
        this.bridgeComponent = bridgeComponent;
    }

    public void setAdjustOrderCallback(AdjustOrderCallback callback) {
        this.adjustOrderCallback = callback;
    }
}
