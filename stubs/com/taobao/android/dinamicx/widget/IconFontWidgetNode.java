/* Stand-in for the template engine's IconFontWidgetNode (outside SDK; the engine is not part of this build): the node of
   an icon-font glyph (a text) in a template, shown as an android.widget.TextView. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class IconFontWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object context) {
        return new IconFontWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new IconFontWidgetNode();
        }
    }
}
