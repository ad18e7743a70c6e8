/*
 * Sends the mtop.etao.newuser.coupon.draw call for a new user and turns the reply into a popup.
 * The constructor fills in the request parameters, and sendRequest hands the object to
 * RxMtopRequest as both the request and the result receiver. decodeResult maps the JSON into a
 * NewUserCouponResponse. result then posts a NewUserBindRefreshEvent when a refresh URL came back,
 * and commits a Lottie dialog to UNWDialogController when popup data was built. The url field is
 * used only to track the popup display.
 */
package com.taobao.sns.newuser;

import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwlottiedialog.LottieData;
import telnenor.com.unwlottiedialog.LottieDialogCallback;
import telnenor.com.unwlottiedialog.UNWLottieDialog;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.login4android.Login;
import com.taobao.parse.ParseEngine;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.DialogConstant;

public class NewUserCouponRequest extends RxMtopRequest<NewUserCouponResponse> implements RxMtopRequest.RxMtopResult<NewUserCouponResponse> {
    public static transient volatile IpChange $ipChange;
    /**
     * Reflow link passed in by NewUserCouponHelper; it is reported when the popup starts showing.
     */
    public String url;

    // Instant-patch super-call dispatcher; no super methods are exposed
    public static Object ipc$super(NewUserCouponRequest newUserCouponRequest, String methodName, Object... args) {
        try {
            // Whatever its hash, every methodName ends in an InstantReloadException that names the
            // method and this class.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/newuser/NewUserCouponRequest"));
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable escape without a throws clause; the declared
            // RuntimeException return value is never produced.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * shareCode may be empty, as in the autobind path, and it is still sent as the code parameter.
     */
    public NewUserCouponRequest(String shareCode, String shareName, String url2) {
        this.url = url2;
        setApiInfo(API_COUPON_DRAW);
        // The user id is read from Login when the request is built, not when it is sent.
        appendParam("userId", Login.getUserId());
        appendParam("code", shareCode);
        // Fixed strategy values, each sent as the string 2.
        appendParam("strategy", "2");
        appendParam("awardStrategy", "2");
        appendParam("procType", "2");
        appendParam("isH5", "false");
        appendParam("asac", "ASAC_PLACEHOLDER");
        appendParam("shareSource", shareName);
        // oaid is appended only when ConfigDataModel.OAID is non-empty. Each construction logs
        // either a success or an error for it, never both, which is why the success branch returns
        // early.
        if (!TextUtils.isEmpty(ConfigDataModel.OAID)) {
            appendParam("oaid", ConfigDataModel.OAID);
            EtaoComponentManager.getInstance().getEtaoLogger().success("OAID", "OAIDNative");
            return;
        }
        EtaoComponentManager.getInstance().getEtaoLogger().error("OAID", "OAIDNative", "OAID=null");
    }

    public static ApiInfo API_COUPON_DRAW = new ApiInfo("mtop.etao.newuser.coupon.draw", "1.0").setUseWua(true);

    @Override
    public NewUserCouponResponse decodeResult(JSONObject dataJo) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
            return (NewUserCouponResponse) ipChange2.ipc$dispatch("decodeResult.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/sns/newuser/NewUserCouponResponse;", new Object[]{this, dataJo});
        } else {
            NewUserCouponResponse newUserCouponResponse = new NewUserCouponResponse();
            JSONObject resultJo = dataJo.getJSONObject("data");
            String imgUrl = resultJo.getJSONObject("data").getString("newPupUpImg");
            String clickUrl = resultJo.getJSONObject("data").getString("newPupUpUrl");
            String imgWidth = resultJo.getJSONObject("data").getString("newPupUpWidth");
            String imgHigh = resultJo.getJSONObject("data").getString("newPupUpHeight");
            // Popup data is built only when both the image and the click URL are present;
            // otherwise data stays null and result shows no dialog.
            if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(clickUrl)) {
                newUserCouponResponse.data = null;
            } else {
                // If either size is missing, both fall back together: width 600 with no height
                // becomes 750 by 900.
                if (TextUtils.isEmpty(imgWidth) || TextUtils.isEmpty(imgHigh)) {
                    imgWidth = "750";
                    imgHigh = "900";
                }
                newUserCouponResponse.data = new LottieData();
                newUserCouponResponse.data.img = imgUrl;
                newUserCouponResponse.data.url = clickUrl;
                newUserCouponResponse.data.width = ConvertUtils.getSafeIntValue(imgWidth);
                newUserCouponResponse.data.height = ConvertUtils.getSafeIntValue(imgHigh);
                // The close button image comes from the app's drawable resources.
                newUserCouponResponse.data.close_res = com.taobao.etao.R.drawable.ip;
            }
            String couponDrawStatus = resultJo.getJSONObject("data").getString("status");
            String clientPopUp = resultJo.getJSONObject("data").getString("clientPupUp");
            // refreshUrl and status are copied whether or not popup data was built.
            newUserCouponResponse.refreshUrl = resultJo.getJSONObject("data").getString("refreshUrl");
            newUserCouponResponse.status = couponDrawStatus;
            // Success needs status DRAW_SUCCESS and clientPupUp equal to exactly the string true;
            // DRAW_SUCCESS with clientPupUp false gives false.
            if (!TextUtils.isEmpty(couponDrawStatus) && TextUtils.equals(couponDrawStatus, "DRAW_SUCCESS") && TextUtils.equals("true", clientPopUp)) {
                newUserCouponResponse.isSuccess = true;
            } else {
                newUserCouponResponse.isSuccess = false;
            }
            return newUserCouponResponse;
        }
    }

    /**
     * Submits this object as its own result listener, so result receives the decoded reply.
     */
    public void sendRequest() {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            sendRequest(this);
        } else {
            ipChange2.ipc$dispatch("sendRequest.()V", new Object[]{this});
        }
    }

    @Override
    public void result(RxMtopResponse<NewUserCouponResponse> rxMtopResponse) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            if (rxMtopResponse != null && rxMtopResponse.result != null) {
                if (!TextUtils.isEmpty(rxMtopResponse.result.refreshUrl)) {
                    refreshWeb(rxMtopResponse.result.refreshUrl);
                }
                if (rxMtopResponse.result.data != null) {
                    final LottieData data = rxMtopResponse.result.data;
                    // The dialog is bound to the activity that the page router reports as current
                    // when the reply arrives.
                    UNWLottieDialog dialog = new UNWLottieDialog(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity(), data, new LottieDialogCallback() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public boolean startShow() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                return ((Boolean) ipChange.ipc$dispatch("startShow.()Z", new Object[]{this})).booleanValue();
                            }
                            // Reports the display with the reflow link this request was created
                            // for.
                            AutoUserTrack.NewGuidePage.triggerPopUpMarket(NewUserCouponRequest.this.url);
                            return true;
                        }

                        @Override
                        public boolean clickContent() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                return ((Boolean) ipChange.ipc$dispatch("clickContent.()Z", new Object[]{this})).booleanValue();
                            }
                            // The click is tracked before navigation, even when the URL is empty.
                            AutoUserTrack.NewGuidePage.triggerConfirmClick(data.url);
                            if (!TextUtils.isEmpty(data.url)) {
                                // Opens the popup's target through ParseEngine; without a hook the
                                // close callback does nothing.
                                ParseEngine.getInstance().parse(data.url, new ParseEngine.CloseCallback() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void invoke(ParseEngine.Event event, Bundle bundleData) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            return;
                                        }
                                        ipChange.ipc$dispatch("invoke.(Lcom/taobao/parse/ParseEngine$Event;Landroid/os/Bundle;)V", new Object[]{this, event, bundleData});
                                    }
                                });
                            }
                            return true;
                        }

                        @Override
                        public boolean clickClose() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                return ((Boolean) ipChange.ipc$dispatch("clickClose.()Z", new Object[]{this})).booleanValue();
                            }
                            // Close only records the cancel click.
                            AutoUserTrack.NewGuidePage.triggerCancelClick();
                            return true;
                        }

                        @Override
                        public boolean clickBg() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                return ((Boolean) ipChange.ipc$dispatch("clickBg.()Z", new Object[]{this})).booleanValue();
                            }
                            // Background taps are tracked with an empty value.
                            AutoUserTrack.NewGuidePage.triggerEmpty("");
                            if (!TextUtils.isEmpty("")) {
                                ParseEngine.getInstance().parse("", new ParseEngine.CloseCallback() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void invoke(ParseEngine.Event event, Bundle bundleData) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            return;
                                        }
                                        ipChange.ipc$dispatch("invoke.(Lcom/taobao/parse/ParseEngine$Event;Landroid/os/Bundle;)V", new Object[]{this, event, bundleData});
                                    }
                                });
                            }
                            return true;
                        }
                    });
                    // Priority and type both come from the DRAWCOUPON dialog constant.
                    dialog.priority = DialogConstant.TYPE.DRAWCOUPON.getPriority();
                    dialog.type = DialogConstant.TYPE.DRAWCOUPON.name();
                    dialog.uuid = data.bg_url;
                    dialog.fatigueTime = 0;
                    // The dialog is committed to the dialog controller instead of being shown
                    // directly here.
                    UNWDialogController.getInstance().commit(dialog);
                }
            }
        } else {
            ipChange2.ipc$dispatch("result.(Lalimama/com/unwbase/net/RxMtopResponse;)V", new Object[]{this, rxMtopResponse});
        }
    }

    /**
     * Empty URLs are skipped here as well as in result, so the posted event always carries a
     * non-empty refreshUrl.
     */
    private void refreshWeb(String refreshUrl) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            if (!TextUtils.isEmpty(refreshUrl)) {
                EventCenter.getInstance().post(new NewUserBindRefreshEvent(refreshUrl));
            }
        } else {
            ipChange2.ipc$dispatch("refreshWeb.(Ljava/lang/String;)V", new Object[]{this, refreshUrl});
        }
    }
}
