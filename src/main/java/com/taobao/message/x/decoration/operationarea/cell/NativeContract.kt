package com.taobao.message.x.decoration.operationarea.cell

import android.view.View
import android.view.ViewGroup

/**
 * Properties for a native cell: either a View class or a ready View instance, with width and
 * height defaulting to WRAP_CONTENT.
 */
public class NativeContract {
    public class Props {
        // 本地控件类
        public var viewClazz: Class<out View>? = null
        // 本地控件实例
        public var view: View? = null
        public var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        public var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
