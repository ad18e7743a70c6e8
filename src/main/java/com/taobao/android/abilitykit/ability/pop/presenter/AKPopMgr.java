/*
 * Keeps a static registry from pop id to the manager of a showing pop. register replaces any entry
 * with the same id. dismissById removes the entry, asks the presenter to dismiss and then tells
 * the listener. changeSize resizes the rendered content relative to its parent. Registry access is
 * synchronized on the map; instance fields are not.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 popId 管理正在显示的 Pop: 关闭、改变大小.
 */
public class AKPopMgr {

    /**
     * Shared by every pop in the process. An entry stays until unregister or dismissById removes
     * it, and it keeps its presenter and content view reachable until then.
     */
    private static final Map<String, AKPopMgr> sPopMgrs = new HashMap<>();

    @NonNull
    private final String mPopId;
    @NonNull
    private final IAKPopPresenter mPresenter;
    @Nullable
    private View mContentView;
    @Nullable
    private OnDismissListener mOnDismissListener;

    public AKPopMgr(@NonNull String popId, @NonNull IAKPopPresenter presenter) {
        this.mPopId = popId;
        this.mPresenter = presenter;
    }

    /**
     * 登记一个 Pop; 同 id 的旧 Pop 被替换.
     */
    public static void register(@NonNull AKPopMgr popMgr) {
        synchronized (sPopMgrs) {
            sPopMgrs.put(popMgr.mPopId, popMgr);
        }
    }

    public static void unregister(@Nullable String popId) {
        if (popId == null) {
            return;
        }
        synchronized (sPopMgrs) {
            sPopMgrs.remove(popId);
        }
    }

    @Nullable
    public static AKPopMgr getPopMgr(@Nullable String popId) {
        if (popId == null) {
            return null;
        }
        synchronized (sPopMgrs) {
            return sPopMgrs.get(popId);
        }
    }

    /**
     * 关闭 popId 对应的 Pop, result 交给关闭监听; 没有该 Pop 时返回 false.
     */
    public static boolean dismissById(@Nullable String popId, @Nullable JSONObject result) {
        AKPopMgr popMgr;
        synchronized (sPopMgrs) {
            // The removal happens under the lock before dismissing, so two concurrent calls for
            // one id dismiss it once and the other call gets false.
            popMgr = popId == null ? null : sPopMgrs.remove(popId);
        }
        if (popMgr == null) {
            return false;
        }
        popMgr.dismiss(result);
        return true;
    }

    public void dismiss(@Nullable JSONObject result) {
        // Passes no completion runnable, and the listener runs as soon as presenter.dismiss
        // returns. Calling this method directly leaves the registry entry in place.
        mPresenter.dismiss(null);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(mPopId, result);
        }
    }

    /**
     * 渲染出的内容视图, changeSize 改变它的大小
     */
    public void setContentView(@Nullable View contentView) {
        this.mContentView = contentView;
    }

    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    /**
     * 按父布局大小的比例改变内容大小, 如 (1.0, 0.6) 为全宽、六成高.
     */
    public void changeSize(float widthRatio, float heightRatio) {
        final View contentView = mContentView;
        // The content must be attached to a View parent, have layout params, and the parent must
        // already have a non-zero size; otherwise the call does nothing.
        if (contentView == null || !(contentView.getParent() instanceof View)) {
            return;
        }
        View parent = (View) contentView.getParent();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null || parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }
        // The casts truncate: a 1080 x 1921 parent with ratios (1.0, 0.6) gives 1080 x 1152, since
        // 1152.6 is rounded down.
        layoutParams.width = (int) (parent.getWidth() * widthRatio);
        layoutParams.height = (int) (parent.getHeight() * heightRatio);
        contentView.setLayoutParams(layoutParams);
    }

    public interface OnDismissListener {
        void onDismiss(@NonNull String popId, @Nullable JSONObject result);
    }
}
