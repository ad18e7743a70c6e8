/* Stand-in for the template kit's custom progress bar widget (outside code, template engine): a widget node the container can register; no template engine runs, so it draws nothing of its own. */
package com.welsaNo.diywidget;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXUNWProgressViewWidgetNode extends DXWidgetNode {

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new DXUNWProgressViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object context) {
        return new DXUNWProgressViewWidgetNode();
    }
}
