/*
 * Builds the permission dialogs for mini-app authorization: a plain allow/deny alert for local
 * permissions, a custom-laid-out open-auth dialog listing requested scopes, a notice dialog that
 * never displays anything, and a full-screen protocol viewer. The three factory methods return a
 * new instance per call; callers set content and listeners on it, then call show, which posts the
 * real view work to the UI executor so the stored fields are read only when that task runs. Every
 * method first checks the static $ipChange field and, when it holds an IpChange, forwards its
 * name, signature and arguments to ipc$dispatch and skips the local body. Cancelling the open-auth
 * dialog also records a per-scope "false" string through SPUtils.
 */
package com.alibaba.triver.kit.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.model.AuthProtocol;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.List;

/**
 * 定制授权对话框
 *
 */
public class AuthDialogExtention implements AuthDialogProxy {

    /**
     * Shared dispatch hook for the outer class's own methods, including the static
     * showAuthDescDialog, whose dispatch call passes no receiver because it is static.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns a fresh OpenAuthDialogImpl bound to the given context; nothing is cached, so each
     * authorization request gets its own field state.
     */
    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        IpChange ipChange$ = $ipChange;
        if ( ipChange$ instanceof IpChange) {
            return (IOpenAuthDialog) ipChange$.ipc$dispatch("getOpenAuthDialog.(Landroid/content/Context;)Lcom/alibaba/ariver/permission/view/IOpenAuthDialog;", new Object[]{this, context});
        }
        return new OpenAuthDialogImpl(context);
    }

    /**
     * Returns a fresh LocalPermissionDialogImpl; its builder is created at once from the context
     * passed here.
     */
    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        IpChange ipChange$ = $ipChange;
        if ( ipChange$ instanceof IpChange) {
            return (LocalPermissionDialog) ipChange$.ipc$dispatch("getLocalPermissionDialog.(Landroid/content/Context;)Lcom/alibaba/ariver/permission/view/LocalPermissionDialog;", new Object[]{this, context});
        }
        return new LocalPermissionDialogImpl(context);
    }

    /**
     * Wraps an AlertDialog.Builder: the setters configure buttons and message on the builder, and
     * show builds and displays the dialog on the UI executor, so setters called after show has run
     * have no effect on the visible dialog.
     */
    public static class LocalPermissionDialogImpl implements LocalPermissionDialog {

        public static transient volatile IpChange $ipChange;

        /**
         * Created in the constructor and never reassigned here, so the null checks below only
         * matter if a caller clears this public field.
         */
        public AlertDialog.Builder authDialogBuilder;
        public Context context;

        public LocalPermissionDialogImpl(Context context) {
            this.authDialogBuilder = new AlertDialog.Builder(context);
            this.context = context;
        }

        /**
         * Installs the positive button; the caller's View listener is adapted to a DialogInterface
         * listener and is always given a null View, so it must not read its argument.
         */
        @Override
        public void setPositiveListener(final View.OnClickListener onClickListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setPositiveListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
                return;
            }
            if (authDialogBuilder != null) {
                authDialogBuilder.setPositiveButton(R.string.aio, new DialogInterface.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange$ = $ipChange;
                        if ( ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                            return;
                        }
                        // A null listener is tolerated: the button still closes the dialog through
                        // the builder's default handling, it just notifies no one.
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }
                    }
                });
            }
        }

        /**
         * Same adaptation as the positive button, for the negative one; the listener again
         * receives null instead of a View.
         */
        @Override
        public void setNegativeListener(final View.OnClickListener onClickListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setNegativeListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
                return;
            }
            if (authDialogBuilder != null) {
                authDialogBuilder.setNegativeButton(R.string.ain, new DialogInterface.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange$ = $ipChange;
                        if ( ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                            return;
                        }
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }
                    }
                });
            }
        }

        /**
         * Only the content string reaches the dialog, as its message; title and appId are accepted
         * for the interface but unused by this body.
         */
        @Override
        public void setDialogContent(String content, String title, String appId) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setDialogContent.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, content, title, appId});
                return;
            }
            if (authDialogBuilder != null) {
                authDialogBuilder.setMessage(content);
            }
        }

        /**
         * Building and showing happen inside a task on the UI executor, so this may be called from
         * any thread; if RVProxy yields no executor service, the call silently shows nothing.
         */
        @Override
        public void show() {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("show.()V", new Object[]{this});
                return;
            }
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (null != rvExecutorService) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange$ = $ipChange;
                        if ( ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // A finishing Activity can no longer host a new window, so the task bails
                        // out instead of showing the dialog.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        if (authDialogBuilder != null) {
                            AlertDialog dialog = authDialogBuilder.create();
                            // Not cancelable, so back presses and outside taps cannot close it;
                            // the user must pick one of the buttons set earlier.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Custom open-auth dialog; setContent and both listener setters store values in public fields,
     * and show reads them inside the UI task, so all of them must be set before that task runs.
     */
    public static class OpenAuthDialogImpl implements IOpenAuthDialog {

        public static transient volatile IpChange $ipChange;

        public Context context;
        public View view;
        public String appLogo;
        public String appName;
        public Page page;
        public List<String> authTexts;
        public List<AuthProtocol> protocols;
        public AlertDialog authDialog;
        /**
         * Attached directly to the grant button at show time, so the listener receives the real
         * button view, unlike the local permission dialog.
         */
        public View.OnClickListener confirmListener;
        public View.OnClickListener cancelListener;
        public View cancelBtn;
        public View grantBtn;
        /**
         * Scope identifiers; on cancel each one becomes part of a stored key, and a null list
         * skips the storing step.
         */
        public List<String> scopeNicks;
        /**
         * 开发者服务协议
         */
        private String isvAgentDesc;

        /**
         * Only the context is captured here; the dialog itself is created later in show.
         */
        public OpenAuthDialogImpl(Context context) {
            this.context = context;
        }

        /**
         * Stores all display data without copying the lists, so changes the caller makes to them
         * before the UI task runs show up in the dialog.
         */
        @Override
        public void setContent(String appName, String appLogo, Page page, List<String> scopeNicks, List<String> authTexts, List<AuthProtocol> protocols,String isvAgentDesc) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setContent.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/ariver/app/api/Page;Ljava/util/List;Ljava/util/List;Ljava/util/List;Ljava/lang/String;)V", new Object[]{this, appName, appLogo, page, scopeNicks, authTexts, protocols, isvAgentDesc});
                return;
            }
            this.appLogo = appLogo;
            this.appName = appName;
            this.authTexts = authTexts;
            this.protocols = protocols;
            this.page = page;
            this.scopeNicks = scopeNicks;
            this.isvAgentDesc = isvAgentDesc;
        }

        /**
         * Stored and used by the cancel button's handler, which calls it before writing any stored
         * choice.
         */
        @Override
        public void setOnCloseClickListener(View.OnClickListener cancelListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setOnCloseClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, cancelListener});
                return;
            }
            this.cancelListener = cancelListener;
        }

        /**
         * Stored and handed straight to the grant button in show, so setting it after the dialog
         * is shown does not reach the button.
         */
        @Override
        public void setOnConfirmClickListener(View.OnClickListener confirmListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setOnConfirmClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, confirmListener});
                return;
            }
            this.confirmListener = confirmListener;
        }

        /**
         * Inflates the layout, wires the buttons, fills icon, title line, scope items and protocol
         * link, then shows the dialog; all of this runs as one task on the UI executor, which is
         * why it reads the fields rather than parameters.
         */
        @Override
        public void show() {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("show.()V", new Object[]{this});
                return;
            }
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (rvExecutorService != null) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange$ = $ipChange;
                        if ( ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // Same guard as the local permission dialog: a finishing Activity cannot
                        // host the new window.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }

                        // Inflated fresh on every show, so repeated show calls produce separate
                        // dialogs and overwrite the cancelBtn, grantBtn and authDialog fields with
                        // the newest ones.
                        View view = View.inflate(context, R.layout.a29, null);

                        cancelBtn = view.findViewById(R.id.ay2);
                        // Cancel handler: notifies the caller, then, when the page belongs to an
                        // app, stores "false" for each requested scope under a key built from
                        // scope, app key and user id.
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onClick(View v) {
                                IpChange ipChange$ = $ipChange;
                                if (ipChange$ instanceof IpChange) {
                                    // If the page has no app, tapping cancel only calls the
                                    // listener; nothing is stored.
                                    ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                } else if (page.getApp() == null) {
                                    // The no-app branch exists because the app key below is read
                                    // through page.getApp(), which has nothing to read here.
                                    cancelListener.onClick(v);
                                } else {
                                    cancelListener.onClick(v);
                                    // The app key and the account user id together tie the stored
                                    // refusal to one app and one user.
                                    String appKey = page.getApp().getData(AppModel.class).getAppInfoModel().getAppKey();
                                    String userId = RVProxy.get(RVAccountService.class).getUserId();
                                    // Returning after the listener already ran means a null scope
                                    // list only skips storage, not the cancel notification.
                                    if (scopeNicks == null) {
                                        return;
                                    }
                                    for (String scopeNick : scopeNicks) {
                                        // Key is a plain concatenation with no separator, e.g.
                                        // scope "scope.userInfo", appKey "123", userId "456" gives
                                        // "scope.userInfo123456", stored with value "false".
                                        SPUtils.writeString(scopeNick + appKey + userId, Boolean.toString(false));
                                    }
                                }
                            }
                        });
                        grantBtn = view.findViewById(R.id.ay3);
                        // The grant button gets the stored listener as is; this dialog adds no
                        // storage or dismissal on grant, so the listener must handle both.
                        grantBtn.setOnClickListener(confirmListener);
                        authDialog = new AlertDialog.Builder(context, R.style.w_).create();
                        // Auto-dark is applied only when the dark-mode proxy exists and reports
                        // dark mode on for this context.
                        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
                            RVProxy.get(IDarkModeProxy.class).enableAutoDark(authDialog);
                        }
                        // An optional UI proxy may supply a background for the grant button; with
                        // no proxy or a null drawable the layout's own background stays.
                        IAuthUIProxy proxy = RVProxy.get(IAuthUIProxy.class);
                        if (proxy != null) {
                            Drawable authGrantBgDrawable = proxy.getAuthGrantBgDrawable(context);
                            if (authGrantBgDrawable != null) {
                                grantBtn.setBackgroundDrawable(authGrantBgDrawable);
                            }
                        }
                        // icon
                        TUrlImageView icon = (TUrlImageView) view.findViewById(R.id.ay1);
                        // RoundFeature is added before the URL is set so the loaded logo is drawn
                        // with its rounded treatment.
                        icon.addFeature(new RoundFeature());
                        icon.setImageUrl(appLogo);
                        // 权限列表
                        ViewGroup authTextsContainer = (ViewGroup) view.findViewById(R.id.ay6);
                        TextView aText = (TextView) view.findViewById(R.id.ay7);
                        // Title line embeds the app name inside the fixed sentence, e.g. appName
                        // "Demo" yields the sentence with "[Demo]" inside it.
                        aText.setText("请允许[" + appName + "]进行以下操作:");

                        // One inflated item per text, in list order, each stretched to the
                        // container's width and wrapped to its own height.
                        for (String authText : authTexts) {

                            ViewGroup itemView = (ViewGroup) View.inflate(context, R.layout.a24, null);
                            ((TextView) itemView.findViewById(R.id.ay4)).setText(authText);
                            authTextsContainer.addView(itemView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            ));
                        }
                        // 隐私权限协议入口
                        TextView protocolTxt = (TextView) view.findViewById(R.id.ay_);
                        // With no protocols the link is made INVISIBLE rather than GONE, so it
                        // keeps its space and the fixed dialog height still fits the layout.
                        if (protocols == null || protocols.size() < 1) {
                            protocolTxt.setVisibility(View.INVISIBLE);
                        } else {
                            // The link text comes from a format resource filled with a fixed
                            // label; tapping it opens the protocol viewer for the same list.
                            protocolTxt.setText(context.getString(R.string.air, "用户授权协议"));
                            protocolTxt.setOnClickListener(new View.OnClickListener() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onClick(View v) {
                                    IpChange ipChange$ = $ipChange;
                                    if ( ipChange$ instanceof IpChange) {
                                        ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                        return;
                                    }
                                    showAuthDescDialog(context, protocols);
                                }
                            });
                        }
                        // Not cancelable, so the dialog only closes through the listeners or
                        // through cancel().
                        authDialog.setCancelable(false);
                        authDialog.show();

                        // The custom view is set after show() because AlertDialog installs its own
                        // content when first shown; setting it afterwards replaces that content.
                        authDialog.getWindow().setContentView(view);
                        DisplayMetrics dm = new DisplayMetrics();
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                        // Size is fixed in density-independent units converted to pixels: at
                        // density 2.0 the window is 616 by 752 pixels, at 3.0 it is 924 by 1128.
                        authDialog.getWindow().setLayout((int) (308 * dm.density), (int) (376 * dm.density));
                    }
                });
            }
        }

        /**
         * Dismisses only the most recently created dialog, and only while it is showing; before
         * show has run authDialog is still null and this does nothing.
         */
        @Override
        public void cancel() {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("cancel.()V", new Object[]{this});
                return;
            }
            if (authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
        }
    }

    /**
     * Every method here only forwards to the dispatch hook; with no IpChange set, each call is a
     * no-op and nothing is ever displayed.
     */
    public static class OpenAuthNoticeDialogImpl implements IOpenAuthNoticeDialog {
        public static transient volatile IpChange $ipChange;

        @Override
        public void cancel() {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("cancel.()V", new Object[]{this});
            }
        }

        @Override
        public void setNegativeListener(View.OnClickListener onClickListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setNegativeListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
            }
        }

        @Override
        public void setPositiveListener(View.OnClickListener onClickListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setPositiveListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
            }
        }

        @Override
        public void show() {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("show.()V", new Object[]{this});
            }
        }
    }

    /**
     * Notice dialog that shows no UI: show immediately reports a negative choice to the stored
     * listener, so the flow continues as if the user declined the notice.
     */
    public static class OpenAuthNoticeDialog implements IOpenAuthNoticeDialog {
        public static transient volatile IpChange $ipChange;

        /**
         * Placeholder view created from the context only so the listener receives a non-null View.
         */
        private View mView;
        private View.OnClickListener mOnClickListener;

        public OpenAuthNoticeDialog(Context context) {
            mView = new View(context);
        }

        /**
         * Must be called before show, since show invokes this listener with no null check.
         */
        @Override
        public void setNegativeListener(View.OnClickListener onClickListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setNegativeListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
                return;
            }
            mOnClickListener = onClickListener;
        }

        /**
         * Calls the negative listener synchronously on the caller's thread; no executor or window
         * is involved.
         */
        @Override
        public void show() {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("show.()V", new Object[]{this});
                return;
            }
            mOnClickListener.onClick(mView);
        }

        /**
         * Nothing to close, because show never opens a window.
         */
        @Override
        public void cancel() {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("cancel.()V", new Object[]{this});
                return;
            }

        }

        /**
         * The positive listener is ignored, so a positive result can never be reported by this
         * dialog.
         */
        @Override
        public void setPositiveListener(View.OnClickListener onClickListener) {
            IpChange ipChange$ = $ipChange;
            if ( ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setPositiveListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
                return;
            }

        }
    }

    /**
     * Hands out the listener-only OpenAuthNoticeDialog, not the OpenAuthNoticeDialogImpl declared
     * above.
     */
    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        IpChange ipChange$ = $ipChange;
        if ( ipChange$ instanceof IpChange) {
            return (IOpenAuthNoticeDialog) ipChange$.ipc$dispatch("getAuthNoticeDialog.(Landroid/content/Context;)Lcom/alibaba/ariver/permission/view/IOpenAuthNoticeDialog;", new Object[]{this, context});
        }
        return new OpenAuthNoticeDialog(context);
    }

    /**
     * Full-screen protocol viewer with three cases: no protocols loads a fixed default page, one
     * protocol loads its link directly, and several show a list of links with the web view hidden
     * until one is tapped. Back key and close button step back from the web view to the list
     * before dismissing, but only in the multi-protocol case.
     */
    public static void showAuthDescDialog(final Context context, final List<AuthProtocol> protocols) {
        IpChange ipChange$ = $ipChange;
        if ( ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("showAuthDescDialog.(Landroid/content/Context;Ljava/util/List;)V", new Object[]{context, protocols});
            return;
        }
        final View view = View.inflate(context, R.layout.a25, null);
        final TextView closeBtn = (TextView) view.findViewById(R.id.ay5);

        final WVUCWebView webView = (WVUCWebView) view.findViewById(R.id.ayc);

        final LinearLayout ll = (LinearLayout) view.findViewById(R.id.b1g);
        // Shared by every link in the list; the URL travels in each TextView's tag, so one
        // listener serves all entries.
        View.OnClickListener listener = new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if ( ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Only a String tag is treated as a URL; a view with a missing or non-String tag
                // leaves the web view as it is.
                if (null != v && null != v.getTag() && v.getTag() instanceof String) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl((String) v.getTag());
                }
            }
        };
        // A null list is handled like an empty one and falls through to the default page.
        if (protocols != null && protocols.size() != 0) {
            // With a single protocol there is no list to return to, which is why the back handlers
            // later test for size greater than one.
            if (protocols.size() == 1) {
                AuthProtocol protocol = protocols.get(0);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(protocol.getLink());
            } else {
                for (AuthProtocol p : protocols) {
                    TextView textV = new TextView(context);
                    // The link is stored as the tag so the shared listener can load it, while the
                    // name is the visible text.
                    textV.setTag(p.getLink());
                    textV.setText(p.getName());
                    textV.setTextColor(Color.parseColor("#0000FE"));
                    textV.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG ); //下划线
                    textV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textV.setTextSize(15.0f);
                    textV.setOnClickListener(listener);
                    // Padding is in raw pixels, not density-scaled, so spacing shrinks on denser
                    // screens.
                    textV.setPadding(0, 15, 0, 15);
                    ll.addView(textV);
                }
                // Hidden while the list is shown; tapping an entry makes it visible and loads that
                // entry's link.
                webView.setVisibility(View.GONE);
            }
        } else {
            // Fallback when no protocol was supplied, so the viewer never opens empty.
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("http://www.taobao.com/market/photo/topsq.php");
        }

        // Not cancelable, so closing relies on the key listener and the close button below.
        final AlertDialog authDescDialog = new AlertDialog.Builder(context, R.style.w_).create();
        authDescDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static transient volatile IpChange $ipChange;

            /**
             * @param dialog  The dialog the key has been dispatched to.
             * @param keyCode The code for the physical key that was pressed
             * @param event   The KeyEvent object containing full information about
             *                the event.
             * @return True if the listener has consumed the event, false otherwise.
             */
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                IpChange ipChange$ = $ipChange;
                if ( ipChange$ instanceof IpChange) {
                    return (Boolean) ipChange$.ipc$dispatch("onKey.(Landroid/content/DialogInterface;ILandroid/view/KeyEvent;)Z", new Object[]{this, dialog, new Integer(keyCode), event});
                }
                // Back key consumes the event in both branches; any other key returns false and
                // keeps default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 是否正展示第二层协议
                    if (webView.getVisibility() == View.VISIBLE && protocols != null && protocols.size() > 1) {
                        // Open page over a multi-protocol list: hiding the web view reveals the
                        // list again instead of closing the dialog.
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                    // Otherwise back closes the viewer; the dialog argument is checked even though
                    // the framework passes the dialog the listener is set on.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // With cancelable off, the framework's own back handling is out of the way and the key
        // listener above decides what back does.
        authDescDialog.setCancelable(false);
        authDescDialog.show();

        // Content is set after show for the same reason as the auth dialog, then the window is
        // stretched to fill the screen.
        authDescDialog.getWindow().setContentView(view);
        authDescDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Close button repeats the back-key logic: return to the list when a page is open over
        // several protocols, else dismiss.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if ( ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // The id check guards against this listener being attached to another view; only
                // the close button triggers the action.
                if (v.getId() == R.id.ay5) {
                    if (authDescDialog.isShowing()) {
                        // A single-protocol or default-page viewer has no list behind it, so close
                        // dismisses right away.
                        if (webView.getVisibility() == View.VISIBLE && protocols != null && protocols.size() > 1) {
                            webView.setVisibility(View.GONE);
                        } else {
                            if (authDescDialog != null) {
                                authDescDialog.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Apart from forwarding to the dispatch hook, this shows no dialog; title and message are
     * unused locally.
     */
    @Override
    public void showErrorTipDialog(Context context, String title, String message) {
        IpChange ipChange$ = $ipChange;
        if ( ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("showErrorTipDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, context, title, message});
        }
    }
}
