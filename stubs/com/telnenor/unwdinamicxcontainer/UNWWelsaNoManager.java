/* Stand-in for the unw template-container module's registry (outside SDK): the app's global expression
   parsers and widget nodes by their 64-bit ids, which every template engine of the container picks up. */
package com.telnenor.unwdinamicxcontainer;

import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telnenor.com.unwbase.interfaces.IInitAction;

public class UNWWelsaNoManager implements IInitAction {
    private static final Map<Long, DXAbsDinamicDataParser> sDataParsers = new ConcurrentHashMap<Long, DXAbsDinamicDataParser>();
    private static final Map<Long, DXWidgetNode> sWidgetNodes = new ConcurrentHashMap<Long, DXWidgetNode>();

    @Override
    public void init() {
    }

    public void setGlobalDataParser(long id, DXAbsDinamicDataParser parser) {
        sDataParsers.put(id, parser);
    }

    public void setGlobalWidgetNode(long id, DXWidgetNode widgetNode) {
        sWidgetNodes.put(id, widgetNode);
    }

    public static Map<Long, DXAbsDinamicDataParser> getGlobalDataParsers() {
        return sDataParsers;
    }

    public static Map<Long, DXWidgetNode> getGlobalWidgetNodes() {
        return sWidgetNodes;
    }
}
