/*
 * Maps message types to fallback display text from a JSON config, and decides whether a URL should
 * be blocked with a toast. The MessageVO overload of msgtype2text looks up the type as a string
 * key; for type 109 with no entry, it retries with a "109.<custom type>" key read from the message
 * body. The String overload keeps the parsed config in the object's shared fields and re-parses
 * only when the config text differs from the last text seen. checkInterceptByUrl matches host plus
 * path against a cached config and needs every listed query fragment before it posts a toast.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody
import com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.config.OrangeConfigCacheUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

object DegradeConvertHelper {
    private const val DEFAULT_CONFIG = "{}"
    private const val MOCK_CONFIG = "{\n" +
            "    \"110\": \"当前版本暂不支持该消息类型\"\n" +
            "}"
    /**
     * Starts at -1, which no text length equals, so the first call always parses; the null
     * lastContent forces this as well.
     */
    private var length: Int? = -1
    /**
     * The last config that parsed without error; it stays null until a parse succeeds.
     */
    private var msgtype2textObject:JSONObject? = null
    private var lastContent: String? = null
    const val MSGTYPE2TEXT = "msgtype2text"

    const val TAG = "cbq@degrade"

    fun msgtype2text(msgVo:MessageVO<*>): String? {
        var fallbackText = msgtype2text(msgVo.msgType.toString())
        // Runs only when the plain type has no entry and msgType is 109; for example, custom type
        // 5 gives the key "109.5".
        if(fallbackText == null && 109 == msgVo.msgType) {
            try {
                // If originMessage is not a Message, the cast throws; the error is logged and null
                // is returned.
                val cmb = CustomMsgBody((msgVo.originMessage as Message).originalData)
                var customType = CustomMsgBodyExtUtil.getCustomMsgType(cmb)
                fallbackText = msgtype2text("109.$customType")
            } catch (e: Throwable) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
            }
        }
        return fallbackText
    }

    fun msgtype2text(name: String): String? {
        var result:String? = null
        // Uses the business config if present, otherwise the Env default for "msgtype_2_text",
        // otherwise "{}".
        var content = ConfigCenterManager.getBusinessConfig(MSGTYPE2TEXT, Env.getDefaultConfig("msgtype_2_text", DEFAULT_CONFIG))
        // the config is re-parsed only when its text changes
        if(length == null || (length!=content.length) || content != lastContent) {
            try {
                var json = JSON.parseObject(content)
                msgtype2textObject = json
            }catch (e: Exception){
                e.printStackTrace()
            }
            // Recorded even when parsing failed, so a malformed config is not parsed again until
            // its text changes, and the last good object stays in use.
            length = content.length
            lastContent = content
        }
        // The result is null if no parse has succeeded yet or the key is absent from the config.
        if(msgtype2textObject != null){
            result = msgtype2textObject?.getString(name)
        }
        return result
    }

    /**
     * Returns true only when host plus path has a config entry, every queryContents string occurs
     * in the query, and the entry has a non-empty toast; any throwable, including a null configKey
     * hitting !!, yields false.
     */
    fun checkInterceptByUrl(mContext: Context?, url: String, configKey:String?): Boolean {
        try {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            val grayUri = Uri.parse(url)
            var pageUrlWithoutQuery = grayUri.host + grayUri.path
            var cachedConfig = OrangeConfigCacheUtil.getCachedJSONConfig(configKey!!, Env.getDefaultConfig(configKey, DEFAULT_CONFIG))
            cachedConfig!!.run {
                var item = this.getJSONObject(pageUrlWithoutQuery) ?: return false
                val queryContents = item.getJSONArray("queryContents")
                var intercepted = true
                // Without queryContents, any host plus path match intercepts; with it, a URL
                // without a query is never intercepted.
                if (queryContents != null) {
                    intercepted = false
                    val query = grayUri.query
                    if (query != null) {
                        intercepted = true
                        for (content in queryContents.indices) {
                            val key = queryContents.getString(content)
                            // This is a plain substring test, so the key "id=1" also matches a
                            // query containing "id=12".
                            if (!query.contains(key)) {
                                intercepted = false
                                break
                            }
                        }
                    }
                }
                if (intercepted) {
                    var msg = item.getString("toast")
                    // A matched entry with an empty toast does not intercept and falls through to
                    // false.
                    if (!TextUtils.isEmpty(msg)) {
                        MessageLog.w(TAG, "$configKey intercepted toast for : $url")
                        // The toast is posted to the UI thread, and the method returns true
                        // without waiting for it to show.
                        UIHandler.post(Runnable {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        })
                        return true
                    }
                }
            }
        }catch(t:Throwable){
            MessageLog.e(TAG, Log.getStackTraceString(t))
        }
        return false
    }
}
