/*
 * Base activity for the order list that builds an order engine in onCreate and forwards each later
 * lifecycle callback to that engine's lifecycle object. onCreate calls onActivityCreate first and
 * createOrderCoreEngine second. Only when the engine is non-null does it call initialize and then
 * registerOrderCoreInfo, so a subclass must prepare what its engine needs in onActivityCreate.
 * Every lifecycle method and accessor first checks the static $surgeonFlag hook. When
 * InstrumentAPI.support accepts that method's id, the call goes to the hook and the normal body,
 * including the super call, is skipped.
 */
package com.taobao.etao.orderlist.base;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.order.core.IContainerListener;
import com.taobao.android.order.core.OrderCoreEngine;
import com.taobao.etao.orderlist.core.OrderInitializer;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.uikit.actionbar.ITBPublicMenu;

import java.util.ArrayList;

public abstract class OrderListBaseActivity extends ISBaseActivity implements IContainerListener, ITBPublicMenu {
    // Hotpatch hook, looked up by name by the instrumentation
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "BaseActivity";
    private OrderCoreEngine orderCoreEngine = null;

    /**
     * OrderInitializer.init runs on each construction, so it always happens before onCreate
     * reaches the subclass hooks.
     */
    public OrderListBaseActivity() {
        OrderInitializer.init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        ArrayList<String> scheduleTasks = new ArrayList<>();
        scheduleTasks.add("process");
        scheduleTasks.add("render");
        onActivityCreate(savedInstanceState);
        orderCoreEngine = createOrderCoreEngine();
        // A null engine is allowed: initialization and registration are skipped, and every later
        // lifecycle forward also checks for null.
        if (orderCoreEngine != null) {
            orderCoreEngine.initialize();
            registerOrderCoreInfo();
        }
        // 开启透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Runs last, after the engine (if any) is initialized and registered and the window flag
        // is set.
        onCreateFinish();
    }

    /**
     *  It needs be override by subclass
     */
    protected void onCreateFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    /**
     * Called once from onCreate, after onActivityCreate. The result is stored in orderCoreEngine
     * and may be null.
     */
    public abstract OrderCoreEngine createOrderCoreEngine();

    protected abstract void onActivityCreate(@Nullable Bundle savedInstanceState);

    protected abstract void registerOrderCoreInfo();

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Both the engine and its lifecycle are null-checked. super.onDestroy runs before the
        // engine's doDestroy.
        if (orderCoreEngine != null && orderCoreEngine.getOrderLifeCycle() != null) {
            orderCoreEngine.getOrderLifeCycle().doDestroy();
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        super.onPause();
        // The tracking service may be absent. When it is present, each pause records getCurrentSpm
        // (empty by default) with a null second argument.
        IUTAction trackService = UNWManager.getInstance().getService(IUTAction.class);
        if (trackService != null) {
            trackService.addSpmUrl(getCurrentSpm(), null);
        }
        if (orderCoreEngine != null && orderCoreEngine.getOrderLifeCycle() != null) {
            orderCoreEngine.getOrderLifeCycle().doPause();
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        super.onResume();
        if (orderCoreEngine != null && orderCoreEngine.getOrderLifeCycle() != null) {
            orderCoreEngine.getOrderLifeCycle().doResume();
        }
    }

    @Override
    protected void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        super.onStart();
        if (orderCoreEngine != null && orderCoreEngine.getOrderLifeCycle() != null) {
            orderCoreEngine.getOrderLifeCycle().doStart();
        }
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        super.onStop();
        if (orderCoreEngine != null && orderCoreEngine.getOrderLifeCycle() != null) {
            orderCoreEngine.getOrderLifeCycle().doStop();
        }
    }

    /**
     * Returns null before onCreate has run, or when createOrderCoreEngine returned null.
     */
    protected OrderCoreEngine getOrderCoreEngine() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (OrderCoreEngine) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        return orderCoreEngine;
    }

    public String getCurrentSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

        // Default spm is empty; subclasses may override it to supply a page value.
        return "";
    }
}
