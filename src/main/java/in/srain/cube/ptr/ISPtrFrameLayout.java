/*
 * A pull-to-refresh layout that, when constructed, installs its own full-width, 80 dp header and
 * registers that header for pull and refresh UI callbacks. It also sets a minimum loading time of
 * 1500 milliseconds. The setters forward text and colour changes to that header.
 */
package in.srain.cube.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taobao.sns.utils.LocalDisplay;

/**
 * 下拉刷新布局
 */
public class ISPtrFrameLayout extends PtrClassicFrameLayout {

    private ViewBaseISPtrHeaderView mHeaderView;

    public ISPtrFrameLayout(Context context) {
        this(context, null);
    }

    public ISPtrFrameLayout(Context context, AttributeSet attrs) {
        // Every constructor chains to the three-argument one, so initView runs once whichever way
        // the view is created.
        this(context, attrs, 0);
    }

    public ISPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        mHeaderView = new ViewBaseISPtrHeaderView(getContext());
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(80.0F));
        mHeaderView.setLayoutParams(params);
        setHeaderView(mHeaderView);
        addPtrUIHandler(mHeaderView);
        setLoadingMinTime(1500);
    }

    public void setRefreshText(String text) {
        mHeaderView.setTitleTextView(text);
    }

    public void setRefreshTextColor(int color) {
        mHeaderView.setTextColor(color);
    }

    public void setRefreshDrawableColor(int color) {
        mHeaderView.setDrawableColor(color);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // 忽略测量时的异常
        }
    }
}
