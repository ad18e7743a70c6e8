/*
 * Builds a one-off chat card from a JSON string. The three-argument constructor parses the string
 * and, when both a headline and a body are present, inflates the card layout into itself, attaches
 * itself to the given parent, fills the text, optionally wires a navigation button and logs a show
 * event. hideView later fades the card out over one second and detaches it from the parent the
 * constructor stored in mRootView. Cards made through the two XML-style constructors never set
 * mContext or mRootView, so hideView only hides them and never removes them.
 */
package com.taobao.taolive.room.ui.chat.queueview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;

public class ChatAiView extends RelativeLayout {
    /**
     * When this static hook holds an IpChange, each method forwards its call to it with a
     * signature string and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set only by the data constructor; the click listener navigates with it.
     */
    public Context mContext;
    /**
     * The parent the card added itself to; hideView removes the card from it once the fade ends.
     */
    public ViewGroup mRootView;

    /**
     * The inflation constructors skip the data path, so nothing is inflated here and both fields
     * stay null.
     */
    public ChatAiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatAiView(Context context, ViewGroup parentViewView, String data) {
        super(context);
        // If any argument is missing, the result is an empty, unattached view with no tracking.
        if ((context != null) && (parentViewView != null) && !TextUtils.isEmpty(data)) {
            mContext = context;
            HashMap hashMap = new HashMap();
            // A parse failure is swallowed and the map stays empty, so the lookups below return
            // null and the card is not shown.
            try {
                hashMap = JSON.parseObject(data, HashMap.class);
            } catch (Exception e) {
            }
            final String title = (String) hashMap.get("headerline");
            final String content = (String) hashMap.get("content");
            // Both keys must be non-empty; otherwise nothing is inflated, attached or tracked.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                // The title is formatted into the string resource and the body is appended
                // directly after it, with no separator added here.
                String head = context.getString(R.string.aei, title);
                final String txt = head + content;
                mRootView = parentViewView;
                // attachToRoot is true, so the layout's views become children of this card and the
                // findViewById calls below search them.
                LayoutInflater.from(context).inflate(R.layout.z6, this, true);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The card takes the full parent width and the height of its content, and the
                // parent is made visible as well in case it was hidden.
                parentViewView.addView(this, params);
                parentViewView.setVisibility(View.VISIBLE);
                TextView tv = findViewById(R.id.bo3);
                if (tv != null) {
                    // The joined text is parsed as HTML, so markup in the headline or body is
                    // rendered rather than shown literally.
                    tv.setText(Html.fromHtml(txt));
                }
                final String btnText = (String) hashMap.get("targetText");
                final String targetUrl = (String) hashMap.get("targetUrl");
                final String targetType = (String) hashMap.get("targetType");
                // The button appears only when it has both a label and a URL and the adapter
                // reports the "itemVideo" function; otherwise the row's visibility is left as the
                // layout sets it.
                if (!TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(targetUrl) && (TLiveAdapter.getInstance().isSupportFunction("itemVideo"))) {
                    LinearLayout linearLayout = findViewById(R.id.bo1);
                    TextView btn = findViewById(R.id.bo2);
                    if (btn != null && linearLayout != null) {
                        btn.setText(btnText);
                        // The whole row takes the click, not just the label.
                        linearLayout.setOnClickListener(new OnClickListener() {
                            public static transient volatile IpChange $ipChange;

                            public void onClick(View v) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                } else {
                                    // Navigates with the context captured in the constructor, then
                                    // logs the click with targetType when one was given, or with
                                    // an empty map when it was not.
                                    NavUtils.nav(mContext, targetUrl, true);
                                    Map<String, String> args = new HashMap<>();
                                    if (!TextUtils.isEmpty(targetType)) {
                                        args.put("targetType", targetType);
                                    }
                                    TrackUtils.trackBtnWithExtras("AutoItem", args);
                                }
                            }
                        });
                        linearLayout.setVisibility(View.VISIBLE);
                    }

                }
                // args stays null when there is no targetType, so the show event then carries no
                // extras.
                HashMap<String, String> args = null;
                if (!TextUtils.isEmpty(targetType)) {
                    args = new HashMap<>();
                    args.put("targetType", targetType);
                }
                // Logged for every card that was attached, whether or not the button was shown.
                TrackUtils.trackShow("Button-AutoReply", args);
            }
        }
    }

    public void hideView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideView.()V", new Object[]{this});
            return;
        }
        // Fades from fully opaque to fully transparent over 1000 ms, easing in and out.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
                // The card is hidden before removal, so it stays invisible even when there is no
                // parent to remove it from.
                setVisibility(GONE);
                if (mRootView != null) {
                    // ChatAiView.this is needed here because a plain this would be the listener.
                    mRootView.removeView(ChatAiView.this);
                }
            }

            // The start and repeat callbacks do nothing beyond forwarding to the hook.
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }

            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }
        });
        startAnimation(alphaAnimation);
    }

    // Instant-reload hook: no super methods are dispatched through here.
    public static Object ipc$super(ChatAiView instance, String name, Object... args) {
        // This method always throws. With no cases to match, every name ends in
        // InstantReloadException, and a null name fails at hashCode with a NullPointerException
        // that is rethrown as is.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/ui/chat/queueview/ChatAiView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Casting to the type parameter lets a checked Throwable be thrown without a throws clause;
     * the cast is unchecked at runtime, so the original object is rethrown unchanged and no value
     * is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
