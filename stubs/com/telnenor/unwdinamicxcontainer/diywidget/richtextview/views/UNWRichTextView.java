/* Stand-in for the unw template container's rich-text widget (outside SDK): a rendering engine, so the widget
   is a plain node that builds copies of itself. */
package com.telnenor.unwdinamicxcontainer.diywidget.richtextview.views;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class UNWRichTextView extends DXWidgetNode {
    public static final long DXUNWRICHTEXTVIEW_UNWRICHTEXTVIEW = 8216170315861096517L;

    public UNWRichTextView() {
    }

    @Override
    public DXWidgetNode build(Object context) {
        return new UNWRichTextView();
    }
}
