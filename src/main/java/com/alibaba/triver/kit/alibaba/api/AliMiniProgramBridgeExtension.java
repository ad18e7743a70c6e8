/*
 * Exposes follow, unfollow and follow-status actions to mini-program pages through the bridge,
 * handing each one to the IFollowProxy implementation looked up via RVProxy. Each proxy call gets
 * a TriverAppWrapper around the page's app. Follow and unfollow also pass the page's inner title
 * bar when one can be found. The outcome arrives asynchronously through an IFollowListener, which
 * turns it into a BridgeResponse on the caller's callback. showFollowBar and hideFollowBar answer
 * SUCCESS at once without touching any UI, and the class has no fields, so the actions can be
 * called in any order.
 */
package com.alibaba.triver.kit.alibaba.api;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.utils.CommonUtils;

public class AliMiniProgramBridgeExtension implements BridgeExtension {

    /**
     * Supplies no Permission object for these actions.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Annotated to run on the NETWORK executor; the bridge response is sent either here when the
     * page has no app, or later from the proxy's listener.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void followMiniProgram(@BindingNode(Page.class) Page page,
                                  @BindingApiContext ApiContext apiContext,
                                  @BindingCallback BridgeCallback bridgeCallback) {
        // Without an app there is nothing to wrap for the proxy, so the call ends with
        // UNKNOWN_ERROR.
        if(page.getApp() == null){
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        ITitleBar titleBar =  null;
        // Only a TriverTitleBar exposes the inner ITitleBar; for any other title bar, or when
        // there is no page context, null is passed to the proxy.
        if(page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar){
            titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
        }

        String oriUrl = null;
        // ori_url from the start params feeds the spm value; when the app has no start params it
        // stays null and getSpm receives null.
        if(page.getApp().getStartParams() != null){
            oriUrl = page.getApp().getStartParams().getString("ori_url");

        }
        RVProxy.get(IFollowProxy.class).doFollow(new TriverAppWrapper(page.getApp()), CommonUtils.getSpm(apiContext.getActivity(),oriUrl), titleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object result) {
                if(bridgeCallback != null){
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);

                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Error codes are parsed as integers so the page sees the proxy's own code; a
                // non-numeric or null code, e.g. "FAIL", makes parseInt throw
                // NumberFormatException, and the response falls back to code 5 with the same
                // message.
                try {
                    if(bridgeCallback != null){
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                    }
                }catch (NumberFormatException e){
                    if(bridgeCallback != null){
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));

                    }
                }
            }
        });
    }

    /**
     * Same flow as followMiniProgram, except the proxy gets no spm value, so start params are not
     * read.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void unFollowMiniProgram(@BindingNode(Page.class) Page page,
                                      @BindingApiContext ApiContext apiContext,
                                    @BindingCallback BridgeCallback bridgeCallback) {
        if(page.getApp() == null){
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        ITitleBar titleBar =  null;
        if(page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar){
            titleBar = ((TriverTitleBar)page.getPageContext().getTitleBar()).getTitleBar();
        }

        RVProxy.get(IFollowProxy.class).unFollow(new TriverAppWrapper(page.getApp()), titleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object result) {
                if(bridgeCallback != null){
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                try {
                    if(bridgeCallback != null){
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                    }
                }catch (NumberFormatException e){
                    if(bridgeCallback != null){
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));
                    }
                }
            }
        });
    }

    /**
     * Replies SUCCESS immediately; neither the text parameter nor the page is used.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showFollowBar(@BindingParam("text") String text,
                       @BindingNode(Page.class) Page page,
                       @BindingApiContext ApiContext apiContext,
                       @BindingCallback BridgeCallback bridgeCallback) {
        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    /**
     * Like showFollowBar, answers SUCCESS without doing any work.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void hideFollowBar(@BindingNode(Page.class) Page page,
                              @BindingApiContext ApiContext apiContext,
                              @BindingCallback BridgeCallback bridgeCallback) {
        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }


    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void checkMiniProgramFollowStatus(@BindingNode(Page.class) Page page,
                                      @BindingApiContext ApiContext apiContext,
                                  @BindingCallback BridgeCallback bridgeCallback) {
        //check follow status then callback
        if(page.getApp() == null){
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // Queries the follow state for the page's app; no title bar is passed here.
        RVProxy.get(IFollowProxy.class).checkFollowStatus(new TriverAppWrapper(page.getApp()), new IFollowProxy.IFollowListener<Boolean>() {
            @Override
            public void onSuccess(Boolean followed) {
                if(bridgeCallback != null){
                    // A success reply carries the proxy's Boolean under the key isFollowed, e.g.
                    // {isFollowed: true}.
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newValue("isFollowed", followed));
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Same fallback as the follow actions: an unparsable error code becomes code 5.
                try {
                    if(bridgeCallback != null){
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(errorCode), errorMessage));
                        }
                }catch (NumberFormatException e){
                    if(bridgeCallback != null){
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, errorMessage));
                    }
                }
            }
        });
    }

    /**
     * The lifecycle hooks do nothing, because the extension needs no setup or teardown.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
