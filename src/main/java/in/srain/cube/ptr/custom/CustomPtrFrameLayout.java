/*
 * A pull-to-refresh frame layout built on PtrClassicFrameLayout; callers set it up through
 * initView with a header view and a UI handler, which also fixes a minimum loading time, and its
 * measure pass catches and drops any exception from the parent's measuring.
 */
package in.srain.cube.ptr.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.ptr.PtrClassicFrameLayout;
import in.srain.cube.ptr.PtrUIHandler;

public class CustomPtrFrameLayout extends PtrClassicFrameLayout {

    public CustomPtrFrameLayout(Context context) {
        this(context, null);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both arguments are checked first, so a null in either throws IllegalArgumentException before
     * the header is set or the handler added.
     */
    public void initView(View headerView, PtrUIHandler ptrUIHandler) {

        if (  headerView==null || ptrUIHandler==null){
            throw new IllegalArgumentException("HeaderView or PtrUIHandler is null");
        }
        this.setHeaderView(headerView);
        this.addPtrUIHandler(ptrUIHandler);

        // The minimum loading time is fixed at 1500 here, so a caller wanting another value must
        // set it after initView.
        setLoadingMinTime(1500);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any Exception from the parent's measure is caught and ignored, so measuring never throws
        // out of this view.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }catch (Exception e){

        }
    }
}
