package com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * The frame of a bubble: a white rounded box with a small arrow at its bottom right pointing at the
 * anchor; the content sits inside a padding of PADDING px on each side.
 */
public class BubbleRelativeLayout extends FrameLayout {

    public static int PADDING = 12;
    private static final int ARROW = 10;
    private static final int CORNER = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();

    public BubbleRelativeLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 0, 1, Color.argb(60, 0, 0, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        setPadding(PADDING, PADDING, PADDING, PADDING + ARROW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - ARROW - PADDING / 2f;
        box.set(PADDING / 2f, PADDING / 2f, getWidth() - PADDING / 2f, bottom);
        path.reset();
        path.addRoundRect(box, CORNER, CORNER, Path.Direction.CW);
        float arrowX = getWidth() - PADDING - 2 * ARROW;
        path.moveTo(arrowX, bottom);
        path.lineTo(arrowX + ARROW, bottom + ARROW);
        path.lineTo(arrowX + 2 * ARROW, bottom);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
