/*
 * Renders each recorded request key as a compact list row and, on tap, opens a dialog with that
 * request's formatted content. getView reads the row's String item, fills a recycled or newly
 * inflated row, and attaches a click listener. That listener feeds the row's text back into
 * MtopRequestUtil.getData, so the row text must stay equal to a key stored there. The dialog
 * offers a close button and a copy button, and copy puts the same formatted content on the
 * clipboard.
 */
package com.taobao.sns.app.uc.debug.netcatch;

import telnenor.com.unwbase.UNWManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class MtopArrayAdapter<T> extends ArrayAdapter {
    public static transient volatile IpChange $ipChange;

    public MtopArrayAdapter(Context context, int textViewResourceId, Object[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // When $ipChange holds an IpChange, the call goes to its ipc$dispatch with the method
        // signature and boxed arguments, and the body below is skipped.
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            return (View) $change.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, new Integer(position), convertView, parent});
        }

        // Items are cast to String, so the array given to the constructor must hold only Strings;
        // showDialog supplies the keys from MtopRequestUtil.getKeyList.
        final String key = (String) getItem(position);
        // A recycled row is reused as it is; only when none is passed is a new one inflated, using
        // parent for layout params without attaching to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        }

        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(key);
        tv.setTextSize(12);
        // At most three lines are drawn at 12sp, with the end cut by an ellipsis; a key holds a
        // time line and an API line, so it normally fits.
        tv.setMaxLines(3);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, so a recycled row opens its current key.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(tv.getContext());
                builder.setTitle("商城Mtop网络请求");

                builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The legacy android.text.ClipboardManager is taken from the application
                        // held by UNWManager; a null service skips the copy but the dialog still
                        // closes.
                        ClipboardManager cbm = (ClipboardManager) UNWManager.getInstance().application.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cbm != null) {
                            // getData throws NullPointerException if this text has no stored
                            // value.
                            cbm.setText(MtopRequestUtil.getData(tv.getText().toString()));
                        }
                        dialog.dismiss();
                    }
                });


                // A fresh row layout is inflated only to obtain a TextView for the dialog body; it
                // scrolls horizontally so long formatted lines are not wrapped.
                View layout = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
                TextView title = layout.findViewById(android.R.id.text1);

                title.setHorizontallyScrolling(true);
                title.setMovementMethod(ScrollingMovementMethod.getInstance());
                title.setText(MtopRequestUtil.getData(tv.getText().toString()));
                title.setTextSize(12);

                builder.setView(title);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        return convertView;
    }

    /**
     * For any methodName this throws an InstantReloadException naming the method, its hash code
     * and this class, passed through rethrow$ so no checked exception has to be declared.
     */
    public static Object ipc$super(MtopArrayAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/uc/debug/netcatch/MtopArrayAdapter"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        // The unchecked cast to E lets the original throwable propagate unchanged; the
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (E) thrown;
    }
}
