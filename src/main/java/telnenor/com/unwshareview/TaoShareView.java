/*
 * Shows a bottom share panel for a ShareInfo and sends the share text to the chosen social
 * channel. show checks that the info is ready, notifies the listener, resolves an Activity, builds
 * the popup and, if no password is supplied, asks the ITPWord service to generate one. That
 * service's callback fills mTaoPassword and mTitle, and getShareContent later prefers
 * info.password over them. Tapping a grid item leads to share, then prepareShare, then an
 * animation, then doShare after a 500 ms delay. doShare calls dismiss, which closes the popup and
 * clears mActivity. The window is dimmed while the popup shows, and onDismiss restores it.
 */
package telnenor.com.unwshareview;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwshare.dao.ShareGridItem;
import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.dao.SharePlatform;
import telnenor.com.unwshare.interfaces.GenerateListener;
import telnenor.com.unwshare.interfaces.ITPWord;
import telnenor.com.unwshare.interfaces.ShareListener;
import telnenor.com.unwshare.interfaces.SocialFunction;
import telnenor.com.unwshare.tools.ShareUT;
import telnenor.com.unwshare.views.IShareView;
import telnenor.com.unwshare.views.ToastUtil;
import telnenor.com.unwshareview.adapter.ShareGridAdapter;
import telnenor.com.unwshareview.orange.ShareOrange;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view is its own click, key, touch, item and dismiss listener, so all popup events come back
 * to the methods below.
 */
public class TaoShareView implements IShareView, View.OnClickListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * When this holds an IpChange, each guarded method passes its signature and arguments to it
     * and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TaoShareView";
    /**
     * Set at the end of initPopWindow and set to null by dismissPopupWindow once dismissed.
     */
    private PopupWindow mPopupWindow;
    private ArrayList<SharePlatform> platforms = new ArrayList<SharePlatform>();

    private ShareGridAdapter mGridAdapter;
    private SharePlatform mSharePlatform;

    /**
     * Comes from the popup layout. prepareShare uses it without a null check, so initPopWindow
     * must have run first.
     */
    public RelativeLayout mAnimationView;
    /**
     * Resolved in show and cleared in dismiss; several methods below skip their work when it is
     * null.
     */
    public Activity mActivity;
    public ShareListener listener;
    public ShareInfo info;
    /**
     * Filled by the token-generation callback. mTitle is set only in the template branch and is
     * passed to social.share, where it may still be null.
     */
    public String mTaoPassword,mTitle;
    private String type;

    /**
     * With a null context, the other overload takes its Activity from the router.
     */
    public void show(String type, @NonNull ShareInfo info, @Nullable final ShareListener listener) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("show.(Ljava/lang/String;Lalimama/com/unwshare/dao/ShareInfo;Lalimama/com/unwshare/interfaces/ShareListener;)V", new Object[]{this, type, info, listener});
            return;
        }

        show(null, type, info, listener);
    }

    @Override
    public void show(@Nullable Context context, String type, @NonNull ShareInfo info, @Nullable final ShareListener listener) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("show.(Landroid/content/Context;Ljava/lang/String;Lalimama/com/unwshare/dao/ShareInfo;Lalimama/com/unwshare/interfaces/ShareListener;)V", new Object[]{this, context, type, info, listener});
            return;
        }

        // An unready info is logged and ignored before any field changes.
        if (!info.isReady()) {
            UNWManager.getInstance().getLogger().info("TaoShareView", "TaoShareView", "info not ready");
            return;
        }

        this.type = type;
        this.listener = listener;
        this.info = info;
        // onShow and the ShareUT event fire only when a listener is present, and before the router
        // check below.
        if (this.listener != null) {
            UNWLog.message(TAG, "onshow");
            ShareUT.share(ShareUT.WILLSHOWTP, info.targetUrl);
            this.listener.onShow(type, info.targetUrl);
        }

        IRouter iRouter = UNWManager.getInstance().getService(IRouter.class);
        // Without a router no Activity can be found, so no popup appears even though onShow has
        // already been called.
        if (iRouter == null) {
            return;
        }

        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = iRouter.getCurrentActivity();
        }
        // initPopWindow needs mActivity set. The token is requested only when the caller gave no
        // password, and it arrives asynchronously. A channel tapped before it arrives gets null
        // content and the not-ready toast.
        initPopWindow();
        if (TextUtils.isEmpty(info.password)) {
            initToken();
        }
    }

    /**
     * Requires info and mActivity from show; a null info returns before any view is built.
     */
    private void initPopWindow() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("initPopWindow.()V", new Object[]{this});
            return;
        }
        //拼接分享项
        List<ShareGridItem> pannels = new ArrayList<>();

        ShareInfo shareInfo = info;
        if (shareInfo == null) {
            return;
        }

        // One grid item per SocialFunction, in the order getFunctions returns them.
        for (SocialFunction social : shareInfo.getFunctions()) {
            pannels.add(new ShareGridItem(social));
        }

        // 初始化popupWindow
        View mTopView = LayoutInflater.from(mActivity).inflate(R.layout.pm, null);
        GridView mGridView = (GridView) mTopView.findViewById(R.id.bbu);
        mAnimationView = (RelativeLayout) mTopView.findViewById(R.id.b7l);
        // 设置GridView Adapter
        mGridAdapter = new ShareGridAdapter(mActivity, pannels);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);

        TextView mChannelTitle = (TextView) mTopView.findViewById(R.id.c8s);
        // A non-empty panelTips replaces the layout's title text; otherwise the title keeps the
        // text from the layout.
        if (!TextUtils.isEmpty(info.panelTips)) {
            mChannelTitle.setText(info.panelTips);
        }

        TextView mCancel = (TextView) mTopView.findViewById(R.id.c8q);
        mCancel.setOnClickListener(this);
        // The key and touch listeners sit on the root view, so the back key and any touch-down on
        // it reach onKey and onTouch.
        mTopView.setOnKeyListener(this);
        mTopView.setOnTouchListener(this);

        // Full width and content height; the false argument makes the popup non-focusable.
        PopupWindow popupWindow = new PopupWindow(mTopView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.h0);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup is anchored to the first child of the Activity's content frame and shown at
        // the bottom with no offset.
        ViewGroup layout = (ViewGroup) mActivity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) layout.getChildAt(0);

        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);


        // Dims the whole Activity window to 0.7 alpha while the panel is up; onDismiss sets it
        // back to 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);


        popupWindow.setOnDismissListener(this);
        mPopupWindow = popupWindow;
    }

    public void dismissPopupWindow() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("dismissPopupWindow.()V", new Object[]{this});
            return;
        }

        // Setting the field to null after dismissing means a second call finds it null and does
        // nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

    }

    /**
     * Clears mActivity after closing the popup. Later prepareShare calls then return silently, and
     * onDismiss skips restoring the alpha and notifying the listener if it runs after this.
     */
    public void dismiss() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }

        dismissPopupWindow();
        mActivity = null;
    }

    /**
     * With no ITPWord service nothing is requested and mTaoPassword stays as it was.
     */
    private void initToken() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("initToken.()V", new Object[]{this});
            return;
        }

        ITPWord tpWord = UNWManager.getInstance().getService(ITPWord.class);
        if (tpWord != null) {
            tpWord.generate(mActivity, info, new GenerateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Map<String, String> result) {
                    if (!(($ipChange instanceof IpChange))) {
                    } else {
                        $ipChange.ipc$dispatch("onSuccess.(Ljava/util/Map;)V", new Object[]{this, result});
                        return;
                    }

                    // A null result, or one with an empty password, is dropped without notifying
                    // the listener.
                    if (result != null) {
                        String password = result.get("password");
                        String tpTemplate = result.get("content");
                        String tpLink = result.get("url");
                        String template = info.template;
                        String title = info.title;
                        if (!TextUtils.isEmpty(password)) {
                            try {
                                // The listener receives the service's content and URL before the
                                // local share text is built.
                                if (listener != null) {
                                    listener.onTaoSuccess(tpTemplate , tpLink);
                                }
                                if (ShareOrange.getInstance().canReplace()) {
                                    // If the template or title is missing, a fixed text is built
                                    // around info.title and the password, with the link appended
                                    // after a space when present.
                                    if (TextUtils.isEmpty(template) || TextUtils.isEmpty(title)) {
                                        mTaoPassword = "复制这条信息，打开\uD83D\uDC49一淘App\uD83D\uDC48即可看到【 "+info.title+"】"+password+" \uD83D\uDD11淘口令\uD83D\uDD11";
                                        if(!TextUtils.isEmpty(tpLink)){
                                            mTaoPassword+=" "+tpLink;
                                        }

                                    } else {
                                        // Example: template "{{title}} {{passwordKey}}
                                        // {{passwordUrl}}", title "Shoes", password "abc" and an
                                        // empty link give "Shoes abc " with a trailing space.
                                        mTaoPassword = template.replace("{{title}}", title).replace("{{passwordKey}}", password);
                                        String url = TextUtils.isEmpty(tpLink) ? "" : tpLink;
                                        mTaoPassword = mTaoPassword.replace("{{passwordUrl}}", url);
                                          mTitle=title;
                                    }
                                } else {
                                    // When replacement is off, the service's content string is
                                    // used unchanged as the share text.
                                    mTaoPassword = tpTemplate;
                                }
                                // The final text is also saved through ShareConfig, which skips
                                // the write while isRecognizeSelf is true.
                                ShareConfig.put(mActivity,mTaoPassword);
                            } catch (Exception e) {
                                if (listener != null) {
                                    listener.onTaoFail("-1000", e.getLocalizedMessage());
                                }
                            }

                        }

                    }
                }

                @Override
                public void onFail(String eCode, String eMsg) {
                    if (!(($ipChange instanceof IpChange))) {
                    } else {
                        $ipChange.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, eCode, eMsg});
                        return;
                    }

                    // Failures go to the listener and the log; mTaoPassword is not changed.
                    if (listener != null) {
                        listener.onTaoFail(eCode, eMsg);
                    }
                    UNWLog.error(TAG, "error:" + eCode + "--" + eMsg);
                }
            });
        }

    }

    /**
     * Priority: a caller-supplied info.password wins, then the generated mTaoPassword. If
     * info.password is "x", it returns "x" even when mTaoPassword is set. It returns null when
     * both are empty.
     */
    private String getShareContent() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            return (String) $ipChange.ipc$dispatch("getShareContent.()Ljava/lang/String;", new Object[]{this});
        }

        if (!TextUtils.isEmpty(info.password)) {
            return info.password;
        } else if (!TextUtils.isEmpty(mTaoPassword)) {
            return mTaoPassword;
        } else if (TextUtils.equals(info.password, "true")) {
            if (!TextUtils.isEmpty(info.title) && !TextUtils.isEmpty(info.targetUrl)) {
                return info.title + " " + info.targetUrl;
            }
        }

        return null;
    }

    /**
     * Returns info.password if non-empty, else mTaoPassword, which may be null.
     */
    private String getTaoTokenStr() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            return (String) $ipChange.ipc$dispatch("getTaoTokenStr.()Ljava/lang/String;", new Object[]{this});
        }

        if (!TextUtils.isEmpty(info.password)) {
            return info.password;
        } else {
            return mTaoPassword;
        }
    }

    private void share(Context context, SocialFunction social) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("share.(Landroid/content/Context;Lalimama/com/unwshare/interfaces/SocialFunction;)V", new Object[]{this, context, social});
            return;
        }

        // For a channel that is not installed, a centered toast with the channel's description is
        // shown, with duration 0, and nothing is shared.
        if (!social.isInstall(context)) {
            // 平台没有安装
            ToastUtil.toastByCenter(context, social.getDesc(), 0);
            return;
        }

        prepareShare(getShareContent(), social);
    }

    private void prepareShare(final String content, final SocialFunction social) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("prepareShare.(Ljava/lang/String;Lalimama/com/unwshare/interfaces/SocialFunction;)V", new Object[]{this, content, social});
            return;
        }

        // With no Activity the call returns silently. With a finishing Activity it also returns.
        // Otherwise empty content shows a short retry-later toast.
        if (TextUtils.isEmpty(content) || mActivity == null) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            Toast.makeText(mActivity, "淘口令尚未准备好，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shows the overlay with a fixed title and icon; the share itself waits for the animation.
        mAnimationView.setVisibility(View.VISIBLE);

        TextView mShareTitle = (TextView) mAnimationView.findViewById(R.id.c1g);
        ImageView mShareIcon = (ImageView) mAnimationView.findViewById(R.id.ak7);

        Animation mShareAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.dz);
        mAnimationView.setAnimation(mShareAnimation);

        mShareTitle.setText(R.string.a0n);
        mShareIcon.setImageResource(R.drawable.a7l);
        mShareAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                if (!(($ipChange instanceof IpChange))) {
                } else {
                    $ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!(($ipChange instanceof IpChange))) {
                } else {
                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }

                // After the animation ends, doShare runs 500 ms later on the overlay view's
                // handler.
                mAnimationView.postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if (!(($ipChange instanceof IpChange))) {
                        } else {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }

                        doShare(content, social);
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (!(($ipChange instanceof IpChange))) {
                } else {
                    $ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        // Only the cancel button is handled: the listener is told about the cancel, then the popup
        // closes.
        if (v.getId() == R.id.c8q) {
            if (listener != null) {
                listener.onCancel();
            }
            dismissPopupWindow();
        }
    }

    public void doShare(String content, SocialFunction social) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("doShare.(Ljava/lang/String;Lalimama/com/unwshare/interfaces/SocialFunction;)V", new Object[]{this, content, social});
            return;
        }

        // If the Activity is gone or finishing, the share call is skipped, but the ShareUT event
        // and dismiss still run.
        if (mActivity != null && ! mActivity.isFinishing()) {
            social.share(mActivity, content, false,mTitle);
        }

        ShareUT.share(social.getCtrlName(false), info.targetUrl, info.source);

        // Ends the flow by closing the popup and clearing mActivity.
        dismiss();

    }

    @Override
    public void onDismiss() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("onDismiss.()V", new Object[]{this});
            return;
        }

        // After dismiss has cleared mActivity, neither the alpha restore nor listener.onDismiss
        // happens.
        if (mActivity == null) {
            return;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            return (boolean) $ipChange.ipc$dispatch("onKey.(Landroid/view/View;ILandroid/view/KeyEvent;)Z", new Object[]{this, v, new Integer(keyCode), event});
        }

        // Only the back key's down event closes the panel and is consumed; the up event and other
        // keys pass through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            dismissPopupWindow();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            return (boolean) $ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event});
        }

        // Any touch-down on the root view closes the panel. Returning false leaves the event
        // unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissPopupWindow();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("onItemClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", new Object[]{this, parent, view, new Integer(position), new Long(id)});
            return;
        }

        // The adapter item at the tapped position gives the channel. The listener is told about
        // the click before share checks whether the channel is installed.
        ShareGridItem mPannel = mGridAdapter.getItem(position);
        if (listener != null) {
            SocialFunction social = mPannel.getSharePlatform();
            listener.onClick(social.getName(), info.targetUrl);
        }
        share(view.getContext(), mPannel.getSharePlatform());
    }
}
