/*
 * Writes routed parameters into the page state at most once. Existing non-empty parameters are
 * kept as they are; otherwise a new PageState wraps the action's map.
 */
package com.taobao.message.lab.comfrm.support.page;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Transformer;

import java.util.Map;

/**
 * Description : 处理路由参数到page
 */
public class WritePageParamTransformer implements Transformer<PageState> {
    @Override
    public PageState transform(Action action, PageState state) {
        if(!state.getReqParam().isEmpty()){
            //已经有路由参数，不处理
            return state;
        }
        // The cast is unchecked and relies on the sender passing string pairs.
        Map<String,String> map = (Map<String, String>) action.getData();
        return new PageState(map);
    }
}
