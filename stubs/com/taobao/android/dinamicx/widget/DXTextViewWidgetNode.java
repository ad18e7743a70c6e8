/* Stand-in for the template engine's DXTextViewWidgetNode (outside SDK; the engine is not part of this build): the node of
   a text in a template, shown as an android.widget.TextView. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object context) {
        return new DXTextViewWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new DXTextViewWidgetNode();
        }
    }
}
