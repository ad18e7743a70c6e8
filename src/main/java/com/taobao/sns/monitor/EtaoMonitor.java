/*
 * Holds the catalogue of monitor points: each nested interface names a module, a point and an
 * error code, and some also carry an args format and a message. The static block maps each error
 * code that has an args format to that format, and fills the set of API names to monitor with a
 * single name from ApiInfo. monitor writes the alarm as a warning log line rather than uploading
 * it. AlarmBean carries the same five values that monitor takes as parameters.
 */
package com.taobao.sns.monitor;

import android.util.Log;

import com.taobao.sns.request.ApiInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EtaoMonitor {

    /**
     * Looked up by error code to get a format string with one %s slot; HomeTop and HomeBottom
     * define no format, so "-103" and "-104" have no entry.
     */
    public static Map<String, String> sCode2ArgsFormat = new HashMap<>();
    /**
     * Holds names as returned by getAPIName, so lookups must use that same form.
     */
    public static Set<String> sNeedMonitorAPIs = new HashSet<>();

    static {
        sCode2ArgsFormat.put(Cart.ERROR_CODE, Cart.ARGS_FORMAT);
        sCode2ArgsFormat.put(CartRebate.ERROR_CODE, CartRebate.ARGS_FORMAT);
        sCode2ArgsFormat.put(ListDataEmpty.ERROR_CODE, ListDataEmpty.ARGS_FORMAT);
        sCode2ArgsFormat.put(ApiRequestFail.ERROR_CODE, ApiRequestFail.ARGS_FORMAT);
        sCode2ArgsFormat.put(WXLoginFail.ERROR_CODE, WXLoginFail.ARGS_FORMAT);
        sCode2ArgsFormat.put(ShareGenerate.ERROR_CODE, ShareGenerate.ARGS_FORMAT);
        sCode2ArgsFormat.put(ShareQuery.ERROR_CODE, ShareQuery.ARGS_FORMAT);
        // Static initializers run in textual order, so both collections are already created here;
        // moving this block above their declarations would make these calls fail on null.
        initNeedMonitorAPIs();
    }

    /**
     * Reports a failed monitor point. Nothing is uploaded: the alarm is written to the log.
     */
    public static void monitor(String module, String monitorPoint, String args, String errorCode, String errorMsg) {
        // String concatenation prints any null argument as the text "null", so missing values
        // still produce a log line.
        Log.w("EtaoMonitor", "alarm " + module + "/" + monitorPoint + " " + errorCode + ": " + errorMsg + " (" + args + ")");
    }



    public static class AlarmBean {
        public String module;
        public String monitorPoint;
        public String args;
        public String errorCode;
        public String errorMsg;

        public AlarmBean(String module, String monitorPoint, String args, String errorCode, String errorMsg) {
            this.module = module;
            this.monitorPoint = monitorPoint;
            this.args = args;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    public interface Cart {
        String CART_MODULE = "etaoCart";
        String CART_DATA_FAIL_POINT = "cartDataFail";
        String ARGS_FORMAT = "Cart_Args:%s";

        String ERROR_CODE = "-101";
    }

    public interface CartRebate {
        String CART_REBATE_MODULE = "etaoCartRebate";

        String CART_REBATE_DATA_FAIL_POINT = "cartRebateDataFail";
        String ARGS_FORMAT = "Cart_Rebate_Args:%s";

        String ERROR_CODE = "-102";
    }

    /**
     * Has no ARGS_FORMAT, so this code is left out of sCode2ArgsFormat.
     */
    public interface HomeTop {
        String HOME_TOP_MODULE = "etaoHomeTop";
        String HOME_TOP_DATA_FAIL_POINT = "homeTopDataFail";
        String ERROR_CODE = "-103";

        String ERROR_MSG = "Home top data is empty";
    }

    public interface HomeBottom {
        String HOME_BOTTOM_MODULE = "etaoHomeBottom";
        String HOME_BOTTOM_DATA_FAIL_POINT = "homeBottomDataFail";
        String ERROR_CODE = "-104";

        String ERROR_MSG = "Home bottom data is empty";
    }

    public interface ListDataEmpty{
        String LIST_DATA_MODULE = "etaoListDataRequest";
        String LIST_DATA_EMPTY_POINT = "etaoListDataEmpty";
        String ARGS_FORMAT = "Api_Info:%s";

        /**
         * Shares the "Api_Info:%s" format with ApiRequestFail; only the error code "-105" versus
         * "-106" tells the two apart.
         */
        String ERROR_CODE = "-105";
        String ERROR_MSG = "List data is empty";
    }

    public interface ApiRequestFail {
        String API_REQUEST_MODULE = "etaoApiRequest";
        String API_REQUEST_FAIL_POINT = "etaoApiRequestFail";
        String ARGS_FORMAT = "Api_Info:%s";

        String ERROR_CODE = "-106";
    }

    public interface WXLoginFail {
        String WX_LOGIN_FAIL_MODULE = "wxLogin";
        String WX_LOGIN_FAIL_POINT = "wxLoginFail";
        String ARGS_FORMAT = "Login_Fail_Info:%s";

        String ERROR_CODE = "-107";
        String ERROR_MSG = "WX SDK Login Fail";
    }

    /**
     * ShareGenerate and ShareQuery share the same module and point names and differ only in error
     * code, format and message.
     */
    public interface ShareGenerate {
        String SHARE_FAIL_MODEL = "taobao_share";
        String SHARE_FAIL_POINT = "taobao_share_fail";
        String ARGS_FORMAT = "Tao_Password_Share_Generate_Fail_Info:%s";

        String ERROR_CODE = "-108";
        String ERROR_MSG = "Tao Passworld SDK Generate Fail";
    }

    public interface ShareQuery {
        String SHARE_FAIL_MODEL = "taobao_share";
        String SHARE_FAIL_POINT = "taobao_share_fail";
        String ARGS_FORMAT = "Tao_Password_Share_Query_Fail_Info:%s";

        String ERROR_CODE = "-109";
        String ERROR_MSG = "Tao Passworld SDK Query Fail";
    }

    private static void initNeedMonitorAPIs() {
        sNeedMonitorAPIs.add(ApiInfo.API_TEMAI.getAPIName());
    }
}
