/*
 * Turns the launching Intent's extras into page parameters. On the "component.frm.std.first"
 * action it copies each non-null extra as a string into a map, then dispatches a writePageParam
 * action carrying that map, which WritePageParamTransformer stores in PageState.
 */
package com.taobao.message.lab.comfrm.support.page;

import android.content.Intent;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;

import java.util.HashMap;
import java.util.Map;

public class RouteParseEffect implements Effect<State> {
    private Intent intent;
    public RouteParseEffect(Intent intent){
        this.intent = intent;
    }
    @Override
    public boolean effect(Action action, State state, ActionDispatcher dispatcher) {

        if("component.frm.std.first".equals(action.getName())){
            Map<String,String> map = new HashMap<>();
            // Without extras the map stays empty but is still dispatched.
            if(intent.getExtras() != null && intent.getExtras().keySet()!= null) {
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    if (value != null) {
                        // toString flattens any value type, so an int extra 5 becomes "5".
                        map.put(key, value.toString());
                    }
                }
            }
            dispatcher.dispatch(new Action.Build(PageActions.COMMAND_WRITE_PAGE_PARAM)
                                    .data(map)
                                    .build());
        }
        // Always false, whatever the action.
        return false;
    }
}
