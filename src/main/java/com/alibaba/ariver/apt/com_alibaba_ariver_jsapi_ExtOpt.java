/*
 * Registers invokers with ExtensionOpt, one per bridge extension class, each turning a method name
 * plus an Object array into a direct typed call on that extension. An invoker first tests the name
 * and the exact element count, then casts each element to its parameter type in declaration order
 * and calls the method on the extension cast to its class. It returns the method's result for some
 * methods and null for the others, and null when nothing matches. opt2 does all of the
 * registering, while opt1 and opt3 have no local body. The outer class and every anonymous invoker
 * each carry a separate static $ipChange. When it is set, the call is handed to it with a JVM
 * method descriptor and the packed arguments, and the local body is skipped.
 */
package com.alibaba.ariver.apt;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.AppRunTimeInfoBridgeExtension;
import com.alibaba.ariver.jsapi.DatePickerBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedViewBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedWebViewBridgeExtension;
import com.alibaba.ariver.jsapi.GetClientInfoBridgeExtension;
import com.alibaba.ariver.jsapi.LoadingBridgeExtension;
import com.alibaba.ariver.jsapi.NotificationBridgeExtension;
import com.alibaba.ariver.jsapi.StartParamsBridgeExtension;
import com.alibaba.ariver.jsapi.actionsheet.ActionSheetBridgeExtension;
import com.alibaba.ariver.jsapi.app.AppBridgeExtension;
import com.alibaba.ariver.jsapi.app.TabBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.TitleBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.WindowBridgeExtension;
import com.alibaba.ariver.jsapi.city.ChooseCityBridgeExtension;
import com.alibaba.ariver.jsapi.dialog.DialogBridgeExtension;
import com.alibaba.ariver.jsapi.engine.EngineBridgeExtension;
import com.alibaba.ariver.jsapi.engine.InputBridgeExtension;
import com.alibaba.ariver.jsapi.engine.OrientationBridgeExtension;
import com.alibaba.ariver.jsapi.internalapi.InternalApiBridgeExtension;
import com.alibaba.ariver.jsapi.location.ChooseLocationBridgeExtension;
import com.alibaba.ariver.jsapi.logging.AppPerformanceBridgeExtension;
import com.alibaba.ariver.jsapi.logging.HandleLoggingActionBridgeExtension;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.jsapi.multimedia.audio.AudioRecordBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.BackGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.ForeGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ChooseImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.CompressImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ImageInfoBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.PreviewImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.SaveImageToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.SaveVideoToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.VideoSelectBridgeExtension;
import com.alibaba.ariver.jsapi.network.NetworkBridgeExtension;
import com.alibaba.ariver.jsapi.resource.ResourceJsApiBridgeExtension;
import com.alibaba.ariver.jsapi.resource.SnapshotBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.RpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyAppxRpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyRpcBridgeExtension;
import com.alibaba.ariver.jsapi.security.OpenAuthExtension;
import com.alibaba.ariver.jsapi.security.PermissionConfigExtension;
import com.alibaba.ariver.jsapi.security.ProgramSettingExtension;
import com.alibaba.ariver.jsapi.security.TBAuthorizeBridge;
import com.alibaba.ariver.jsapi.security.TBAuthorizeOpenSettingExtension;
import com.alibaba.ariver.jsapi.toast.ToastBridgeExtension;
import com.alibaba.ariver.jsapi.websocket.WebSocketBridgeExtension;
import com.alibaba.ariver.jsapi.worker.WorkerBridgeExtension;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Only static members are declared here and nothing in the shown code creates an instance. Calling
 * opt2 with no IpChange installed performs all 47 registrations. opt1 and opt3 change nothing on
 * their own.
 */
public final class com_alibaba_ariver_jsapi_ExtOpt {
    /**
     * When this holds an IpChange, opt1, opt2 and opt3 forward their calls to it instead of running
     * their own body. opt2 registers nothing at all while it is set.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * With $ipChange unset, this returns at once and has no effect. With it set, the call goes out
     * with the descriptor of a no-argument void method and an empty argument array. Whatever the
     * dispatch returns is discarded because the method is void.
     */
    public static void opt1() {
        // Reading the volatile field once into a local means the null test, the type test and the
        // dispatch all use one reference. This holds even if another thread replaces the field
        // between those steps.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("opt1.()V", new Object[0]);
        }
    }

    /**
     * Each registration builds a new anonymous invoker and hands it to ExtensionOpt together with
     * the extension's class object. No registration reads state left by an earlier one, so the
     * order of the calls below carries no data between them.
     */
    public static void opt2() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("opt2.()V", new Object[0]);
            return;
        }
        // Guard inverted relative to opt1 and opt3: the registration body runs only when no
        // IpChange is installed. When one is installed, the call is forwarded to it above.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Invoker for StartParamsBridgeExtension. setStartParam takes a String then a Page,
            // and its result is returned. getStartupParams takes Page, App and String[], and the
            // third element must itself be a String array, since any other array or collection
            // type fails the cast. The extension argument must be an instance of the class given
            // here, or the first cast throws ClassCastException before any method runs.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(StartParamsBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                // This static field belongs to this anonymous invoker alone and is separate from
                // the outer class's $ipChange and from every other invoker's. Installing one
                // therefore redirects only this invoker's doMethodInvoke.
                public static transient volatile IpChange $ipChange;

                // Contract shared by every invoker below. methodName picks the method and args carries
                // its arguments in declaration order. A null methodName matches nothing and yields null.
                // A null args throws NullPointerException once a name matches, because the
                // length is read only after the name comparison. Null elements pass the casts
                // unchanged. An element of the wrong type throws ClassCastException before the
                // target method runs.
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        // The descriptor names doMethodInvoke with a String, an Extension and an
                        // Object array in and an Object out. The packed array holds this first,
                        // then methodName, extension and args unchanged. Whatever the dispatch
                        // returns becomes this invoker's result, so no name or count test runs on
                        // this path.
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if ("setStartParam".equals(methodName) && args.length == 2) {
                        // Arity is checked before any index is read, so args[0] and args[1]
                        // are always in range here.
                        return ((StartParamsBridgeExtension) extension).setStartParam((String) args[0], (Page) args[1]);
                    } else {
                        // Reached when the first branch did not match. Example: setStartParam sent
                        // with three elements fails the first test on the count, then fails here
                        // on the name, so the invoker returns null without calling anything.
                        if (!"getStartupParams".equals(methodName) || args.length != 3) {
                            return null;
                        }
                        return ((StartParamsBridgeExtension) extension).getStartupParams((Page) args[0], (App) args[1], (String[]) args[2]);
                    }
                }
            });
            // Invoker for PermissionConfigExtension, with one method, getPermissionConfig, taking
            // App then ApiContext. Any other name returns null without the array length ever being
            // read, because the name test comes first in the short-circuit.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(PermissionConfigExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"getPermissionConfig".equals(methodName) || args.length != 2) {
                        return null;
                    } else {
                        return ((PermissionConfigExtension) extension).getPermissionConfig((App) args[0], (ApiContext) args[1]);
                    }
                }
            });
            // Invoker for TBAuthorizeOpenSettingExtension. openSetting takes String, Boolean, App,
            // ApiContext and BridgeCallback in that order. After the call returns, the invoker
            // yields null, so on this path no value from openSetting reaches the caller of
            // doMethodInvoke.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(TBAuthorizeOpenSettingExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"openSetting".equals(methodName) || args.length != 5) {
                        return null;
                    } else {
                        ((TBAuthorizeOpenSettingExtension) extension).openSetting((String) args[0], (Boolean) args[1], (App) args[2], (ApiContext) args[3], (BridgeCallback) args[4]);
                        return null;
                    }
                }
            });
            // Invoker for TBAuthorizeBridge, covering five methods in a chain of independent if
            // tests rather than an else chain. authorize, getTBCode and openSetting run without
            // their result being passed back. setTBSessionInfo returns its result, and so does
            // getTBSessionInfo through the last line.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(TBAuthorizeBridge.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    // authorize needs eight elements: four Strings, then App, Page, ApiContext and
                    // BridgeCallback. Trace: after the call, the getTBCode, openSetting and
                    // setTBSessionInfo tests each fail on the name, and the negated
                    // getTBSessionInfo test then returns null.
                    if ("authorize".equals(methodName) && args.length == 8) {
                        ((TBAuthorizeBridge) extension).authorize((String) args[0], (String) args[1], (String) args[2], (String) args[3], (App) args[4], (Page) args[5], (ApiContext) args[6], (BridgeCallback) args[7]);
                    }
                    // getTBCode takes App, ApiContext and BridgeCallback. setTBSessionInfo also
                    // takes three elements, but the name test keeps the two apart, and its element
                    // types (String, String, App) differ as well.
                    if ("getTBCode".equals(methodName) && args.length == 3) {
                        ((TBAuthorizeBridge) extension).getTBCode((App) args[0], (ApiContext) args[1], (BridgeCallback) args[2]);
                    }
                    // This openSetting layout matches the one in the
                    // TBAuthorizeOpenSettingExtension invoker. The two invokers are handed to
                    // ExtensionOpt with different class objects, and each casts the extension to
                    // its own class.
                    if ("openSetting".equals(methodName) && args.length == 5) {
                        ((TBAuthorizeBridge) extension).openSetting((String) args[0], (Boolean) args[1], (App) args[2], (ApiContext) args[3], (BridgeCallback) args[4]);
                    }
                    if ("setTBSessionInfo".equals(methodName) && args.length == 3) {
                        return ((TBAuthorizeBridge) extension).setTBSessionInfo((String) args[0], (String) args[1], (App) args[2]);
                    }
                    // This last test covers both an unknown name and getTBSessionInfo sent with a
                    // count other than two. Either way it returns null. A match returns the result
                    // of getTBSessionInfo called with String then App.
                    if (!"getTBSessionInfo".equals(methodName) || args.length != 2) {
                        return null;
                    }
                    return ((TBAuthorizeBridge) extension).getTBSessionInfo((String) args[0], (App) args[1]);
                }
            });
            // Invoker for OpenAuthExtension, covering six methods. getAuthorize, getBusinessAuth
            // and getComponentAuth share one ten-element layout: String, JSONArray, JSONObject,
            // String, String, Boolean, App, Page, BridgeCallback, ApiContext. None of the six
            // passes its result back, and every local path ends in null, either by falling through
            // to the showAuthGuide test or by its final return.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(OpenAuthExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("getAuthorize".equals(methodName) && args.length == 10) {
                        ((OpenAuthExtension) extension).getAuthorize((String) args[0], (JSONArray) args[1], (JSONObject) args[2], (String) args[3], (String) args[4], (Boolean) args[5], (App) args[6], (Page) args[7], (BridgeCallback) args[8], (ApiContext) args[9]);
                    }
                    // getAuthCode needs thirteen elements. It keeps the first six slots of the
                    // ten-element layout, then has Strings at 6 and 7, App at 8, Page at 9,
                    // BridgeCallback at 10, a second JSONObject at 11 and ApiContext at 12. An
                    // array built to the ten-element layout fails the count and gets null.
                    if ("getAuthCode".equals(methodName) && args.length == 13) {
                        ((OpenAuthExtension) extension).getAuthCode((String) args[0], (JSONArray) args[1], (JSONObject) args[2], (String) args[3], (String) args[4], (Boolean) args[5], (String) args[6], (String) args[7], (App) args[8], (Page) args[9], (BridgeCallback) args[10], (JSONObject) args[11], (ApiContext) args[12]);
                    }
                    // getAuthUserInfo starts with the JSONArray at index 0 and puts its String
                    // after App, at index 4. Its seven-element arrays are therefore not
                    // interchangeable with those of showAuthGuide, which has the same count but
                    // leads with five Strings.
                    if ("getAuthUserInfo".equals(methodName) && args.length == 7) {
                        ((OpenAuthExtension) extension).getAuthUserInfo((JSONArray) args[0], (JSONObject) args[1], (Boolean) args[2], (App) args[3], (String) args[4], (ApiContext) args[5], (BridgeCallback) args[6]);
                    }
                    if ("getBusinessAuth".equals(methodName) && args.length == 10) {
                        ((OpenAuthExtension) extension).getBusinessAuth((String) args[0], (JSONArray) args[1], (JSONObject) args[2], (String) args[3], (String) args[4], (Boolean) args[5], (App) args[6], (Page) args[7], (BridgeCallback) args[8], (ApiContext) args[9]);
                    }
                    if ("getComponentAuth".equals(methodName) && args.length == 10) {
                        ((OpenAuthExtension) extension).getComponentAuth((String) args[0], (JSONArray) args[1], (JSONObject) args[2], (String) args[3], (String) args[4], (Boolean) args[5], (App) args[6], (Page) args[7], (BridgeCallback) args[8], (ApiContext) args[9]);
                    }
                    // showAuthGuide takes five Strings, then App and BridgeCallback. This test
                    // also catches every name not handled above, returning null for it, and
                    // returns null after the showAuthGuide call too.
                    if (!"showAuthGuide".equals(methodName) || args.length != 7) {
                        return null;
                    }
                    ((OpenAuthExtension) extension).showAuthGuide((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (App) args[5], (BridgeCallback) args[6]);
                    return null;
                }
            });
            // Invoker for ProgramSettingExtension. getSetting takes String, Boolean, App,
            // ApiContext and BridgeCallback, the same order as openSetting in the authorization
            // invokers. Every local path, whether matched or not, returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ProgramSettingExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"getSetting".equals(methodName) || args.length != 5) {
                        return null;
                    } else {
                        ((ProgramSettingExtension) extension).getSetting((String) args[0], (Boolean) args[1], (App) args[2], (ApiContext) args[3], (BridgeCallback) args[4]);
                        return null;
                    }
                }
            });
            // Invoker for MtopBridgeExtention. sendMtop needs exactly nineteen elements, so one
            // missing or extra element makes it return null with no call. Index map: 0 and 1
            // String, 2 Boolean, 3 to 5 String, 6 Integer, 7 to 9 JSONObject, 10 Integer, 11 to 15
            // String, 16 App, 17 ApiContext, 18 BridgeCallback.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(MtopBridgeExtention.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"sendMtop".equals(methodName) || args.length != 19) {
                        return null;
                    } else {
                        ((MtopBridgeExtention) extension).sendMtop((String) args[0], (String) args[1], (Boolean) args[2], (String) args[3], (String) args[4], (String) args[5], (Integer) args[6], (JSONObject) args[7], (JSONObject) args[8], (JSONObject) args[9], (Integer) args[10], (String) args[11], (String) args[12], (String) args[13], (String) args[14], (String) args[15], (App) args[16], (ApiContext) args[17], (BridgeCallback) args[18]);
                        return null;
                    }
                }
            });
            // Invoker for WorkerBridgeExtension. registerWorker takes Page, ApiContext,
            // BridgeCallback and String, and its result is not passed back: after it runs, the
            // postMessage test fails on the name and the loadPlugin test returns null. postMessage
            // and loadPlugin both take three elements and return their results, and only the name
            // tells them apart.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(WorkerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("registerWorker".equals(methodName) && args.length == 4) {
                        ((WorkerBridgeExtension) extension).registerWorker((Page) args[0], (ApiContext) args[1], (BridgeCallback) args[2], (String) args[3]);
                    }
                    if ("postMessage".equals(methodName) && args.length == 3) {
                        return ((WorkerBridgeExtension) extension).postMessage((Page) args[0], (JSONObject) args[1], (String) args[2]);
                    }
                    if (!"loadPlugin".equals(methodName) || args.length != 3) {
                        return null;
                    }
                    return ((WorkerBridgeExtension) extension).loadPlugin((String) args[0], (App) args[1], (ApiContext) args[2]);
                }
            });
            // Invoker for InputBridgeExtension, where all three methods return their result.
            // toggleSoftInput takes a single ApiContext. showSoftInput and inputFocus4Android both
            // take three elements but in different orders: Boolean, String, ApiContext versus
            // ApiContext, String, String.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(InputBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("toggleSoftInput".equals(methodName) && args.length == 1) {
                        return ((InputBridgeExtension) extension).toggleSoftInput((ApiContext) args[0]);
                    }
                    if ("showSoftInput".equals(methodName) && args.length == 3) {
                        return ((InputBridgeExtension) extension).showSoftInput((Boolean) args[0], (String) args[1], (ApiContext) args[2]);
                    } else if (!"inputFocus4Android".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        return ((InputBridgeExtension) extension).inputFocus4Android((ApiContext) args[0], (String) args[1], (String) args[2]);
                    }
                }
            });
            // Invoker for EngineBridgeExtension, where all three methods return their result.
            // measureText casts its first element to Float, so a Double or Integer in that slot
            // throws ClassCastException, because boxed numbers are cast, not converted. checkJSAPI
            // takes Page then String, and h5PageReload takes one ApiContext.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(EngineBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("measureText".equals(methodName) && args.length == 3) {
                        return ((EngineBridgeExtension) extension).measureText((Float) args[0], (String) args[1], (String) args[2]);
                    }
                    if ("checkJSAPI".equals(methodName) && args.length == 2) {
                        return ((EngineBridgeExtension) extension).checkJSAPI((Page) args[0], (String) args[1]);
                    } else if (!"h5PageReload".equals(methodName) || args.length != 1) {
                        return null;
                    } else {
                        return ((EngineBridgeExtension) extension).h5PageReload((ApiContext) args[0]);
                    }
                }
            });
            // Invoker for OrientationBridgeExtension. getScreenOrientation takes one Page.
            // setScreenOrientation takes String, Boolean and Page. Both return their result, and
            // any other name or count gives null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(OrientationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("getScreenOrientation".equals(methodName) && args.length == 1) {
                        return ((OrientationBridgeExtension) extension).getScreenOrientation((Page) args[0]);
                    }
                    if (!"setScreenOrientation".equals(methodName) || args.length != 3) {
                        return null;
                    }
                    return ((OrientationBridgeExtension) extension).setScreenOrientation((String) args[0], (Boolean) args[1], (Page) args[2]);
                }
            });
            // Invoker for LoadingBridgeExtension. showLoading takes App, Page, String, Integer and
            // Boolean, and hideLoading takes App and Page. Both return their result. The Integer
            // slot at index 3 accepts only a boxed Integer, so a Long there throws
            // ClassCastException.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(LoadingBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if ("showLoading".equals(methodName) && args.length == 5) {
                        return ((LoadingBridgeExtension) extension).showLoading((App) args[0], (Page) args[1], (String) args[2], (Integer) args[3], (Boolean) args[4]);
                    } else {
                        if (!"hideLoading".equals(methodName) || args.length != 2) {
                            return null;
                        }
                        return ((LoadingBridgeExtension) extension).hideLoading((App) args[0], (Page) args[1]);
                    }
                }
            });
            // Invoker for ActionSheetBridgeExtension. actionSheet takes ApiContext, Page, two
            // Strings, two fastjson JSONArrays at 4 and 5, then the BridgeCallback. Every local
            // path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ActionSheetBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"actionSheet".equals(methodName) || args.length != 7) {
                        return null;
                    } else {
                        ((ActionSheetBridgeExtension) extension).actionSheet((ApiContext) args[0], (Page) args[1], (String) args[2], (String) args[3], (JSONArray) args[4], (JSONArray) args[5], (BridgeCallback) args[6]);
                        return null;
                    }
                }
            });
            // Invoker for InternalApiBridgeExtension. internalAPI takes a JSONObject first, then
            // BridgeCallback, Page and ApiContext, with its String last at index 4. Every local
            // path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(InternalApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"internalAPI".equals(methodName) || args.length != 5) {
                        return null;
                    } else {
                        ((InternalApiBridgeExtension) extension).internalAPI((JSONObject) args[0], (BridgeCallback) args[1], (Page) args[2], (ApiContext) args[3], (String) args[4]);
                        return null;
                    }
                }
            });
            // Invoker for DialogBridgeExtension, covering four methods tested independently with
            // no early return. Whichever matches runs, and the method then ends in a plain return
            // null, so on the local path no dialog method's result is passed back.
            // agreementConfirm takes App, seven Strings, a JSONArray and a BridgeCallback, ten in
            // all.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(DialogBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("agreementConfirm".equals(methodName) && args.length == 10) {
                        ((DialogBridgeExtension) extension).agreementConfirm((App) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], (String) args[6], (String) args[7], (JSONArray) args[8], (BridgeCallback) args[9]);
                    }
                    // alert takes Page, six Strings and a BridgeCallback, eight in all. confirm
                    // and prompt below each add one String, giving nine, and are told apart only
                    // by name, since their layouts are identical.
                    if ("alert".equals(methodName) && args.length == 8) {
                        ((DialogBridgeExtension) extension).alert((Page) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], (String) args[6], (BridgeCallback) args[7]);
                    }
                    if ("confirm".equals(methodName) && args.length == 9) {
                        ((DialogBridgeExtension) extension).confirm((Page) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], (String) args[6], (String) args[7], (BridgeCallback) args[8]);
                    }
                    if ("prompt".equals(methodName) && args.length == 9) {
                        ((DialogBridgeExtension) extension).prompt((Page) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], (String) args[6], (String) args[7], (BridgeCallback) args[8]);
                    }
                    return null;
                }
            });
            // Invoker for TinyAppxRpcBridgeExtension. appxrpc takes String, two JSONObjects, App,
            // Page, then BridgeCallback at 5 and ApiContext at 6. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyAppxRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"appxrpc".equals(methodName) || args.length != 7) {
                        return null;
                    } else {
                        ((TinyAppxRpcBridgeExtension) extension).appxrpc((String) args[0], (JSONObject) args[1], (JSONObject) args[2], (App) args[3], (Page) args[4], (BridgeCallback) args[5], (ApiContext) args[6]);
                        return null;
                    }
                }
            });
            // Invoker for RpcBridgeExtension. rpc needs fifteen elements: Booleans at 1, 2, 7, 8
            // and 10, an Integer at 9, JSONObjects at 4 and 6, Strings at 0, 3, 5 and 11, then
            // App, Page and BridgeCallback at 12 to 14. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(RpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"rpc".equals(methodName) || args.length != 15) {
                        return null;
                    } else {
                        ((RpcBridgeExtension) extension).rpc((String) args[0], (Boolean) args[1], (Boolean) args[2], (String) args[3], (JSONObject) args[4], (String) args[5], (JSONObject) args[6], (Boolean) args[7], (Boolean) args[8], (Integer) args[9], (Boolean) args[10], (String) args[11], (App) args[12], (Page) args[13], (BridgeCallback) args[14]);
                        return null;
                    }
                }
            });
            // Invoker for TinyRpcBridgeExtension. tinyRpc has the same seven-element shape as
            // appxrpc except that the last two slots swap: ApiContext is at 5 and BridgeCallback
            // at 6. An array ordered for appxrpc therefore throws ClassCastException here.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"tinyRpc".equals(methodName) || args.length != 7) {
                        return null;
                    } else {
                        ((TinyRpcBridgeExtension) extension).tinyRpc((String) args[0], (JSONObject) args[1], (JSONObject) args[2], (App) args[3], (Page) args[4], (ApiContext) args[5], (BridgeCallback) args[6]);
                        return null;
                    }
                }
            });
            // Invoker for ChooseLocationBridgeExtension. beehiveGetPOI takes ApiContext, App,
            // Page, JSONObject and BridgeCallback. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseLocationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"beehiveGetPOI".equals(methodName) || args.length != 5) {
                        return null;
                    } else {
                        ((ChooseLocationBridgeExtension) extension).beehiveGetPOI((ApiContext) args[0], (App) args[1], (Page) args[2], (JSONObject) args[3], (BridgeCallback) args[4]);
                        return null;
                    }
                }
            });
            // Invoker for NotificationBridgeExtension. addNotifyListener takes String, Boolean,
            // ApiContext and BridgeCallback, and its result is dropped: after it runs, the
            // removeNotifyListener and postNotification tests both fail on the name and null comes
            // back. removeNotifyListener takes one String, postNotification takes String,
            // JSONObject and Page, and both return their result.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(NotificationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("addNotifyListener".equals(methodName) && args.length == 4) {
                        ((NotificationBridgeExtension) extension).addNotifyListener((String) args[0], (Boolean) args[1], (ApiContext) args[2], (BridgeCallback) args[3]);
                    }
                    if ("removeNotifyListener".equals(methodName) && args.length == 1) {
                        return ((NotificationBridgeExtension) extension).removeNotifyListener((String) args[0]);
                    } else if (!"postNotification".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        return ((NotificationBridgeExtension) extension).postNotification((String) args[0], (JSONObject) args[1], (Page) args[2]);
                    }
                }
            });
            // Invoker for WebSocketBridgeExtension. connectSocket takes eleven elements and runs
            // without its result being passed back. sendSocketMessage takes six and closeSocket
            // takes four, and both return their result. All three begin with App, Page and then a
            // String at index 2.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(WebSocketBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("connectSocket".equals(methodName) && args.length == 11) {
                        ((WebSocketBridgeExtension) extension).connectSocket((App) args[0], (Page) args[1], (String) args[2], (JSONObject) args[3], (String) args[4], (Boolean) args[5], (JSONArray) args[6], (JSONObject) args[7], (Boolean) args[8], (JSONObject) args[9], (BridgeCallback) args[10]);
                    }
                    if ("sendSocketMessage".equals(methodName) && args.length == 6) {
                        return ((WebSocketBridgeExtension) extension).sendSocketMessage((App) args[0], (Page) args[1], (String) args[2], (String) args[3], (Boolean) args[4], (Boolean) args[5]);
                    } else if (!"closeSocket".equals(methodName) || args.length != 4) {
                        return null;
                    } else {
                        return ((WebSocketBridgeExtension) extension).closeSocket((App) args[0], (Page) args[1], (String) args[2], (Boolean) args[3]);
                    }
                }
            });
            // Invoker for TabBarBridgeExtension, where all four methods return their result.
            // setTabBar ends with App, while addTabBarItem, removeTabBarItem and switchTab end
            // with Page. removeTabBarItem leads with a boxed Integer, so a Long there throws
            // ClassCastException.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(TabBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("setTabBar".equals(methodName) && args.length == 5) {
                        return ((TabBarBridgeExtension) extension).setTabBar((String) args[0], (String) args[1], (Integer) args[2], (JSONObject) args[3], (App) args[4]);
                    }
                    if ("addTabBarItem".equals(methodName) && args.length == 6) {
                        return ((TabBarBridgeExtension) extension).addTabBarItem((String) args[0], (String) args[1], (String) args[2], (String) args[3], (Integer) args[4], (Page) args[5]);
                    }
                    if ("removeTabBarItem".equals(methodName) && args.length == 2) {
                        return ((TabBarBridgeExtension) extension).removeTabBarItem((Integer) args[0], (Page) args[1]);
                    } else if (!"switchTab".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        return ((TabBarBridgeExtension) extension).switchTab((String) args[0], (Boolean) args[1], (Page) args[2]);
                    }
                }
            });
            // Invoker for TitleBarBridgeExtension, covering twelve methods that each return their
            // result. Eight of them take a single element: App for getTitleAndStatusbarHeight and
            // Page for the other seven. For a one-element array, only the name decides which
            // method runs, and a Page sent to getTitleAndStatusbarHeight throws
            // ClassCastException.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(TitleBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("getTitleAndStatusbarHeight".equals(methodName) && args.length == 1) {
                        return ((TitleBarBridgeExtension) extension).getTitleAndStatusbarHeight((App) args[0]);
                    }
                    // setTitle takes four Strings, a Boolean and a Page. Six is the only count it
                    // accepts, so a five-element array falls through every remaining test and ends
                    // in null.
                    if ("setTitle".equals(methodName) && args.length == 6) {
                        return ((TitleBarBridgeExtension) extension).setTitle((String) args[0], (String) args[1], (String) args[2], (String) args[3], (Boolean) args[4], (Page) args[5]);
                    }
                    // setTitleColor takes Integer, Boolean, Boolean and Page.
                    // setBarBottomLineColor below takes Integer and Page. In both, the colour slot
                    // must be a boxed Integer, not a Long or a String.
                    if ("setTitleColor".equals(methodName) && args.length == 4) {
                        return ((TitleBarBridgeExtension) extension).setTitleColor((Integer) args[0], (Boolean) args[1], (Boolean) args[2], (Page) args[3]);
                    }
                    if ("setBarBottomLineColor".equals(methodName) && args.length == 2) {
                        return ((TitleBarBridgeExtension) extension).setBarBottomLineColor((Integer) args[0], (Page) args[1]);
                    }
                    if ("setTransparentTitle".equals(methodName) && args.length == 2) {
                        return ((TitleBarBridgeExtension) extension).setTransparentTitle((String) args[0], (Page) args[1]);
                    }
                    if ("getTitleColor".equals(methodName) && args.length == 1) {
                        return ((TitleBarBridgeExtension) extension).getTitleColor((Page) args[0]);
                    }
                    if ("showTitleLoading".equals(methodName) && args.length == 1) {
                        return ((TitleBarBridgeExtension) extension).showTitleLoading((Page) args[0]);
                    }
                    if ("hideTitleLoading".equals(methodName) && args.length == 1) {
                        return ((TitleBarBridgeExtension) extension).hideTitleLoading((Page) args[0]);
                    }
                    if ("showOptionMenu".equals(methodName) && args.length == 1) {
                        return ((TitleBarBridgeExtension) extension).showOptionMenu((Page) args[0]);
                    }
                    if ("hideOptionMenu".equals(methodName) && args.length == 1) {
                        return ((TitleBarBridgeExtension) extension).hideOptionMenu((Page) args[0]);
                    }
                    if ("showBackButton".equals(methodName) && args.length == 1) {
                        return ((TitleBarBridgeExtension) extension).showBackButton((Page) args[0]);
                    }
                    // This last test covers hideBackButton and every unmatched name. Example:
                    // showBackButton with two elements fails its own test on the count and reaches
                    // here, where the name differs, so null is returned.
                    if (!"hideBackButton".equals(methodName) || args.length != 1) {
                        return null;
                    }
                    return ((TitleBarBridgeExtension) extension).hideBackButton((Page) args[0]);
                }
            });
            // Invoker for AppBridgeExtension. getSceneStackInfo takes App then Page and returns
            // its result. Anything else returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"getSceneStackInfo".equals(methodName) || args.length != 2) {
                        return null;
                    } else {
                        return ((AppBridgeExtension) extension).getSceneStackInfo((App) args[0], (Page) args[1]);
                    }
                }
            });
            // Invoker for WindowBridgeExtension. getRunScene, pushWindow and popTo return their
            // result, while popWindow, taking App and JSONObject, is called and null returned.
            // pushWindow's fifth element must be a java.util.concurrent.Executor, and popTo ends
            // with a boxed Integer at index 4.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(WindowBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("getRunScene".equals(methodName) && args.length == 1) {
                        return ((WindowBridgeExtension) extension).getRunScene((App) args[0]);
                    }
                    if ("pushWindow".equals(methodName) && args.length == 6) {
                        return ((WindowBridgeExtension) extension).pushWindow((String) args[0], (JSONObject) args[1], (Page) args[2], (App) args[3], (Executor) args[4], (BridgeCallback) args[5]);
                    }
                    if ("popTo".equals(methodName) && args.length == 5) {
                        return ((WindowBridgeExtension) extension).popTo((App) args[0], (String) args[1], (String) args[2], (JSONObject) args[3], (Integer) args[4]);
                    } else if (!"popWindow".equals(methodName) || args.length != 2) {
                        return null;
                    } else {
                        ((WindowBridgeExtension) extension).popWindow((App) args[0], (JSONObject) args[1]);
                        return null;
                    }
                }
            });
            // Invoker for ChooseImageBridgeExtension. chooseImage takes two String arrays, an
            // Integer, an org.json JSONObject and a BridgeCallback. Index 3 must be an org.json
            // JSONObject, which is unrelated to the fastjson JSONObject used by other invokers, so
            // passing the fastjson type there throws ClassCastException.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"chooseImage".equals(methodName) || args.length != 5) {
                        return null;
                    } else {
                        ((ChooseImageBridgeExtension) extension).chooseImage((String[]) args[0], (String[]) args[1], (Integer) args[2], (org.json.JSONObject) args[3], (BridgeCallback) args[4]);
                        return null;
                    }
                }
            });
            // Invoker for PreviewImageBridgeExtension. imageViewer and mediaBrowser take the
            // identical layout: String array, Integer, org.json JSONObject, BridgeCallback. After
            // imageViewer runs, the mediaBrowser test fails on the name and returns null, so
            // neither result is passed back.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(PreviewImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("imageViewer".equals(methodName) && args.length == 4) {
                        ((PreviewImageBridgeExtension) extension).imageViewer((String[]) args[0], (Integer) args[1], (org.json.JSONObject) args[2], (BridgeCallback) args[3]);
                    }
                    if (!"mediaBrowser".equals(methodName) || args.length != 4) {
                        return null;
                    }
                    ((PreviewImageBridgeExtension) extension).mediaBrowser((String[]) args[0], (Integer) args[1], (org.json.JSONObject) args[2], (BridgeCallback) args[3]);
                    return null;
                }
            });
            // Invoker for CompressImageBridgeExtension. compressImage takes a String array, four
            // Integers at 1 to 4, three Strings at 5 to 7, an org.json JSONObject at 8 and the
            // BridgeCallback at 9. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(CompressImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"compressImage".equals(methodName) || args.length != 10) {
                        return null;
                    } else {
                        ((CompressImageBridgeExtension) extension).compressImage((String[]) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3], (Integer) args[4], (String) args[5], (String) args[6], (String) args[7], (org.json.JSONObject) args[8], (BridgeCallback) args[9]);
                        return null;
                    }
                }
            });
            // Invoker for SaveImageToAlbumBridgeExtension. saveImageToPhotosAlbum takes String,
            // org.json JSONObject and BridgeCallback, the same shape as getImageInfo and
            // saveVideoToPhotosAlbum below. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveImageToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"saveImageToPhotosAlbum".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        ((SaveImageToAlbumBridgeExtension) extension).saveImageToPhotosAlbum((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                        return null;
                    }
                }
            });
            // Invoker for ImageInfoBridgeExtension. getImageInfo takes String, org.json JSONObject
            // and BridgeCallback. The call's result is not passed back, and null is returned on
            // every local path.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ImageInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"getImageInfo".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        ((ImageInfoBridgeExtension) extension).getImageInfo((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                        return null;
                    }
                }
            });
            // Invoker for VideoSelectBridgeExtension. chooseVideo takes two String arrays,
            // Booleans at 2 and 3, an Integer at 4, a Boolean at 5, an org.json JSONObject at 6
            // and the BridgeCallback at 7. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(VideoSelectBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"chooseVideo".equals(methodName) || args.length != 8) {
                        return null;
                    } else {
                        ((VideoSelectBridgeExtension) extension).chooseVideo((String[]) args[0], (String[]) args[1], (Boolean) args[2], (Boolean) args[3], (Integer) args[4], (Boolean) args[5], (org.json.JSONObject) args[6], (BridgeCallback) args[7]);
                        return null;
                    }
                }
            });
            // Invoker for SaveVideoToAlbumBridgeExtension. saveVideoToPhotosAlbum takes String,
            // org.json JSONObject and BridgeCallback. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveVideoToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"saveVideoToPhotosAlbum".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        ((SaveVideoToAlbumBridgeExtension) extension).saveVideoToPhotosAlbum((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                        return null;
                    }
                }
            });
            // Invoker for BackGroundAudioBridgeExtension, covering ten methods whose results are
            // not passed back. Each match falls through the later name tests to the final one,
            // which returns null. startMonitorBackgroundAudio here takes a single BridgeCallback,
            // while the AudioRecordBridgeExtension invoker accepts that same name only with twelve
            // elements.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(BackGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("startMonitorBackgroundAudio".equals(methodName) && args.length == 1) {
                        ((BackGroundAudioBridgeExtension) extension).startMonitorBackgroundAudio((BridgeCallback) args[0]);
                    }
                    if ("stopMonitorBackgroundAudio".equals(methodName) && args.length == 1) {
                        ((BackGroundAudioBridgeExtension) extension).stopMonitorBackgroundAudio((BridgeCallback) args[0]);
                    }
                    // getBackgroundAudioOption and setBackgroundAudioOption share String, org.json
                    // JSONObject and BridgeCallback. Only the name separates them, so sending the
                    // wrong name applies the other method to the same array.
                    if ("getBackgroundAudioOption".equals(methodName) && args.length == 3) {
                        ((BackGroundAudioBridgeExtension) extension).getBackgroundAudioOption((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    if ("setBackgroundAudioOption".equals(methodName) && args.length == 3) {
                        ((BackGroundAudioBridgeExtension) extension).setBackgroundAudioOption((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    // playBackgroundAudio needs fourteen elements: String at 0, Boolean at 1,
                    // eight Strings at 2 to 9, Booleans at 10 and 11, an org.json JSONObject at 12
                    // and the BridgeCallback at 13.
                    if ("playBackgroundAudio".equals(methodName) && args.length == 14) {
                        ((BackGroundAudioBridgeExtension) extension).playBackgroundAudio((String) args[0], (Boolean) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], (String) args[6], (String) args[7], (String) args[8], (String) args[9], (Boolean) args[10], (Boolean) args[11], (org.json.JSONObject) args[12], (BridgeCallback) args[13]);
                    }
                    if ("pauseBackgroundAudio".equals(methodName) && args.length == 2) {
                        ((BackGroundAudioBridgeExtension) extension).pauseBackgroundAudio((org.json.JSONObject) args[0], (BridgeCallback) args[1]);
                    }
                    if ("stopBackgroundAudio".equals(methodName) && args.length == 2) {
                        ((BackGroundAudioBridgeExtension) extension).stopBackgroundAudio((org.json.JSONObject) args[0], (BridgeCallback) args[1]);
                    }
                    // seekBackgroundAudio leads with a boxed Integer. The pause, stop and
                    // getBackgroundAudioPlayerState methods around it each take only the org.json
                    // JSONObject and the BridgeCallback.
                    if ("seekBackgroundAudio".equals(methodName) && args.length == 3) {
                        ((BackGroundAudioBridgeExtension) extension).seekBackgroundAudio((Integer) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    if ("getBackgroundAudioPlayerState".equals(methodName) && args.length == 2) {
                        ((BackGroundAudioBridgeExtension) extension).getBackgroundAudioPlayerState((org.json.JSONObject) args[0], (BridgeCallback) args[1]);
                    }
                    if (!"getAudioPlayStateRecord".equals(methodName) || args.length != 3) {
                        return null;
                    }
                    ((BackGroundAudioBridgeExtension) extension).getAudioPlayStateRecord((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    return null;
                }
            });
            // Invoker for ForeGroundAudioBridgeExtension, covering nine methods that each return
            // their result. Six take String, org.json JSONObject and BridgeCallback and differ
            // only by name. getForegroundAudioOption and setForegroundAudioOption add a second
            // String at index 1, and seekForegroundAudio puts an Integer there instead.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ForeGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("startMonitorForegroundAudio".equals(methodName) && args.length == 3) {
                        return ((ForeGroundAudioBridgeExtension) extension).startMonitorForegroundAudio((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    if ("stopMonitorForegroundAudio".equals(methodName) && args.length == 3) {
                        return ((ForeGroundAudioBridgeExtension) extension).stopMonitorForegroundAudio((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    if ("getForegroundAudioOption".equals(methodName) && args.length == 4) {
                        return ((ForeGroundAudioBridgeExtension) extension).getForegroundAudioOption((String) args[0], (String) args[1], (org.json.JSONObject) args[2], (BridgeCallback) args[3]);
                    }
                    if ("setForegroundAudioOption".equals(methodName) && args.length == 4) {
                        return ((ForeGroundAudioBridgeExtension) extension).setForegroundAudioOption((String) args[0], (String) args[1], (org.json.JSONObject) args[2], (BridgeCallback) args[3]);
                    }
                    if ("playForegroundAudio".equals(methodName) && args.length == 3) {
                        return ((ForeGroundAudioBridgeExtension) extension).playForegroundAudio((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    if ("pauseForegroundAudio".equals(methodName) && args.length == 3) {
                        return ((ForeGroundAudioBridgeExtension) extension).pauseForegroundAudio((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    if ("stopForegroundAudio".equals(methodName) && args.length == 3) {
                        return ((ForeGroundAudioBridgeExtension) extension).stopForegroundAudio((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                    if ("seekForegroundAudio".equals(methodName) && args.length == 4) {
                        return ((ForeGroundAudioBridgeExtension) extension).seekForegroundAudio((String) args[0], (Integer) args[1], (org.json.JSONObject) args[2], (BridgeCallback) args[3]);
                    } else if (!"destroyForegroundAudio".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        return ((ForeGroundAudioBridgeExtension) extension).destroyForegroundAudio((String) args[0], (org.json.JSONObject) args[1], (BridgeCallback) args[2]);
                    }
                }
            });
            // Invoker for AudioRecordBridgeExtension, where no method result is passed back.
            // startMonitorBackgroundAudio needs twelve elements: Integers at 0 to 2, String at 3,
            // Integers at 4 to 7, Strings at 8 and 9, an org.json JSONObject at 10 and the
            // BridgeCallback at 11. The other four methods each take the org.json JSONObject and
            // the BridgeCallback.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(AudioRecordBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("startMonitorBackgroundAudio".equals(methodName) && args.length == 12) {
                        ((AudioRecordBridgeExtension) extension).startMonitorBackgroundAudio((Integer) args[0], (Integer) args[1], (Integer) args[2], (String) args[3], (Integer) args[4], (Integer) args[5], (Integer) args[6], (Integer) args[7], (String) args[8], (String) args[9], (org.json.JSONObject) args[10], (BridgeCallback) args[11]);
                    }
                    if ("stopAudioRecord".equals(methodName) && args.length == 2) {
                        ((AudioRecordBridgeExtension) extension).stopAudioRecord((org.json.JSONObject) args[0], (BridgeCallback) args[1]);
                    }
                    if ("pauseAudioRecord".equals(methodName) && args.length == 2) {
                        ((AudioRecordBridgeExtension) extension).pauseAudioRecord((org.json.JSONObject) args[0], (BridgeCallback) args[1]);
                    }
                    if ("resumeAudioRecord".equals(methodName) && args.length == 2) {
                        ((AudioRecordBridgeExtension) extension).resumeAudioRecord((org.json.JSONObject) args[0], (BridgeCallback) args[1]);
                    }
                    if (!"getAvailableAudioSources".equals(methodName) || args.length != 2) {
                        return null;
                    }
                    ((AudioRecordBridgeExtension) extension).getAvailableAudioSources((org.json.JSONObject) args[0], (BridgeCallback) args[1]);
                    return null;
                }
            });
            // Invoker for EmbedWebViewBridgeExtension. getEmbedWebViewEnv takes one Page,
            // postWebViewMessage takes Page and a fastjson JSONObject, and both return their
            // result.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedWebViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if ("getEmbedWebViewEnv".equals(methodName) && args.length == 1) {
                        return ((EmbedWebViewBridgeExtension) extension).getEmbedWebViewEnv((Page) args[0]);
                    } else if (!"postWebViewMessage".equals(methodName) || args.length != 2) {
                        return null;
                    } else {
                        return ((EmbedWebViewBridgeExtension) extension).postWebViewMessage((Page) args[0], (JSONObject) args[1]);
                    }
                }
            });
            // Invoker for ToastBridgeExtension. toast takes String, Integer, String, Integer,
            // Integer, Page and BridgeCallback. Its result is dropped, because after it runs the
            // hideToast test fails on the name and returns null. hideToast takes one Page and
            // returns its result.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ToastBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("toast".equals(methodName) && args.length == 7) {
                        ((ToastBridgeExtension) extension).toast((String) args[0], (Integer) args[1], (String) args[2], (Integer) args[3], (Integer) args[4], (Page) args[5], (BridgeCallback) args[6]);
                    }
                    if (!"hideToast".equals(methodName) || args.length != 1) {
                        return null;
                    }
                    return ((ToastBridgeExtension) extension).hideToast((Page) args[0]);
                }
            });
            // Invoker for AppRunTimeInfoBridgeExtension. getLocaleInfo and getLayoutDirection both
            // take App then Page and return their result. Only the name chooses between them.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppRunTimeInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("getLocaleInfo".equals(methodName) && args.length == 2) {
                        return ((AppRunTimeInfoBridgeExtension) extension).getLocaleInfo((App) args[0], (Page) args[1]);
                    }
                    if (!"getLayoutDirection".equals(methodName) || args.length != 2) {
                        return null;
                    }
                    return ((AppRunTimeInfoBridgeExtension) extension).getLayoutDirection((App) args[0], (Page) args[1]);
                }
            });
            // GetClientInfoBridgeExtension. getClientInfo takes no arguments, so args must be an
            // empty array. A null array throws NullPointerException at the length check, and a
            // non-empty one yields null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(GetClientInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"getClientInfo".equals(methodName) || args.length != 0) {
                        return null;
                    } else {
                        // The extension is still cast although no element is read, so a wrong
                        // extension type throws ClassCastException even here.
                        return ((GetClientInfoBridgeExtension) extension).getClientInfo();
                    }
                }
            });
            // Invoker for NetworkBridgeExtension. getNetworkType takes one ApiContext and returns
            // its result. Any other name or count returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(NetworkBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"getNetworkType".equals(methodName) || args.length != 1) {
                        return null;
                    } else {
                        return ((NetworkBridgeExtension) extension).getNetworkType((ApiContext) args[0]);
                    }
                }
            });
            // Invoker for EmbedViewBridgeExtension. sendMessage and render both take six elements
            // in different orders: String, String, JSONObject, String for sendMessage and String,
            // JSONObject, JSONObject, String for render, each followed by BridgeCallback and Page.
            // Neither result is passed back. remove takes String, String, BridgeCallback and Page
            // and returns its result.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("sendMessage".equals(methodName) && args.length == 6) {
                        ((EmbedViewBridgeExtension) extension).sendMessage((String) args[0], (String) args[1], (JSONObject) args[2], (String) args[3], (BridgeCallback) args[4], (Page) args[5]);
                    }
                    if ("render".equals(methodName) && args.length == 6) {
                        ((EmbedViewBridgeExtension) extension).render((String) args[0], (JSONObject) args[1], (JSONObject) args[2], (String) args[3], (BridgeCallback) args[4], (Page) args[5]);
                    }
                    if (!"remove".equals(methodName) || args.length != 4) {
                        return null;
                    }
                    return ((EmbedViewBridgeExtension) extension).remove((String) args[0], (String) args[1], (BridgeCallback) args[2], (Page) args[3]);
                }
            });
            // Invoker for AppPerformanceBridgeExtension, where all three methods return their
            // result. onAppPerfEvent and onCubeAppPerfEvent share Page, String, Integer, Long and
            // Map. Index 3 must be a boxed Long, so an Integer there throws ClassCastException.
            // The Map cast is raw, so key and value types are not checked here.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppPerformanceBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("onAppPerfEvent".equals(methodName) && args.length == 5) {
                        return ((AppPerformanceBridgeExtension) extension).onAppPerfEvent((Page) args[0], (String) args[1], (Integer) args[2], (Long) args[3], (Map) args[4]);
                    }
                    if ("onCubeAppPerfEvent".equals(methodName) && args.length == 5) {
                        return ((AppPerformanceBridgeExtension) extension).onCubeAppPerfEvent((Page) args[0], (String) args[1], (Integer) args[2], (Long) args[3], (Map) args[4]);
                    }
                    if (!"onBizPerfEvent".equals(methodName) || args.length != 3) {
                        return null;
                    }
                    return ((AppPerformanceBridgeExtension) extension).onBizPerfEvent((Page) args[0], (JSONObject) args[1], (ApiContext) args[2]);
                }
            });
            // Invoker for HandleLoggingActionBridgeExtension. handleLoggingAction takes
            // JSONObject, Page and BridgeCallback. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(HandleLoggingActionBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"handleLoggingAction".equals(methodName) || args.length != 3) {
                        return null;
                    } else {
                        ((HandleLoggingActionBridgeExtension) extension).handleLoggingAction((JSONObject) args[0], (Page) args[1], (BridgeCallback) args[2]);
                        return null;
                    }
                }
            });
            // Invoker for SnapshotBridgeExtension, where all three methods return their result.
            // deleteSnapshot takes App and String, and getSnapshotConfig takes App and
            // BridgeCallback. Both take two elements, so the name alone picks the method, and a
            // mismatched second element throws ClassCastException. saveSnapshot takes App and two
            // Strings.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(SnapshotBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("saveSnapshot".equals(methodName) && args.length == 3) {
                        return ((SnapshotBridgeExtension) extension).saveSnapshot((App) args[0], (String) args[1], (String) args[2]);
                    }
                    if ("deleteSnapshot".equals(methodName) && args.length == 2) {
                        return ((SnapshotBridgeExtension) extension).deleteSnapshot((App) args[0], (String) args[1]);
                    } else if (!"getSnapshotConfig".equals(methodName) || args.length != 2) {
                        return null;
                    } else {
                        return ((SnapshotBridgeExtension) extension).getSnapshotConfig((App) args[0], (BridgeCallback) args[1]);
                    }
                }
            });
            // Invoker for ResourceJsApiBridgeExtension, where each method takes two elements.
            // addPkgRes takes App and String, and checkApp takes two Strings. Both return their
            // result. installApp takes String and BridgeCallback, runs, and then null is returned.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ResourceJsApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("addPkgRes".equals(methodName) && args.length == 2) {
                        return ((ResourceJsApiBridgeExtension) extension).addPkgRes((App) args[0], (String) args[1]);
                    }
                    if ("checkApp".equals(methodName) && args.length == 2) {
                        return ((ResourceJsApiBridgeExtension) extension).checkApp((String) args[0], (String) args[1]);
                    } else if (!"installApp".equals(methodName) || args.length != 2) {
                        return null;
                    } else {
                        ((ResourceJsApiBridgeExtension) extension).installApp((String) args[0], (BridgeCallback) args[1]);
                        return null;
                    }
                }
            });
            // Invoker for DatePickerBridgeExtension. datePicker takes ApiContext, Integer, three
            // Strings, Boolean and BridgeCallback. Every local path returns null.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(DatePickerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    } else if (!"datePicker".equals(methodName) || args.length != 7) {
                        return null;
                    } else {
                        ((DatePickerBridgeExtension) extension).datePicker((ApiContext) args[0], (Integer) args[1], (String) args[2], (String) args[3], (String) args[4], (Boolean) args[5], (BridgeCallback) args[6]);
                        return null;
                    }
                }
            });
            // Invoker for ChooseCityBridgeExtension. getCities and getCustomCities take the same
            // nine-element layout: ApiContext, App, Page, two Booleans, two JSONArrays,
            // JSONObject, BridgeCallback. After getCities runs, the getCustomCities test fails on
            // the name and returns null, so neither result is passed back.
            ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseCityBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
                public static transient volatile IpChange $ipChange;

                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("doMethodInvoke.(Ljava/lang/String;Lcom/alibaba/ariver/kernel/api/extension/Extension;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, methodName, extension, args});
                    }
                    if ("getCities".equals(methodName) && args.length == 9) {
                        ((ChooseCityBridgeExtension) extension).getCities((ApiContext) args[0], (App) args[1], (Page) args[2], (Boolean) args[3], (Boolean) args[4], (JSONArray) args[5], (JSONArray) args[6], (JSONObject) args[7], (BridgeCallback) args[8]);
                    }
                    if (!"getCustomCities".equals(methodName) || args.length != 9) {
                        return null;
                    }
                    ((ChooseCityBridgeExtension) extension).getCustomCities((ApiContext) args[0], (App) args[1], (Page) args[2], (Boolean) args[3], (Boolean) args[4], (JSONArray) args[5], (JSONArray) args[6], (JSONObject) args[7], (BridgeCallback) args[8]);
                    return null;
                }
            });
        }
    }

    /**
     * Works like opt1: no effect with $ipChange unset, and forwarding with the descriptor of a
     * no-argument void method when set, with the dispatch result discarded.
     */
    public static void opt3() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("opt3.()V", new Object[0]);
        }
    }
}
