/*
 * Shows web content in a dialog from the shared web dialog base class, with the base class's close
 * control and title bar hidden. onCreate lets the base class build the dialog, then hides those
 * two views and tags the inherited web view with this dialog. The three constructors pass their
 * arguments straight to the base class, and ipc$super lets an $ipChange object call the base
 * onCreate.
 */
package com.taobao.etao.newcart.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISCommonWebViewDialog;

import java.util.List;

public class CartWebDialog extends ISCommonWebViewDialog {
    public static transient volatile IpChange $ipChange;
    private RelativeLayout title;
    private LinearLayout close;

    public CartWebDialog(Context context, String url, String title) {
        super(context, url, title);
    }

    public CartWebDialog(Context context, String url, String title, List<ButtonAction> actions) {
        super(context, url, title, actions);
    }

    public CartWebDialog(Context context, int theme, String url, String title, List<ButtonAction> actions) {
        super(context, theme, url, title, actions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);

            // The lookups run after super.onCreate has built the dialog. Each view is hidden only
            // if it is found, and the casts throw if a view with that id has a different type.
            close = (LinearLayout) findViewById(R.id.b1b);

            if (close != null) {
                close.setVisibility(View.GONE);
            }

            title = (RelativeLayout) findViewById(R.id.b8b);

            if (title != null) {
                title.setVisibility(View.GONE);
            }

            // The web view's tag points back to this dialog, so code holding the view can reach
            // the dialog through getTag.
            mEtaoDetailWebView.setTag(this);
        }

    }

    /**
     * Only the base onCreate is reachable through this bridge; any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(CartWebDialog dialog, String name, Object... args) {
        switch (name.hashCode()) {
            case -641568046:
                dialog.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{name, Integer.valueOf(name.hashCode()), "com/taobao/etao/newcart/views/CartWebDialog"}));
        }
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
