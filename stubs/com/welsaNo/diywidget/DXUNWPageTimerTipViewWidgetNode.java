/* Stand-in for the template kit's custom page timer tip widget (outside code, template engine): a widget node the container can register; no template engine runs, so it draws nothing of its own. */
package com.welsaNo.diywidget;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXUNWPageTimerTipViewWidgetNode extends DXWidgetNode {

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new DXUNWPageTimerTipViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object context) {
        return new DXUNWPageTimerTipViewWidgetNode();
    }
}
