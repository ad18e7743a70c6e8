/* Stand-in for the web container's old static call-back helper (outside SDK): answers a page's
 * bridge call through the call's WVCallBackContext, as success or failure with the JSON text. */
package android.taobao.windvane.jsbridge;

public class WVCallJs {

    public static void callSuccess(Object context, String result) {
        if (context instanceof WVCallBackContext) {
            ((WVCallBackContext) context).success(result);
        }
    }

    public static void callFailure(Object context, String result) {
        if (context instanceof WVCallBackContext) {
            ((WVCallBackContext) context).error(result);
        }
    }
}
