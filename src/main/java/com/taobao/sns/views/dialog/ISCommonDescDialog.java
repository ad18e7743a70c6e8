/*
 * Shows a full-width dialog pinned to the bottom, 400 dp high, with a title and a vertical list of
 * CommonDescView rows built from DescInfo items. The public constructor stores the title and list;
 * onCreate, run when the dialog is first shown, inflates the layout, fills the rows and sizes the
 * window, and the close view dismisses it. Most methods first hand the call to $ipChange when it
 * is set and skip their own body.
 */
package com.taobao.sns.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.CommonDescView;

import java.util.List;

public class ISCommonDescDialog extends Dialog implements View.OnClickListener {

    public transient static volatile IpChange $ipChange;
    private Context mContext;
    private TextView mTitleView;
    private TextView mClose;
    private LinearLayout mContentLayout;

    private List<DescInfo> mDescInfos;
    private String mTitle;

    /**
     * Fields are set after the private constructor applies the theme; they are read only in
     * onCreate, which runs later, so they are ready in time. The list is kept as given, not
     * copied.
     */
    public ISCommonDescDialog(Context context, String title, List<DescInfo> descInfos) {
        this(context, R.style.ui);
        mContext = context;
        mDescInfos = descInfos;
        mTitle = title;
    }

    /**
     * Reached only through the public constructor, which supplies R.style.ui.
     */
    private ISCommonDescDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.kf);
        // The close view is the only one given a click handler here.
        mClose = (TextView) findViewById(R.id.text_view_close);
        mTitleView = (TextView) findViewById(R.id.text_view_title);
        mContentLayout = (LinearLayout) findViewById(R.id.aob);
        mClose.setOnClickListener(this);
        // Runs after the views are looked up, since it writes into them.
        fillData();

        final Window window = getWindow();
        // The height is fixed at 400 dp whatever the content; the window settings are applied
        // after setContentView.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(400.0F));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 填充标题和描述内容
     */
    private void fillData() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("fillData.()V", new Object[]{this});
            return;
        }

        // The title is set even when the list is null or empty.
        mTitleView.setText(mTitle);

        if (mDescInfos == null || mDescInfos.size() == 0) {
            return;
        }

        // Each item becomes a full-width, wrap-height row; all but the first get a 16 dp top
        // margin, so three items give margins of 0, 16 and 16 dp.
        for (int i = 0; i < mDescInfos.size(); i++) {
            DescInfo descInfo = mDescInfos.get(i);
            CommonDescView descView = new CommonDescView(mContext);
            descView.fillData(descInfo);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i != 0) {
                layoutParams.topMargin = LocalDisplay.dp2px(16.0F);
            }

            mContentLayout.addView(descView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        // Only the close view is wired to this listener, so any click here dismisses.
        dismiss();
    }

    public static Object ipc$super(ISCommonDescDialog dialog, String methodSignature, Object... args) {
        try {
            // Only one signature hash is accepted, and it calls the superclass onCreate with the
            // first argument; any other signature throws InstantReloadException.
            if (methodSignature.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/views/dialog/ISCommonDescDialog"));
            }
            dialog.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Casts to an erased type parameter, so any Throwable leaves unchecked; callers write throw
     * rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static ipc$super reach Dialog.onCreate, which it cannot call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One row of the dialog, passed whole to CommonDescView.fillData; the listener is null when
     * the two-argument constructor is used.
     */
    public static class DescInfo {

        public transient static volatile IpChange $ipChange;
        public String title;
        public String content;
        public View.OnClickListener onClickListener;

        public DescInfo(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public DescInfo(String title, String content, View.OnClickListener onClickListener) {
            this.title = title;
            this.content = content;
            this.onClickListener = onClickListener;
        }
    }

}
