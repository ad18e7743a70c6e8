package com.taobao.etao.app.home.nodes;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * DinamicX node that collects four string attributes and passes them to a DXBrowseTaskView when
 * the view is created, and again when a view is rendered with other values.
 */
public class DXUNWTimerCountDownViewWidgetNode extends DXWidgetNode {
    public static final long DXUNWTIMERCOUNTDOWNVIEW_WIDGETCOLOR = 5472941025246869390L;

    public static final long DXUNWTIMERCOUNTDOWNVIEW_UNWTIMERCOUNTDOWNVIEW = 3765869474532284236L;

    public static final long DXUNWTIMERCOUNTDOWNVIEW_TOTALNUMBER = 2537658996644201880L;

    public static final long DXUNWTIMERCOUNTDOWNVIEW_STARTNUMBER = -5480503205849872478L;

    public static final long DXUNWTIMERCOUNTDOWNVIEW_TEXTSIZE = 6751005219504497256L;

    private DXBrowseTaskView browseTaskView;

    private String widgetColor;
    private String totalNumber;
    private String startNumber;
    private String textSize;


    @Override
    public DXWidgetNode build(Object o) {
        return new DXUNWTimerCountDownViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean recursive) {
        // Cloning from a null node or a different node type is a no-op, and super.onClone is
        // skipped too.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXUNWTimerCountDownViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, recursive);
        DXUNWTimerCountDownViewWidgetNode node = (DXUNWTimerCountDownViewWidgetNode) dxWidgetNode;
        this.startNumber = node.startNumber;
        this.textSize = node.textSize;
        this.totalNumber = node.totalNumber;
        this.widgetColor = node.widgetColor;
    }

    @Override
    public View onCreateView(Context context) {
        browseTaskView = new DXBrowseTaskView(context);
        applyAttributes(browseTaskView);
        return browseTaskView;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        render(view);
    }

    private void render(final View view) {
        if (view instanceof DXBrowseTaskView) {
            // The field is repointed at whichever view is being rendered. Views of any other type
            // are ignored.
            this.browseTaskView = (DXBrowseTaskView) view;
            applyAttributes(browseTaskView);
            browseTaskView.onRender();
        }

    }

    private void applyAttributes(DXBrowseTaskView view) {
        // Applied only when the values differ from the view's last ones, so a re-render of the
        // same values (for example on resume) keeps the running count.
        String attrs = totalNumber + "," + startNumber + "," + widgetColor + "," + textSize;
        if (attrs.equals(view.getTag())) {
            return;
        }
        view.setTag(attrs);
        try {
            // Integer.parseInt throws on a null or non-numeric totalNumber or startNumber. The
            // catch only logs it, and the view is still used with no attributes applied.
            view.setAttributeSet(Integer.parseInt(totalNumber),Integer.parseInt(startNumber),widgetColor,textSize);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    @Override
    public void onMeasure(int dxMeasureSpec, int dxHeightMeasureSpec) {
        super.onMeasure(dxMeasureSpec, dxHeightMeasureSpec);
    }

    @Override
    public void onSetStringAttribute(long index,
                                        String value) {
        // Attributes are matched by fixed long ids. Any id not listed here goes to the superclass.
        if (DXUNWTIMERCOUNTDOWNVIEW_STARTNUMBER == index) {
            this.startNumber = value;
        } else if (DXUNWTIMERCOUNTDOWNVIEW_TEXTSIZE == index) {
            this.textSize = value;
        } else if (DXUNWTIMERCOUNTDOWNVIEW_TOTALNUMBER == index) {
            this.totalNumber = value;
        } else if (DXUNWTIMERCOUNTDOWNVIEW_WIDGETCOLOR == index) {
            this.widgetColor = value;
        } else{
            super.onSetStringAttribute(index, value);
        }
    }



    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXUNWTimerCountDownViewWidgetNode();
        }
    }
}
