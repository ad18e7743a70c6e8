/*
 * Search header bar for the home screen, built on ISTitleHeaderBar with its own layout id. Each
 * constructor runs the superclass constructor first, then initView looks up the search EditText
 * and background frame, paints the frame and shows both side containers. The background is the
 * theme's "Home" nav drawable, else a left-to-right gradient of two app colors. Scroll and pull
 * callbacks switch the whole bar between fully opaque and fully transparent. When $ipChange is
 * set, most methods pass their call to it by signature string instead.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.views.base.ISTitleHeaderBar;

public class HomeSearchHeadview extends ISTitleHeaderBar {

    public static transient volatile IpChange $ipChange;

    private EditText mEditText;

    private FrameLayout mBg;

    public HomeSearchHeadview(Context context) {
        super(context);
        initView();
    }

    public HomeSearchHeadview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSearchHeadview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Both lookups assume the superclass constructor has already placed the layout; if ai7 is
        // absent, mBg stays null and setView throws NullPointerException.
        mEditText = (EditText) findViewById(R.id.c8z);
        mBg = (FrameLayout) findViewById(R.id.ai7);

        setView();

        getLeftViewContainer().setVisibility(VISIBLE);
        getRightViewContainer().setVisibility(VISIBLE);

        // Starts fully opaque; notifyPull later sets only 1 or 0.
        ViewCompat.setAlpha(this, 1);
    }

    /**
     * Can be called again later to reapply whatever drawable the theme model returns at that
     * moment.
     */
    public void setView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setView.()V", new Object[]{this});
            return;
        }
        Drawable drawable = ThemeDataModel.getInstance().findNavDrawableByPlace("Home");
        // On null the fallback gradient runs from color sb on the left to sd on the right.
        if (drawable == null) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{mBg.getResources().getColor(R.color.sb), mBg.getResources().getColor(R.color.sd)});
        }
        mBg.setBackground(drawable);
    }

    public EditText getEditText() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (EditText) ipChange.ipc$dispatch("getEditText.()Landroid/widget/EditText;", new Object[]{this});
        }
        // Null if the layout has no c8z view.
        return mEditText;
    }

    public void setSearchHint(String hint) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSearchHint.(Ljava/lang/String;)V", new Object[]{this, hint});
            return;
        }
        // Throws NullPointerException if initView found no EditText.
        mEditText.setHint(hint);
    }

    @Override
    public int getHeaderViewLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHeaderViewLayoutId.()I", new Object[]{this})).intValue();
        }
        return R.layout.ow;
    }

    public void notifyPull(int y) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyPull.(I)V", new Object[]{this, new Integer(y)});
            return;
        }
        // Only a negative y shows the bar: notifyPull(-5) gives alpha 1, while notifyPull(0) and
        // notifyPull(7) give alpha 0.
        if (y < 0) {
            ViewCompat.setAlpha(this, 1f);
        } else {
            ViewCompat.setAlpha(this, 0f);
        }
    }

    /**
     * Follows the home list's scrolling: y is how far the list has scrolled up. The bar shows as soon as
     * the list leaves its top (as for a pull of -y) and hides at the top, where the list's own head shows.
     */
    public void notifyScroll(RecyclerView recyclerView, int x, int y) {
        // y = 30 becomes notifyPull(-30), alpha 1; y = 0 gives alpha 0; a negative y such as -12
        // becomes 12 and also hides the bar. recyclerView and x are not read, and no $ipChange
        // check is made here.
        notifyPull(-y);
    }

    // no super method can be forwarded from this class
    public static Object ipc$super(HomeSearchHeadview headview, String name, Object... args) {
        try {
            name.hashCode();
            // Every name ends in InstantReloadException, which rethrow$ passes on unchanged.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/etao/app/home/view/HomeSearchHeadview"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast to T lets a checked Throwable leave without being declared.
        throw (T) thrown;
    }
}
