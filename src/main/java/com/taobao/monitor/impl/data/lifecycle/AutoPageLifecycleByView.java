/*
 * Reports a page's lifecycle from one View's window attachment. Construction reports page
 * creation, registers for attach events and reports appearance at once if the view is already
 * attached. Detaching reports disappearance then destruction and unregisters, so each instance
 * ends after one detach.
 */
package com.taobao.monitor.impl.data.lifecycle;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.taobao.monitor.procedure.IPage;

import java.util.Map;

/**
 * 页面LifeCycle监听器
 */
public class AutoPageLifecycleByView implements View.OnAttachStateChangeListener {
    private final View context;

    private final IPage page;

    public boolean isAttachedToWindow = false;

    public AutoPageLifecycleByView(View context, IPage page, String name, String page_name, Map<String, Object> properties) {
        this.context = context;
        this.page = page;
        page.getPageLifecycleCallback().onPageCreate(name, page_name, properties);

        context.addOnAttachStateChangeListener(this);
        isAttachedToWindow = ViewCompat.isAttachedToWindow(context);
        if (isAttachedToWindow) {
            isAttachedToWindow = true;
            page.getPageLifecycleCallback().onPageAppear();
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The flag stays true once set, so appearance is reported at most once, including when the
        // constructor already reported it.
        if (isAttachedToWindow) {
            return;
        }

        isAttachedToWindow = true;
        page.getPageLifecycleCallback().onPageAppear();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (page != null) {
            page.getPageLifecycleCallback().onPageDisappear();
            page.getPageLifecycleCallback().onPageDestroy();
        }

        // After removal, a later reattach of the same view reports nothing.
        context.removeOnAttachStateChangeListener(this);
    }
}
