/*
 * Maps follow, unfollow and follow-status checks onto FavorProxyImpl's add, remove and check
 * calls, and turns each favor result into onSuccess or onFailed on the caller's IFollowListener.
 * Results arrive asynchronously through anonymous IRequestListener objects that capture the
 * caller's listener, so none of these methods returns the outcome. Each method first reads the
 * static $ipChange field; when it holds an IpChange, the call and its arguments go to ipc$dispatch
 * and the body below is skipped. Without a dispatcher, the follow-bar calls report "NOT SUPPORT"
 * to the listener and isFavored answers false.
 */
package com.alibaba.triver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class TriverFollowProxyImpl implements IFollowProxy {
    /**
     * Shared by every method of this class. When it holds an IpChange, each method passes a
     * signature string and an argument array to ipc$dispatch, with this as the array's first
     * element. It is volatile, so a value set from another thread is seen on the next call.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void doFollow(@NonNull String id, @Nullable ITitleBar iTitleBar, @Nullable final IFollowListener listener) {
        // Copied to a local so the instanceof test and the dispatch use the same value even if the
        // field is changed in between.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doFollow.(Ljava/lang/String;Lcom/alibaba/triver/kit/api/widget/ITitleBar;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, id, iTitleBar, listener});
            return;
        }
        // The favor request reports back through this anonymous listener; doFollow returns before
        // the outcome is known.
        FavorProxyImpl.addFavor(id, new IRequestListener<Boolean>() {
            // The anonymous class has its own $ipChange, separate from the outer class's field, so
            // its callbacks are dispatched independently.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Boolean result) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Boolean;)V", new Object[]{this, result});
                } else if (null != result && result.booleanValue()) {
                    IFollowListener iFollowListener = listener;
                    // The listener is @Nullable; when it is null, the outcome is dropped.
                    if (iFollowListener != null) {
                        iFollowListener.onSuccess(result);
                    }
                } else {
                    IFollowListener iFollowListener = listener;
                    if (iFollowListener != null) {
                        iFollowListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
                    return;
                }
                // Request errors reach the caller with the favor layer's own code and message,
                // unchanged.
                IFollowListener iFollowListener = listener;
                if (iFollowListener != null) {
                    iFollowListener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void unFollow(@NonNull String id, @Nullable ITitleBar iTitleBar, @Nullable final IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unFollow.(Ljava/lang/String;Lcom/alibaba/triver/kit/api/widget/ITitleBar;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, id, iTitleBar, listener});
            return;
        }
        // Same contract as doFollow, but it removes the favor: only a non-null TRUE result means
        // the unfollow succeeded.
        FavorProxyImpl.removeFavor(id, new IRequestListener<Boolean>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Boolean result) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Boolean;)V", new Object[]{this, result});
                } else if (null != result && result.booleanValue()) {
                    IFollowListener iFollowListener = listener;
                    if (iFollowListener != null) {
                        iFollowListener.onSuccess(result);
                    }
                } else {
                    IFollowListener iFollowListener = listener;
                    if (iFollowListener != null) {
                        iFollowListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
                    return;
                }
                IFollowListener iFollowListener = listener;
                if (iFollowListener != null) {
                    iFollowListener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void checkFollowStatus(@NonNull String id, @Nullable final IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkFollowStatus.(Ljava/lang/String;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, id, listener});
            return;
        }
        // Here the Boolean is the status itself, so both true and false go to onSuccess; only a
        // null result is reported as an error.
        FavorProxyImpl.checkFavor(id, new IRequestListener<Boolean>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Boolean result) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Boolean;)V", new Object[]{this, result});
                } else if (null != result) {
                    IFollowListener iFollowListener = listener;
                    if (iFollowListener != null) {
                        iFollowListener.onSuccess(result);
                    }
                } else {
                    IFollowListener iFollowListener = listener;
                    if (iFollowListener != null) {
                        iFollowListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
                } else if (listener != null) {
                    // Error code "108" is turned into a successful "not followed" answer. For
                    // example, ("108", msg) gives onSuccess(false), while ("500", msg) gives
                    // onFailed("500", msg).
                    if (TextUtils.equals(errorCode, "108")) {
                        listener.onSuccess(false);
                    } else {
                        listener.onFailed(errorCode, errorMessage);
                    }
                }
            }
        });
    }

    @Override
    public void showFollowBar(Context context, View refView, @NonNull HashMap params, @Nullable IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showFollowBar.(Landroid/content/Context;Landroid/view/View;Ljava/util/HashMap;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, context, refView, params, listener});
        } else if (listener != null) {
            listener.onFailed("3", "NOT SUPPORT");
        }
    }

    @Override
    public void hideFollowBar(HashMap params, @Nullable IFollowListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideFollowBar.(Ljava/util/HashMap;Lcom/alibaba/triver/kit/api/proxy/IFollowProxy$IFollowListener;)V", new Object[]{this, params, listener});
        } else if (listener != null) {
            listener.onFailed("3", "NOT SUPPORT");
        }
    }

    @Override
    public boolean isFavored(@NonNull String id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatcher's boxed Boolean is unboxed here; without a dispatcher the method
            // returns false.
            return ((Boolean) ipChange.ipc$dispatch("isFavored.(Ljava/lang/String;)Z", new Object[]{this, id})).booleanValue();
        }
        return false;
    }

    @Override
    public void updateFavorStatus(@NonNull String appId, Boolean isFavor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFavorStatus.(Ljava/lang/String;Ljava/lang/Boolean;)V", new Object[]{this, appId, isFavor});
        }
    }
}
