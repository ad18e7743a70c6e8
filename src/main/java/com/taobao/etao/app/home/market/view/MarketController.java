/*
 * Turns a JSON marketing config into an image or Lottie popup and hands it to UNWDialogController,
 * and keeps a record, in a caller-named preferences file, of the date and content of the last
 * popup shown. marketing first calls getDate to load today's dates into dateToday and
 * dateTodayLong, then checkDate, which copies the config's fields into the shared instance fields
 * that marketing reads to build the dialog. needShowMarDia and afterShowMarDia form a separate
 * pair used with the same preferences name: one decides from the stored date and template whether
 * to show, the other records them after showing. Each method but the constructor, callbacks
 * included, first forwards to its class's $ipChange through ipc$dispatch when that field holds an
 * IpChange, and runs its own body otherwise.
 */
package com.taobao.etao.app.home.market.view;

import telnenor.com.unwlottiedialog.LottieData;
import telnenor.com.unwlottiedialog.LottieDialogCallback;
import telnenor.com.unwlottiedialog.UNWLottieDialog;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnenor.union.util.DeepLog;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.parse.ParseEngine;
import com.taobao.sns.model.time.TimeUtil;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.DialogConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

public class MarketController {
    public static transient volatile IpChange $ipChange;
    /**
     * Created lazily by getInstance and shared by all callers, so the config fields below hold
     * whatever the latest marketing call parsed.
     */
    private static MarketController sMarketController;
    public static final String HOME_MARKET_DIALOG = "marketing_home_once";
    public static final String CART_MARKET_DIALOG = "cart_marketing_once";

    /**
     * Both dates are set only by getDate; needShowMarDia compares against dateToday and checkDate
     * against dateTodayLong.
     */
    private Date dateToday;
    /**
     * Pattern used both for the config's startTime/endTime and for the stored last-shown date, so
     * those strings must all be in this year-month-day form.
     */
    private static String FORMAT = "yyyyMMdd";
    private Date dateTodayLong;
    // 图片地址
    private String img;
    private int width;
    private int height;
    // 展示延迟
    private int delay;
    public String url;
    public String mBGUrl;
    private String uuid;
    private boolean isFirst = false;
    private String mLottie;

    /**
     * Keys inside the caller-named preferences file; needShowMarDia reads them and afterShowMarDia
     * writes them, so both must be given the same prefsName.
     */
    private static final String LAST_SHOWN_DATE = "home-market-dialog-shown";
    private static final String LAST_SHOWN_CONTENT = "home-market-dialog-content";

    /**
     * Reads the stored flag once, when getInstance first builds the instance, with true as the
     * default.
     */
    private MarketController() {
        isFirst = EtaoComponentManager.getInstance().getSharePreference().getBoolean("home",
                "home_auto_jump_new_user_page", true);
    }

    public static MarketController getInstance() {
        if (MarketController.$ipChange != null && MarketController.$ipChange instanceof IpChange) {
            return (MarketController) $ipChange.ipc$dispatch(
                    "getInstance.()Lcom/taobao/etao/app/home/market/view/MarketController;", new Object[0]);
        } else {
            if (sMarketController == null) {
                sMarketController = new MarketController();
            }
            return sMarketController;
        }

    }

    /**
     * Fills the instance fields from config and returns true only when img is non-empty and
     * dateTodayLong lies strictly between startTime and endTime, each parsed as midnight at the
     * start of its day. A malformed config, an unparsable time or a null dateTodayLong lands in
     * the catch and gives false, leaving in place any fields set before the failure.
     */
    private boolean checkDate(String config) {
        if (MarketController.$ipChange != null && MarketController.$ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("checkDate.(Ljava/lang/String;)Z", new Object[]{this,
                    config});
        } else {
            // 解析
            String strNow = null;
            String strEnd = null;
            // Cleared first so that a config that fails to parse leaves url null and marketing
            // stops at its empty-url check.
            url = null;
            try {
                SafeJSONObject dialogJSONObject = new SafeJSONObject(config);
                strNow = dialogJSONObject.optString("startTime");
                strEnd = dialogJSONObject.optString("endTime");
                img = dialogJSONObject.optString("img");
                delay = dialogJSONObject.optInt("delay");
                width = dialogJSONObject.optInt("width");
                height = dialogJSONObject.optInt("height");
                url = dialogJSONObject.optString("url");
                uuid = dialogJSONObject.optString("uuid");
                mBGUrl = dialogJSONObject.optString("bg_url");
                String spm = dialogJSONObject.optString("spm");
                mLottie = dialogJSONObject.optString("mLottie");

                // url is set here, before the img check, so it stays filled even when this method
                // returns false for an empty img.
                url = CommonUtils.addSpm(url, spm);
                if (TextUtils.isEmpty(img)) {
                    return false;
                }

                // 判断时间
                SimpleDateFormat sdformat = new SimpleDateFormat(FORMAT, Locale.US);
                DeepLog.error("");
                // Both bounds are exclusive: a dateTodayLong exactly equal to either parsed
                // midnight fails the test.
                if (dateTodayLong.after(sdformat.parse(strNow)) && dateTodayLong.before(sdformat.parse(strEnd))) {
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
    }

    /**
     * Must run before checkDate or needShowMarDia reads the dates; marketing calls it first.
     */
    private void getDate() {
        if (MarketController.$ipChange != null && MarketController.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getDate.()V", new Object[]{this});
        } else {
            dateToday = TimeUtil.getInstance().getDateToday(FORMAT);
            dateTodayLong = TimeUtil.getInstance().getTodayDateLong();
        }
    }

    // 未展示过、内容有变化或已过一天时才需要展示
    public boolean needShowMarDia(String prefsName, Context app, String template) {
        if (MarketController.$ipChange != null && MarketController.$ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("needShowMarDia.(Ljava/lang/String;Landroid/content/Context;Ljava/lang/String;)Z", new Object[]{this, prefsName, app, template});
        } else {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences shared = app.getSharedPreferences(prefsName, 0);
            String localDate = shared.getString(LAST_SHOWN_DATE, "");
            String localTemplate = shared.getString(LAST_SHOWN_CONTENT, "");
            EtaoUNWLogger.PopUp.PopInfo(prefsName, "local = " + localDate + localTemplate);
            // 转换成 localDate
            SimpleDateFormat sdformat = new SimpleDateFormat(FORMAT, Locale.US);
            try {
                // Order matters: an empty stored date or a changed template returns true before
                // any parsing, so only a repeat of the same template reaches the date comparison.
                // If the stored date does not parse, or getDate has not yet set dateToday, the
                // catch returns false. Example: same template stored one day before dateToday
                // gives true; stored on the same day gives false.
                if (TextUtils.isEmpty(localDate) || !TextUtils.equals(localTemplate, template) || dateToday.after(sdformat.parse(localDate))) {
                    return true;
                }
            } catch (Exception e) {

            }
            return false;

        }
    }

    /**
     * Records today's date string and the shown template, so that later needShowMarDia calls with
     * the same prefsName and template return false until dateToday moves past that date. apply()
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    public void afterShowMarDia(String prefsName, Context app, String template) {
        if (MarketController.$ipChange != null && MarketController.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("afterShowMarDia.(Ljava/lang/String;Landroid/content/Context;Ljava/lang/String;)V", new Object[]{this, prefsName, app, template});
        } else {
            // 获取当前时间
            String newData = TimeUtil.getInstance().getDateTodayStr(FORMAT);
            EtaoUNWLogger.PopUp.PopInfo(prefsName, "new=" + newData);
            SharedPreferences shared = app.getSharedPreferences(prefsName, 0);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(LAST_SHOWN_DATE, newData);
            editor.putString(LAST_SHOWN_CONTENT, template);
            editor.apply();
        }
    }

    /**
     * Builds and commits one dialog per call; whether and when it appears is left to
     * UNWDialogController.
     */
    public void marketing(String config, Context activity) {
        if (MarketController.$ipChange != null && MarketController.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("marketing.(Ljava/lang/String;Landroid/content/Context;)V", new Object[]{this, config, activity});
        } else {
            // 获取当前日期
            getDate();
            // 对比时间
            checkDate(config);

            //最终确定地址是否为空
            if (TextUtils.isEmpty(url)) {
                // Reached when url is empty after checkDate, for example when the config failed to
                // parse; nothing is committed.
                return;
            }
            LottieData data = new LottieData();
            data.img = img;
            data.url = url;
            data.delay = delay;
            data.width = width;
            data.height = height;
            data.bg_url = mBGUrl;
            data.lottie_url = mLottie;
            data.close_res = R.drawable.ip;
            final String dialogUrl = url;
            final String dialogBgUrl = mBGUrl;
            // The callbacks use the url and mBGUrl captured when the dialog is built,
            // so a later marketing call does not change what an earlier dialog opens.
            UNWLottieDialog mDialog = new UNWLottieDialog(activity, data, new LottieDialogCallback() {
                public static transient volatile IpChange $ipChange;

                // The close press only records a cancel event and returns true.
                @Override
                public boolean clickClose() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("clickClose.()Z", new Object[]{this});
                    } else {
                        AutoUserTrack.MarketGuidePage.triggerCancelClick();
                        return true;
                    }
                }

                @Override
                public boolean clickContent() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("clickContent.()Z", new Object[]{this});
                    } else {
                        // 跳转埋点
                        AutoUserTrack.MarketGuidePage.triggerConfirmClick(dialogUrl);
                        // Only a non-empty captured url is handed to ParseEngine; the click is
                        // tracked either way.
                        if (!TextUtils.isEmpty(dialogUrl)) {
                            ParseEngine.getInstance().parse(dialogUrl,
                                    new ParseEngine.CloseCallback() {
                                        public static transient volatile IpChange $ipChange;

                                        // Has no body beyond the $ipChange forward, so
                                        // ParseEngine's close event is otherwise ignored.
                                        @Override
                                        public void invoke(ParseEngine.Event event,
                                                           Bundle properties) {
                                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                                $ipChange.ipc$dispatch("invoke.(Lcom/taobao/parse/ParseEngine$Event;Landroid/os/Bundle;)V", new Object[]{this, event,
                                                        properties});
                                            }
                                        }
                                    });
                        }
                        return true;
                    }
                }

                @Override
                public boolean clickBg() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("clickBg.()Z", new Object[]{this});
                    } else {
                        AutoUserTrack.MarketGuidePage.triggerEmpty(dialogBgUrl);
                        // Same pattern as the content click, using the captured background url and
                        // tracking it through triggerEmpty.
                        if (!TextUtils.isEmpty(dialogBgUrl)) {
                            ParseEngine.getInstance().parse(dialogBgUrl,
                                    new ParseEngine.CloseCallback() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override
                                        public void invoke(ParseEngine.Event event,
                                                           Bundle properties) {
                                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                                $ipChange.ipc$dispatch("invoke.(Lcom/taobao/parse/ParseEngine$Event;Landroid/os/Bundle;)V", new Object[]{this, event,
                                                        properties});
                                            }
                                        }
                                    });
                        }
                        return true;
                    }


                }

                // Logs an exposure with the captured url as the dialog starts to show.
                @Override
                public boolean startShow() {

                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("startShow.()Z", new Object[]{this});
                    } else {
                        //展示埋点
                        AutoUserTrack.MarketGuidePage.triggerPopUpMarket(dialogUrl);
                        return true;
                    }
                }
            });

            // Example: a url containing "?type=newuser" gets NEWUSER's priority and type; any
            // other url gets MARKET's. url was already checked non-empty above.
            if (!TextUtils.isEmpty(url) && url.contains("type=newuser")) {
                mDialog.priority = DialogConstant.TYPE.NEWUSER.getPriority();
                mDialog.type = DialogConstant.TYPE.NEWUSER.name();
                EtaoComponentManager.getInstance().getEtaoLogger().info("NewUser", "dialog", "url=" + url);
            } else {
                mDialog.priority = DialogConstant.TYPE.MARKET.getPriority();
                mDialog.type = DialogConstant.TYPE.MARKET.name();
                EtaoComponentManager.getInstance().getEtaoLogger().info("market", "dialog", "url=" + url);
            }
            // Falls back to url as the dialog's uuid when the config has none, so two configs with
            // the same url and no uuid share one uuid.
            if (TextUtils.isEmpty(uuid)) {
                mDialog.uuid = url;
            } else {
                mDialog.uuid = uuid;
            }
            mDialog.fatigueTime = -1;

            // The config is parsed a second time only to copy the raw startTime/endTime strings
            // onto the dialog; a JSONException is just printed and the dialog is still committed
            // without them.
            try {
                SafeJSONObject dialogJSONObject = new SafeJSONObject(config);
                mDialog.starttime = dialogJSONObject
                        .optString("startTime");
                mDialog.endtime = dialogJSONObject
                        .optString("endTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Hands the dialog to the shared controller; this method writes nothing to
            // preferences.
            UNWDialogController.getInstance().commit(mDialog);
        }
    }
}
