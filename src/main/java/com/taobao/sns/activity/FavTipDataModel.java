/*
 * Singleton request model that asks the fav-tip API about a favorited item and shows a dialog when
 * the reply contains one. doTask skips blocked activities, checks the favourite switch, adds
 * "src=android" and sends the request. decodeResult turns the response "data" object into a
 * FavTipResult, and the callback checks that result's success flag before showing the dialog.
 */
package com.taobao.sns.activity;

import android.app.Activity;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.favgoods.FavActivity;
import com.taobao.sns.app.home.view.FavTipDialog;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.util.Iterator;

public class FavTipDataModel extends RxMtopRequest<FavTipDataModel.FavTipResult> {
    public static transient volatile IpChange $ipChange;
    private static FavTipDataModel sFavTipDataModel;
    /**
     * Activities of these classes never trigger the tip; the match is by exact class, so
     * subclasses are not blocked.
     */
    private final Class<?>[] mBlackList = {FavActivity.class};

    private FavTipDataModel() {
        setApiInfo(ApiInfo.API_FAV_TIP);
    }

    /**
     * The instance is created on the first call and the same one is returned after that.
     */
    public static FavTipDataModel getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (FavTipDataModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/activity/FavTipDataModel;", new Object[0]);
        } else if (sFavTipDataModel != null) {
            return sFavTipDataModel;
        } else {
            sFavTipDataModel = new FavTipDataModel();
            return sFavTipDataModel;
        }
    }

    public void doTask(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doTask.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        // A null activity never matches, so it is not blocked.
        for (int i = 0; i < this.mBlackList.length; i++) {
            if (activity != null && this.mBlackList[i].equals(activity.getClass())) {
                return;
            }
        }
        if (SwitchConsult.isUseFavourite()) {
            FavTipDataModel favTipDataModel = getInstance();
            favTipDataModel.appendParam("src", "android");
            favTipDataModel.sendRequest(new RxMtopResult<FavTipResult>() {
                public static transient volatile IpChange $ipChange;

                public void result(RxMtopResponse<FavTipResult> response) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, response});
                        return;
                    }
                    // Shows the dialog only when the request succeeded and at least one item was
                    // parsed, since isSuccess is set only inside the parse loop.
                    if (response.isReqSuccess && response.result.isSuccess) {
                        FavTipDialog.doShow(response.result);
                    }
                }
            });
        }
    }

    public FavTipResult decodeResult(SafeJSONObject json) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (FavTipResult) ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/activity/FavTipDataModel$FavTipResult;", new Object[]{this, json});
        }
        return new FavTipResult(json.optJSONObject("data"));
    }

    public static class FavTipResult {
        public static transient volatile IpChange $ipChange;
        public String content;
        public String conponInfo;
        public boolean isSuccess;
        public String jumpTo;
        public String nid;
        public String pic;
        public int rebateSaving;
        public String title;

        /**
         * Walks every key of data, and each item overwrites the same fields, so with several
         * entries the result describes the last one iterated. isSuccess stays false only when data
         * has no keys.
         */
        public FavTipResult(SafeJSONObject data) {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                this.isSuccess = true;
                SafeJSONObject item = data.optJSONObject(iterator.next());
                this.nid = item.optString("id");
                this.title = item.optString("title");
                this.pic = item.optString("pic");
                this.jumpTo = item.optString("jumpTo");
                this.rebateSaving = item.optInt("rebateSaving");
                // A non-zero rebate gives HTML text with the amount in a colored font tag; zero
                // gives the plain no-rebate message.
                if (0 != this.rebateSaving) {
                    this.content = "通过一淘下单，可获得<font color='#f20044'>" + this.rebateSaving + "个</font>集分宝返利";
                } else {
                    this.content = "暂无返利活动，有返利时将马上提醒您";
                }
                // Titles over 10 characters are cut to their first 10 plus "...", so a
                // 12-character title becomes 13 characters.
                if (this.title.length() > 10) {
                    this.title = this.title.substring(0, 10) + "...";
                }
                // content is rebuilt from the site name, the quoted title and the rebate sentence
                // set just above, and ends with "!".
                this.content = "您在" + item.optString("siteName") + "收藏的\"" + this.title + "\"，" + this.content + "!";
                SafeJSONArray arr = item.optJSONArray("couponList");
                // Only the first coupon's "quanTitle" is used; with no coupons, conponInfo keeps
                // its earlier value, or null if it was never set.
                if (arr.length() > 0) {
                    this.conponInfo = arr.optJSONObject(0).optString("quanTitle");
                }
            }
        }
    }
}
