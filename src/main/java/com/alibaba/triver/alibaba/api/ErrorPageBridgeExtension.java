/*
 * Handles two page-level bridge calls that show or hide the page's error view, both running on the
 * UI thread. Each call gets the error view from the bound page's context. Showing works with any
 * error view type but passes richer data to a TriverErrorView, while hiding only works with a
 * TriverErrorView.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.impl.TriverErrorView;

public class ErrorPageBridgeExtension implements BridgeExtension {


    /**
     * The string code goes only to a TriverErrorView, and the numeric code below goes only to
     * other error view types.
     */
    private static final String API_ERROR_PAGE_CODE = "API_ERROR_PAGE_CODE";
    private static final int API_ERROR_PAGE_CODE_NUMBER = 101;
    private static final String url = "";

    @ThreadType(value = ExecutorType.UI)
    @ActionFilter
    @AutoCallback
    public BridgeResponse showErrorView(@BindingParam("icon") String iconType, @BindingParam("reason")String reason,
                            @BindingParam("message")String message, @BindingParam("action")int actionType, @BindingNode(Page.class) Page page) {

        // A call without a bound page gets FORBIDDEN_ERROR before any argument is checked, so an
        // unbound call with action 7 still gets FORBIDDEN_ERROR rather than INVALID_PARAM.
        if (page == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        // Only action types 1, 2 and 3 are accepted
        if(actionType != 1 &&  actionType != 2 &&
                actionType != 3) {
            return BridgeResponse.INVALID_PARAM;
        }

        ErrorView errorView = page.getPageContext().getErrorView();
        // A TriverErrorView receives the action type, string code and icon; the fallback view gets
        // the url and numeric code instead, so icon and action are not passed to it.
        if(errorView instanceof  TriverErrorView) {
            ((TriverErrorView)errorView).showErrorView(page, actionType, API_ERROR_PAGE_CODE, reason, message, iconType);
        }else {
            errorView.showErrorView(page, url, API_ERROR_PAGE_CODE_NUMBER, reason, message);
        }
        return BridgeResponse.SUCCESS;

    }

    @ThreadType(value = ExecutorType.UI)
    @ActionFilter
    @AutoCallback
    public BridgeResponse hideErrorView(@BindingNode(Page.class) Page page) {
        if (page == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        // Hiding is only supported on a TriverErrorView; any other view type yields NOT_FOUND and
        // is left untouched.
        ErrorView errorView = page.getPageContext().getErrorView();
        if(errorView instanceof  TriverErrorView) {
            ((TriverErrorView)errorView).hideErrorView(page);
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.NOT_FOUND;
    }

    @Override
    public void onFinalized() {
        // No operation.

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        // No permission limit.
        return null;
    }
}
