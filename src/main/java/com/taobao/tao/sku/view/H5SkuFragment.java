/*
 * Shows an sku panel as a web page in a WVUCWebView and turns messages about it into actions for
 * the hosting listener. Setting a model (setSkuModel or setSkuModelForNewDetail) makes sure a
 * SkuMessageHub exists and pairs it with the model wrapper in a HybridSkuInfoWrapper. That wrapper
 * is stashed with HybridSkuHelper, and the wrapper's H5 url is loaded. The fragment is registered
 * as the hub's preprocessor, and onEvent maps incoming message types to listener codes or model
 * updates. onDestroy tears down the hub and web view and unstashes every wrapper it recorded,
 * while ipc$super lets calls forwarded through $ipChange reach the base class versions.
 */
package com.taobao.tao.sku.view;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.control.message.ISkuMessageConsumer;
import com.taobao.tao.sku.control.message.ISkuMessageHub;
import com.taobao.tao.sku.control.message.SkuMessageHub;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.view.base.BaseSkuFragment;
import com.taobao.tao.sku.widget.hybrid.HybridSkuHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class H5SkuFragment extends BaseSkuFragment implements ISkuMessageConsumer {
    public static transient volatile IpChange $ipChange;
    private View mDialogView;
    public ISkuMessageHub mMessageHub;
    private WVUCWebView mWebView;
    /**
     * Set true only in onDestroy, and only when the remote switch is on. Once it is set, later
     * model updates stop creating and stashing new wrappers.
     */
    private volatile boolean isDestroyed = false;
    /**
     * Starts true, but initSwitchConfig in onCreate overwrites it from the
     * "android_detail"/"sku_h5_mem_leak" config, which falls back to "false". The field's own
     * initial value therefore matters only if onDestroy runs without onCreate having run.
     */
    private volatile boolean useOrangeSwtich = true;
    /**
     * Holds every wrapper this fragment stashed, one per model update made while not destroyed;
     * onDestroy unstashes all of them. The list is not cleared in this class.
     */
    private List<HybridSkuHelper.HybridSkuInfoWrapper> mWrappers = new ArrayList();

    /**
     * The Context is not used; the fragment is built with no arguments.
     */
    public static H5SkuFragment newDialogInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (H5SkuFragment) ipChange.ipc$dispatch("newDialogInstance.(Landroid/content/Context;)Lcom/taobao/tao/sku/view/H5SkuFragment;", new Object[]{context});
        } else {
            return new H5SkuFragment();
        }
    }

    /**
     * Creates the hub only if a model setter has not already done so. The null check keeps one hub
     * per fragment until onDestroy clears it.
     */
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        initSwitchConfig();
        if (this.mMessageHub == null) {
            this.mMessageHub = new SkuMessageHub();
            this.mMessageHub.addPreprocessor(this);
        }
    }

    private void initSwitchConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initSwitchConfig.()V", new Object[]{this});
        } else {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so values like
            // "1" or "yes" leave the switch off.
            this.useOrangeSwtich = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("android_detail", "sku_h5_mem_leak", "false"));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated without attaching to the container; the returned root is also kept in
        // mDialogView.
        this.mDialogView = inflater.inflate(2131559565, container, false);
        return this.mDialogView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The web view is found only here, so loadData does nothing until this has run, and
        // onViewCreated does not call loadData itself.
        this.mWebView = (WVUCWebView) getView().findViewById(2131365177);
    }

    /**
     * The hub check is repeated so that whichever of onCreate and the setters runs first creates
     * it. super.setSkuModel runs first, so the wrapper below is built from mNewSkuModelWrapper as
     * it stands after the base update.
     */
    public void setSkuModel(NewSkuModel skuModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSkuModel.(Lcom/taobao/tao/newsku/NewSkuModel;)V", new Object[]{this, skuModel});
            return;
        }
        super.setSkuModel(skuModel);
        if (this.mMessageHub == null) {
            this.mMessageHub = new SkuMessageHub();
            this.mMessageHub.addPreprocessor(this);
        }
        // Each call while not destroyed adds a new wrapper, so setting the model three times
        // stashes three wrappers; onDestroy unstashes them together.
        if (!this.isDestroyed) {
            HybridSkuHelper.HybridSkuInfoWrapper wrapper = new HybridSkuHelper.HybridSkuInfoWrapper(this.mMessageHub, this.mNewSkuModelWrapper);
            this.mWrappers.add(wrapper);
            HybridSkuHelper.stash(wrapper);
        }
        loadData();
    }

    /**
     * Same steps as setSkuModel, starting from the new-detail page model instead.
     */
    public void setSkuModelForNewDetail(SkuPageModel pageModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSkuModelForNewDetail.(Lcom/taobao/android/detail/datasdk/model/datamodel/sku/SkuPageModel;)V", new Object[]{this, pageModel});
            return;
        }
        super.setSkuModelForNewDetail(pageModel);
        if (this.mMessageHub == null) {
            this.mMessageHub = new SkuMessageHub();
            this.mMessageHub.addPreprocessor(this);
        }
        if (!this.isDestroyed) {
            HybridSkuHelper.HybridSkuInfoWrapper wrapper = new HybridSkuHelper.HybridSkuInfoWrapper(this.mMessageHub, this.mNewSkuModelWrapper);
            this.mWrappers.add(wrapper);
            HybridSkuHelper.stash(wrapper);
        }
        loadData();
    }

    /**
     * Loads nothing when the web view is null, when the wrapper is empty per
     * NewSkuModelWrapper.isEmpty, or when the H5 url is null or empty. Each call that passes these
     * checks loads the url again.
     */
    public void loadData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadData.()V", new Object[]{this});
        } else if (this.mWebView != null && !NewSkuModelWrapper.isEmpty(this.mNewSkuModelWrapper)) {
            String url = this.mNewSkuModelWrapper.getH5SkuUrl();
            if (!TextUtils.isEmpty(url)) {
                this.mWebView.loadUrl(url);
            }
        }
    }

    /**
     * After this runs, the hub and web view are null. A later loadData is then a no-op, and a
     * later model setter builds a fresh hub.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (this.useOrangeSwtich) {
            this.isDestroyed = true;
        }
        ISkuMessageHub iSkuMessageHub = this.mMessageHub;
        if (iSkuMessageHub != null) {
            iSkuMessageHub.destroy();
            this.mMessageHub = null;
        }
        WVUCWebView wVUCWebView = this.mWebView;
        if (wVUCWebView != null) {
            wVUCWebView.destroy();
            this.mWebView = null;
        }
        for (HybridSkuHelper.HybridSkuInfoWrapper wrapper : this.mWrappers) {
            HybridSkuHelper.unstash(wrapper);
        }
        super.onDestroy();
    }

    /**
     * Returns true for every handled type and for any unknown type; only type 10 with a non-Map
     * event returns false.
     */
    public boolean onEvent(int type, Object event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onEvent.(ILjava/lang/Object;)Z", new Object[]{this, new Integer(type), event})).booleanValue();
        }
        // Types 5, 6 and 7 mark the selection confirmed and pick one listener code: 1 for buy, 2
        // for add-to-cart, 3 otherwise.
        switch (type) {
            case 5:
            case 6:
            case 7:
                this.mNewSkuModelWrapper.setIsConfirmed(true);
                boolean isAddCart;
                boolean isBuyNow = false;
                // Buy wins over add-to-cart, and forceBuyNow below can turn any style into buy.
                // For example, "bottombar_style_addcartonly" with forceBuyNow "true" notifies 1;
                // with forceBuyNow "false" it notifies 2. A missing or unknown style with no flag
                // notifies 3.
                if (this.mDisplayDTO == null || TextUtils.isEmpty(this.mDisplayDTO.bottomBarStyle)) {
                    isAddCart = false;
                } else {
                    isAddCart = "bottombar_style_confirm_addcart".equals(this.mDisplayDTO.bottomBarStyle) || "bottombar_style_addcartonly".equals(this.mDisplayDTO.bottomBarStyle);
                    if ("bottombar_style_confirm_buy".equals(this.mDisplayDTO.bottomBarStyle)) {
                        isBuyNow = true;
                    } else if ("bottombar_style_buyonly".equals(this.mDisplayDTO.bottomBarStyle)) {
                        isBuyNow = true;
                    }
                }
                Map<String, String> map2 = this.mNewSkuModelWrapper.getH5SkuExParams();
                // The flag can only raise isBuyNow, never clear it. Any value other than "true"
                // (in any case) leaves the style's choice in place.
                if (map2 != null && map2.containsKey("forceBuyNow")) {
                    String bool = map2.get("forceBuyNow");
                    boolean isForceBuyNow = false;
                    try {
                        isForceBuyNow = Boolean.parseBoolean(bool);
                    } catch (Throwable th2) {
                    }
                    if (isForceBuyNow) {
                        isBuyNow = true;
                    }
                }
                if (isBuyNow) {
                    this.mListener.notify(1, null);
                    return true;
                } else if (isAddCart) {
                    this.mListener.notify(2, null);
                    return true;
                } else {
                    this.mListener.notify(3, null);
                    return true;
                }
            // Unlike types 5 to 7, type 8 checks the listener for null, and it returns true either
            // way.
            case 8:
                if (this.mListener != null) {
                    this.mListener.notify(3, null);
                    return true;
                }
                return true;
            case 9:
            default:
                return true;
            // A Map event is passed to updateH5SkuParams without notifying the listener; any other
            // event is rejected with false.
            case 10:
                if (!(event instanceof Map)) {
                    return false;
                }
                this.mNewSkuModelWrapper.updateH5SkuParams((Map) event);
                return true;
            case 11:
                // Refresh unless the update names only views other than the main sku and the button bar
                boolean needRefresh = true;
                if (event instanceof Map) {
                    Map<String, String> map = (Map) event;
                    this.mNewSkuModelWrapper.updateH5SkuParams(map);
                    String viewNames = map.get("viewNames");
                    // contains is a substring test, so any name containing "mainsku" or
                    // "buttonbar" counts.
                    if (viewNames != null && !viewNames.contains("mainsku")) {
                        needRefresh = viewNames.contains("buttonbar");
                    }
                }
                if (needRefresh && this.mListener != null) {
                    this.mListener.notify(5, null);
                }
                return true;
        }
    }

    /**
     * Picks a case from the hash code of methodName and calls the matching super$ helper, so
     * forwarded code can run the base class versions of the five methods listed. A name with no
     * case raises InstantReloadException. That exception, and anything the helpers throw, is
     * rethrown unchanged through rethrow$.
     */
    public static Object ipc$super(H5SkuFragment fragment, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -1504501726:
                    fragment.super$onDestroy();
                    return null;
                case -937074830:
                    fragment.super$setSkuModel((NewSkuModel) args[0]);
                    return null;
                case -641568046:
                    fragment.super$onCreate((Bundle) args[0]);
                    return null;
                case 591784989:
                    fragment.super$setSkuModelForNewDetail((SkuPageModel) args[0]);
                    return null;
                case 1860817453:
                    fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/view/H5SkuFragment"));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Outside the forwarding path this method does nothing; the same holds for hideLoading and
     * showLoading below.
     */
    public void asyncRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("asyncRequest.()V", new Object[]{this});
        }
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
        }
    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, be thrown without a
     * throws clause. The declared RuntimeException return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each super$ helper calls the base version directly, bypassing this class's override and its
     * $ipChange check.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$setSkuModel(NewSkuModel skuModel) {
        super.setSkuModel(skuModel);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$setSkuModelForNewDetail(SkuPageModel pageModel) {
        super.setSkuModelForNewDetail(pageModel);
    }

    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
