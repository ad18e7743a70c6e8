/* Stand-in for the template engine's DXImageWidgetNode (outside SDK; the engine is not part of this build): the node of
   an image in a template, shown as an android.widget.ImageView. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DXImageWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object context) {
        return new DXImageWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new ImageView(context);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new DXImageWidgetNode();
        }
    }
}
