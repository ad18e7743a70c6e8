/*
 * Thin factory helpers for the JSI value types. Each one returns a new handle that the caller owns
 * and must delete, as JSIManager does after setting it on an object.
 */
package com.taobao.message.kit.jsi.manage

import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue

object JSValueTool {

    /**
     * Returns whatever args[num] gives for an index past the last argument; callers in JSIManager
     * cast the result or null-check it.
     */
    fun getArg(args: Arguments, num: Int): JSValue {
        return args[num]
    }
    fun newString(s: String): JSString {
        return JSString(s)
    }
     fun newObj(jsC: JSContext): JSObject {
        return JSObject(jsC)
    }
     fun  newFunc(jsC: JSContext,jsCb: JSCallback,name: String): JSFunction {
         return JSFunction(jsC,jsCb,name)
    }
}
