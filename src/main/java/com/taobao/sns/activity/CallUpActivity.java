/*
 * Handles URLs delivered by intent: on every resume it reads the intent URL, reports its
 * "wakeetaosrc" source, and then takes one of three branches. A host of "alipaysign" runs a
 * signing check and leaves the page, a host of "return" just closes the activity, and any other
 * URL goes to the page router, with the home page as the fallback. Both host tests parse the URL
 * with Uri and compare its host exactly.
 */
package com.taobao.sns.activity;

import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.newuser.NewUserCouponHelper;
import com.taobao.sns.router.CustomizedUri;
import com.taobao.sns.router.PageRouterHelper;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CommonUtils;

public class CallUpActivity extends ISBaseActivity {
    public static transient volatile IpChange $ipChange;

    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ho);
        AutoUserTrack.CallUpPage.createForActivity(this);
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // The work runs in onResume rather than onCreate, so the intent URL is handled each time
        // the activity comes to the front.
        String url = getIntent().getDataString();
        if (!TextUtils.isEmpty(url)) {
            CustomizedUri customizedUri = PageRouterHelper.parseUrl(url);
            // The source is reported only for URLs that the router helper parses as customized.
            if (customizedUri != null && customizedUri.isCustomized()) {
                String wakeetaosrc = customizedUri.getQueryData().optString("wakeetaosrc");
                if (!TextUtils.isEmpty(wakeetaosrc)) {
                    AutoUserTrack.CallUpPage.triggerCall(wakeetaosrc);
                }
            }
        }
        // After the signing check, finishes only when the back stack holds another page to return
        // to; otherwise opens "ws-home" instead of finishing.
        if (!TextUtils.isEmpty(url) && isAlipayBack(url)) {
            SignPriDataModel.getInstance().doCheck(url);
            if (EtaoComponentManager.getInstance().getPageRouter().getBackStack().size() > 1) {
                finish();
            } else {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage("ws-home");
            }
        } else if (TextUtils.isEmpty(url) || !isReturn(url)) {
            boolean b = true;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri.isHierarchical()) {
                    String urlet = uri.getQueryParameter("url");
                    if (urlet != null && !urlet.startsWith("etao://")) {
                        b = WindVaneSDK.isTrustedUrl(CommonUtils.safeDecode(urlet, urlet));
                    }
                }
                // gotoPage returning false also falls back to the home page; only a successful
                // route runs the coupon check and closes this activity.
                if (b && EtaoComponentManager.getInstance().getPageRouter().gotoPage(url)) {
                    NewUserCouponHelper.checkToShow(url, false);
                    finish();
                } else {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.PAGE_HOME);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * 是否是返回
     */
    private boolean isReturn(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isReturn.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        }
        // True only when the host equals "return" exactly; TextUtils.equals also treats a URL with
        // no host as no match.
        Uri uri = Uri.parse(url);
        if (uri != null) {
            return TextUtils.equals(uri.getHost(), "return");
        }
        return false;
    }

    private boolean isAlipayBack(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isAlipayBack.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // Same host test as isReturn, matching "alipaysign".
            return TextUtils.equals(uri.getHost(), "alipaysign");
        }
        return false;
    }
}
