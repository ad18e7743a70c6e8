/*
 * Answers follow requests for a tiny app by mapping them onto FavorProxyImpl: following adds a
 * favor, unfollowing removes one, and a status check queries one. Each time, the Boolean
 * IRequestListener result is adapted to the optional IFollowListener. Follow and unfollow treat
 * only a true result as success; a status check passes any non-null result and turns error code
 * "108" into a not-followed answer. Showing or hiding a follow bar is reported as unsupported,
 * isFavored answers false, and updateFavorStatus does nothing locally; a non-null static $ipChange
 * takes over each method through ipc$dispatch.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

@Keep
public class TriverFollowProxyImpl implements IFollowProxy {
    public static transient volatile IpChange $ipChange;

    @Override // com.alibaba.triver.kit.api.proxy.IFollowProxy
    public void doFollow(@NonNull TinyApp tinyApp, String notifyType, @Nullable ITitleBar titleBar, @Nullable final IFollowProxy.IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the addFavor overload with extra null and force false. The anonymous listener
            // handed over is never null, so the null checks below concern only the caller's
            // IFollowListener.
            FavorProxyImpl.addFavor(tinyApp, null, new IRequestListener<Boolean>() {
                public static transient volatile IpChange $ipChange;

                public void onSuccess(Boolean r) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Both null and false become onFailed("5", "FavorError"). On the local
                        // path, MyMtopListener already turns a null result into onFailure with
                        // UNKNOWN_ERROR, so this branch is mostly reached with false.
                        if (r == null || !r.booleanValue()) {
                            IFollowProxy.IFollowListener iFollowListener = listener;
                            if (iFollowListener != null) {
                                iFollowListener.onFailed("5", "FavorError");
                                return;
                            }
                            return;
                        }
                        IFollowProxy.IFollowListener iFollowListener2 = listener;
                        if (iFollowListener2 != null) {
                            // Only a true value reaches here, so onSuccess always receives true.
                            iFollowListener2.onSuccess(r);
                        }
                    } else {
                        ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Boolean;)V", new Object[]{this, r});
                    }
                }

                public void onFailure(String errorCode, String errorMessage) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        IFollowProxy.IFollowListener iFollowListener = listener;
                        if (iFollowListener != null) {
                            // The error code and message from the favor client are passed through
                            // unchanged.
                            iFollowListener.onFailed(errorCode, errorMessage);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
                }
            });
        } else {
            ipChange.ipc$dispatch("doFollow.(Lcom/alibaba/triver/kit/api/TinyApp;Ljava/lang/String;Lcom/alibaba/triver/kit/api/widget/ITitleBar;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, tinyApp, notifyType, titleBar, listener});
        }
    }

    @Override // com.alibaba.triver.kit.api.proxy.IFollowProxy
    public void unFollow(@NonNull TinyApp tinyApp, @Nullable ITitleBar titleBar, @Nullable final IFollowProxy.IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the two-argument removeFavor, so force is always false; this proxy offers no
            // way to force an unfollow.
            FavorProxyImpl.removeFavor(tinyApp, new IRequestListener<Boolean>() {
                public static transient volatile IpChange $ipChange;

                public void onSuccess(Boolean r) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Same mapping as doFollow: a false result is reported as a failed
                        // unfollow, not as already unfollowed.
                        if (r == null || !r.booleanValue()) {
                            IFollowProxy.IFollowListener iFollowListener = listener;
                            if (iFollowListener != null) {
                                iFollowListener.onFailed("5", "FavorError");
                                return;
                            }
                            return;
                        }
                        IFollowProxy.IFollowListener iFollowListener2 = listener;
                        if (iFollowListener2 != null) {
                            iFollowListener2.onSuccess(r);
                        }
                    } else {
                        ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Boolean;)V", new Object[]{this, r});
                    }
                }

                public void onFailure(String errorCode, String errorMessage) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        IFollowProxy.IFollowListener iFollowListener = listener;
                        if (iFollowListener != null) {
                            iFollowListener.onFailed(errorCode, errorMessage);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
                }
            });
        } else {
            ipChange.ipc$dispatch("unFollow.(Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/widget/ITitleBar;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, tinyApp, titleBar, listener});
        }
    }

    @Override // com.alibaba.triver.kit.api.proxy.IFollowProxy
    public void checkFollowStatus(@NonNull TinyApp tinyApp, @Nullable final IFollowProxy.IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike follow and unfollow, both true and false count as success here, because the
            // Boolean is the follow status itself.
            FavorProxyImpl.checkFavor(tinyApp, new IRequestListener<Boolean>() {
                public static transient volatile IpChange $ipChange;

                public void onSuccess(Boolean r) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (r != null) {
                            IFollowProxy.IFollowListener iFollowListener = listener;
                            if (iFollowListener != null) {
                                iFollowListener.onSuccess(r);
                                return;
                            }
                            return;
                        }
                        // A null result becomes onFailed("5", "FavorError"), the same code that
                        // follow and unfollow use.
                        IFollowProxy.IFollowListener iFollowListener2 = listener;
                        if (iFollowListener2 != null) {
                            iFollowListener2.onFailed("5", "FavorError");
                        }
                    } else {
                        ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Boolean;)V", new Object[]{this, r});
                    }
                }

                public void onFailure(String errorCode, String errorMessage) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (listener != null) {
                            // Error code "108" is not passed on as a failure; the caller gets
                            // onSuccess(false), the same as a not-favored answer. Other codes go
                            // to onFailed unchanged.
                            if (TextUtils.equals(errorCode, "108")) {
                                listener.onSuccess(false);
                            } else {
                                listener.onFailed(errorCode, errorMessage);
                            }
                        }
                    } else {
                        ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("checkFollowStatus.(Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, tinyApp, listener});
        }
    }

    @Override // com.alibaba.triver.kit.api.proxy.IFollowProxy
    public void showFollowBar(Context context, TinyApp tinyApp, View rootView, @NonNull HashMap map, @Nullable final IFollowProxy.IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Always fails with code "3" and "NOT SUPPORT" without touching context, rootView or
            // map. A null listener gets no signal at all.
            if (listener != null) {
                listener.onFailed("3", "NOT SUPPORT");
            }
        } else {
            ipChange.ipc$dispatch("showFollowBar.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/TinyApp;Landroid/view/View;Ljava/util/HashMap;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, context, tinyApp, rootView, map, listener});
        }
    }

    @Override // com.alibaba.triver.kit.api.proxy.IFollowProxy
    public void hideFollowBar(HashMap map, @Nullable final IFollowProxy.IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same unsupported answer as showFollowBar.
            if (listener != null) {
                listener.onFailed("3", "NOT SUPPORT");
            }
        } else {
            ipChange.ipc$dispatch("hideFollowBar.(Ljava/util/HashMap;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, map, listener});
        }
    }

    @Override // com.alibaba.triver.kit.api.proxy.IFollowProxy
    public boolean isFavored(@NonNull TinyApp tinyApp) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns false locally whatever tinyApp is; the real status has to come from
            // checkFollowStatus, which reports through a listener.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isFavored.(Lcom/alibaba/triver/kit/api/TinyApp;)Z", new Object[]{this, tinyApp})).booleanValue();
    }

    @Override // com.alibaba.triver.kit.api.proxy.IFollowProxy
    public void updateFavorStatus(@NonNull TinyApp tinyApp, Boolean isFavored) {
        IpChange ipChange = $ipChange;
        // Only the dispatched path does anything. Locally the given status is not kept, so a later
        // isFavored still returns false.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFavorStatus.(Lcom/alibaba/triver/kit/api/TinyApp;Ljava/lang/Boolean;)V", new Object[]{this, tinyApp, isFavored});
        }
    }
}
