/*
 * Runs a referral flow for new users. checkToShow(String) stores an incoming reflow URL; if the
 * URL has a "code" query parameter and a user is signed in one second later, it logs the URL and
 * sends a coupon-draw request with that code. A returned LottieData is committed to
 * UNWDialogController as a dialog. A successful draw then calls checkToShow(), which finds the
 * "new_user_coupon_dialog2" entry in the "etao_image_metas" config and shows this Dialog over the
 * current activity, logging an error on any failure. Separately, a registered web view is reloaded
 * with the reflow URL's query appended; sReflowUrl, sWebRef and sHasRefreshed are the static state
 * these paths share.
 */
package com.taobao.etao.view;

import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwlottiedialog.LottieData;
import telnenor.com.unwlottiedialog.LottieDialogCallback;
import telnenor.com.unwlottiedialog.UNWLottieDialog;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.LogContent;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.parse.ParseEngine;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.DialogConstant;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 新人自动绑定上下级用户
 * 已弃用
 *
 */
@Deprecated
public class NewUserCouponDialog extends Dialog {
  /**
   * Set through the setters by checkToShow() before show() and read in onCreate, so they must be
   * set before the dialog is first shown.
   */
  private String mNewUserCouponDialogUrl = null;
  private int mWidth = 0;
  private int mHeight = 0;
  private String mBtnName = null;
  /**
   * Held weakly so the web view can still be garbage collected; every use checks get() for null
   * first.
   */
  private static WeakReference<WVUCWebView> sWebRef;
  public static final String NEW_USER_PATH = "/etao/newer/getJifenbao";
  public static final String NEW_USER_URL = "new_user_url";
  /**
   * Set to true after a reload attempt or when the reflow URL has no code, and never set back to
   * false here, so the web view reload happens at most once.
   */
  private static boolean sHasRefreshed = false;
  /**
   * Last non-empty URL passed to checkToShow(String); null until then, and set to "" when that URL
   * has no code.
   */
  public static String sReflowUrl;//新人自动分享链接

  public String mBtnUrl = null;

  /**
   * Touching outside does not dismiss the dialog; only the close and action buttons in onCreate
   * do.
   */
  public NewUserCouponDialog(Context context, int theme) {
    super(context, theme);
    setCanceledOnTouchOutside(false);
  }

  public NewUserCouponDialog(Context context) {
    this(context, R.style.vi);
  }

  public void setUrl(String url) {
    mNewUserCouponDialogUrl = url;
  }

  /**
   * Used only as an aspect ratio in onCreate; if either value is zero or less, the default 340dp
   * height is kept.
   */
  public void setDimension(int width, int height) {
    mWidth = width;
    mHeight = height;
  }

  public void setBtnNameUrl(String name, String url) {
    mBtnName = name;
    mBtnUrl = url;
  }

  /**
   * An empty url is ignored and leaves earlier state untouched. For example,
   * "...?code=abc&shareSource=s" keeps sReflowUrl and schedules the draw request, while a URL with
   * no code clears sReflowUrl and sets sHasRefreshed, which turns off the later web view reload.
   */
  public static void checkToShow(String url) {
    if (!TextUtils.isEmpty(url)) {
      //判断是否为上级分享点击
      sReflowUrl = url;

      //如果和上级没有绑定关系但是有code，认为要走自动绑定流程
      Uri reflowUri = Uri.parse(sReflowUrl);
      String code = reflowUri.getQueryParameter("code");
      if (TextUtils.isEmpty(code)) {
        sReflowUrl = "";
        sHasRefreshed = true;
      } else {
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread; the runnable runs there after 1000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // Checked again because a later call may have replaced or cleared sReflowUrl during
            // the delay; if nobody is signed in, nothing is sent and no retry is scheduled.
            if (!TextUtils.isEmpty(sReflowUrl) && UserDataModel.getInstance().hasSignedIn()) {
              //自动调用领取弹框的api
              Uri reflowUri = Uri.parse(sReflowUrl);

              //如果和上级没有绑定关系但是有code，认为要走自动绑定流程
              String code = reflowUri.getQueryParameter("code");
              // Read from the current sReflowUrl rather than the captured url; getQueryParameter
              // returns null when shareSource is absent, and that null is passed on.
              String shareSource = reflowUri.getQueryParameter("shareSource");
              if (!TextUtils.isEmpty(code)) {
                //发送当前链接和页面日志到server
                LogContent logContent = new LogContent();
                logContent.setName(NewUserCouponDialog.class.getSimpleName());
                logContent.setPoint("newUserShareCode");
                logContent.setMsg("新人自动绑定发券，记录shareCode");
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("url", sReflowUrl);
                logContent.setInfoMap(infoMap);
                UNWLoggerManager.getInstance().getLoggerByModule("newer").info(logContent);

                //绑定上一级关系
                NewUserCouponDataModel newUserCouponDataModel = new NewUserCouponDataModel();
                newUserCouponDataModel.appendParam("userId", Login.getUserId());
                newUserCouponDataModel.appendParam("code", code);
                newUserCouponDataModel.appendParam("strategy", "2");
                newUserCouponDataModel.appendParam("awardStrategy", "2");
                newUserCouponDataModel.appendParam("procType", "2");
                newUserCouponDataModel.appendParam("isH5", "false");
                newUserCouponDataModel.appendParam("asac", "YOUR_ASAC_CODE");
                newUserCouponDataModel.appendParam("shareSource", shareSource);
                // The OAID parameter is added only when it is non-empty, but the outcome is logged
                // either way.
                if (!TextUtils.isEmpty(ConfigDataModel.OAID)) {
                  newUserCouponDataModel.appendParam("oaid", ConfigDataModel.OAID);
                  EtaoComponentManager.getInstance().getEtaoLogger().success("OAID", "OAIDNative");
                } else {
                  EtaoComponentManager.getInstance().getEtaoLogger().error("OAID", "OAIDNative", "OAID=null");
                }
                newUserCouponDataModel.sendRequestWithErrorResult(new RxMtopRequest.RxMtopResult<NewUserCouponResult>() {
                  @Override
                  public void result(RxMtopResponse<NewUserCouponResult> result) {
                    // A dialog is committed only when decodeResult built a LottieData, which needs
                    // both a popup image and a popup URL.
                    if (result != null && result.result != null && result.result.data != null) {
                      final LottieData data = result.result.data;
                      Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                      UNWLottieDialog lottieDialog = new UNWLottieDialog(activity, data, new LottieDialogCallback() {
                        @Override
                        public boolean clickBg() {
                          AutoUserTrack.NewGuidePage.triggerEmpty("");
                          if (!TextUtils.isEmpty("")) {
                            ParseEngine.getInstance().parse("", new ParseEngine.CloseCallback() {
                              @Override
                              public void invoke(ParseEngine.Event event, Bundle data) {
                              }
                            });
                          }
                          return true;
                        }

                        @Override
                        public boolean clickContent() {
                          AutoUserTrack.NewGuidePage.triggerConfirmClick(data.url);
                          if (!TextUtils.isEmpty(data.url)) {
                            ParseEngine.getInstance().parse(data.url, new ParseEngine.CloseCallback() {
                              @Override
                              public void invoke(ParseEngine.Event event, Bundle data) {
                              }
                            });
                          }
                          return true;
                        }

                        @Override
                        public boolean clickClose() {
                          AutoUserTrack.NewGuidePage.triggerCancelClick();
                          return true;
                        }

                        @Override
                        public boolean startShow() {
                          // Tracks the url passed to checkToShow, not whatever sReflowUrl holds
                          // when the dialog appears.
                          AutoUserTrack.NewGuidePage.triggerPopUpMarket(url);
                          return true;
                        }
                      });
                      // Priority and type come from DRAWCOUPON so the controller can order this
                      // dialog against others; the background URL serves as its uuid.
                      lottieDialog.priority = DialogConstant.TYPE.DRAWCOUPON.getPriority();
                      lottieDialog.type = DialogConstant.TYPE.DRAWCOUPON.name();
                      lottieDialog.uuid = data.bg_url;
                      //FatigueTime为0立即弹出
                      lottieDialog.fatigueTime = 0L;
                      UNWDialogController.getInstance().commit(lottieDialog);
                    }
                    // Independent of the block above: one response can both queue the Lottie
                    // dialog and open the config-driven dialog.
                    if (result != null && result.isReqSuccess && result.result.isSuccess) {
                      //判断是否需要弹
                      NewUserCouponDialog.checkToShow();
                    }
                  }
                }, new RxMtopRequest.RxMtopErrorResult() {
                  // Request errors are swallowed; no retry and no log.
                  @Override
                  public void error(Throwable t) {

                  }
                });
              }
            }
          }
        }, 1000);
      }
    }
  }

  /**
   * Needs no reflow state: it reads only remote config and the current activity, which is why
   * testShow can call it directly.
   */
  public static void checkToShow() {
    //1. 读取etao_image_metas拿到url
    String json = EtaoConfigCenter.getInstance().getConfigResult("etao_image_metas");
    String url = null;
    String btnName = null;
    String btnUrl = null;
    int width = 0;
    int height = 0;
    try {
      SafeJSONObject jo = new SafeJSONObject(json);
      SafeJSONArray ja = jo.optJSONArray("data");
      // Stops at the first entry whose biz_key matches, so later duplicates are ignored.
      for (int i = 0; i < ja.length(); ++i) {
        SafeJSONObject bo = ja.optJSONObject(i);
        if (TextUtils.equals("new_user_coupon_dialog2", bo.optString("biz_key"))) {
          url = bo.optString("url");
          width = bo.optInt("width");
          height = bo.optInt("height");
          btnName = bo.optString("buttonname");
          btnUrl = bo.optString("buttonurl");
          break;
        }
      }
      // An empty url covers both a missing entry and an entry with no url; both are logged with
      // code -110 and the raw config text.
      if (!TextUtils.isEmpty(url)) {
        //2. 展示这个url
        Activity act = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
        // A dialog cannot be shown without an activity or on one that is finishing, so this case
        // is logged as -111 and nothing is shown.
        if (act == null || act.isFinishing()) {
          ErrorContent errorContent = new ErrorContent();
          errorContent.setName(NewUserCouponDialog.class.getSimpleName());
          errorContent.setPoint("newUserPageFinishing");
          errorContent.setMsg("新人自动绑定发券，页面正在退出");
          Map<String, String> infoMap = new HashMap<>();
          // When act is null, page_empty is "true" and page_finishing is "false", which avoids
          // calling isFinishing on null.
          infoMap.put("page_empty", String.valueOf(act == null ? true : false));
          infoMap.put("page_finishing", String.valueOf(act == null ? false : act.isFinishing()));
          errorContent.setInfoMap(infoMap);
          errorContent.setErrorCode("-111");
          UNWLoggerManager.getInstance().getLoggerByModule("newer").error(errorContent);
          return;
        } else {
          NewUserCouponDialog dlg = new NewUserCouponDialog(act);
          dlg.setUrl(url);
          dlg.setDimension(width, height);
          dlg.setBtnNameUrl(btnName, btnUrl);
          dlg.show();
        }
      } else {
        ErrorContent errorContent = new ErrorContent();
        errorContent.setName(NewUserCouponDialog.class.getSimpleName());
        errorContent.setPoint("newUserEmptyUrl");
        errorContent.setMsg("新人自动绑定发券失败，url为空");
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("metas_content", json);
        errorContent.setInfoMap(infoMap);
        errorContent.setErrorCode("-110");
        UNWLoggerManager.getInstance().getLoggerByModule("newer").error(errorContent);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ErrorContent errorContent = new ErrorContent();
      errorContent.setName(NewUserCouponDialog.class.getSimpleName());
      errorContent.setPoint("newUserJsonInvalid");
      errorContent.setMsg("新人自动绑定发券失败，json解析出错");
      Map<String, String> infoMap = new HashMap<>();
      infoMap.put("metas_content", json);
      errorContent.setInfoMap(infoMap);
      errorContent.setErrorCode("-109");
      UNWLoggerManager.getInstance().getLoggerByModule("newer").error(errorContent);
    }
  }

  public static void testShow() {
    checkToShow();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ki);
    Window window = getWindow();
    // Default height is 340dp. When both dimensions are positive, the height is screen width times
    // height/width: width 750, height 900 on a 1080-pixel screen gives 1080 × 1.2 = 1296. The
    // float cast stops integer division from turning 900/750 into 1.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(340));
    if (mWidth > 0 && mHeight > 0) {
      int pixels = LocalDisplay.SCREEN_WIDTH_PIXELS;
      int realHeight = (int) (pixels * ((float) mHeight / mWidth));
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
    }
    EtaoDraweeView image = (EtaoDraweeView) findViewById(R.id.k_);
    // With no URL the image view keeps whatever the layout gives it.
    if (!TextUtils.isEmpty(mNewUserCouponDialogUrl)) {
      image.setAnyImageUrl(mNewUserCouponDialogUrl);
    }
    TextView close = (TextView) findViewById(R.id.byk);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    TextView zhifukui_btn = (TextView) findViewById(R.id.bz6);
    // Falls back to a fixed label when config gives no button name.
    if (!TextUtils.isEmpty(mBtnName)) {
      zhifukui_btn.setText(mBtnName);
    } else {
      zhifukui_btn.setText("查看详情");
    }
    zhifukui_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Navigation happens only when a button URL exists, but the dialog is dismissed in both
        // cases.
        if (!TextUtils.isEmpty(mBtnUrl)) {
          EtaoComponentManager.getInstance().getPageRouter().gotoPage(mBtnUrl);
        }
        dismiss();
      }
    });
  }

  //当前应该加载的新人经由页面
  public static String getNewUserUrl() {
    // May return null before any checkToShow(String) call, or "" after a URL with no code.
    return sReflowUrl;
  }

  /**
   * data is null unless the popup image and URL were both present; isSuccess is true only for
   * status DRAW_SUCCESS with clientPupUp "true".
   */
  public static class NewUserCouponResult {
    public LottieData data;
    public boolean isSuccess = false;
    public String status = "";
  }

  public static class NewUserCouponDataModel extends RxMtopRequest<NewUserCouponResult> {
    public NewUserCouponDataModel() {
      // Every instance targets the coupon-draw API; callers add only parameters.
      setApiInfo(ApiInfo.API_COUPON_DRAW);
    }

    @Override
    public NewUserCouponResult decodeResult(SafeJSONObject data) {
      NewUserCouponResult result = new NewUserCouponResult();
      // All popup fields come from the object nested at data.data of the response.
      String newPupUpImg = data.optJSONObject("data").optJSONObject("data").optString("newPupUpImg");
      String newPupUpUrl = data.optJSONObject("data").optJSONObject("data").optString("newPupUpUrl");
      String width = data.optJSONObject("data").optJSONObject("data").optString("newPupUpWidth");
      String height = data.optJSONObject("data").optJSONObject("data").optString("newPupUpHeight");
      if (!TextUtils.isEmpty(newPupUpImg) && !TextUtils.isEmpty(newPupUpUrl)) {
        // If either dimension is empty, both become 750×900, so a lone width or height from the
        // server is dropped.
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
          width = "750";
          height = "900";
        }
        result.data = new LottieData();
        result.data.img = newPupUpImg;
        result.data.url = newPupUpUrl;
        result.data.width = ConvertUtils.getSafeIntValue(width);
        result.data.height = ConvertUtils.getSafeIntValue(height);
        result.data.close_res = R.drawable.ip;
      } else {
        result.data = null;
      }
      // For example, status "DRAW_SUCCESS" with clientPupUp "false" gives isSuccess false, so
      // checkToShow() is not called.
      String status = data.optJSONObject("data").optJSONObject("data").optString("status");
      //DRAW_SUCCESS,绑定关系成功，弹框领券
      String clientPupUp = data.optJSONObject("data").optJSONObject("data").optString("clientPupUp");
      result.status = status;
      if (!TextUtils.isEmpty(status) && TextUtils.equals(status, "DRAW_SUCCESS") && TextUtils.equals("true", clientPupUp)) {
        result.isSuccess = true;
      } else {
        result.isSuccess = false;
      }
      return result;
    }
  }

  //注册webview，已知reflowurl时延迟刷新一次页面
  public static void registerWebViewAndUrlForNewUser(WVUCWebView webView, String newReflowUrl) {
    // The web view is stored even when no reflow URL is known yet; the reload is scheduled 100 ms
    // later only if sReflowUrl is already set.
    sWebRef = new WeakReference<WVUCWebView>(webView);
    if (!TextUtils.isEmpty(sReflowUrl)) {
      final Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          reloadNewUserPageWhenReady();
        }
      }, 100);
    }
  }

  public static void reloadNewUserPageWhenReady() {
    // Does nothing after the first attempt, without a reflow URL, or once the web view has been
    // collected.
    if (!sHasRefreshed && !TextUtils.isEmpty(sReflowUrl) && sWebRef != null && sWebRef.get() != null) {
      //进行刷新操作
      Uri url = Uri.parse(sReflowUrl);

      String oldUrl = sWebRef.get().getUrl();

      Uri oldUrlUri = Uri.parse(sReflowUrl);

      // Rewrites only when the web view is already on NEW_USER_PATH and the reflow URL carries a
      // code; other pages are left as they are.
      if (!TextUtils.isEmpty(oldUrl) && oldUrl.contains(NEW_USER_PATH) && !TextUtils.isEmpty(oldUrlUri.getQueryParameter("code"))) {
        //针对用户在徽章页触发的种子动作，不做无用功
        String newUrl = oldUrl;
        // Appends the reflow query with the right separator: "/etao/newer/getJifenbao?a=1" plus
        // "code=x" becomes "/etao/newer/getJifenbao?a=1&code=x", and without "?" it becomes
        // "...getJifenbao?code=x".
        if (oldUrl.contains("?")) {
          newUrl = newUrl + "&" + url.getQuery();
        } else {
          newUrl = newUrl + "?" + url.getQuery();
        }
        // History is cleared before loading so going back does not return to the page without the
        // code.
        sWebRef.get().clearHistory();
        sWebRef.get().loadUrl(newUrl);
      }

      // Marked done even when no rewrite happened, so later calls never reload the page.
      sHasRefreshed = true;
    }
  }
}
