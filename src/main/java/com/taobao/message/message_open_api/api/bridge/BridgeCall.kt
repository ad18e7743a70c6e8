/*
 * Routes a bridge API call named as three dot-separated parts to a Weex-style module or to the
 * WindVane bridge, and reports the results through an IObserver. call checks and splits the name,
 * then hands off by its first part to callWeexModule or callWindVane. Those build a fresh module
 * object per call, give it the Android context that CUtil resolves from callContext, and turn the
 * module's JSCallback results into observer.onNext or observer.onError. Bad or missing arguments
 * end in onParamError with code "-1", and a Throwable thrown during dispatch is logged and
 * reported as "-2". Each method first checks the companion's $ipChange and hands the whole call to
 * it when set.
 */
package com.taobao.message.message_open_api.api.bridge

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.bridge.aliweex.adapter.module.WXEventModule
import com.taobao.message.bridge.aliweex.adapter.module.WXUserTrackModule
import com.taobao.message.bridge.aliweex.adapter.module.WXWindVaneModule
import com.taobao.message.bridge.aliweex.adapter.module.mtop.WXMtopModule
import com.taobao.message.bridge.weex.WXTBModalUIModule
import com.taobao.message.bridge.weex.bridge.JSCallback
import com.taobao.message.bridge.weex.http.WXStreamModule
import com.taobao.message.bridge.weexbase.param.usertrack.ParamCommitut
import com.taobao.message.bridge.weexbase.param.usertrack.ParamCustomAdvance
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.message_open_api.api.ICall
import com.taobao.message.message_open_api.core.CallException
import com.taobao.message.message_open_api.core.IObserver
import com.taobao.message.message_open_api.util.CUtil

/**
 * Has no instance fields; all shared state is the companion's $ipChange, and module objects live
 * only for a single call.
 */
class BridgeCall : ICall<Any> {
    /**
     * Validation failures produce exactly one onError before returning. For dispatched calls, the
     * number and timing of observer events depend on the module callbacks, which may fire after
     * this method returns, for example for actions posted with UIHandler.
     */
    override fun call(api: String,
                      wholeParam: JSONObject,
                      callContext: Map<String, Any>,
                      observer: IObserver<Any>) {
            // When the hook is set, this call and all its arguments go to it, keyed by this
            // method's JVM signature string, and nothing below runs.
            val ipChange = `$ipChange`
            if (ipChange != null && ipChange is IpChange) {
                ipChange.`ipc$dispatch`("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V",  arrayOf<Any?>( this, api, wholeParam, callContext, observer))
                return
            }
        // An empty name is rejected before splitting, with the same code and message that
        // onParamError produces.
        if (TextUtils.isEmpty(api)) {
            observer.onError(CallException("-1", "param error"))
            return
        }
        // api has the form type.module.method
        val list = api.split(".")
        if (list.size != 3) {
            observer.onError(CallException("-1", "method should be type.module.mehtod, example wx.event.openURL"))
            return
        }
        val type = list[0]
        val jsModule = list[1]
        val jsMethod = list[2]
        // Catches names like ".." or "wx..open", which split into three parts with one or more of
        // them empty.
        if (TextUtils.isEmpty(type)
                || TextUtils.isEmpty(jsModule)
                || TextUtils.isEmpty(jsMethod)) {
            onParamError(observer)
            return
        }
        // Only exceptions thrown synchronously while dispatching are caught here. Code that runs
        // later, inside a callback or a UIHandler.post runnable, is outside this try.
        try {
            // Only "wx" and "wv" are dispatched. Any other type is reported as a parameter
            // error.
            when (type) {
                "wx" -> callWeexModule(jsModule, callContext, jsMethod, wholeParam, observer)
                "wv" -> callWindVane(jsModule, callContext, jsMethod, wholeParam, observer)
                else -> onParamError(observer)
            }
        } catch (e: Throwable) {
            // The full stack trace is logged, but the observer gets only the exception's toString
            // in a "-2" error.
            MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
            observer.onError(CallException("-2", "exception error: $e"))
        }
    }

    /**
     * jsModule picks the module class and jsMethod picks its method. Every known module branch
     * creates the module and sets its context before the method name is checked, so an unknown
     * method still resolves the context before it fails with a parameter error.
     */
    private fun callWeexModule(jsModule: String,
                               callContext: Map<String, Any>,
                               jsMethod: String,
                               jsParams: JSONObject?,
                               observer: IObserver<Any>) {
            // Hook forwarding, as in call, keyed by this method's signature.
            val ipChange = `$ipChange`
            if (ipChange != null && ipChange is IpChange) {
                ipChange.`ipc$dispatch`("callWeexModule.(Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/message/message_open_api/core/IObserver;)V",  arrayOf<Any?>( this, jsModule, callContext, jsMethod, jsParams, observer))
                return
            }
        when (jsModule) {
            "windvane" -> {
                val windvane = WXWindVaneModule()
                val ctx = CUtil.getOpenContextFromContext(callContext).getContext()
                windvane.setContext(ctx)
                when (jsMethod) {
                    "call" -> {
                        // The `!is String` check also rejects a missing key. A number or nested
                        // object under "param" is rejected, not converted.
                        if (jsParams == null || jsParams["param"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val param = jsParams["param"] as String
                        // Both callback paths go to onNext, so a one-shot result and a keep-alive
                        // result look the same to the observer. No failure callback is given to
                        // call.
                        windvane.call(param, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        })
                    }
                    "call2" -> {
                        // call2 needs "name" and "param", both as strings. Unlike "call", it gets
                        // a second callback that maps failures to onError.
                        if (jsParams == null || jsParams["name"] !is String || jsParams["param"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val name = jsParams["name"] as String
                        val param = jsParams["param"] as String
                        windvane.call2(name, param, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        }, object : JSCallback {
                            override fun invoke(data: Any?) {
                                // data is nullable, and Kotlin's toString on null gives "null", so
                                // a failure with no payload still gives an error whose message is
                                // "null".
                                observer.onError(CallException("-1", data.toString()))
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onError(CallException("-1", data.toString()))
                            }
                        })
                    }
                    else -> onParamError(observer)
                }
            }
            "stream" -> {
                val stream = WXStreamModule()
                val ctx = CUtil.getOpenContextFromContext(callContext).getContext()
                stream.setContext(ctx)
                when (jsMethod) {
                    "fetch" -> stream.fetch(jsParams, object : JSCallback {
                        override fun invoke(data: Any?) {
                            observer.onNext(data)
                        }

                        override fun invokeAndKeepAlive(data: Any?) {
                            observer.onNext(data)
                        }
                    }, object : JSCallback {
                        override fun invoke(data: Any?) {
                            observer.onNext(data)
                        }

                        override fun invokeAndKeepAlive(data: Any?) {
                            observer.onNext(data)
                        }
                    })
                    else -> onParamError(observer)
                }
            }
            "event" -> {
                val event = WXEventModule()
                val ctx = CUtil.getOpenContextFromContext(callContext).getContext()
                event.setContext(ctx)
                when (jsMethod) {
                    "openURL" -> {
                        if (jsParams == null || jsParams["url"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val url = jsParams["url"] as String
                        // openURL runs later on the UI handler. The observer gets nothing on
                        // success, only the parameter error above when "url" is not a string.
                        UIHandler.post { event.openURL(url) }
                    }
                    else -> onParamError(observer)
                }
            }
            "mtop" -> {
                val mtop = WXMtopModule()
                val ctx = CUtil.getOpenContextFromContext(callContext).getContext()
                mtop.setContext(ctx)
                when (jsMethod) {
                    "send" -> {
                        // send takes its request as a JSON string under "params", while request
                        // below takes the whole JSONObject and gets its own failure callback.
                        if (jsParams == null || jsParams["params"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val params = jsParams["params"] as String
                        mtop.send(params, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        })
                    }
                    "request" -> mtop.request(jsParams, object : JSCallback {
                        override fun invoke(data: Any?) {
                            observer.onNext(data)
                        }

                        override fun invokeAndKeepAlive(data: Any?) {
                            observer.onNext(data)
                        }
                    }, object : JSCallback {
                        override fun invoke(data: Any?) {
                            observer.onError(CallException("-1", data.toString()))
                        }

                        override fun invokeAndKeepAlive(data: Any?) {
                            observer.onError(CallException("-1", data.toString()))
                        }
                    })
                    else -> onParamError(observer)
                }
            }
            "userTrack" -> {
                val userTrack = WXUserTrackModule()
                val ctx = CUtil.getOpenContextFromContext(callContext).getContext()
                userTrack.setContext(ctx)
                when (jsMethod) {
                    "commitut" -> {
                        if (jsParams == null) {
                            onParamError(observer)
                            return
                        }
                        // jsParams is turned into a string and parsed again so fastjson maps keys
                        // to ParamCommitut fields by name. Keys that don't match a field are
                        // dropped, and missing keys leave fields as the class constructs them. No
                        // observer event follows a success.
                        val param = JSON.parseObject(jsParams.toJSONString(), ParamCommitut::class.java)
                        userTrack.commitut(param.type, param.eventid, param.pageName, param.comName, param.arg1, param.arg2, param.arg3, param.params)
                    }
                    "customAdvance" -> {
                        if (jsParams == null) {
                            onParamError(observer)
                            return
                        }
                        // The same round trip as commitut, into ParamCustomAdvance. customAdvance
                        // takes no type or comName.
                        val param2 = JSON.parseObject(jsParams.toJSONString(), ParamCustomAdvance::class.java)
                        userTrack.customAdvance(param2.pageName, param2.eventid, param2.arg1, param2.arg2, param2.arg3, param2.params)
                    }
                    "pageAppear" -> userTrack.pageAppear()
                    "pageDisAppear" -> userTrack.pageDisAppear()
                    "skipPage" -> userTrack.skipPage()
                    "updateNextPageUtparam" -> {
                        // pageUtparam must already be a string; an object under that key is
                        // rejected, not serialized.
                        if (jsParams == null || jsParams["pageUtparam"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val param3 = jsParams["pageUtparam"] as String
                        userTrack.updateNextPageUtparam(param3)
                    }
                    "updatePageUtparam" -> {
                        if (jsParams == null || jsParams["pageUtparam"] !is String) {
                            onParamError(observer)
                            return
                        }
                        val param4 = jsParams["pageUtparam"] as String
                        userTrack.updatePageUtparam(param4)
                    }
                    else -> onParamError(observer)
                }
            }
            "modal" -> {
                val modal = WXTBModalUIModule()
                val ctx = CUtil.getOpenContextFromContext(callContext).getContext()
                modal.setContext(ctx)
                when (jsMethod) {
                    "alert" -> UIHandler.post {
                        modal.alert(jsParams, object : JSCallback {
                            override fun invoke(data: Any?) {
                                observer.onNext(data)
                            }

                            override fun invokeAndKeepAlive(data: Any?) {
                                observer.onNext(data)
                            }
                        }) }
                    "prompt" -> UIHandler.post { modal.prompt(jsParams, object : JSCallback {
                        override fun invoke(data: Any?) {
                            observer.onNext(data)
                        }

                        override fun invokeAndKeepAlive(data: Any?) {
                            observer.onNext(data)
                        }
                    }) }
                    "toast" -> {
                        // The toast has two accepted shapes, and "param" wins:
                        // {"param":"hi","message":"x"} shows "hi" through the string overload, and
                        // {"message":"x"} passes the whole object to the JSONObject overload.
                        // Anything else is a parameter error.
                        if (jsParams != null && jsParams["param"] is String) {
                            UIHandler.post { modal.toast(jsParams["param"] as String) }
                            return
                        } else if (jsParams != null && jsParams["message"] is String) {
                            UIHandler.post { modal.toast(jsParams) }
                            return
                        } else {
                            onParamError(observer)
                        }
                    }
                    "confirm" -> UIHandler.post { modal.confirm(jsParams, object : JSCallback {
                        override fun invoke(data: Any?) {
                            observer.onNext(data)
                        }

                        override fun invokeAndKeepAlive(data: Any?) {
                            observer.onNext(data)
                        }
                    }) }
                    else -> onParamError(observer)
                }
            }
            else -> onParamError(observer)
        }
    }

    /**
     * The one place that builds the generic "-1" "param error" used by both dispatchers.
     */
    private fun onParamError(observer: IObserver<Any>) {
            // Hook forwarding, keyed by this method's signature.
            val ipChange = `$ipChange`
            if (ipChange != null && ipChange is IpChange) {
                ipChange.`ipc$dispatch`("onParamError.(Lcom/taobao/message/message_open_api/core/IObserver;)V",  arrayOf<Any?>( this, observer))
                return
            }
        observer.onError(CallException("-1", "param error"))
    }

    /**
     * Any "wv" module and method are forwarded without a fixed list. For "wv.foo.bar" the bridge
     * gets name "foo.bar", rebuilt from the split parts, and jsParams serialized as a JSON string.
     */
    private fun callWindVane(jsModule: String,
                             callContext: Map<String, Any>,
                             jsMethod: String,
                             jsParams: JSONObject?,
                             observer: IObserver<Any>) {
            // Hook forwarding, keyed by this method's signature.
            val ipChange = `$ipChange`
            if (ipChange != null && ipChange is IpChange) {
                ipChange.`ipc$dispatch`("callWindVane.(Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/message/message_open_api/core/IObserver;)V",  arrayOf<Any?>( this, jsModule, callContext, jsMethod, jsParams, observer))
                return
            }
        val wvModule = WXWindVaneModule()
        val ctx = CUtil.getOpenContextFromContext(callContext).getContext()
        wvModule.setContext(ctx)
        // A null jsParams is a parameter error here, unlike the Weex fetch, alert, prompt and
        // confirm branches, which pass null through.
        if (jsParams != null) {
            wvModule.call2(jsModule + "." + jsMethod, JSON.toJSONString(jsParams), object : JSCallback {
                override fun invoke(data: Any?) {
                    observer.onNext(data)
                }

                override fun invokeAndKeepAlive(data: Any?) {
                    observer.onNext(data)
                }
            }, object : JSCallback {
                override fun invoke(data: Any?) {
                    // Failures map to code "-1" with the payload's toString, the same mapping as
                    // the Weex call2 and mtop request branches.
                    observer.onError(CallException("-1", data.toString()))
                }

                override fun invokeAndKeepAlive(data: Any?) {
                    observer.onError(CallException("-1", data.toString()))
                }
            })
        } else {
            onParamError(observer)
        }
    }

    companion object {
        // Hot-patch hook; when set, calls are redirected through it
        @JvmField
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null
    }
}
