/*
 * Shows a subscribe button in a mini-app's title bar, tracks whether the current app is favored
 * and toggles that through FavorProxyImpl. getView builds the view once, styles it and, for a
 * logged-in user, sends a check request; each click then sends an add or a remove request. Every
 * request gets a MyFavorListener tagged with its type. On success the listener updates the shared
 * attentioned flag, the logo and text, and the follow proxy; add and remove also broadcast a
 * favor-change event and show a centered toast. The child views exist only after getView, so the
 * other view methods need it to have run first.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.alibaba.triver.kit.utils.KitUtils;
import com.taobao.etao.R;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

public class PriFavorAction extends Action implements IFavorAction {

    private static final String TAG = "PriFavorAction";

    /**
     * These tags select the branch that MyFavorListener takes and are compared with equals.
     */
    private static final String AddFavor = "add";
    private static final String RemoveFavor = "remove";
    private static final String CheckFavor = "check";

    /**
     * Holds the result of the last successful reply, not of a pending request, and starts as
     * false; switchAttention reads it to choose between add and remove.
     */
    public boolean attentioned = false;

    public Page mPage;

    private View mView;
    private View mAttentionView;
    private ImageView mAttentionLogo;
    private TextView mAttentionText;
    private Context mContext;

    public PriFavorAction(Page page) {
        this.mPage = page;
    }

    @Override
    public View getView(Context context) {
        mContext = context;
        // The view is built only once, but mContext is replaced on every call, so toasts and dp
        // sizes use the latest context.
        if (mView == null) {
            mView = View.inflate(context, R.layout.a0y, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(lp);
            mAttentionView = mView.findViewById(R.id.j6);
            mAttentionLogo = (ImageView) mAttentionView.findViewById(R.id.j7);
            mAttentionText = (TextView) mAttentionView.findViewById(R.id.j8);
            mAttentionText.setText(KitUtils.getPriSubscribeString());
            mAttentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAttention();
                }
            });
            setStyle("");
            // The check is sent only after the child views exist, because its listener writes to
            // them.
            initFavMtopRequest();
        }
        return mView;
    }

    /**
     * The flag changes only in onSuccess, so a second click before the reply arrives sends the
     * same request again.
     */
    public void switchAttention() {
        if (!attentioned) {
            // The hit is logged before the request is sent; the spm lookup receives the Activity
            // only when mContext is one, otherwise null.
            CommonUtils.commitViewHit(mPage, "Attention", new Pair<>("miniapp_object_type", "index"));

            // 当前为未收藏，新增收藏
            FavorProxyImpl.addFavor(mPage.getApp(), com.alibaba.triver.utils.CommonUtils.getSpm((mContext instanceof Activity) ? ((Activity) mContext) : null, mPage), new MyFavorListener(AddFavor));
        } else {
            CommonUtils.commitViewHit(mPage, "UnAttention", new Pair<>("miniapp_object_type", "index"));

            // 当前已收藏，取消收藏
            FavorProxyImpl.removeFavor(mPage.getApp(), new MyFavorListener(RemoveFavor));
        }
    }

    /**
     * When the page's app is a TriverAppWrapper, isLogin gets the wrapped App, otherwise null. No
     * check is sent for a logged-out user, so the button keeps its unfavored default.
     */
    public void initFavMtopRequest() {
        if (mPage != null) {
            App newApp = null;
            if (mPage.getApp() instanceof TriverAppWrapper) {
                newApp = ((TriverAppWrapper) mPage.getApp()).getApp();
            }

            if (RVProxy.get(RVAccountService.class).isLogin(newApp)) {
                if (mPage != null) {
                    FavorProxyImpl.checkFavor(mPage.getApp(), new MyFavorListener(CheckFavor));
                }
            }
        }
    }

    /**
     * Each request gets its own listener, and mType fixes how its reply is handled.
     */
    public class MyFavorListener implements IRequestListener<Boolean> {
        private String mType;

        private MyFavorListener(String type) {
            mType = type;
        }

        @Override
        public void onSuccess(Boolean favored) {
            // A null reply is ignored, leaving the flag and the view unchanged.
            if (favored == null) {
                return;
            }
            // A check only records the state, with no toast and no event.
            if (CheckFavor.equals(mType)) {
                attentioned = favored;
            } else if (AddFavor.equals(mType)) {
                attentioned = true;
                sendAttentionEvent(true);

                // After a successful add, notify info is requested. A non-null string gives a
                // large toast naming it; a null string or a failure gives a short toast whose
                // wording depends on newContentEnable.
                FavorProxyImpl.getNotifyInfo(mPage.getApp(), new IRequestListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            toastCenterLarge(KitUtils.getPriSubscribeString() + "成功，您可以在消息中接收" + s + "的推送");
                        } else {
                            if (KitUtils.newContentEnable()) {
                                toastCenter(KitUtils.getPriSubscribeString() + "成功，您可以在【手淘首页】-【" + KitUtils.getPriSubscribeString() + "】查看");
                            } else {
                                toastCenter("关注成功，您可以在【我的淘宝】-【关注】查看");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        if (KitUtils.newContentEnable()) {
                            toastCenter(KitUtils.getPriSubscribeString() + "成功，您可以在【手淘首页】-【" + KitUtils.getPriSubscribeString() + "】查看");
                        } else {
                            toastCenter("关注成功，您可以在【我的淘宝】-【关注】查看");
                        }
                    }
                });
            } else if (RemoveFavor.equals(mType)) {
                attentioned = false;
                toastCenter("取消" + KitUtils.getPriSubscribeString() + "成功");

                sendAttentionEvent(false);
            }
            // Runs for every non-null success, including a check, so the logo and text follow the
            // flag.
            setAttention(attentioned);
        }

        @Override
        public void onFailure(String s, String s1) {
            // A failed check is silent; only add and remove failures show a toast, and the flag
            // keeps its previous value.
            if (AddFavor.equals(mType)) {
                toastCenter(KitUtils.getPriSubscribeString() + "异常，请稍后再试");
            } else if (RemoveFavor.equals(mType)) {
                toastCenter("取消" + KitUtils.getPriSubscribeString() + "异常，请稍后再试");
            }
        }
    }

    /**
     * Does nothing until getView has created the views. A dark bar style picks the dark
     * background, the dark logo and black text, otherwise white text. With new content enabled the
     * logo is 9 by 9 dp with a 2.5 dp right margin; otherwise it is 10.5 dp wide, 13.5 dp high,
     * with a 4.5 dp margin.
     */
    @Override
    public void setStyle(String barStyle) {
        if (mAttentionView != null) {
            RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) mAttentionLogo.getLayoutParams();
            mAttentionView.setBackgroundResource(isDark(barStyle) ? R.drawable.wg : R.drawable.wf);
            if (KitUtils.newContentEnable()) {
                logoParams.height = CommonUtils.dip2px(mContext, 9f);
                logoParams.rightMargin = CommonUtils.dip2px(mContext, 2.5f);
                logoParams.width = CommonUtils.dip2px(mContext, 9f);
                mAttentionLogo.setLayoutParams(logoParams);
                mAttentionLogo.setImageResource(isDark(barStyle) ? R.drawable.a3t : R.drawable.a3u);
            } else {
                logoParams.height = CommonUtils.dip2px(mContext, 13.5f);
                logoParams.width = CommonUtils.dip2px(mContext, 10.5f);
                logoParams.rightMargin = CommonUtils.dip2px(mContext, 4.5f);
                mAttentionLogo.setImageResource(isDark(barStyle) ? R.drawable.wl : R.drawable.wk);
            }
            mAttentionText.setTextColor(isDark(barStyle) ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Sets the look from the argument without touching attentioned, so a later click still acts on
     * the old flag.
     */
    @Override
    public void switchFavorStatus(boolean isFavor) {
        mAttentionLogo.setVisibility(isFavor ? View.GONE : View.VISIBLE);
        mAttentionText.setText(isFavor ? "已" + KitUtils.getPriSubscribeString() : KitUtils.getPriSubscribeString());
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (mAttentionView != null) {
            mAttentionView.setOnClickListener(listener);
        }
    }

    public void toastCenter(String content) {
        TBToast toast = TBToast.makeText(mContext, content);
        Point size = new Point();
        android.view.Display display = toast.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // Centers the toast on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void toastCenterLarge(String content) {
        TBToast toast = TBToast.makeText(mContext, content);
        // Allows a width of up to 1000 px and four lines, so the longer notify message fits.
        toast.getTextView().setMaxWidth(1000);
        toast.getTextView().setMaxLines(4);

        Point size = new Point();
        android.view.Display display = toast.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The logo and text read the field, while the follow proxy gets the argument; the only caller
     * here passes the field, so both agree.
     */
    public void setAttention(boolean attentioned) {
        mAttentionLogo.setVisibility(this.attentioned ? View.GONE : View.VISIBLE);
        mAttentionText.setText(this.attentioned ? "已" + KitUtils.getPriSubscribeString() : KitUtils.getPriSubscribeString());
        updateFollowProxy(attentioned);
    }

    public void sendAttentionEvent(boolean isAttention) {
        // Without a page no event is sent.
        if (mPage != null) {
            CommonUtils.sendFavorChangeEvent(mPage.getApp(), isAttention);
        }
    }

    /**
     * Any exception from getting or calling the proxy is logged and not rethrown, so the reply
     * handling that calls this still completes.
     */
    private void updateFollowProxy(boolean followed) {
        try {
            IFollowProxy proxy = RVProxy.get(IFollowProxy.class);
            proxy.updateFavorStatus(mPage.getApp(), followed);
        } catch (Exception e) {
            RVLogger.e(TAG, "updateFollowProxy: ", e);
        }
    }

}
