/* Stand-in for the ultron logic engine (outside SDK, a JS engine): loads a page script and calls its methods. */
package com.alibaba.android.ultron.engine.logic;

import java.util.List;

public interface IUltronLogicEngine {
    void initLogicEngine(String scriptUrl, String scriptMd5);

    void callMethod(String method, List<String> args, LogicCallBack callBack);

    void addLogicEventCallback(String eventName, EventCallback eventCallback);

    void destroy();
}
