/*
 * Forces the image view to be square: after the normal measurement it reuses the measured width as
 * the height, so the height the layout asks for is discarded.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class SquareImageView extends TUrlImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is read only after super.onMeasure has set it, so this is the width the parent's
        // spec allowed.
        int width = getMeasuredWidth();//获取宽
        setMeasuredDimension(width, width); //设置宽高
    }

}
