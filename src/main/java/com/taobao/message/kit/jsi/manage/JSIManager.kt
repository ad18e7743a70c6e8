/*
 * Runs one JSI JavaScript engine on a single "JSI" HandlerThread and gives every context it
 * creates browser-like globals. Callers first call initialize, then createNewContext, then
 * excuteJS. Each engine step is posted to the handler, and its result comes back through
 * JSICallback onSuccess, or through onFail with a code/message pair. Scripts register listeners
 * with document.addEventListener. fireEvent calls such a listener on the handler, or buffers the
 * value until a listener for that name appears. disposeJSContext deletes everything held for a
 * context id and removes the context from the engine.
 */
package com.taobao.message.kit.jsi.manage

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.taobao.windvane.extra.core.WVCore
import android.taobao.windvane.extra.uc.WVCoreSettings
import android.taobao.windvane.webview.CoreEventCallback
import android.util.Log
import com.alibaba.jsi.standard.Events
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.EngineScope
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.jsi.standard.js.JSVoid
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.jsi.api.IJSICustomService
import com.taobao.message.kit.jsi.bean.JSICallback
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import java.io.File
import java.net.URI

/**
 * Failure code/message pairs for JSICallback.onFail. The methods below pass the same literal
 * strings, "001"/"HANDLER_NOT_EXIST" and "002"/"EXCEPTION_HAPPENED".
 */
const val MSG_HANDLER_NOT_EXIST = "HANDLER_NOT_EXIST"
const val CODE_HANDLER_NOT_EXIST = "001"
const val MSG_EXCEPTION_HAPPEND = "EXCEPTION_HAPPENED"
const val CODE_EXCEPTION_HAPPEND = "002"

object JSIManager {

    /**
     * Handler of the "JSI" thread, created lazily by checkInitHandler. Posting engine work here
     * keeps all engine calls on that one thread.
     */
    private var mJSHandler: Handler? = null

    private var mJSEngine: JSEngine? = null

    /**
     * JS values per context id, added by addRecycleValue and deleted only when disposeJSContext
     * runs for that id.
     */
    private val recycleCache: HashMap<Long, HashSet<JSValue>> = HashMap(8)

    /**
     * Per context id, maps an event name to the callback a script registered through
     * document.addEventListener.
     */
    private val callbackCache: HashMap<Long, HashMap<String, JSFunction>> = HashMap(4)

    /**
     * Values fired before a listener existed, keyed by id, "#" and event name, and held until
     * replay or disposal.
     */
    private val eventsCache: HashMap<String, HashSet<JSValue>> = HashMap(4)

    /**
     * Built once by getUserAgent and reused while non-empty; a value set here beforehand is used
     * as is.
     */
    var mUserAgent: String? = null

    /**
     * Counter that makes context names unique; it is changed only inside posts to the handler.
     */
    private var mNum = 0

    /**
     * Must be assigned before any context is initialized. Otherwise initializeContext fails when
     * it reaches registerJSFunc, and that failure is only logged.
     */
    lateinit var customService: IJSICustomService

    private var mInit = false
    /**
     * Once mInit is true, the existing engine is posted to cb. Execution still continues to the
     * support check below, where initEngine sees mJSEngine set and posts nothing more.
     */
    fun initialize(ctx : Context , cb : JSICallback<JSEngine>) {
        if(mInit) {
            checkInitHandler()
            if (mJSHandler == null) {
                MessageLog.e("cbq@jsi", "executeJS mJSHandler == null")
                cb.onFail("001", "HANDLER_NOT_EXIST")
            }
            mJSHandler?.post {
                cb.onSuccess(mJSEngine ?: throw NullPointerException())
            }
        }
        MessageLog.e("cbq@jsi", "init ")
        MessageLog.e("cbq@jsi", "isUCSupport1 " + WVCore.getInstance().isUCSupport())
        // The engine can only be built once the V8 library file exists. If it is missing, creation
        // waits for the UC core's onUCCorePrepared event.
        if (supportJSI()) {
            initEngine(ctx,cb)
        } else {
            WVCoreSettings.getInstance().setCoreEventCallback(object : CoreEventCallback() {
                override fun onUCCorePrepared() {
                    super.onUCCorePrepared()
                    MessageLog.e("cbq@jsi", " onUCCorePrepared ")
                    MessageLog.e("cbq@jsi", "isUCSupport2 " + WVCore.getInstance().isUCSupport())
                    initEngine(ctx,cb)
                }

                override fun onCoreSwitch() {
                    super.onCoreSwitch()
                    MessageLog.e("cbq@jsi", " onCoreSwitch ")
                }
            })
        }
    }

    /**
     * Rule: if the engine already exists when this is called, nothing is posted and cb is not
     * called.
     */
    fun initEngine(ctx : Context , cb: JSICallback<JSEngine>) {
        checkInitHandler()
        if (mJSEngine == null) {
            MessageLog.e("cbq@jsi", "initialize JSI")
            if (mJSHandler == null) {
                MessageLog.e("cbq@jsi", "initialize JSI mJSHandler == null")
                cb.onFail("001", "HANDLER_NOT_EXIST")
                return
            }

            mJSHandler?.post {
                try {
                    // Checked again inside the post because several initEngine calls can be queued
                    // before the first one creates the engine. The later ones just receive that
                    // engine.
                    if (mJSEngine != null) {
                        cb.onSuccess(mJSEngine ?: throw NullPointerException())
                        return@post
                    }
                    val params = Bundle()
                    val soPath = WVCore.getInstance().v8SoPath ?: throw NullPointerException()
                    MessageLog.e("cbq@jsi", "soPath = $soPath")
                    // Example: ".../libwebviewuc.so" gives jsiSoPath ".../libjsi.so", with
                    // jsEngineSoPath kept as the original path. If the name is absent or sits at
                    // index 0, no paths are passed to loadSo.
                    if (soPath.indexOf("libwebviewuc") > 0) {
                        params.putString("jsiSoPath", soPath.replace("libwebviewuc", "libjsi"))
                        params.putString("jsEngineSoPath", soPath)
                    }

                    JSEngine.loadSo(ctx, params)
                    val info = Bundle()
                    info.putString("name", "message")
                    info.putString("version", "1.0")
                    mJSEngine = JSEngine.createInstance(Env.getApplication(), info)
                    mJSEngine?.setEnableStats(true)
                    // mInit becomes true only after createInstance succeeds. A failed attempt
                    // leaves it false, so a later initialize goes through initEngine again.
                    mInit = true

                    cb.onSuccess(mJSEngine?:throw NullPointerException())

                    MessageLog.e("cbq@jsi", "JSEngine.loadSo Finish")

                } catch (e: Throwable) {
                    MessageLog.e("cbq@jsi", "JSEngine.loadSo Exception : " + Log.getStackTraceString(e))
                    cb.onFail("002", "EXCEPTION_HAPPENED")
                }
            }
        }

    }

    /**
     * Context names have the form "{type}_n_millis" with literal braces, for example
     * "{MSG_CARD}_3_<millis>" for the third context. A missing engine throws inside the post and
     * ends in onFail "002".
     */
    fun createNewContext(ctx : Context , type: String, url:String, cb :JSICallback<JSContext>, ext: Map<String, String> = emptyMap()) {
        checkInitHandler()
        if (mJSHandler == null) {
            Log.d("cbq@jsi", "createNewContext mJSHandler == null")
            cb.onFail("001", "HANDLER_NOT_EXIST")
            return
        }

        mJSHandler?.post {
            try {
                val jsContext: JSContext = (mJSEngine?.let {
                    mNum += 1
                    it.createContext("{$type}_${mNum}_${System.currentTimeMillis()}")
                } ?: throw NullPointerException()).apply {
                    setEventListener(object : Events {
                        override fun onReload(jsiCtx: JSContext) {
                            // A reload rebuilds the globals with the same url and ext data,
                            // because the reloaded context no longer has them.
                            initializeContext(ctx,jsiCtx,url,ext)
                        }
                    })
                }
                initializeContext(ctx,jsContext,url,ext)
                cb.onSuccess(jsContext)
            } catch (e: Throwable) {
                MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
                cb.onFail("002", "EXCEPTION_HAPPENED")
            }
        }
    }

    /**
     * On success cb receives the EngineScope still open, and the caller must close it, for example
     * through exitScope. On a script exception or Java exception the scope is exited here. If the
     * engine or context is already disposed, the post returns without calling cb at all.
     */
    fun excuteJS(jsContext: JSContext, script: String, file: String, cb : JSICallback<EngineScope>) {
        checkInitHandler()
        if (mJSHandler == null) {
            MessageLog.e("cbq@jsi", "executeJS mJSHandler == null")
            cb.onFail("001", "HANDLER_NOT_EXIST")
            return
        }
        mJSHandler?.post {
            try {
                MessageLog.e("cbq@jsi", "executeJS")
                val engine: JSEngine = jsContext.jsEngine
                if (engine.isDisposed) {
                    MessageLog.e("cbq@jsi", "<JSEngine disposed>")
                    return@post
                }
                if (jsContext.isDisposed) {
                    MessageLog.e("cbq@jsi", "<JSContext disposed>")
                    return@post
                }
                val engineScope = EngineScope(jsContext.jsEngine)
                try {
                    val value = jsContext.executeJS(script, file)
                    if (jsContext.hasException()) {
                        checkException(jsContext)
                        engineScope.exit()
                        cb.onFail("002", "EXCEPTION_HAPPENED")
                        return@post
                    }
                    // The script's result value is not handed to cb, so its handle is deleted
                    // here.
                    value?.delete()
                    cb.onSuccess(engineScope)
                    MessageLog.e("cbq@jsi", "excuteJS success")
                } catch (e: Exception) {
                    MessageLog.e("cbq@jsi", "excuteJS outside exception:" + Log.getStackTraceString(e))
                    engineScope.exit()
                    cb.onFail("002", "EXCEPTION_HAPPENED")
                }
            } catch (e: Throwable) {
                MessageLog.e("cbq@jsi", Log.getStackTraceString(e))
                cb.onFail("002", "EXCEPTION_HAPPENED")
            }
        }
    }

    /**
     * Logs the pending exception's name, message and stack, then deletes the exception handle.
     * Nothing happens when no exception is pending.
     */
    fun checkException(jSContext: JSContext) {
        if (jSContext.hasException()) {
            val exception = jSContext.exception
            if (exception != null) {
                var exceptionInfo: String? = "name: " + exception.getName(jSContext)
                exceptionInfo = exceptionInfo + "\nmessage: " + exception.getMessage(jSContext)
                exceptionInfo = exceptionInfo + "\nstack: " + exception.getStack(jSContext)
                exception.delete()
                MessageLog.e("cbq@jsi", "excuteJS exception: $exceptionInfo")
            } else {
                MessageLog.e("cbq@jsi", "excuteJS success")
            }
        }
    }

    /**
     * True only when v8SoPath is non-empty and names an existing regular file.
     */
    private fun supportJSI(): Boolean {
        var supportJSI = false
        val soPath = WVCore.getInstance().v8SoPath
        if (!TextUtils.isEmpty(soPath)) {
            val soFile = File(soPath)
            if (soFile.exists() && soFile.isFile) {
                supportJSI = true
            }
        }
        MessageLog.e("cbq@jsi", "supportJSI: $supportJSI")
        return supportJSI
    }

    /**
     * Builds the globals MPJSCoreCall, MPJSCoreContext, window, alert, console and document, then
     * copies extentData into __js_data__. The whole build runs inside one EngineScope that is
     * always exited in finally. A failure partway is only logged, so the context can be left with
     * some globals missing.
     */
    fun initializeContext(ctx : Context, jSContext: JSContext, url: String, extentData : Map<String,String>?) {
        val engineScope = EngineScope(jSContext.jsEngine)
        try {
            val moJSCoreCall = MPJSCoreCall(ctx,jSContext)
            val  mpjsCoreCallFunc = JSValueTool.newFunc(jSContext, moJSCoreCall, "MPJSCoreCall")

            val  mpjsCoreContext: JSObject  = JSValueTool.newObj(jSContext)

            val alertFunCall = object : JSCallback() {
                override fun onCallFunction(args: Arguments): JSValue {
                    // Assumes the first argument is a JS string.
                    val str = JSValueTool.getArg(args, 0) as JSString
                    MessageLog.e("cbq@jsi", "alert:  ${str.valueOf()}")
                    str.delete()
                    return JSVoid()
                }
            }
            val alertFun : JSFunction = JSValueTool.newFunc(jSContext,alertFunCall,"alert")

            val windowObj = JSValueTool.newObj(jSContext)
            val  consoleObj : JSObject = JSValueTool.newObj(jSContext)
            val logFun : JSFunction = logFunc(jSContext)

            //添加console的方法
            consoleObj.set(jSContext,"log" , logFun)
            // warn and error share the log function, so all three are logged identically.
            consoleObj.set(jSContext,"warn" , logFun)
            consoleObj.set(jSContext,"error" , logFun)
            logFun.delete()

            val navigatorObj : JSObject = JSValueTool.newObj(jSContext)
            val locationObj : JSObject = JSValueTool.newObj(jSContext)

            val platform: JSString = JSValueTool.newString("android")
            navigatorObj.set(jSContext,"platform" , platform)
            platform.delete()

            // Env types 1 and 2 give "preRelease"; every other type gives "release".
            if (com.taobao.message.kit.util.Env.getType() == 1
                    || com.taobao.message.kit.util.Env.getType() == 2) {
                val appEnv: JSString = JSValueTool.newString("preRelease")
                navigatorObj.set(jSContext,"appEnv" , appEnv)
                appEnv.delete()
            } else {
                val appEnv: JSString = JSValueTool.newString("release")
                navigatorObj.set(jSContext,"appEnv" , appEnv)
                appEnv.delete()
            }

            setStringProp(jSContext, navigatorObj, "appName", getAppName())
            val userAgent = getUserAgent()
            setStringProp(jSContext, navigatorObj, "userAgent", userAgent?:"")
            val appKey: String = com.taobao.message.kit.util.Env.getAppKey("im_cc")
            setStringProp(jSContext, navigatorObj, "appKey", appKey)

            // If parsing fails, uri stays null. href then holds the raw url and every other
            // location field is "".
            var uri: URI? = null
            try {
                uri = URI(url)
            } catch (th: Throwable) {
            }
            setStringProp(jSContext, locationObj, "href", url)
            val protocol = if (uri?.scheme == null) "" else uri.scheme
            setStringProp(jSContext, locationObj, "protocol", protocol)
            val host = if (uri?.host == null) "" else uri.host
            setStringProp(jSContext, locationObj, "hostname", host)
            val port = (if (uri?.getPort() == null) "" else Integer.valueOf(uri.getPort())).toString()
            setStringProp(jSContext, locationObj, "port", port)
            val pathname = if(uri?.path == null)  "" else uri.path
            setStringProp(jSContext, locationObj, "pathname", pathname)

            var search =  if(uri?.query == null)  "" else uri.query
            if (!TextUtils.isEmpty(search)) {
                search ="?$search"
            }
            setStringProp(jSContext, locationObj, "search", search)

            windowObj.set(jSContext,"navigator" , navigatorObj)
            windowObj.set(jSContext,"location" , locationObj)

            mpjsCoreContext.set(jSContext,"window" , windowObj)
            mpjsCoreContext.set(jSContext,"navigator" , navigatorObj)
            mpjsCoreContext.set(jSContext,"location" , locationObj)

            // ext "cookie" becomes document.cookie; it is "" when absent.
            val cookie = if (extentData != null && extentData.containsKey("cookie")) extentData["cookie"] as String else ""
            val document : JSObject = JSValueTool.newObj(jSContext)
            val cookieJs = JSValueTool.newString(cookie)
            document.set(jSContext,"cookie" , cookieJs)
            cookieJs.delete()

            val addListenerCall = object : JSCallback() {
                override fun onCallFunction(args: Arguments) : JSValue {

                    val name : JSString? = JSValueTool.getArg(args, 0) as JSString?
                    val callback = JSValueTool.getArg(args, 1) as JSFunction?
                    if (name == null || callback == null) {
                        // A call missing a name or a callback is ignored and nothing is stored.
                        return JSVoid()
                    }
                    MessageLog.e("cbq@jsi", "addEventListener:  ${name.valueOf()}")
                    // Registering a name again replaces and deletes the earlier callback. Stored
                    // callbacks are kept alive here and otherwise deleted in disposeJSContext.
                    var map = callbackCache.get(jSContext.id)
                    if (map == null) {
                        map =  HashMap()
                        synchronized(callbackCache) {
                            callbackCache.put(jSContext.id, map as HashMap<String, JSFunction>)
                        }
                    }
                    map.put(name.valueOf(), callback)?.delete()
                    // Values buffered for this id and name are taken out and fired now. fireEvent
                    // finds the callback stored just above, so each value is posted to it rather
                    // than buffered again.
                    val jsvSet: HashSet<JSValue>? = synchronized(eventsCache) { eventsCache.remove("${jSContext.id}#${name.valueOf()}") }
                    if(null != jsvSet){
                        for (jsValue in jsvSet){
                            fireEvent(jSContext,name.valueOf(),jsValue)
                        }
                    }
                    // Only the name handle is deleted; the callback stays owned by callbackCache.
                    name.delete()
                    return JSVoid()
                }
            }
            val addListenerFun : JSFunction = JSValueTool.newFunc(jSContext,addListenerCall,"addEventListener")
            document.set(jSContext,"addEventListener" , addListenerFun)
            addListenerFun.delete()

            val globalObj = jSContext.globalObject()
            globalObj.set(jSContext,"MPJSCoreCall" , mpjsCoreCallFunc)
            globalObj.set(jSContext,"MPJSCoreContext" , mpjsCoreContext)
            globalObj.set(jSContext,"window" , windowObj)
            globalObj.set(jSContext,"alert" , alertFun)
            globalObj.set(jSContext,"console" , consoleObj)
            globalObj.set(jSContext,"document" , document)
            globalObj.delete()

            //delete掉所有的jsvalue,只保留上下文中需要的对象
            mpjsCoreContext.delete()
            mpjsCoreCallFunc.delete()
            alertFun.delete()
            windowObj.delete()
            consoleObj.delete()
            navigatorObj.delete()
            locationObj.delete()
            document.delete()

            //注册自定义的函数

            customService.registerJSFunc(jSContext)
            initializeExtContext(jSContext,extentData)

        } catch (th2: Throwable) {
            MessageLog.e("cbq@jsi", "initializeContext: " + Log.getStackTraceString(th2))
        } finally {
            engineScope.exit()
        }
    }

    /**
     * Every extentData value is stored as a string under global __js_data__. A null map makes the
     * !! throw, which is swallowed, so __js_data__ is then not set.
     */
    private fun initializeExtContext(jsContext: JSContext, extentData: Map<String,String>?) {
        try {
            val globalObj = jsContext.globalObject()
            val jsData = JSValueTool.newObj(jsContext)
            for (entry in extentData?.entries!!) {
                var paramValueJSString: JSString = JSValueTool.newString(entry.value)
                jsData.set(jsContext, entry.key, paramValueJSString)
                paramValueJSString.delete()
            }
            globalObj.set(jsContext, "__js_data__", jsData)
            jsData.delete()
        } catch (e: Exception) {

        }
    }


    private fun getAppName(): String {
        // Read from default config "JSI_APPNAME", falling back to "TB".
        return Env.getDefaultConfig("JSI_APPNAME","TB")
    }

    /**
     * Format: "<model>(Android/<version>) AliApp(<appName>/<versionName>)
     * AliAppPackage(<appName>/<versionName>) " with a trailing space. On an exception it returns
     * the current value, which may be null; the caller turns null into "".
     */
    private fun getUserAgent(): String? {
        try {
            if (TextUtils.isEmpty(mUserAgent)) {
                mUserAgent = "${ApplicationBuildInfo.getSystemModel()}(Android/" +
                        "${ApplicationBuildInfo.getSystemVersion()}) AliApp(${getAppName()}/" +
                        "${ApplicationBuildInfo.getAppVersionName()}) AliAppPackage(" +
                        "${ApplicationBuildInfo.getAppName()}/" +
                        "${ApplicationBuildInfo.getAppVersionName()}) "
            }
        } catch (th: Throwable) {
            MessageLog.e("cbq@jsi", Log.getStackTraceString(th))
        }
        return mUserAgent
    }

    /**
     * The JS object keeps the value, so the local string handle is deleted right after it is set.
     */
    private fun setStringProp(jsContext: JSContext, obj: JSObject, key: String, value: String) {
        val str: JSString = JSValueTool.newString(value)
        obj.set(jsContext, key, str)
        str.delete()
    }

    private fun logFunc(jsContext: JSContext): JSFunction {
        return JSValueTool.newFunc(jsContext, object : JSCallback() {
            override fun onCallFunction(args: Arguments): JSValue {
                var paramCount = args.count()
                if (paramCount > 0) {
                    val logParam: JSValue? = JSValueTool.getArg(args, 0)
                    if (logParam is JSString) {
                        val logStr: String? = logParam.valueOf()
                        if ((logStr as String).startsWith("@debug")) {
                            val debugJSI = true
                            MessageLog.e("cbq@jsi", "console.log:  debugJSI = $debugJSI")
                        }
                        MessageLog.e("cbq@jsi", "console.log:  $logStr")
                    } else {
                        MessageLog.e("cbq@jsi", "console.log doesn't support  $logParam")

                    }
                    logParam?.delete()
                }
                return JSVoid()
            }
        }, "log")
    }

    /**
     * Posts the exit so a scope returned by excuteJS is closed on the handler thread that opened
     * it. A null scope posts a no-op.
     */
    fun exitScope(scope: EngineScope?) {
        checkInitHandler()
        mJSHandler?.post(Runnable {
            scope?.exit()
        })
    }

    /**
     * Config "closeFireEvent" set to "1" drops the value: it is neither called nor buffered. On
     * the call path, data is deleted after the callback runs. On the buffered path, it lives until
     * replay or disposeJSContext.
     */
    fun fireEvent(jsContext: JSContext?,name:String,data: JSValue) {
        var closeFireEvent = ConfigCenterManager.getBusinessConfig("closeFireEvent","0")
        if ("1" == closeFireEvent) {
            return
        }

        val map = jsContext?.let { callbackCache.get(it.id) }
        if (map == null || map[name] == null) {
            // With no listener registered yet, the value is buffered under id, "#" and name (id 12
            // and "ready" give "12#ready") and replayed when addEventListener registers that name.
            var jsvSet: HashSet<JSValue>? = eventsCache.get("${jsContext?.id}#${name}")
            if(jsvSet == null){
                val newSet = HashSet<JSValue>()
                synchronized(eventsCache) {
                    (eventsCache.put("${jsContext?.id}#${name}", newSet))
                }
                jsvSet = newSet
            }
            jsvSet.add(data)
        } else {
            getHandler().post {
                try {
                    if (jsContext == null || jsContext.isDisposed()) {
                        return@post
                    }

                    val sendDataFun: JSFunction? = map[name]
                    sendDataFun?.call(jsContext, null, arrayOf(data))
                    JSIManager.checkException(jsContext)

                } catch (th: Throwable) {
                    MessageLog.e("cbq@jsi", Log.getStackTraceString(th))
                } finally {
                    data.delete()
                }
            }
        }
    }

    /**
     * All cleanup runs on the handler, in order: recycled values, callbacks, buffered events, the
     * listener detach, and finally removal from the engine. A null context returns at once.
     */
    fun disposeJSContext(jsContext:JSContext?) {
        checkInitHandler()
        if (jsContext == null) {
            return
        }
        mJSHandler?.post {
            synchronized(recycleCache) {
                var iter = recycleCache.entries.iterator()
                while (iter.hasNext()) {
                    val entry = iter.next()
                    var key = entry.key
                    if (key == jsContext.id) {
                        entry.value.forEach { it.delete() }
                        iter.remove()
                    }
                }
            }

            synchronized(callbackCache) {
                var callbackMap = callbackCache.remove(jsContext.id)
                if (callbackMap != null) {
                    callbackMap.values.forEach {
                        it.delete()
                    }
                }
            }

            synchronized(eventsCache) {
                var iter = eventsCache.entries.iterator()
                while (iter.hasNext()) {
                    val entry = iter.next()
                    var key = entry.key
                    // Event keys are the context id, "#" and the event name, so every buffered
                    // event of this context is found by its id and "#" as a prefix.
                    if (key.startsWith("${jsContext.id}#")) {
                        entry.value.forEach { it.delete() }
                        iter.remove()
                    }
                }
            }
            // "FIX_JSI_LEAK" defaults to "1". In that case the reload listener is cleared and the
            // MPJSCoreCall function is detached before removal. Errors in this step are ignored.
            var closeFixJSILeak = ConfigCenterManager.getBusinessConfig("FIX_JSI_LEAK","1")
            if ("1" == closeFixJSILeak) {
                val scope = EngineScope(jsContext.jsEngine)
                try {
                    jsContext.setEventListener(null)
                    if (jsContext.getGlobal("MPJSCoreCall") is JSFunction) {
                        ((jsContext.getGlobal("MPJSCoreCall")) as JSFunction).detach(jsContext)
                    }
                } catch (th: Throwable) {
                }
                scope.exit()
            }
            mJSEngine?.removeContext(jsContext)
        }
    }

    /**
     * The value is added on the handler thread and deleted only when disposeJSContext runs for
     * jsiId.
     */
    fun addRecycleValue(jsiId: Long, jsValue: JSValue) {
        checkInitHandler()
        mJSHandler?.post {
            synchronized(recycleCache) {
                if (recycleCache.get(jsiId) == null) {
                    recycleCache[jsiId] = HashSet(16)
                }
                recycleCache.get(jsiId)?.add(jsValue)
            }
        }
    }

    /**
     * Creates the "JSI" thread on first use, so the returned handler is not null.
     */
    fun getHandler() : Handler {
        checkInitHandler()
        return mJSHandler?:throw NullPointerException()
    }

    private fun checkInitHandler() {
        if (mJSHandler == null) {
            val handlerThread = HandlerThread("JSI")
            handlerThread.start()
            mJSHandler = Handler(handlerThread.looper)
        }
    }

    /**
     * Backs the global MPJSCoreCall. Each script call is forwarded with the Android context and
     * this JS context to customService.callOpenAPI, and that value is returned to the script.
     */
    class MPJSCoreCall : JSCallback {

        private val jsiCtx : JSContext
        private val ctx : Context
        constructor(ctx: Context, jSContext: JSContext) {
            this.jsiCtx = jSContext
            this.ctx = ctx
        }

        override fun onCallFunction(args: Arguments): JSValue {
            MessageLog.e("cbq@jsi", "MPJSCoreCall paramCount =  ${args.count()}")
            return customService.callOpenAPI(ctx,jsiCtx,args)
        }

    }

}
