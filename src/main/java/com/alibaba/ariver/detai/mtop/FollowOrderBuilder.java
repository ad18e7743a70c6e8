/*
 * Collects the strings for a follow-order request through chained setters and turns them into a
 * FollowOrderRequest in build. build also copies the scenario, sku list, detail info and
 * place-order url into static fields of MyJSBridgeAuthAopHandler, so after each call those fields
 * hold that build's values. An empty itemInfo or skuList is reported to FollowMonitor under the
 * params point but does not stop the build. Each method first defers to $ipChange when it is set.
 */
package com.alibaba.ariver.detai.mtop;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUnionLens;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.MyJSBridgeAuthAopHandler;

public class FollowOrderBuilder {
    public static transient volatile IpChange $ipChange;
    /**
     * Stored and returned by getListener; this class never calls it itself.
     */
    private FollowOrderListener listener;
    private String skuList;
    /**
     * Fixed at beforeOrderUrl and never changed here. FollowOrderDialog.replaceButtonUrl looks for
     * the same text in button urls.
     */
    private String content = "beforeOrderUrl";
    /**
     * Never assigned; getDebug builds its value from the union lens service instead.
     */
    private String debug;
    private String placeOrderUrl;
    private String detailInfo;
    private String exParams;

    public FollowOrderBuilder() {
        super();
    }

    public FollowOrderBuilder withListener(FollowOrderListener listener) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderBuilder) $ipChange.ipc$dispatch("withListener.(Lcom/alibaba/ariver/detai/mtop/FollowOrderListener;)Lcom/alibaba/ariver/detai/mtop/FollowOrderBuilder;", new Object[]{this, listener});

        }

        this.listener = listener;
        return this;
    }

    public FollowOrderListener getListener() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderListener) $ipChange.ipc$dispatch("getListener.()Lcom/alibaba/ariver/detai/mtop/FollowOrderListener;", new Object[]{this});

        }

        return this.listener;
    }

    /**
     * Stored as given, null included; within this class only getExParams reads it.
     */
    public FollowOrderBuilder setExParams(String exParams) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderBuilder) $ipChange.ipc$dispatch("setExParams.(Ljava/lang/String;)Lcom/alibaba/ariver/detai/mtop/FollowOrderBuilder;", new Object[]{this, exParams});

        }

        this.exParams = exParams;
        return this;
    }

    public String getExParams() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getExParams.()Ljava/lang/String;", new Object[]{this});

        }

        return this.exParams;
    }

    /**
     * itemInfo is separate from detailInfo. build checks only itemInfo for emptiness, while
     * detailInfo is what goes to MyJSBridgeAuthAopHandler.iteminfo.
     */
    public FollowOrderBuilder setItemInfo(String itemInfo) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderBuilder) $ipChange.ipc$dispatch("setItemInfo.(Ljava/lang/String;)Lcom/alibaba/ariver/detai/mtop/FollowOrderBuilder;", new Object[]{this, itemInfo});

        }

        this.itemInfo = itemInfo;
        return this;
    }

    public String getItemInfo() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getItemInfo.()Ljava/lang/String;", new Object[]{this});

        }

        return this.itemInfo;
    }

    private String itemInfo;
    /**
     * Copied into MyJSBridgeAuthAopHandler.scenarioBackup by build.
     */
    private String scenario;

    public FollowOrderBuilder setScenario(String scenario) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderBuilder) $ipChange.ipc$dispatch("setScenario.(Ljava/lang/String;)Lcom/alibaba/ariver/detai/mtop/FollowOrderBuilder;", new Object[]{this, scenario});

        }

        this.scenario = scenario;
        return this;
    }

    public String getScenario() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getScenario.()Ljava/lang/String;", new Object[]{this});

        }

        return this.scenario;
    }

    /**
     * At build time the same value goes into two static fields, itemListBackUp and skuList, and an
     * empty value is logged as skuList is null.
     */
    public FollowOrderBuilder setSkuList(String skuList) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderBuilder) $ipChange.ipc$dispatch("setSkuList.(Ljava/lang/String;)Lcom/alibaba/ariver/detai/mtop/FollowOrderBuilder;", new Object[]{this, skuList});

        }

        this.skuList = skuList;
        return this;
    }

    public String getSkuList() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getSkuList.()Ljava/lang/String;", new Object[]{this});

        }

        return this.skuList;
    }

    /**
     * Read only at build time, both as urlBackup and as the tail of the error messages. For
     * example, an empty skuList with url u logs skuList is null :u.
     */
    public FollowOrderBuilder setPlaceOrderUrl(String placeOrderUrl) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderBuilder) $ipChange.ipc$dispatch("setPlaceOrderUrl.(Ljava/lang/String;)Lcom/alibaba/ariver/detai/mtop/FollowOrderBuilder;", new Object[]{this, placeOrderUrl});

        }

        this.placeOrderUrl = placeOrderUrl;
        return this;
    }

    public String getPlaceOrderUrl() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getPlaceOrderUrl.()Ljava/lang/String;", new Object[]{this});

        }

        return this.placeOrderUrl;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot sit inside a setter chain and
     * must be called separately.
     */
    public void setDetailInfo(String detailInfo) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setDetailInfo.(Ljava/lang/String;)V", new Object[]{this, detailInfo});
            return;
        }

        this.detailInfo = detailInfo;
    }

    public String getContent() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getContent.()Ljava/lang/String;", new Object[]{this});

        }

        return this.content;
    }

    public String getDetailInfo() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getDetailInfo.()Ljava/lang/String;", new Object[]{this});

        }

        return this.detailInfo;
    }

    public String getDebug() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getDebug.()Ljava/lang/String;", new Object[]{this});

        }

        // The debug field plays no part here. The result comes from IUnionLens when that service
        // exists and has reporting on; otherwise, including when the service is missing, it is the
        // empty string.
        IUnionLens service = UNWManager.getInstance().getService(IUnionLens.class);
        if (service != null && (service.isUnionLensReport())) {
            return service.appendUtUnionLens();
        }

        return "";
    }

    public FollowOrderRequest build() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (FollowOrderRequest) $ipChange.ipc$dispatch("build.()Lcom/alibaba/ariver/detai/mtop/FollowOrderRequest;", new Object[]{this});

        }

        // These static writes happen before the checks and on every call, so a later build
        // overwrites the values left by any builder built earlier.
        MyJSBridgeAuthAopHandler.scenarioBackup = this.scenario;
        MyJSBridgeAuthAopHandler.itemListBackUp = this.skuList;
        MyJSBridgeAuthAopHandler.iteminfo = this.detailInfo;
        MyJSBridgeAuthAopHandler.urlBackup = this.placeOrderUrl;
        MyJSBridgeAuthAopHandler.skuList = this.skuList;
        // TextUtils.isEmpty treats null and the empty string alike, so both trigger the message,
        // and the request is still created.
        if (TextUtils.isEmpty(this.itemInfo)) {
            FollowMonitor.error("params", "itemInfo is null :" + this.placeOrderUrl);
        }

        if (TextUtils.isEmpty(this.skuList)) {
            FollowMonitor.error("params", "skuList is null :" + this.placeOrderUrl);
        }

        // The new request is given this builder itself rather than copies of its fields.
        return new FollowOrderRequest(this);
    }
}
