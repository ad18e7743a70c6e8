/*
 * Shows a full-size error page inside a page's container view and removes it again. The two
 * showErrorView forms each fill an ErrorInfo. One builds it from an integer code with a back
 * button, the other by error type with localized default texts. Both hand it to
 * showErrorViewInternal, which gets the view from the page-load proxy and adds it under a fixed
 * id. hideErrorView finds the view by that same id, so at most one error view added here sits in
 * the container at a time.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.impl.TriverErrorView;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.taobao.etao.R;

import java.util.Map;

/**
 * 默认出错页
 *
 */
public class TriverPageErrorView implements ErrorView, TriverErrorView {

    /**
     * Used to look up localized default strings and passed to the proxy that builds the error
     * view.
     */
    private Context mContext;

    public TriverPageErrorView(Context context) {
        mContext = context;
    }

    @Override
    public void showErrorView(Page page, final String url, int errorCode, String errorMsg, String subTitle) {
        IPageLoadProxy loadProxy = RVProxy.get(IPageLoadProxy.class);
        ErrorInfo errorInfo = new ErrorInfo();
        // The numeric code is stored as text, the message doubles as the title, and the button
        // always goes back.
        errorInfo.errorCode = Integer.toString(errorCode);
        errorInfo.errorMsg = errorMsg;
        errorInfo.errorTitle = errorMsg;
        errorInfo.subTitle = subTitle;
        errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
        showErrorViewInternal(page, errorInfo);
    }

    @Override
    public void showErrorView(Page page, int errorType, String errorCode, String errorMsg, String subTitle, String errorLogo) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = errorCode;
        errorInfo.errorMsg = errorMsg;
        errorInfo.subTitle = subTitle;
        errorInfo.errorLogo = errorLogo;
        // Types 1 to 3 choose the button action and fill an empty message or subtitle with
        // localized defaults; any other type leaves the button action and the texts as given.
        switch (errorType) {
            case 1:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.refresh;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.amf);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.amd);
                }
                break;
            case 2:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.amf);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.ame);
                }
                break;
            case 3:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.update;
                // For the update type the button opens the link stored under updateUrl in the
                // common config group, falling back to the fixed link when the group or the key is
                // missing or empty.
                IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                Map<String, String> commonConfigs = configProxy.getConfigsByGroup("triver_common_config");
                String url = "https://huodong.m.taobao.com/act/snipcode.html";
                if (commonConfigs != null && !TextUtils.isEmpty(commonConfigs.get("updateUrl"))) {
                    url = commonConfigs.get("updateUrl");
                }
                errorInfo.buttonText = InternationalUtil.getString(mContext, R.string.aln);
                errorInfo.buttonUrl = url;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.alp);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.aku);
                }
                break;
        }
        // The title is copied after the defaults are applied, so an empty message yields a title
        // equal to the default text.
        errorInfo.errorTitle = errorInfo.errorMsg;
        showErrorViewInternal(page, errorInfo);
    }

    private void showErrorViewInternal(Page page, ErrorInfo errorInfo) {
        IPageLoadProxy loadProxy = RVProxy.get(IPageLoadProxy.class);
        // Without a page container view there is nowhere to attach, so nothing is shown.
        if (page == null ||
                page.getPageContext() == null ||
                page.getPageContext().getPageContainer() == null ||
                page.getPageContext().getPageContainer().getView() == null) {
            return;
        }

        ViewGroup rootView = page.getPageContext().getPageContainer().getView();
        // Removing an earlier error view first keeps repeated calls from stacking error pages.
        View oldView = rootView.findViewById(R.id.b1x);
        if (oldView != null) {
            rootView.removeView(oldView);
        }

        View errorView = loadProxy.getErrorView(mContext, new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), errorInfo);
        // Tagging the view with the shared id is what lets the next show or hideErrorView find and
        // remove it.
        errorView.setId(R.id.b1x);
        rootView.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideErrorView(Page page) {
        // 如果当前存在，就隐藏本地错误页
        if (page == null ||
                page.getPageContext() == null ||
                page.getPageContext().getPageContainer() == null ||
                page.getPageContext().getPageContainer().getView() == null) {
            return;
        }

        ViewGroup rootView = page.getPageContext().getPageContainer().getView();
        View oldView = rootView.findViewById(R.id.b1x);
        if (oldView != null) {
            rootView.removeView(oldView);
        }
    }

    /**
     * Always allows the error page to be shown.
     */
    @Override
    public boolean enableShowErrorPage() {
        return true;
    }

}
