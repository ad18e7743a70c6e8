/*
 * Builds a closed SVG polygon from its "points" attribute. The point list becomes path data
 * wrapped in a move-to and a close command, is parsed once at the current scale, and the parser
 * and its path are cached together. The plain getPath returns that cached path; the rectangle
 * overload asks the parser for a fresh path against the rectangle and shifts it to the rectangle's
 * top-left corner.
 */
package com.alibaba.android.enhance.svg.component;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.android.enhance.svg.RenderableSVGVirtualComponent;
import com.alibaba.android.enhance.svg.utils.PropHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class SVGPolygonComponent extends RenderableSVGVirtualComponent {

    private Path mPath;
    private PropHelper.PathParser mPathParser;

    public SVGPolygonComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @WXComponentProp(name = "points")
    public void setPoints(String points) {
        // The trailing Z closes the outline, so an edge runs back from the last point to the
        // first.
        mPathParser = new PropHelper.PathParser('M' + PropHelper.pointsToDString(points) + 'Z', mScale);
        mPath = mPathParser.getPath();
        markUpdated();
    }

    @Override
    public Path getPath(Canvas canvas, Paint paint) {
        return mPath;
    }

    @Override
    public Path getPath(Canvas canvas, Paint paint, RectF rect) {
        // Both fields are set together in setPoints, so before any points arrive this returns
        // null.
        if (mPathParser == null || rect == null) {
            return mPath;
        }
        Path localPath = mPathParser.getPath(rect);
        Matrix matrix = new Matrix();
        // The translation moves the fresh path so it starts at the rectangle's top-left corner,
        // not at the origin.
        matrix.setTranslate(rect.left, rect.top);
        localPath.transform(matrix);
        return localPath;
    }
}
