/*
 * Draws a home-page search header bar whose background is a left-to-right gradient from the
 * "navBar" theme and which fades out as the list is pulled or scrolled. notifyPull maps a distance
 * in pixels to alpha, from fully opaque at 0 to transparent at mMaxY, and hides the bar outside
 * that range; notifyScroll passes scroll offsets into the same mapping.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.model.theme.BaseThemeData;
import com.taobao.sns.model.theme.HomeSearchThemeData;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISTitleHeaderBar;

public class HomeFakeSearchHeadView extends ISTitleHeaderBar {

    public transient static volatile IpChange $ipChange;
    private EditText mEditText;
    private RelativeLayout mBg;
    /**
     * Fade distance in pixels, 30 dp converted in initView; it is also the divisor in notifyPull,
     * so it has to be set before any pull is reported.
     */
    private int mMaxY = 0;

    public HomeFakeSearchHeadView(Context context) {
        super(context);
        initView();
    }

    public HomeFakeSearchHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeFakeSearchHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        mMaxY = LocalDisplay.dp2px(30);
        mEditText = (EditText) findViewById(R.id.c8z);
        mBg = (RelativeLayout) findViewById(R.id.ai8);
        setView();
        // Both side containers are made visible and alpha is set to 1, so the bar starts opaque.
        getLeftViewContainer().setVisibility(VISIBLE);
        getRightViewContainer().setVisibility(VISIBLE);
        ViewCompat.setAlpha(this, 1);
    }

    public void setView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setView.()V", new Object[]{this});
            return;
        }
        GradientDrawable gradientDrawable = null;
        // Without a HomeSearchThemeData under "navBar" the background is left as it is. With one,
        // its two colours are used only when both are non-empty; otherwise the two resource
        // colours form the gradient.
        BaseThemeData theme = ThemeDataModel.getInstance().findTheme("navBar");
        if (!(theme instanceof HomeSearchThemeData)) {
            return;
        }
        HomeSearchThemeData themedata = (HomeSearchThemeData) theme;
        if (!TextUtils.isEmpty(themedata.startColor) && !TextUtils.isEmpty(themedata.endColor)) {
            int[] colors = {UiUtils.parseColor(themedata.startColor), UiUtils.parseColor(themedata.endColor)};
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        } else {
            int[] colors = {mBg.getResources().getColor(R.color.sb), mBg.getResources().getColor(R.color.sd)};
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
        mBg.setBackgroundDrawable(gradientDrawable);

    }

    public void notifyPull(int pullHeight) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyPull.(I)V", new Object[]{this, pullHeight});
            return;
        }
        // Example with mMaxY at 90 px: a pull of 45 gives alpha 45 * -1 / 90 + 1 = 0.5; a pull of
        // 90 gives alpha 0 but keeps the bar VISIBLE; a pull of -1 or 91 hides the bar and sets
        // alpha 0.
        if (pullHeight < 0 || pullHeight > mMaxY) {
            ViewCompat.setAlpha(this, 0);
            setVisibility(INVISIBLE);
        } else {
            ViewCompat.setAlpha(this, ((float) pullHeight) * -1 / ((float) mMaxY) + 1);
            setVisibility(VISIBLE);
        }
    }

    public EditText getEditText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (EditText) ipChange.ipc$dispatch("getEditText.()Landroid/widget/EditText;", new Object[]{this});
        }
        return mEditText;
    }

    public void setSearchHint(String hint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSearchHint.(Ljava/lang/String;)V", new Object[]{this, hint});
            return;
        }
        mEditText.setHint(hint);
    }

    /**
     * Follows the home list's scrolling: y is how far the list has scrolled up. Scrolling fades this bar out
     * as a pull of the same distance does, so it is gone once the list has moved mMaxY.
     */
    public void notifyScroll(RecyclerView recyclerView, int x, int y) {
        // Only y is used; the RecyclerView and x are ignored.
        notifyPull(y);
    }

    /**
     * Always throws: an InstantReloadException naming methodName and its hash code is raised and
     * rethrown unchecked by rethrow$.
     */
    public static Object ipc$super(HomeFakeSearchHeadView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomeFakeSearchHeadView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * 返回标题栏的主体布局
     */
    @Override
    public int getHeaderViewLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHeaderViewLayoutId.()I", new Object[]{this})).intValue();
        }
        return R.layout.ob;
    }

    /**
     * The generic cast throws any Throwable without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
