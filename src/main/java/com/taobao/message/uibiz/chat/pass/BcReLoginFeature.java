/*
 * On each page resume, after the parent's handling, looks up the login service for this page's
 * identity and data source. It starts a login only when that service exists and reports being
 * logged out.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.login.ILoginService;

/**
 * Logs the shop chat's channel in again when the page comes back while it is logged out.
 */
@ExportExtension
public class BcReLoginFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.bcReLogin";

    @Override
    public void onPageResume() {
        super.onPageResume();
        ILoginService loginService = GlobalContainer.getInstance().get(ILoginService.class, mIdentity, mDataSource);
        // When no service is found, nothing is done.
        if (loginService != null && !loginService.isLogin()) {
            loginService.login(null);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
