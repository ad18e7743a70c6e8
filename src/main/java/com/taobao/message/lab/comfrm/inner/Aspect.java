/*
 * Static hook methods for component lifecycle points: initialization, state change, the start and
 * end of action handling, first render and runtime creation. Each body is empty, and the two
 * timing fields are static.
 */
package com.taobao.message.lab.comfrm.inner;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Component;
import com.taobao.message.lab.comfrm.core.State;

public class Aspect {

    private static long startTime;
    private static long startHandleActionTime;

    public static void componentInited(Component component, State state){
    }

    public static void stateChanged(Component component, Action action, State prevState, State nextState){
    }

    public static void startHandleAction(Action action, State state){
    }

    public static void endHandleAction(Action action, State state){
    }

    public static void firstRender(){
    }

    public static void startCreateRuntime(){
    }
}
