/*
 * Requests a favourite-item tip from one API and shows it in a dialog when it succeeds. One shared
 * instance is created lazily. doTask skips activities of blacklisted classes, adds a src parameter
 * and sends the request. decodeResult reads the response's data object into a FavTipResult, which
 * takes that object's first entry, shortens its title and builds the dialog's message text.
 */
package com.taobao.sns.app.home.dao;

import android.app.Activity;
import android.webkit.WebView;

import com.taobao.sns.app.favgoods.FavActivity;
import com.taobao.sns.app.home.view.FavTipDialog;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.web.common.ISWebActivityCommon;

import java.util.Iterator;

public class FavTipDataModel extends RxMtopRequest<FavTipDataModel.FavTipResult> {
    /**
     * Activities whose exact class is listed here never trigger the tip, and subclasses do not
     * match because equals compares classes.
     */
    private final Class<?>[] mBlackList = new Class<?>[]{
            FavActivity.class
    };

    private static FavTipDataModel sFavTipDataModel;

    private FavTipDataModel() {
        setApiInfo(ApiInfo.API_FAV_TIP);
    }

    /**
     * Lazily creates the one shared instance, and the private constructor makes every caller come
     * through here.
     */
    public static FavTipDataModel getInstance() {
        if (sFavTipDataModel == null) {
            sFavTipDataModel = new FavTipDataModel();
        }
        return sFavTipDataModel;
    }

    public void doTask(Activity activity) {
        for (int i = 0; i < mBlackList.length; i++) {
            // A null activity passes this check, so the request is still sent.
            if (activity != null && mBlackList[i].equals(activity.getClass())) {
                return;
            }
        }

        if (activity instanceof ISWebActivityCommon) {
            ISWebActivityCommon common = (ISWebActivityCommon) activity;
            WebView webView = common.getCurrentWebView();
            webView.getUrl();
        }

        // The request is built and sent on the shared instance, whichever instance doTask was
        // called on.
        FavTipDataModel dataModel = getInstance();
        dataModel.appendParam("src", "android");
        dataModel.sendRequest(new RxMtopResult<FavTipResult>() {
            @Override
            public void result(RxMtopResponse<FavTipResult> response) {
                // The dialog appears only when both the request and the parsed result succeed, and
                // isSuccess is true only if the data object had at least one entry.
                if (response.isReqSuccess && response.result.isSuccess) {
                    FavTipDialog.doShow(response.result);
                }
            }
        });
    }

    @Override
    public FavTipResult decodeResult(SafeJSONObject data) {
        SafeJSONObject dataObj = data.optJSONObject("data");
        return new FavTipResult(dataObj);
    }

    public static class FavTipResult {
        public boolean isSuccess;
        public String nid;
        public String title;
        public String pic;
        public String jumpTo;
        public String content;
        public int rebateSaving;

        public FavTipResult(SafeJSONObject dataObj) {
            // Only the first key of the data object is read, and an empty object leaves isSuccess
            // false and every field at its default.
            Iterator<String> iterator = dataObj.keys();
            if (iterator.hasNext()) {
                isSuccess = true;
                String nextKey = iterator.next();
                SafeJSONObject nextObj = dataObj.optJSONObject(nextKey);
                nid = nextObj.optString("id");
                title = nextObj.optString("title");
                pic = nextObj.optString("pic");
                jumpTo = nextObj.optString("jumpTo");
                rebateSaving = nextObj.optInt("rebateSaving");
                // A zero rebate count switches to the fallback message with no count in it.
                if (rebateSaving != 0) {
                    content = "通过一淘下单，可获得<font color='#f20044'>" + rebateSaving + "个</font>集分宝返利";
                } else {
                    content = "暂无返利活动，有返利时将马上提醒您!";
                }
                // Titles longer than ten characters keep their first ten plus an ellipsis, so a
                // 14-character title ends up 13 characters long.
                if (title.length() > 10) {
                    title = title.substring(0, 10) + "...";
                }
                String siteName = nextObj.optString("siteName");
                // The final message wraps the rebate text with the site name and the shortened
                // title.
                content = "您在" + siteName + "收藏的\"" + title + "\"，" + content + "!";
            }
        }
    }
}
