/*
 * Builds the two URL-interception chains at startup by hanging handler objects off the head of
 * each router singleton. Because setSuccessor returns the handler it was given, each call in the
 * fluent chain links the next handler behind the previous one, so the order written is the order
 * in which a URL is offered to them. init must run before any URL reaches UrlOverrider.processUrl,
 * since that head forwards straight to its successor.
 */
package com.taobao.sns.web;

import com.alibaba.ariver.detai.utils.EtaoNewDetailUrlOverrider;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.pha.EtaoPHAUrlOverrider;
import com.taobao.etao.weex.WeexHandlerOverrider;
import com.taobao.sns.live.LiveUrlOverrider;
import com.taobao.sns.router.overrider.EtaoUrlReplace;
import com.taobao.sns.router.overrider.UNWRouterOverrider;
import com.taobao.sns.web.intercept.ISCartUrlOverrider;
import com.taobao.sns.web.intercept.ISCommonUrlOverrider;
import com.taobao.sns.web.intercept.ISEtaoDetailUrlOverrider;
import com.taobao.sns.web.intercept.ISJumpTaoDetailUrlOverrider;
import com.taobao.sns.web.intercept.ISLimitRobOverrider;
import com.taobao.sns.web.intercept.ISRebateOrderOverrider;
import com.taobao.sns.web.intercept.ISSchemeUrlDefaultOverrider;
import com.taobao.sns.web.intercept.ISTransparentHeadOverrider;
import com.taobao.sns.web.intercept.WebViewTailOverrider;

public class AppModuleWebInit {
    public static transient volatile IpChange $ipChange;

    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The router chain finishes with end(), while the web chain below finishes at
            // WebViewTailOverrider, the last handler it links.
            UNWRouterOverrider.getInstance().getHeadOverrider()
                    .setSuccessor(new EtaoNewDetailUrlOverrider())
                    .setSuccessor(new EtaoPHAUrlOverrider())
                    .setSuccessor(new EtaoUrlReplace())
                    .setSuccessor(new WeexHandlerOverrider())
                    .end();

            UrlOverrider.getInstance().getHeadOverrider()
                    .setSuccessor(new ISSchemeUrlDefaultOverrider())
                    .setSuccessor(new ISEtaoDetailUrlOverrider())
                    .setSuccessor(new ISJumpTaoDetailUrlOverrider())
                    .setSuccessor(new ISCartUrlOverrider())
                    .setSuccessor(new ISLimitRobOverrider())
                    .setSuccessor(new ISRebateOrderOverrider())
                    .setSuccessor(new ISTransparentHeadOverrider())
                    .setSuccessor(new LiveUrlOverrider())
                    .setSuccessor(new ISCommonUrlOverrider())
                    .setSuccessor(new WebViewTailOverrider());
        } else {
            // When $ipChange is set, the whole local body is skipped and the call goes to
            // ipc$dispatch by its signature string.
            ipChange.ipc$dispatch("init.()V", new Object[0]);
        }
    }
}
