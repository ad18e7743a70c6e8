/*
 * Turns app events into structured log records and passes them to a logger chosen by module
 * string. Each nested class covers one feature area. Each method builds a new LogContent,
 * ErrorContent or SuccessContent, fills in point, name, message, error code and string info items,
 * looks up its logger through UNWLoggerManager.getInstance().getLoggerByModule, and calls info,
 * error or succeed on it. No method keeps state between calls, so they can run in any order; the
 * only shared values are static final strings. A few methods send text through
 * EtaoComponentManager's logger instead, and UnException.throwError logs only when SwitchConsult
 * allows it.
 */
package com.taobao.sns.usertrack;

import android.net.http.SslError;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.LogContent;
import com.ixvanor.support.unwlogger.SuccessContent;
import com.ixvanor.support.unwlogger.UNWLogger;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.taobao.EtaoComponentManager;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.sns.downgrade.SwitchConsult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Holds no fields or methods of its own; every member is a static nested class, and each call
 * looks up its logger again by module string instead of keeping one.
 */
public final class EtaoUNWLogger {
    /*
     * -1000         其他错误
     * -1100-1101    homeTheme
     * -1200-1201    config
     * -1300-1301    g9商品
     * -1500-1501    url正则匹配
     * -4000-4099    push agoo
     * -3000-3099    Login
     * -7000-7099    link partner
     * -901          更新
     * */
    public static class DinamicX {
        /**
         * Module key read by both methods below, so their records share one logger and differ by
         * point. requestFail records only point and name; dxRenderFail adds the caller's message.
         * Neither sets an error code.
         */
        private static final String MODULE = "DinamicX";

        public static void requestFail(String name){
            final String POINT = "requestFail";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setName(name);
            UNWLoggerManager.getInstance().getLoggerByModule(MODULE).error(errContent);
        }

        /**
         * Same record shape as requestFail plus the caller's message. The final modifier on a
         * static method only stops a subclass from hiding it and does not change what is logged.
         */
        public static final void dxRenderFail(String name, String msg){
            final String POINT = "dxRenderFail";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setName(name);
            errContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule(MODULE).error(errContent);
        }
    }

    public static class DetailTips {
        /**
         * Module key for three info-level records. None of them sets an error code, and only
         * brandSwitch adds an info item.
         */
        private static final String MODULE = "detailTips";

        /**
         * Nothing here checks a URL or either argument; the point label is the only thing that
         * marks the event, and name and message are stored as given.
         */
        public static void imgUrlEmPty(String name, String msg){
            final String POINT = "imgUrlEmPty";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            logContent.setName(name);
            UNWLoggerManager.getInstance().getLoggerByModule(MODULE).info(logContent);
        }

        public static void dismissDetailTips(String name, String msg){
            final String POINT = "dismissDetailTips";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            logContent.setName(name);
            UNWLoggerManager.getInstance().getLoggerByModule(MODULE).info(logContent);
        }

        /**
         * Same as the two methods above, but the third argument is kept under the info key
         * brandSwitchStr.
         */
        public static void brandSwitch(String name, String msg, String brandSwitchStr){
            final String POINT = "brandSwitch";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            logContent.setName(name);
            logContent.addInfoItem("brandSwitchStr", brandSwitchStr);
            UNWLoggerManager.getInstance().getLoggerByModule(MODULE).info(logContent);
        }
    }

    /**
     * Uses two module keys. addCartFail, hongbaoRequestNull and hongbaoEvent write to g9Goods.
     * Both path overloads and showFailedDialog write to order. network_path bypasses
     * UNWLoggerManager altogether.
     */
    public static class DrawhongbaoDialog {

        /**
         * Error with code -1301 and a fixed name, point and message; url is the only variable data
         * and is kept as an info item. G9Goods.addG9GoodsLog uses the same code in the same
         * module, so the point is what tells the two apart.
         */
        public static void addCartFail(String url){
            final String ERROR_CODE = "-1301";
            final String POINT = "addcart_fail";
            final String NAME = "AlipayCallback";
            ErrorContent errContent = new ErrorContent();
            errContent.setErrorCode(ERROR_CODE);
            errContent.setPoint(POINT);
            errContent.setName(NAME);
            errContent.setMsg("未取到订单号");
            errContent.addInfoItem("url",url);
            UNWLoggerManager.getInstance().getLoggerByModule("g9Goods").error(errContent);
        }

        /**
         * Takes no arguments, so every call produces an identical error record with code -1302 and
         * a fixed message.
         */
        public static void hongbaoRequestNull(){
            final String ERROR_CODE = "-1302";
            final String POINT = "hongbaorequest";
            final String NAME = "OrderJSBParamManager";
            ErrorContent errContent = new ErrorContent();
            errContent.setErrorCode(ERROR_CODE);
            errContent.setPoint(POINT);
            errContent.setName(NAME);
            errContent.setMsg("hongbao request is null");
            UNWLoggerManager.getInstance().getLoggerByModule("g9Goods").error(errContent);
        }

        /**
         * Info-level record that shares its name with hongbaoRequestNull but has its own point, so
         * the two show up together by name and apart by point.
         */
        public static void hongbaoEvent(String message){
            final String POINT = "hongbaoevent";
            final String NAME = "OrderJSBParamManager";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setName(NAME);
            logContent.setMsg(message);
            UNWLoggerManager.getInstance().getLoggerByModule("g9Goods").info(logContent);
        }

        /**
         * Trace entry under the order module at point jsb_trace with no name. The two-argument
         * overload below writes the same point but also attaches a map.
         */
        public static void path(String msg){
            final String POINT = "jsb_trace";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("order").info(logContent);
        }

        /**
         * Sends the text through the component manager's own logger with module order and tag
         * order network instead of building a LogContent. The parameter is declared non-null.
         */
        public static void network_path(@NonNull String msg){
            EtaoComponentManager.getInstance().getEtaoLogger().info("order","order network",msg);
        }


        /**
         * The caller's map becomes the record's whole info set through setInfoMap, rather than
         * being added entry by entry as ConfigCenter and Wx do.
         */
        public static void path(String msg,Map<String,String> map){
            final String POINT = "jsb_trace";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            logContent.setInfoMap(map);
            UNWLoggerManager.getInstance().getLoggerByModule("order").info(logContent);
        }

        /**
         * Builds an ErrorContent, holds it in a LogContent variable and sends it with info rather
         * than error. The record therefore carries error fields while being logged at info level.
         * Type user and subtype mtop match the MTOP records.
         */
        public static void showFailedDialog(String title,String content) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("order");
            // Assigning ErrorContent to a LogContent variable compiles only because ErrorContent
            // is a LogContent. Code -1401 is set through setError here, not setErrorCode.
            LogContent logContent = new ErrorContent();
            logContent.setType("user");
            logContent.setSubType("mtop");
            logContent.setError("-1401");
            logContent.setMsg("Drawhongbao_FailDialog_Shown");
            logContent.setPoint("DrawhongbaoFailDialogShown");
            logContent.addInfoItem("dialog_title",title);
            logContent.addInfoItem("dialog_content",content);
            logger.info(logContent);
        }
    }

    /**
     * Single error record with code -1301 and the url as an info item. Point and name are both
     * g9Goods, which separates it from DrawhongbaoDialog.addCartFail in the same module.
     */
    public static class G9Goods {
        public static void addG9GoodsLog(String url){
            final String ERROR_CODE = "-1301";
            final String POINT = "g9Goods";
            final String NAME = "g9Goods";
            ErrorContent errContent = new ErrorContent();
            errContent.setErrorCode(ERROR_CODE);
            errContent.setPoint(POINT);
            errContent.setName(NAME);
            errContent.addInfoItem("url",url);
            UNWLoggerManager.getInstance().getLoggerByModule("g9Goods").error(errContent);
        }
    }


    public static class ConfigCenter {
        /**
         * When extraMsg is null or empty, nothing is logged at all, so a config error with no
         * details is dropped. Otherwise id becomes the name, the code is -1201, and each map entry
         * becomes one info item.
         */
        public static void configJsonError(String id, Map<String, String> extraMsg) {
            if (extraMsg != null && !extraMsg.isEmpty()) {
                final String ERROR_CODE = "-1201";
                final String POINT = "configJsonError";
                ErrorContent errContent = new ErrorContent();
                errContent.setErrorCode(ERROR_CODE);
                errContent.setPoint(POINT);
                errContent.setName(id);
                // Raw Iterator; the cast inside the loop is unchecked but matches the map's
                // declared entry type.
                Iterator iterator = extraMsg.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    errContent.addInfoItem(entry.getKey(), entry.getValue());
                }
                UNWLoggerManager.getInstance().getLoggerByModule("configCenter").error(errContent);
            }
        }
    }


    public static class AliHa {
        /**
         * Info record under the aliha module. Name is fixed to g9Goods and point to score, so only
         * msg changes between calls.
         */
        public static void deviceInfo(String msg) {
            final String POINT = "score";
            final String NAME = "g9Goods";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setName(NAME);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("aliha").info(logContent);
        }
    }

    public static class HomeTheme {
        /**
         * msg is annotated as nullable and passed straight through; nothing here replaces a null
         * message.
         */
        public static void path(@Nullable String msg){
            final String POINT = "path";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("homeTheme").info(logContent);
        }

        /**
         * Error with code -1101 that carries the whole offending JSON text as the info item
         * jsonStr, so the record grows with the input.
         */
        public static void homeThemeJsonError(String jsonStr) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("homeTheme");
            ErrorContent errContent = new ErrorContent();
            errContent.setName("homeTheme");
            errContent.setMsg("Home theme data json error");
            errContent.setErrorCode("-1101");
            errContent.setPoint("jsonError");
            errContent.addInfoItem("jsonStr",jsonStr);
            logger.error(errContent);
        }
    }


    public static class Share {
        /**
         * The error code comes from the caller rather than a constant. password and bizId go into
         * info items, and activityId is stored under the key url.
         */
        public static void taoTokenError(String id,String password,String bizId,String activityId,String errorCode,String msg){
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("share");
            ErrorContent errContent = new ErrorContent();
            errContent.setName(id);
            errContent.setMsg(msg);
            errContent.setErrorCode(errorCode);
            errContent.setPoint("taoTokenError");
            errContent.addInfoItem("password",password);
            errContent.addInfoItem("bizId",bizId);
            errContent.addInfoItem("url", activityId);

            logger.error(errContent);
        }
    }


    public static class UnException{
        public static final String MTOPERROR = "mtoperror";
        public static final String REFLEXCTERROR = "reflecterror";

        /**
         * Returns before doing anything when SwitchConsult.isUseThrowable() is false. Records go
         * to the share module with type user, subtype native, name throwable, and error 1000 set
         * through setError.
         */
        public static void throwError(String point,Throwable throwable){
            if(!SwitchConsult.isUseThrowable()){
                return;
            }
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("share");
            ErrorContent errContent = new ErrorContent();
            errContent.setType("user");
            errContent.setSubType("native");
            errContent.setError("1000");
            errContent.setName("throwable");
            errContent.setPoint(point);
            if(throwable != null){
                errContent.setMsg(throwable.getLocalizedMessage());
                // Builds a compact trace from this throwable's own frames only: causes are not
                // walked, and line numbers and class names are left out. For frames Foo.java/run
                // then Bar.java/call the result is Foo.javamethod:run||Bar.javamethod:call||. A
                // frame with an unknown file name writes the text null, because StringBuilder
                // appends a null String that way.
                StackTraceElement[] stes = throwable.getStackTrace();
                StringBuilder traceString = new StringBuilder();
                // A null or empty frame array leaves the builder empty, and the trace item is
                // still added, as an empty string.
                if(stes != null && stes.length > 0){
                    for(StackTraceElement ste : stes){
                        if(ste != null){
                            traceString.append(ste.getFileName());
                            traceString.append("method:");
                            traceString.append(ste.getMethodName());
                            traceString.append("||");
                        }
                    }
                }
                errContent.addInfoItem("trace", traceString.toString());
            } else {
                errContent.setMsg("uncatch error");
            }
            logger.error(errContent);
        }
    }

    /**
     * Three point labels split these records, all under the mtop module: result for the ratio
     * pair, and mtopResponse for afterMtopSuccess, afterMtopFailed and mtopInfoError.
     */
    public static class MTOP {

        /**
         * Success side of the result point; mtopRatioFailed logs failures at the same point. The
         * api name goes into a one-entry map built on each call.
         */
        public static void mtopRatioSucceed(String api) {
            SuccessContent content=new SuccessContent();
            content.setPoint("result");
            HashMap<String,String> appendMap=new HashMap<String,String>();
            appendMap.put("api",api);
            content.setInfoMap(appendMap);
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("mtop");
            logger.succeed(content);

        }

        /**
         * Failure side of the result point. The message is api and retMsg joined by a hyphen, so
         * api a.b with retMsg timeout gives a.b-timeout, and a null part appears as the text null.
         * retCode becomes the error code and httpCode is stored as respCode.
         */
        public static void mtopRatioFailed(String id, String api, String version, String params, String traceId, String retMsg, String retCode, String httpCode) {

            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("mtop");

            ErrorContent errContent = new ErrorContent();
            errContent.setType("user");
            errContent.setSubType("mtop");
            errContent.setPoint("result");
            errContent.setName(id);
            errContent.setMsg(new StringBuilder().append(api).append("-").append(retMsg).toString());

            errContent.addInfoItem("api",api);
            errContent.addInfoItem("params",params);
            errContent.addInfoItem("traceid",traceId);
            errContent.addInfoItem("version",version);
            // httpCode is already a String, so String.valueOf only changes a null into the text
            // null.
            errContent.addInfoItem("respCode",String.valueOf(httpCode));
            errContent.setErrorCode(retCode);

            logger.error(errContent);
        }



        /**
         * Point label shared by afterMtopSuccess, afterMtopFailed and mtopInfoError.
         */
        private static final String point = "mtopResponse";

        public static void afterMtopSuccess(String id, String api, String version, String params, String retMsg, String traceId) {
            // Calls for this one API name are skipped. TextUtils.equals accepts null, so a null
            // api does not match and is still logged.
            if (TextUtils.equals(api, "mtop.telnenor.etao.config.query")) {
                return;
            }
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("mtop");
            LogContent logContent = new LogContent();
            logContent.setType("user");
            logContent.setSubType("mtop");
            logContent.setPoint(point);
            logContent.setName(id);
            // Same api-retMsg message as the failure methods, built with + instead of a
            // StringBuilder. Success records keep no retCode or httpCode.
            logContent.setMsg(api + "-" + retMsg);
            logContent.addInfoItem("api", api);
            logContent.addInfoItem("params", params);
            logContent.addInfoItem("traceid", traceId);
            logContent.addInfoItem("version", version);
            logger.info(logContent);
        }

        /**
         * Same content as mtopRatioFailed except for the point and the early return for the
         * skipped API name.
         */
        public static void afterMtopFailed(String id, String api, String version, String params, String traceId, String retMsg, String retCode, String httpCode) {
            if (TextUtils.equals(api, "mtop.telnenor.etao.config.query")) {
                return;
            }
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("mtop");
            ErrorContent errorContent = new ErrorContent();
            errorContent.setType("user");
            errorContent.setSubType("mtop");
            errorContent.setPoint(point);
            errorContent.setName(id);
            errorContent.setMsg(new StringBuilder().append(api).append("-").append(retMsg).toString());

            errorContent.addInfoItem("api",api);
            errorContent.addInfoItem("params",params);
            errorContent.addInfoItem("traceid",traceId);
            errorContent.addInfoItem("version",version);
            errorContent.addInfoItem("respCode",String.valueOf(httpCode));
            errorContent.setErrorCode(retCode);

            logger.error(errorContent);
        }

        /**
         * Differs from the other failure methods in four ways. It has no skip. It sets the code
         * through setError rather than setErrorCode. It also copies retCode into an info item. It
         * sends the ErrorContent through info, so the record is logged at info level.
         */
        public static void mtopInfoError(String id, String api, String version, String params, String traceId, String retMsg, String retCode, String httpCode) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("mtop");
            ErrorContent errorContent = new ErrorContent();
            errorContent.setType("user");
            errorContent.setSubType("mtop");
            errorContent.setError(retCode);
            errorContent.setName(id);
            errorContent.setMsg(new StringBuilder().append(api).append("-").append(retMsg).toString());
            errorContent.setPoint(point);
            errorContent.addInfoItem("params", params);
            errorContent.addInfoItem("api", api);
            errorContent.addInfoItem("version", version);
            errorContent.addInfoItem("traceid", traceId);
            errorContent.addInfoItem("retCode", retCode);
            errorContent.addInfoItem("respCode", String.valueOf(httpCode));
            logger.info(errorContent);
        }
    }


    public static class H5Log {

        /**
         * Point used only by logInfo; logError takes its point from the caller.
         */
        private static final String sPoint = "WVPrint";

        /**
         * The params map becomes the whole info set. There is no name or message, so the map is
         * the only payload.
         */
        public static void logInfo(Map<String, String> params) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("WVAlarm");
            LogContent logContent = new LogContent();
            logContent.setType("user");
            logContent.setSubType("h5");
            logContent.setPoint(sPoint);
            logContent.setInfoMap(params);
            logger.info(logContent);
        }

        /**
         * Error under the same WVAlarm module with subtype h5. The exception text becomes the
         * message, and no error code is set.
         */
        public static void logError(String exception, String point, Map<String, String> params, String name) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("WVAlarm");
            ErrorContent errorContent = new ErrorContent();
            errorContent.setType("user");
            errorContent.setSubType("h5");
            errorContent.setPoint(point);
            errorContent.setName(name);
            errorContent.setMsg(exception);
            errorContent.setInfoMap(params);
            logger.error(errorContent);
        }


    }

    public static class Accs {

        /**
         * Every field comes from the caller, with no type or subtype. bindUserFailed below builds
         * the same shape, so the point chosen by the caller is the only thing that separates the
         * two.
         */
        public static void bindAppFailed(String id, String point, String errorCode, String msg) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("accs");
            ErrorContent errorContent = new ErrorContent();

            errorContent.setPoint(point);
            errorContent.setErrorCode(errorCode);
            errorContent.setMsg(msg);
            errorContent.setName(id);
            logger.error(errorContent);
        }

        public static void bindUserFailed(String id, String point, String errorCode, String msg) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("accs");
            ErrorContent errorContent = new ErrorContent();

            errorContent.setPoint(point);
            // errorCode is already a String. String.valueOf only turns a null into the text null,
            // whereas bindAppFailed passes it on unchanged.
            errorContent.setErrorCode(String.valueOf(errorCode));
            errorContent.setMsg(msg);
            errorContent.setName(id);
            logger.error(errorContent);
        }

    }

    public static class JumpTaobao{
        /**
         * Logs code -7001 to the linkPartner module with the message prefix jumpDetail, so result
         * code 5 gives resultCode[jumpDetail]:5. The caller picks the info key under which url is
         * stored.
         */
        public static void jumpTaobaoFailedDetail(String id, String point, String resultCode, String key, String url){
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("linkPartner");
            ErrorContent errorContent = new ErrorContent();
            errorContent.setPoint(point);
            errorContent.setMsg("resultCode[jumpDetail]:"+resultCode);
            errorContent.addInfoItem(key,url);
            errorContent.setErrorCode("-7001");
            errorContent.setName(id);
            logger.error(errorContent);
        }

        /**
         * Identical to jumpTaobaoFailedDetail except the message prefix reads jumpUri, so only the
         * message text separates the two failure kinds.
         */
        public static void jumpTaobaoFailedUri(String id, String point, String resultCode, String key, String url){
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("linkPartner");
            ErrorContent errorContent = new ErrorContent();
            errorContent.setPoint(point);
            errorContent.setMsg("resultCode[jumpUri]:"+resultCode);
            errorContent.addInfoItem(key,url);
            errorContent.setErrorCode("-7001");
            errorContent.setName(id);
            logger.error(errorContent);
        }
    }

    public static class AliPay {
        /**
         * Stores the JSON result as text in the message, or the word Null when it is absent. It
         * sets a new empty info map, so the record carries no info items.
         */
        public static void alipaySdkLog(JSONObject result){
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("alipay");
            LogContent logContent=new LogContent();
            logContent.setName("AliPayLogCallback");
            logContent.setPoint("alipaySdk");
            logContent.setMsg("msg: "+(result==null?"Null":result.toString()));
            logContent.setInfoMap(new HashMap<String,String>());
            logger.info(logContent);
        }

        /**
         * Fixed point and fixed message. The url is the only info item, kept in a map built on
         * each call.
         */
        public static void payStart(String id,String url){
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("alipay");
            LogContent logContent=new LogContent();
            logContent.setName(id);
            logContent.setPoint("alipaySdkResult");
            logContent.setMsg("开始唤起支付宝sdk");
            Map<String,String> map = new HashMap<>();
            map.put("支付url",url);
            logContent.setInfoMap(map);
            logger.info(logContent);
        }

        /**
         * General failure: the caller supplies the point, and the result code becomes the error
         * code. Both url and inputUrl are kept as info items.
         */
        public static void payFailed(String id, String point, String msg, String url, String inputUrl, String resultCode) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("alipay");
            ErrorContent errorContent = new ErrorContent();
            errorContent.setMsg(msg);
            errorContent.addInfoItem("url", url);
            errorContent.addInfoItem("inputUrl",inputUrl);
            errorContent.setPoint(point);
            errorContent.setErrorCode(resultCode);
            errorContent.setName(id);
            logger.error(errorContent);
        }

        /**
         * Same as payFailed with the point fixed to result. This pairs it with payRatioSucceed,
         * which logs the success side at that point and sets nothing else.
         */
        public static void payRatioFailed(String id, String msg, String url, String inputUrl, String resultCode) {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("alipay");
            ErrorContent errorContent = new ErrorContent();
            errorContent.setMsg(msg);
            errorContent.addInfoItem("url", url);
            errorContent.addInfoItem("inputUrl",inputUrl);
            errorContent.setPoint("result");
            errorContent.setErrorCode(resultCode);
            errorContent.setName(id);
            logger.error(errorContent);
        }

        public static void payRatioSucceed() {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("alipay");
            SuccessContent sc = new SuccessContent();
            sc.setPoint("result");
            logger.succeed(sc);
        }

    }

    public static class Image {
        /**
         * Marked as type performance and subtype native, unlike the user records elsewhere, with
         * code -9001. Point and message come from the caller.
         */
        public static void loadImaigeFailed(String id, String point, String msg){
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("image");
            ErrorContent errContent = new ErrorContent();
            errContent.setType("performance");
            errContent.setSubType("native");
            errContent.setPoint(point);
            errContent.setMsg(msg);
            errContent.setErrorCode("-9001");
            errContent.setName(id);
            logger.error(errContent);
        }


        /**
         * Success side of the load point. loadRatioFailed logs the failure side at the same point.
         */
        public static void loadRatioSucceed() {
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("image");
            SuccessContent sc = new SuccessContent();
            sc.setPoint("load");
            logger.succeed(sc);

        }

        /**
         * Delegates with point load and an empty message, so only id tells these failures apart.
         */
        public static void loadRatioFailed(String id){
            loadImaigeFailed(id,"load","");
        }
    }

    public static class Poplayer{
        /**
         * The caller's original text is stored as the message, with the fixed code -1000.
         */
        public static void parseError(String id, String point, String original){
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("poplayer");
            ErrorContent errContent = new ErrorContent();
            errContent.setName(id);
            errContent.setPoint(point);
            errContent.setMsg(original);
            errContent.setErrorCode("-1000");
            logger.error(errContent);
        }
    }

    public static class Wx {
        /**
         * Unlike ConfigCenter.configJsonError, this record is logged even when extraMsg is null or
         * empty, just without info items. The code is -7002 and there is no message.
         */
        public static void loginFailed(String id, Map<String, String> extraMsg){
            final String ERROR_CODE = "-7002";
            final String POINT = "wxLoginFailed";
            ErrorContent errContent = new ErrorContent();
            errContent.setErrorCode(ERROR_CODE);
            errContent.setPoint(POINT);
            errContent.setName(id);
            if(extraMsg != null && !extraMsg.isEmpty()){
                Iterator iterator = extraMsg.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String,String> entry=(Map.Entry<String,String>) iterator.next();
                    errContent.addInfoItem(entry.getKey(),entry.getValue());
                }
            }
            UNWLoggerManager.getInstance().getLoggerByModule("wx").error(errContent);
        }

        /**
         * Same flow as loginFailed with code -7003 and its own point.
         */
        public static void disConnection(String id, Map<String, String> extraMsg) {
            final String ERROR_CODE = "-7003";
            final String POINT = "wxDisConnected";
            ErrorContent errContent = new ErrorContent();
            errContent.setErrorCode(ERROR_CODE);
            errContent.setPoint(POINT);
            errContent.setName(id);
            if(extraMsg != null && !extraMsg.isEmpty()) {
                Iterator iterator = extraMsg.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    errContent.addInfoItem(entry.getKey(), entry.getValue());
                }
            }
            UNWLoggerManager.getInstance().getLoggerByModule("wx").error(errContent);
        }


        /**
         * Same flow again with code -7004, plus a fixed message that the other two Wx methods
         * lack.
         */
        public static void wxUrlMatchFailed(String id, Map<String, String> extraMsg) {
            final String ERROR_CODE = "-7004";
            final String MSG = "疑似旺信url匹配失败";
            final String POINT = "wxUrlMatchFailed";
            ErrorContent errContent = new ErrorContent();
            errContent.setErrorCode(ERROR_CODE);
            errContent.setMsg(MSG);
            errContent.setPoint(POINT);
            errContent.setName(id);
            if(extraMsg != null && !extraMsg.isEmpty()) {
                Iterator iterator = extraMsg.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    errContent.addInfoItem(entry.getKey(), entry.getValue());
                }
            }
            UNWLoggerManager.getInstance().getLoggerByModule("wx").error(errContent);
        }
    }

    public static class WebView{
        /**
         * Error record under the webview module with code -1000, the fixed name isMatch and the
         * caller's message.
         */
        public static void maybedetail(String msg){
            final String errorCode = "-1000";
            final String name = "isMatch";
            final String POINT = "maybedetail";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setName(name);
            errContent.setMsg(msg);
            errContent.setErrorCode(errorCode);
            UNWLoggerManager.getInstance().getLoggerByModule("webview").error(errContent);
        }

        /**
         * Sends the text through the component manager's logger with module webview and tag path,
         * not through UNWLoggerManager.
         */
        public static void path(String msg){
            EtaoComponentManager.getInstance().getEtaoLogger().info("webview", "path", msg);
        }

        /**
         * Fills in and sends a content object and a logger that the caller supplies, overwriting
         * their name, point, code and message. The int code is turned into text, so -2 gives -2.
         */
        public static void onReceivedError(String id, ErrorContent e, UNWLogger logger, int errorCode, String description, String failingUrl) {
            e.setName(id);
            e.setPoint("onReceivedError");
            e.setErrorCode(String.valueOf(errorCode));
            e.setMsg(description);
            e.addInfoItem("url", failingUrl);
            logger.error(e);
        }

        /**
         * error must not be null, because its primary error code is read without a check. view may
         * be null, in which case no url item is added. The message is SslError's own toString
         * output.
         */
        public static void onReceivedSslError(String id, ErrorContent errContent, UNWLogger logger, com.uc.webview.export.WebView view, SslError error) {
            errContent.setName(id);
            errContent.setPoint("onReceivedSslError");
            errContent.setErrorCode(String.valueOf(error.getPrimaryError()));
            errContent.setMsg(error.toString());
            if(view != null){
                errContent.addInfoItem("url",view.getUrl());
            }
            logger.error(errContent);
        }
    }



    public static class Theme {
        /**
         * Info record with a fixed point and name; only the message changes.
         */
        public static void path(String msg){
            final String POINT = "theme_path";
            final String NAME = "ImageGroupDownload";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setName(NAME);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("theme").info(logContent);
        }
    }

    public static class Agoo {
        /**
         * Code -4001 with point and message both registeFailed. The error code and message go into
         * info items, and the first key is written with a trailing colon.
         */
        public static void registerFailed(String id, String errorCode, String errorMessage){
            final String ERROR_CODE = "-4001";
            final String POINT = "registeFailed";
            final String Message = "registeFailed";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setName(id);
            errContent.setMsg(Message);
            errContent.addInfoItem("agoo_errorCode:",errorCode);
            errContent.addInfoItem("agoo_errorMsg",errorMessage);
            errContent.setErrorCode(ERROR_CODE);
            UNWLoggerManager.getInstance().getLoggerByModule("Agoo").error(errContent);
        }


        /**
         * Shares its point with registerFailed and is told apart by code -4002 and the message
         * crash. The Exception item is added only when crashMessage is not null.
         */
        public static void registerCrash(String id, String crashMessage){
            final String ERROR_CODE = "-4002";
            final String POINT = "registeFailed";
            final String Message = "crash";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setName(id);
            errContent.setMsg(Message);
            if(crashMessage != null){
                errContent.addInfoItem("Exception",crashMessage);
            }
            errContent.setErrorCode(ERROR_CODE);
            UNWLoggerManager.getInstance().getLoggerByModule("Agoo").error(errContent);
        }


        /**
         * The text s is stored twice, as the message and as info item s, with code -4003.
         */
        public static void IntentServiceError(String id, String s){
            final String ERROR_CODE = "-4003";
            final String POINT = "IntentServiceError";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setName(id);
            errContent.setMsg(s);
            errContent.addInfoItem("s",s);
            errContent.setErrorCode(ERROR_CODE);
            UNWLoggerManager.getInstance().getLoggerByModule("Agoo").error(errContent);
        }


        /**
         * Same double storage as IntentServiceError, with the text under info key e and code
         * -4004.
         */
        public static void pushCrash(String id, String e){
            final String ERROR_CODE = "-4004";
            final String POINT = "pushCrash";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setName(id);
            errContent.setMsg(e);
            errContent.addInfoItem("e",e);
            errContent.setErrorCode(ERROR_CODE);
            UNWLoggerManager.getInstance().getLoggerByModule("Agoo").error(errContent);
        }


        /**
         * Message stored both as the message and as info item message, with code -4005.
         */
        public static void pushNotShow(String id, String message){
            final String ERROR_CODE = "-4005";
            final String ERROR_POINT = "pushNotShow";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(ERROR_POINT);
            errContent.setName(id);
            errContent.setMsg(message);
            errContent.addInfoItem("message",message);
            errContent.setErrorCode(ERROR_CODE);

            UNWLoggerManager.getInstance().getLoggerByModule("Agoo").error(errContent);
        }
    }

    /**
     * The five public methods differ only in the point and error flag they pass to loginLog.
     * loginH5Url, loginNaSucess and loginFailed log as errors; init and loginOther log as info.
     */
    public static class Login {

        public static void init(String name,Map<String,String> params,String process_name,boolean check_session_valid,boolean session_null){
            loginLog("init",false,name,params,process_name,check_session_valid,session_null);
        }

        public static void loginH5Url(String name,Map<String,String> params,String process_name,boolean check_session_valid,boolean session_null){
            loginLog("loginH5url",true,name,params,process_name,check_session_valid,session_null);
        }

        public static void loginNaSucess(String name,Map<String,String> params,String process_name,boolean check_session_valid,boolean session_null){
            loginLog("loginNaSucess",true,name,params,process_name,check_session_valid,session_null);
        }

        public static void loginOther(String name,Map<String,String> params,String process_name,boolean check_session_valid,boolean session_null){
            loginLog("login",false,name,params,process_name,check_session_valid,session_null);
        }

        public static void loginFailed(String name,Map<String,String> params,String process_name,boolean check_session_valid,boolean session_null){
            loginLog("loginFailed",true,name,params,process_name,check_session_valid,session_null);
        }

        /**
         * Always builds an ErrorContent, even for info records. The session-valid flag appears
         * both in the message, for example check session valid: true, and as an info item.
         */
        private static void loginLog(String point,boolean isError,String name,Map<String,String> params,String process_name,boolean check_session_valid,boolean session_null){
            ErrorContent errorContent = new ErrorContent();
            errorContent.setName(name);
            errorContent.setPoint(point);
            errorContent.setMsg("check session valid: "+check_session_valid);
            errorContent.addInfoItem("process-name",process_name);
            errorContent.addInfoItem("session-null",String.valueOf(session_null));
            errorContent.addInfoItem("session-valid",String.valueOf(check_session_valid));
            // Reads the login-in-progress state at the moment this method runs.
            errorContent.addInfoItem("isLogining",String.valueOf(LoginStatus.isLogining()));
            // Caller params are added after the fixed items; null or empty params add nothing.
            if(params != null && !params.isEmpty()){
                Iterator iterator = params.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String,String> entry=(Map.Entry<String,String>) iterator.next();
                    errorContent.addInfoItem(entry.getKey(),entry.getValue());
                }
            }
            UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("login");
            // Only the error path sets code -3001; info records carry no error code.
            if(isError){
                errorContent.setErrorCode("-3001");
                logger.error(errorContent);
            }else{
                logger.info(errorContent);
            }
        }
    }


    /**
     * All records here share point and name baohuo and the Baohuo module key, so the message text
     * is what separates them; only crashAlarm logs an error.
     */
    @SuppressWarnings("unused")
    public static class BaoHuo {
        /**
         * Each null argument becomes NaN in the message. For example, method null, file A, enabled
         * true and config null give methodName: NaN fileName: A enable: true
         * etao_keep_alive_config:NaN.
         */
        public static void startService(String method,String fileName,boolean enavle,String config) {
            LogContent content=new LogContent();
            content.setPoint("baohuo");
            content.setName("baohuo");
            content.setMsg("methodName: "+(method==null?"NaN":method)+" fileName: "+(fileName==null?"NaN":fileName)+" enable: "+enavle+" etao_keep_alive_config:"+(config==null?"NaN":config));
            UNWLoggerManager.getInstance().getLoggerByModule("Baohuo").info(content);
        }

        public static void serviceOnCreate() {
            LogContent content=new LogContent();
            content.setPoint("baohuo");
            content.setName("baohuo");
            content.setMsg("methodName: "+"onCreate");
            UNWLoggerManager.getInstance().getLoggerByModule("Baohuo").info(content);
        }

        /**
         * Here a null config appears as Empty, not NaN as in startService.
         */
        public static void serviceOnStartCommand(String etao_keep_alive_config){
            LogContent content=new LogContent();
            content.setPoint("baohuo");
            content.setName("baohuo");
            content.setMsg("methodName: "+"OnStartCommand. etao_keep_alive_config: "+(etao_keep_alive_config==null?"Empty":etao_keep_alive_config));
            UNWLoggerManager.getInstance().getLoggerByModule("Baohuo").info(content);
        }

        public static void serviceInentNull() {
            LogContent content=new LogContent();
            content.setPoint("baohuo");
            content.setName("baohuo");
            content.setMsg("intent-null: true");
            UNWLoggerManager.getInstance().getLoggerByModule("Baohuo").info(content);
        }

        /**
         * Error record with the whole stack trace as the message and code -1000.
         */
        public static void crashAlarm(String stacktrace){
            ErrorContent content=new ErrorContent();
            content.setPoint("crash");
            content.setName("baohuo");
            content.setMsg(stacktrace);
            content.setErrorCode("-1000");
            UNWLoggerManager.getInstance().getLoggerByModule("Baohuo").error(content);
        }
    }

    public static class Crash {
        /**
         * Reports a crash but logs it through info with a LogContent, so it carries no error code.
         */
        public static void crash(String message,String thread) {
            LogContent content=new LogContent();
            content.setPoint("crash");
            content.setName("CrashReporterInitAction");
            // message and thread are attached only together, and only when both are non-empty,
            // message is under 800 characters and thread is under 500. Otherwise the record still
            // goes out with just point and name; a 900-character message, for example, drops both
            // fields.
            if(!TextUtils.isEmpty(message) && message.length()<800 && !TextUtils.isEmpty(thread) && thread.length()<500) {
                content.addInfoItem("thread", thread);
                content.setMsg(message);
            }

            UNWLoggerManager.getInstance().getLoggerByModule("crash").info(content);
        }
    }

    public static class Application {
        /**
         * isMain arrives as a string and is stored as given; the process name becomes the record
         * name.
         */
        public static void create(String processName, String isMain) {
            LogContent logContent = new LogContent();
            logContent.setPoint("onCreate");
            logContent.setMsg("onCreate");
            logContent.setName(processName);
            logContent.addInfoItem("isMain", isMain);
            UNWLoggerManager.getInstance().getLoggerByModule("Application").info(logContent);
        }
    }

    public static class Update {
        /**
         * The url becomes the record name, and the response item is added only when checksum is
         * not null. Code -901.
         */
        public static void md5CheckFailed(String url,String checksum) {
            ErrorContent logContent = new ErrorContent();
            logContent.setPoint("MD5");
            logContent.setName(url);
            logContent.setMsg("check md5 failed");
            logContent.setErrorCode("-901");
            if(checksum!=null) {
                logContent.addInfoItem("response", checksum);
            }
            UNWLoggerManager.getInstance().getLoggerByModule("Appupdate").error(logContent);
        }
    }

    public static class UntrustedUrl {
        public static final String SWITCHCLOSE = "控制开关关闭";
        public static final String SWITCHOPEN = "控制开关打开";
        public static final String SWITCHDIALOG = "控制开关弹窗";
        public static final String USERCHOOSECLOSE = "用户选择关闭";
        public static final String USERCHOOSEOPEN = "用户选择开启";

        /**
         * A null uri appears as Null in the message. Code -1501 under the webview module, the same
         * key that WebView uses.
         */
        public static void logInvalidUrl(String activityName,String uri) {
            ErrorContent logContent = new ErrorContent();
            logContent.setPoint("untrustedUrl");
            logContent.setName(activityName);
            logContent.setMsg("untrusted-url: "+(uri==null?"Null":uri));
            logContent.setErrorCode("-1501");
            UNWLoggerManager.getInstance().getLoggerByModule("webview").error(logContent);
        }

        /**
         * Same shape as logInvalidUrl with point httpschema and code -1502.
         */
        public static void notHtpps(String activityName, String uri) {
            ErrorContent logContent = new ErrorContent();
            logContent.setPoint("httpschema");
            logContent.setName(activityName);
            logContent.setMsg("unhttps: "+(uri==null?"Null":uri));
            logContent.setErrorCode("-1502");
            UNWLoggerManager.getInstance().getLoggerByModule("webview").error(logContent);
        }

        /**
         * Info-level trace under the webview module, with point urlpath and no name.
         */
        public static void path(String msg) {
            LogContent logContent = new LogContent();
            logContent.setPoint("urlpath");
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("webview").info(logContent);
        }
    }

    public static class CART{
        /**
         * Both CART methods log the caller's message at info level under the cart module; only the
         * point differs, cart_pop here and cart_banner below.
         */
        public static void cartPopInfo(String msg){
            final String POINT = "cart_pop";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("cart").info(logContent);
        }

        public static void cartBannerInfo(String msg){
            final String POINT = "cart_banner";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("cart").info(logContent);
        }
    }

    public static class Lottie{
        public static void path(String msg){
            final String POINT = "download";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("lottie").info(logContent);
        }

        /**
         * Shares the download point with path and sets code 1000, without a minus sign, through
         * setErrorCode.
         */
        public static void error(String msg){
            final String POINT = "download";
            final String ERROR_CODE = "1000";
            ErrorContent errContent = new ErrorContent();
            errContent.setPoint(POINT);
            errContent.setMsg(msg);
            errContent.setErrorCode(ERROR_CODE);
            UNWLoggerManager.getInstance().getLoggerByModule("lottie").error(errContent);
        }
    }

    public static class PopUp{
        /**
         * Caller supplies both point and message; no name or code is set.
         */
        public static void PopInfo(String point, String msg){
            LogContent logContent = new LogContent();
            logContent.setPoint(point);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("popup").info(logContent);
        }
    }

    public static class hongbaoReplay {
        /**
         * Shares the orderTrace module with Router.path; the point tracepath versus jump_scheme is
         * what separates them.
         */
        public static void path(String msg){
            final String POINT = "tracepath";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("orderTrace").info(logContent);
        }
    }

    public static class Router {
        /**
         * Info trace at point jump_scheme under the orderTrace module, which hongbaoReplay also
         * uses.
         */
        public static void path(String msg){
            final String POINT = "jump_scheme";
            LogContent logContent = new LogContent();
            logContent.setPoint(POINT);
            logContent.setMsg(msg);
            UNWLoggerManager.getInstance().getLoggerByModule("orderTrace").info(logContent);
        }
    }
}
