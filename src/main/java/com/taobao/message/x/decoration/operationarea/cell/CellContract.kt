/*
 * Properties for one operation-area cell: resource and template ids, template info, input JSON
 * data and the source ResourceVO. type picks the renderer from the Types constants and defaults to
 * WEEX. Event holds the event names for a render that has finished and for a clicked item.
 */
package com.taobao.message.x.decoration.operationarea.cell

import com.alibaba.fastjson.JSONObject
import com.taobao.message.x.decoration.operationarea.model.ResourceVO
import com.taobao.message.x.decoration.operationarea.model.TemplateVO

public class CellContract {
    public class Props {

        public var resId: String? = null

        public var tplId: String? = null

        public var tplInfo: TemplateVO? = null

        // 输入data
        public var data: JSONObject? = null
        
        /**
         * Compared with the Types strings; unset cells are treated as Weex.
         */
        public var type: String = Types.WEEX

        public var vo: ResourceVO? = null
    }
    
    
    public class Types{
        companion object {
            public val WEEX = "weex"
            public val DX = "dinamicx"
            public val NATIVE = "native"
            public val MINIAPP = "miniapp"
        }
    }
    
    public class Event{
    
        companion object {
            
            // 加载结果事件
            public const val EVENT_RENDER_RESULT = "event.resourceContainer.component.renderFinished"
            public const val EVENT_ITEM_CLICKED = "event.resourceContainer.component.clicked"
        }

    }
}
