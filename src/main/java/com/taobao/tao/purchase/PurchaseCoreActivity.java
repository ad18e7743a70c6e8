/*
 * Runs the purchase page: onCreate injects the query clients, turns the launching intent into
 * build-order parameters and starts the build-order query, then inflates the layout and shows a
 * progress view. Results from other screens come back through onActivityResult, which updates the
 * address in buyEngine, reruns or rebuilds the build-order query, passes bridge info to
 * viewBuilder, closes the page, or forwards to navigator. buyEngine, queryKey and
 * buildOrderListener are shared state; a rebuild replaces queryKey and the listener. onDestroy
 * cancels only the query clients whose got flag is set.
 */
package com.taobao.tao.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.tao.purchase.definition.QueryClient;
import com.taobao.tao.purchase.event.SubscribeRunner;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.tao.purchase.network.BuildOrderQueryListener;
import com.taobao.tao.purchase.network.QueryKey;
import com.taobao.tao.purchase.network.QueryListener;
import com.taobao.tao.purchase.network.QueryParamsMaker;
import com.taobao.tao.purchase.ui.PurchaseViewBuilder;
import com.taobao.tao.purchase.utils.AddressUtils;
import com.taobao.tao.purchase.utils.PurchaseUtils;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.Map;

public class PurchaseCoreActivity extends Activity {

    /**
     * onDestroy reads each client's got flag before calling get(), so it cancels only clients
     * marked as got.
     */
    @ExternalInject
    public Lazy<QueryClient> buildOrderQueryClient;

    @ExternalInject
    public Lazy<QueryClient> createOrderQueryClient;

    @ExternalInject
    public Lazy<QueryClient> adjustOrderQueryClient;

    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public boolean firstFrontTracked = true;
    /**
     * The same engine goes to every QueryKey and to AddressUtils, so address results from other
     * screens land in the engine the queries use.
     */
    public BuyEngine buyEngine = new BuyEngine();

    public PurchaseViewBuilder viewBuilder;
    /**
     * Replaced by reBuildOrderWithAddressInfo; onActivityResult also sets an address id on it.
     */
    public QueryKey queryKey;

    public QueryListener buildOrderListener;
    public QueryListener createOrderListener;
    public QueryListener adjustOrderListener;
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hook runs before injection and before super.onCreate, so an override cannot rely on
        // injected fields.
        this.onNew();
        // Injection happens before buildOrderQueryClient is read below.
        InjectEngine.inject(this);
        super.onCreate(savedInstanceState);
        ProfileWrapper.watchBuildOrderLoadStart();
        ProfileWrapper.watchBuildOrderInitStart();

        ProfileWrapper.watchBuildOrderRequestStart();
        // The same params map goes to both QueryKey and initQuery, so the key and the request
        // match.
        Map<String, String> params = QueryParamsMaker.makeBuildOrderParams(getIntent());
        queryKey = new QueryKey(params, buyEngine);
        String domain = queryKey.getDomain();
        String api = queryKey.getBuildOrderApiName();
        String version = queryKey.getBuildOrderVersion();
        buildOrderListener = new BuildOrderQueryListener(this);
        // The request starts before the layout is inflated, so the network call overlaps with
        // inflation. The listener gets this activity.
        buildOrderQueryClient.get().initQuery(this, domain, api, version, params, buildOrderListener).executeQuery();

        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.hp);
        setContentView(R.layout.purchase_core_activity);
        viewBuilder = new PurchaseViewBuilder(this);
        viewBuilder.viewFrame.showProgressView();
        SubscribeRunner.run(this);
        ProfileWrapper.watchBuildOrderInitEnd();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }

    @Override
    public void onResume() {
        super.onResume();
        // getFrom tags both the enter and the leave events, defaulting to 3.
        ProfileWrapper.commitEnterPageEvent(this, getFrom());
    }

    @Override
    public void onPause() {
        super.onPause();
        ProfileWrapper.commitLeavePageEvent(this, getFrom());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (buildOrderQueryClient.got) {
            buildOrderQueryClient.get().cancelQuery();
        }
        if (createOrderQueryClient.got) {
            createOrderQueryClient.get().cancelQuery();
        }
        if (adjustOrderQueryClient.got) {
            adjustOrderQueryClient.get().cancelQuery();
        }
        // Profiling data is dumped, and the event center is torn down only after the queries are
        // cancelled.
        ProfileWrapper.dump();
        EventCenterCluster.destroy(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request, RESULT_OK updates the engine's address and result 772 closes the page
        // with a toast. Any other result does nothing.
        if (requestCode == 52) {
            if (resultCode == Activity.RESULT_OK) {
                AddressUtils.dealWithAddress(data, this.buyEngine);
            } else if (resultCode == 772) {
                finish();
                PurchaseUtils.showToast("缺少收货地址，无法完成下单", this);
            }
        } else if (requestCode == 69) {
            // RESULT_OK reruns the client that is already set up, with its current params. Any
            // other result closes the page.
            if (resultCode == Activity.RESULT_OK) {
                buildOrderQueryClient.get().executeQuery();
            } else {
                finish();
                PurchaseUtils.showToast("缺少收货地址，无法完成下单", this);
            }
        } else if (requestCode == 2 && resultCode == 1) {
            String key = data.getStringExtra("data");
            // A missing "data" extra is ignored.
            if (key != null) {
                viewBuilder.setBridgeInfo(key);
            }
        } else if (requestCode == 1001 || requestCode == 1002) {
            // A null intent is ignored, and the page stays open.
            if (data == null) {
                return;
            }
            // Coordinates alone go only to AddressUtils. An addressid is also stored on queryKey
            // first.
            if (data.hasExtra("lon") || data.hasExtra("lat") || data.hasExtra("addressid")) {
                if (data.hasExtra("addressid")) {
                    String addressId = data.getStringExtra("addressid");
                    this.queryKey.setAddressId(addressId);
                }
                AddressUtils.dealWithAddress(data, this.buyEngine);
            }
        } else if (requestCode == 1003 || requestCode == 1004) {
            reBuildOrderWithAddressInfo(data);
        } else {
            // 其他requestCode的请求
            navigator.get().onActivityResult(this, requestCode, resultCode, data);
        }
    }
    
    /**
     * Rebuilds the build-order query with a location merged into exParams. With no exParams, lon
     * "120.1" and lat "30.2", exParams becomes
     * {"life_order_location":{"longitude":"120.1","latitude":"30.2"}}. A null intent closes the
     * page.
     */
    private void reBuildOrderWithAddressInfo(Intent data) {
        if (data == null) {
            finish();
            return;
        }
        String lng = null, lat = null, addressId = null;
        if (data.hasExtra("lon")) {
            lng = data.getStringExtra("lon");
        }
        if (data.hasExtra("lat")) {
            lat = data.getStringExtra("lat");
        }
        if (data.hasExtra("addressid")) {
            addressId = data.getStringExtra("addressid");
        }
        // The page needs both coordinates or an address id. For example, lat alone with no
        // addressid closes the page.
        if ((TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) && TextUtils.isEmpty(addressId)) {
            /**
             * 没有完整的经纬度也没有地址ID时，关闭页面
             */
            finish();
            return;
        }
        // Params are rebuilt from the launching intent, so earlier rebuilds are not carried over.
        // Any existing life_order_location keys are kept and overwritten field by field.
        Map<String, String> params = QueryParamsMaker.makeBuildOrderParams(getIntent());
        String exParams = params.get("exParams");
        JSONObject json;
        if (exParams != null) {
            json = JSON.parseObject(exParams);
        } else {
            json = new JSONObject();
        }
        JSONObject obj;
        if (json.containsKey("life_order_location")) {
            obj = json.getJSONObject("life_order_location");
        } else {
            obj = new JSONObject();
            json.put("life_order_location", obj);
        }
        // These checks are for null, not empty. If an addressid is present, an empty lon is still
        // written as "longitude":"".
        if (lng != null) {
            obj.put("longitude", lng);
        }
        if (lat != null) {
            obj.put("latitude", lat);
        }
        if (addressId != null) {
            obj.put("addressId", addressId);
        }
        params.put("exParams", json.toJSONString());

        // The key and listener are replaced before initQuery, so the new response is handled
        // against the new key.
        this.queryKey = new QueryKey(params, buyEngine);
        String domain = this.queryKey.getDomain();
        String api = this.queryKey.getBuildOrderApiName();
        String version = this.queryKey.getBuildOrderVersion();
        this.buildOrderListener = new BuildOrderQueryListener(this);
        this.buildOrderQueryClient
                .get()
                .initQuery(this, domain, api, version, params, buildOrderListener)
                .executeQuery();
    }

    /**
     * Returns false only when the touch lies strictly inside the focused EditText's window bounds.
     * Any other view always returns true. Edges count as outside: for an EditText with left 100
     * and width 200, x=150 keeps the keyboard and x=100 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. Every event still reaches super, so hiding the keyboard
        // never consumes a touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideInput(v, ev)) {
                // The service lookup is null-checked before use.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is recorded after super.onBackPressed, which may already have started
        // finishing the activity.
        ProfileWrapper.commitClickBackButtonEvent();
    }

    public void onBackClicked(View view) {
        // The view argument is unused. This path records the same back event as the system back
        // key.
        finish();
        ProfileWrapper.commitClickBackButtonEvent();
    }

    public int getFrom() {
        // Returns 3 when the launching intent has no purchase_from extra.
        return getIntent().getIntExtra("purchase_from", 3);
    }

    public void onNew() { 
    };

}
