/* Stand-in for the unw template container's lottie animation widget (outside SDK): a rendering engine, so the
   widget is a plain node that builds copies of itself; nothing animates. */
package com.telnenor.unwdinamicxcontainer.diywidget.richtextview.views;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXUNWLottieViewWidgetNode extends DXWidgetNode {
    public static final long DXUNWLOTTIEVIEW_UNWLOTTIEVIEW = -6738937405416166381L;

    @Override
    public DXWidgetNode build(Object context) {
        return new DXUNWLottieViewWidgetNode();
    }
}
