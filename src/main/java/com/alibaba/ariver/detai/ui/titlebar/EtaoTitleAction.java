/*
 * Provides a title-bar button that shows an icon-font glyph over a drawable background, wrapped in
 * a LinearLayout sized from optional margins. getView builds both views on its first call and
 * returns the same container after that. setName, setButton and setAlphaByPercent affect the glyph
 * only after getView has created it. attatchPage keeps a weak reference to the page's app. A
 * static hook can take over each method, as in the other title-bar code.
 */
package com.alibaba.ariver.detai.ui.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.text.ISIconFontTextView;

import java.lang.ref.WeakReference;

public class EtaoTitleAction extends Action {
    public static transient volatile IpChange $ipChange;
    private Context mContext;
    private ISIconFontTextView mImageView;
    private LinearLayout mHomeView;
    private WeakReference<TinyApp> mAppRef;
    /**
     * Margins default to zero. They add to the container size in dp and are also set as margins on
     * the glyph's layout params.
     */
    private int left = 0;
    private int top = 0;
    private int bottom = 0;
    private int right = 0;

    public EtaoTitleAction() {
    }

    /**
     * The parameter order is left, top, bottom, right, not the usual left, top, right, bottom.
     */
    public EtaoTitleAction(int left, int top, int bottom, int right) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public View getView(Context context) {
        IpChange ipChange = EtaoTitleAction.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        }
        // The context is replaced on every call, but the views are built only once, with the first
        // context passed.
        this.mContext = context;
        if (mHomeView == null) {
            mHomeView = new LinearLayout(mContext);
            // The container measures 43 dp plus the margins on each axis. For example, left=4 and
            // right=4 give a width of 51 dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, right + 43 + left), CommonUtils.dip2px(context, bottom + 43 + top));
            layoutParams.gravity = 2;
            mHomeView.setLayoutParams(layoutParams);
            mHomeView.setGravity(2);
        }
        if (mImageView == null) {
            mImageView = new ISIconFontTextView(mContext);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(CommonUtils.dip2px(context, 29.0F), CommonUtils.dip2px(context, 29.0F));
            // These margins are applied as given and are not passed through dip2px like the sizes.
            layoutParams2.leftMargin = left;
            layoutParams2.rightMargin = right;
            layoutParams2.topMargin = top;
            layoutParams2.bottomMargin = bottom;
            mImageView.setLayoutParams(layoutParams2);
            mImageView.setTextSize(25.0F);
            mImageView.setGravity(2);
            mImageView.setIncludeFontPadding(false);
            mImageView.setTextColor(Color.WHITE);
            mImageView.setBackgroundResource(R.drawable.fv);
            // This first listener only forwards to its own hook; with no hook a tap does nothing
            // until setButton installs a real listener.
            mImageView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;
                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                return;
                            }
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        }
                    });
            mHomeView.addView(mImageView, layoutParams2);
            mImageView.setPadding(CommonUtils.dip2px(mContext, 2.0F), CommonUtils.dip2px(mContext, 2.0F), CommonUtils.dip2px(mContext, 0.0F), CommonUtils.dip2px(mContext, 0.0F));
        }
        return mHomeView;
    }

    @Override
    public void attatchPage(Page page) {
        IpChange ipChange = EtaoTitleAction.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("attatchPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
            return;
        }
        super.attatchPage(page);
        // The app is held weakly so this action does not keep it alive. A page with no app leaves
        // any earlier reference in place.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    public void setName(String name) {
        IpChange ipChange = EtaoTitleAction.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
        } else if (mImageView != null) {
            mImageView.setText(name);
        }
    }

    public void setAlphaByPercent(float percent, int alpha) {
        IpChange ipChange = EtaoTitleAction.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAlphaByPercent.(FI)V", new Object[]{this, new Float(percent), new Integer(alpha)});
            return;
        }
        // Takes element 1 of the gradient between opaque white and opaque grey at the given
        // percent.
        int color = UiUtils.getGradientColor(0xffffffff, 0xff999999, percent)[1];
        if (mImageView != null) {
            mImageView.setTextColor(color);
            // Background alpha is inverted: alpha 0 leaves the background fully opaque at 255, and
            // alpha 255 makes it fully transparent.
            mImageView.getBackground().setAlpha(255 - alpha);
        }
    }

    public void setButton(String text, View.OnClickListener onClickListener) {
        IpChange ipChange = EtaoTitleAction.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setButton.(Ljava/lang/String;Landroid/view/View$OnClickListener;)V", new Object[]{this, text, onClickListener});
        } else if (mImageView != null && !TextUtils.isEmpty(text)) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setText(text);
            mImageView.setOnClickListener(onClickListener);
        }
    }

    // Instant-reload entry for calling the superclass attatchPage
    public static Object ipc$super(EtaoTitleAction action, String name, Object... args) {
        // Accepts exactly one name hash, which routes to super$attatchPage. Any other name throws
        // InstantReloadException, and the message reports the name and its hash.
        try {
            if (name.hashCode() != 1524025247) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/detai/ui/titlebar/EtaoTitleAction"));
            }
            action.super$attatchPage((Page) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            // Any throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave a method that declares none. The
     * RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach Action.attatchPage, which it cannot call through
     * super itself.
     */
    private void super$attatchPage(Page page) {
        super.attatchPage(page);
    }
}
