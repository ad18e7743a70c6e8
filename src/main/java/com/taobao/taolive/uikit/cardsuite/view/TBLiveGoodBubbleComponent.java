/*
 * A LinearLayout that inflates a fixed layout holding an image, a title and a price view, and
 * exposes setters that push item data into those child views. Every constructor stores the context
 * and calls init, so the child references are ready before any setter runs. Each public method
 * first checks the static $ipChange hook; when the hook is set, the method forwards the call with
 * a method signature string and its arguments instead of running its own body. pause and resume
 * pass through to the image view, hide makes the component invisible, and setCanShowFlg stores a
 * boolean that canShow reads back.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TPriceTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBLiveGoodBubbleComponent extends LinearLayout {
    /**
     * Static hook checked at the top of each method. When it holds an IpChange, the method
     * delegates to ipc$dispatch and returns early.
     */
    public static transient volatile IpChange $ipChange;

    private Context mContext;
    private TUrlImageView mGoodPic;
    private TextView mGoodTitle;
    private TPriceTextView mGoodPrice;

    /**
     * The flag starts false, so canShow reports false until setCanShowFlg(true) is called. Nothing
     * in this class changes visibility based on it.
     */
    private boolean mCanShowFlg = false;

    public TBLiveGoodBubbleComponent(Context context) {
        super(context);
        mContext = context;
        init();

    }

    public TBLiveGoodBubbleComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public TBLiveGoodBubbleComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();

    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Inflating with this as root attaches the layout's children to this component, which is
        // why findViewById below searches them. If the returned view is null, the three references
        // stay null and every setter does nothing.
        View card = LayoutInflater.from(mContext).inflate(
                R.layout.a04, this);
        if (card != null) {
            mGoodPic = (TUrlImageView) findViewById(R.id.bqx);
            mGoodTitle = (TextView) findViewById(R.id.bqw);
            mGoodPrice = (TPriceTextView) findViewById(R.id.bqy);
        }

    }

    public void setGoodPicUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGoodPicUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        // Null or empty URLs are ignored, so the previously set image stays in place rather than
        // being cleared.
        if (mGoodPic != null && !TextUtils.isEmpty(url)) {
            mGoodPic.setImageUrl(url);
        }
    }

    public void setGoodTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGoodTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        // A null or empty title leaves the earlier text unchanged.
        if (mGoodTitle != null && !TextUtils.isEmpty(title)) {
            mGoodTitle.setText(title);
        }
    }

    public void setGoodPrice(float price) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGoodPrice.(F)V", new Object[]{this, new Float(price)});
            return;
        }
        // Unlike the string setters, this one checks no value: 0 or a negative price goes straight
        // to the price view.
        if (mGoodPrice != null) {
            mGoodPrice.setPrice(price);
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        // Only the image view takes part in pause and resume. Both calls do nothing when inflation
        // did not find that view.
        if (mGoodPic != null) {
            mGoodPic.pause();
        }
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resume.()V", new Object[]{this});
            return;
        }
        if (mGoodPic != null) {
            mGoodPic.resume();
        }
    }


    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        // INVISIBLE keeps the component's layout space, so surrounding views do not shift. This
        // class has no matching show method.
        this.setVisibility(View.INVISIBLE);
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

    }


    public void setCanShowFlg(boolean canShowFlg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCanShowFlg.(Z)V", new Object[]{this, new Boolean(canShowFlg)});
            return;
        }
        mCanShowFlg = canShowFlg;
    }


    public boolean canShow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("canShow.()Z", new Object[]{this})).booleanValue();
        }
        return mCanShowFlg;
    }

    // No super methods are routed for this class; every name is reported as unknown.
    public static Object ipc$super(TBLiveGoodBubbleComponent component, String methodName, Object... args) {
        try {
            // Calling hashCode first makes a null name fail with NullPointerException, which the
            // catch passes on unchanged. Any non-null name ends in InstantReloadException.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/taolive/uikit/cardsuite/view/TBLiveGoodBubbleComponent"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Casting to the type variable lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type only lets callers write throw rethrow$(...), since the method
     * itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
