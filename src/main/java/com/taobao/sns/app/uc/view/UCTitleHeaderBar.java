/*
 * A title header bar that supplies its layout id through getHeaderViewLayoutId. After each
 * superclass constructor returns, it looks up the message-count TextView so getMsgCount can hand
 * it to callers. All three constructors call initView, so mMsgCount is found the same way however
 * the bar is created.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.base.ISTitleHeaderBar;

public class UCTitleHeaderBar extends ISTitleHeaderBar {
    public static transient volatile IpChange $ipChange;
    private TextView mMsgCount;

    public UCTitleHeaderBar(Context context) {
        super(context);
        initView();
    }

    public UCTitleHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UCTitleHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // findViewById returns null when no child has this id, and getMsgCount then returns null
        // too.
        mMsgCount = (TextView) findViewById(R.id.aby);
    }

    public TextView getMsgCount() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("getMsgCount.()Landroid/widget/TextView;", new Object[]{this});
        }
        return mMsgCount;
    }

    public static Object ipc$super(UCTitleHeaderBar bar, String method, Object... args) {
        try {
            // No method name is accepted here, so every call ends in InstantReloadException, which
            // the catch rethrows unchanged.
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "com/taobao/sns/app/uc/view/UCTitleHeaderBar"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public int getHeaderViewLayoutId() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getHeaderViewLayoutId.()I", new Object[]{this})).intValue();
        }
        // The layout id this bar hands to ISTitleHeaderBar through the overridden method.
        return R.layout.a2h;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets the caught Throwable leave without a throws clause.
        throw (T) thrown;
    }
}
