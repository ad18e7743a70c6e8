/*
 * Builds and drives the title-bar area that shows a mini app's name either as text or as an icon
 * image. getView inflates the layout once and caches it, and attatchPage keeps a weak reference to
 * the page's app so that a tap on the text can send it a titleClick global event. setName and the
 * two setTitleIcon overloads switch between text and image by showing one and hiding the other.
 * When setName, setAppNameVisible or setTitleIconVisible leaves both hidden,
 * bringAttentionToCenter moves the favor action into the title's center slot. Each method first
 * checks the static $ipChange and, when it is set, forwards the call to it instead of running its
 * own body.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;

public class PubAppNameAction extends Action implements IAppNameAction, IImageTitleAction {
    /**
     * Static dispatch hook shared by all instances; while it is null, every method runs its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    private TextView mTextView;
    private View mTitleView;
    private ImageView mImageView;
    /**
     * Weak, so this action does not hold the app alive. It is set in attatchPage only when the
     * page has an app, and the click listener skips the event when it is null or cleared.
     */
    public WeakReference<TinyApp> mAppRef;
    /**
     * Title bar this action lives in; bringAttentionToCenter uses it to find the favor action and
     * move it.
     */
    public ITitleView mTitle;

    public PubAppNameAction(ITitleView iTitleView) {
        this.mTitle = iTitleView;
    }

    @Override
    public View getView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        } else if (this.mTitleView == null) {
            this.mTitleView = View.inflate(context, R.layout.a22, null);
            // Wrap-content width (-2), 48dp high, with a 12dp left margin; dip2px turns each dp
            // value into pixels for this screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, CommonUtils.dip2px(context, 48.0f));
            float f = (float) 12;
            layoutParams.setMargins(CommonUtils.dip2px(context, f), 0, 0, 0);
            this.mTitleView.setLayoutParams(layoutParams);
            this.mTextView = (TextView) this.mTitleView.findViewById(R.id.bx5);
            this.mImageView = (ImageView) this.mTitleView.findViewById(R.id.ag6);
            // Lets the image keep its aspect ratio inside the fixed 48dp height.
            this.mImageView.setAdjustViewBounds(true);
            this.mTextView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Both the reference and its referent are checked, since attatchPage may
                        // never have run or the app may already be collected.
                        if (PubAppNameAction.this.mAppRef != null && PubAppNameAction.this.mAppRef.get() != null) {
                            PubAppNameAction.this.mAppRef.get().sendGlobalEvent("titleClick", null);
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            return this.mTitleView;
        } else {
            return this.mTitleView;
        }
    }

    @Override
    public void attatchPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The base class is told first. The reference is then replaced only for a page with an
            // app, so a null page keeps any earlier reference.
            super.attatchPage(page);
            if (!(page == null || page.getApp() == null)) {
                this.mAppRef = new WeakReference<>(page.getApp());
            }
        } else {
            ipChange.ipc$dispatch("attatchPage.(Lcom/alibaba/triver/kit/api/Page;)V", new Object[]{this, page});
        }
    }

    @Override
    public void resetWith(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("resetWith.(Z)V", new Object[]{this, new Boolean(z)});
        }
    }

    @Override
    public void setStyle(String style) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = this.mTextView;
            if (textView != null) {
                // "light" gives white text (-1 is 0xFFFFFFFF); any other value, null included,
                // gives dark grey.
                textView.setTextColor("light".equals(style) ? -1 : Color.parseColor("#333333"));
            }
        } else {
            ipChange.ipc$dispatch("setStyle.(Ljava/lang/String;)V", new Object[]{this, style});
        }
    }

    @Override
    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = this.mTextView;
            if (textView != null) {
                // Showing the name hides the icon, so after this call text and image are not shown
                // together.
                textView.setVisibility(View.VISIBLE);
                this.mTextView.setText(name);
            }
            ImageView imageView = this.mImageView;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            // A null or empty name hides the text as well. The image was already hidden above, so
            // nothing is left and the favor action is moved to the center. If getView has not run,
            // nothing changes.
            if (TextUtils.isEmpty(name)) {
                TextView textView2 = this.mTextView;
                if (textView2 != null) {
                    textView2.setVisibility(View.GONE);
                    bringAttentionToCenter();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
    }

    @Override
    public void setAppNameVisible(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = this.mTextView;
            if (textView != null) {
                textView.setVisibility(i);
                // 8 is View.GONE. The favor action moves only when the name is being hidden and
                // the icon is already gone; this reads mImageView, so both views must exist.
                if (i == 8 && this.mImageView.getVisibility() == 8) {
                    bringAttentionToCenter();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setAppNameVisible.(I)V", new Object[]{this, new Integer(i)});
    }

    @Override
    public long getTitleColor() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The int ARGB colour is widened to long with sign extension, so white comes back as
            // -1L, not 0xFFFFFFFFL.
            return (long) this.mTextView.getCurrentTextColor();
        }
        return ((Number) ipChange.ipc$dispatch("getTitleColor.()J", new Object[]{this})).longValue();
    }

    @Override
    public void setTitleIcon(String iconUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ImageView imageView = this.mImageView;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                // The strategy carries HEIGHT_LIMIT as its size-limit type to the IImageProxy
                // obtained through RVProxy, which does the loading into mImageView.
                IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
                imageStrategy.sizeLimitType = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(this.mImageView, iconUrl, imageStrategy);
            }
            TextView textView = this.mTextView;
            if (textView != null) {
                // Showing an icon hides the name. Because the image stays visible, this path never
                // triggers the centering.
                textView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setTitleIcon.(Ljava/lang/String;)V", new Object[]{this, iconUrl});
    }

    @Override
    public void setTitleIcon(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ImageView imageView = this.mImageView;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                this.mImageView.setImageDrawable(drawable);
            }
            TextView textView = this.mTextView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setTitleIcon.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
    }

    @Override
    public void setTitleIconVisible(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ImageView imageView = this.mImageView;
            if (imageView != null) {
                imageView.setVisibility(i);
                // Mirror of setAppNameVisible: the favor action moves only when the icon is set to
                // GONE and the text is already GONE. This reads mTextView, so getView must have
                // run.
                if (i == 8 && this.mTextView.getVisibility() == 8) {
                    bringAttentionToCenter();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setTitleIconVisible.(I)V", new Object[]{this, new Integer(i)});
    }

    private void bringAttentionToCenter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Callers reach this only with mTextView built. Posting defers the move until the
            // view's message queue runs it, after the current call has returned, instead of
            // changing the title's actions mid-call.
            this.mTextView.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Removing and then re-adding places the favor action among the center
                        // actions. Without a favor action, nothing happens.
                        IFavorAction iFavorAction = PubAppNameAction.this.mTitle.getAction(IFavorAction.class);
                        if (iFavorAction != null) {
                            PubAppNameAction.this.mTitle.removeAction((Action) iFavorAction);
                            PubAppNameAction.this.mTitle.addCenterAction((Action) iFavorAction, 2);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
        } else {
            ipChange.ipc$dispatch("bringAttentionToCenter.()V", new Object[]{this});
        }
    }

    // Hot-patch entry point for invoking super methods by their descriptor
    public static Object ipc$super(PubAppNameAction pubAppNameAction, String methodName, Object... args) {
        try {
            // Only one method name is recognised, the one whose hash equals this constant, and it
            // is routed to super.attatchPage. Any other name raises InstantReloadException.
            if (methodName.hashCode() != 1524025247) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/widget/action/PubAppNameAction"));
            }
            pubAppNameAction.super$attatchPage((Page) args[0]);
            return null;
        } catch (Throwable th) {
            // Any failure, including the lookup miss, is rethrown unchanged and unwrapped.
            throw rethrow$(th);
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown without a throws clause. The
     * RuntimeException return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Gives the static hook a path to Action.attatchPage, since a static method cannot call
     * through super.
     */
    private void super$attatchPage(Page page) {
        super.attatchPage(page);
    }
}
